/*
 * Stand-in for the company's backend server, which can't be had. A small HTTP server on 127.0.0.1
 * (a free port) answering every method of com.framework.rest.Api (POST /<method>, request
 * {head, body, sign}, reply {success, msg, data}) from state kept in memory, seeded from seed.json
 * beside this file. It checks each request's sign as BaseReq.genSign makes it, writes verification
 * codes to its log in place of an SMS, pages lists by 10, and serves the apk of its version answer
 * and the photos that its orders name. Run alone: java -cp <test classpath> standin.Backend [seed] [port].
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** The stand-in backend: see the comment at the top of this file. */
public class Backend {
    static final int PAGE_SIZE = 10;
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final String PHONE = "^[1][3,4,5,7,8][0-9]{9}$";

    private final ObjectMapper mapper = new ObjectMapper();
    private final ObjectNode db;
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private int seq;

    /** A business failure: answered with success false and this message. */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    public Backend(File seed) throws IOException {
        db = (ObjectNode) mapper.readTree(seed);
    }

    public synchronized Backend start() throws IOException {
        return start(0);
    }

    public synchronized Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the stand-in alone: [seed file] [port]; prints its base URL and stays up. */
    public static void main(String[] args) throws IOException {
        File seed = new File(args.length > 0 ? args[0] : "stubs/server/standin/seed.json");
        Backend backend = new Backend(seed).start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(backend.getBaseUrl());
    }

    // ---- test hooks

    /** Sets the version answer (minimum and current version numbers). */
    public synchronized void setVersion(String minVersionNo, String versionNo) {
        ObjectNode v = (ObjectNode) db.get("version");
        v.put("minVersionNo", minVersionNo);
        v.put("versionNo", versionNo);
    }

    /** The code last sent to this phone for this vadidateType and not yet used, or null. */
    public synchronized String lastCode(String phone, String type) {
        return codes.get(phone + "|" + type);
    }

    /** A copy of one part of the state, named as in seed.json (accounts, doorOrders, recycleOrders, residents, addresses, cleanRecords...). */
    public synchronized JsonNode state(String name) {
        try {
            return mapper.readTree(mapper.writeValueAsString(db.get(name)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] in = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] file = file(path);
                send(ex, file == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive",
                        file == null ? new byte[0] : file);
                return;
            }
            JsonNode reply = "POST".equals(ex.getRequestMethod()) ? call(path, new String(in, UTF8)) : null;
            if (reply == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/json;charset=UTF-8", mapper.writeValueAsBytes(reply));
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    /** The apk of the current version, or a photo; null when there is no such file. */
    private synchronized byte[] file(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (path.equals(apkPath())) {
            // The apk served here is only a zip with a plain-text manifest naming the current
            // versionNo and an eight-byte dex header. A client can download it and read its
            // version, but Android cannot install it, because it needs a signed package with a
            // binary manifest and real code. An update served by a real backend would be
            // installable.
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.valtafen.greenrec\" versionCode=\""
                    + db.path("version").path("versionNo").asText() + "\"/>").getBytes(UTF8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{'d', 'e', 'x', '\n', '0', '3', '5', 0});
            zip.close();
            return out.toByteArray();
        }
        if (path.startsWith("photo/") && path.endsWith(".png") && path.length() > 10) {
            // Photos are never stored here. Any GET path under photo/ that ends in .png and is
            // longer than ten characters gets a fresh 160x120 checkerboard, with its hue taken
            // from the path's hash. So a photo name that no order holds still answers 200 with an
            // image, where a server keeping real uploaded photos would have no file to send.
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int x = 0; x < 160; x++) {
                for (int y = 0; y < 120; y++) {
                    img.setRGB(x, y, (x / 20 + y / 20) % 2 == 0 ? c.getRGB() : c.darker().getRGB());
                }
            }
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        }
        return null;
    }

    private String apkPath() {
        return "apk/greenrec-" + db.path("version").path("versionNo").asText() + ".apk";
    }

    /** Checks the sign and runs the method; null for an unknown method. */
    JsonNode call(String method, String json) {
        ObjectNode reply = mapper.createObjectNode();
        try {
            JsonNode req = mapper.readTree(json);
            JsonNode body = req.get("body");
            String bodyJson = body == null || body.isNull() ? "null" : mapper.writeValueAsString(body);
            if (!md5(bodyJson + req.path("head").path("reqCode").getTextValue()).equals(req.path("sign").getTextValue())) {
                throw new Fail("签名错误");
            }
            Object data;
            synchronized (this) {
                data = dispatch(method, body == null ? mapper.createObjectNode() : body);
            }
            if (data == this) {
                return null;
            }
            reply.put("success", true);
            reply.put("msg", "成功");
            reply.put("data", mapper.valueToTree(data));
        } catch (Fail f) {
            reply.put("success", false);
            reply.put("msg", f.getMessage());
        } catch (IOException e) {
            reply.put("success", false);
            reply.put("msg", "请求格式错误");
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.put("success", false);
            reply.put("msg", "服务器错误");
        }
        System.out.println("[standin] " + method + " -> " + reply.path("success").asBoolean() + " " + reply.path("msg").asText());
        return reply;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object dispatch(String m, JsonNode b) {
        switch (m) {
            case "loginByPhoneNumber": return loginByPhoneNumber(b);
            case "requestsVersion": return requestsVersion(b);
            case "getCompanyList": return getCompanyList(b);
            case "getCommitteeList": return getCommitteeList(b);
            case "getCell": return getCell(b);
            case "register": return register(b);
            case "queryUserInfo": return queryUserInfo(b);
            case "modifyName": return modifyName(b);
            case "sendVerificationCode": return sendVerificationCode(b);
            case "modifyPhone": return modifyPhone(b);
            case "checkValidateCode": return checkValidateCode(b);
            case "modifyPwdByVerificationCode": return modifyPwdByVerificationCode(b);
            case "modifyPwdByOldPwd": return modifyPwdByOldPwd(b);
            case "queryAddressList": return queryAddressList(b);
            case "defaultAddress": return defaultAddress(b);
            case "getGrabOrderList": return getGrabOrderList(b);
            case "getGrabOrderDetail": return getGrabOrderDetail(b);
            case "grabOrder": return grabOrder(b);
            case "queryRecycleList": return queryRecycleList(b);
            case "queryRecycleData": return queryRecycleData(b);
            case "getDeliverRecordLists": return getDeliverRecordLists(b);
            case "getDeliverRecordDetail": return getDeliverRecordDetail(b);
            case "queryResourceCatalog": return queryResourceCatalog(b);
            case "createScanFix": return createScanFix(b);
            case "createCleanInfo": return createCleanInfo(b);
            case "queryResidentInfo": return queryResidentInfo(b);
            case "queryResourcesInfo": return queryResourcesInfo(b);
            case "publishDoorOrder": return publishDoorOrder(b);
            default: return this;
        }
    }

    // ---- handlers, one per Api method

    private Object loginByPhoneNumber(JsonNode b) {
        ObjectNode user = find("accounts", "loginName", need(b, "phoneNumber", "请输入手机号"));
        if (user == null || !user.path("password").asText().equals(s(b, "password"))) {
            throw new Fail("手机号或密码错误");
        }
        return userInfo(user);
    }

    private Object requestsVersion(JsonNode b) {
        if (b.path("os").asInt(-1) != 0) {
            throw new Fail("不支持的系统");
        }
        JsonNode v = db.get("version");
        Map<String, String> data = new LinkedHashMap<>();
        data.put("minVersionNo", v.path("minVersionNo").asText());
        data.put("versionNo", v.path("versionNo").asText());
        data.put("appUrl", getBaseUrl() + apkPath());
        return data;
    }

    private Object getCompanyList(JsonNode b) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode c : db.get("companies")) {
            list.add(map("companyNo", c.get("companyNo"), "companyName", c.get("companyName")));
        }
        return list;
    }

    /** The company's committees grouped under their streets, as the picker's JsonBean tree. */
    private Object getCommitteeList(JsonNode b) {
        Map<String, List<Object>> streets = new LinkedHashMap<>();
        for (JsonNode c : company(s(b, "companyNo")).get("committees")) {
            String street = c.path("street").asText();
            if (!streets.containsKey(street)) {
                streets.put(street, new ArrayList<>());
            }
            streets.get(street).add(map("text", c.get("committeeName"), "value", c.get("committeeNo")));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : streets.entrySet()) {
            list.add(map("text", e.getKey(), "children", e.getValue()));
        }
        return list;
    }

    private Object getCell(JsonNode b) {
        List<Object> list = new ArrayList<>();
        for (JsonNode c : committee(company(s(b, "companyNo")), s(b, "committeeNo")).get("communities")) {
            list.add(map("communityNo", c.get("communityNo"), "communityName", c.get("communityName")));
        }
        return list;
    }

    private Object register(JsonNode b) {
        ObjectNode company = company(s(b, "companyNo"));
        String phone = need(b, "loginName", "请输入手机号");
        if (!phone.matches(PHONE)) {
            throw new Fail("手机号格式错误");
        }
        if (find("accounts", "loginName", phone) != null) {
            throw new Fail("该手机号已注册");
        }
        String name;
        try {
            name = URLDecoder.decode(need(b, "userName", "请输入姓名"), "UTF-8").trim();
        } catch (Exception e) {
            throw new Fail("姓名格式错误");
        }
        String gender = s(b, "gender");
        if (name.isEmpty()) {
            throw new Fail("请输入姓名");
        }
        if (!"1".equals(gender) && !"2".equals(gender)) {
            throw new Fail("请选择性别");
        }
        if (b.path("cleanerAddress").size() == 0) {
            throw new Fail("请选择小区");
        }
        List<String> addresses = new ArrayList<>();
        for (JsonNode chosen : b.get("cleanerAddress")) {
            String address = communityAddress(company, s(chosen, "communityNo"));
            if (addresses.contains(address)) {
                throw new Fail("小区重复");
            }
            addresses.add(address);
        }
        String account = String.valueOf(maxNumber("accounts", "account") + 1);
        ObjectNode user = arr("accounts").addObject();
        user.put("account", account);
        user.put("loginName", phone);
        user.put("password", db.path("initialPassword").asText());
        user.put("passwordChanged", false);
        user.put("userName", name);
        user.put("gender", gender);
        user.put("companyNo", company.path("companyNo").asText());
        for (int i = 0; i < addresses.size(); i++) {
            String id = String.valueOf(maxNumber("addresses", "id") + 1);
            ObjectNode a = arr("addresses").addObject();
            a.put("id", id);
            a.put("account", account);
            a.put("fullAddress", addresses.get(i));
            a.put("defaultFlag", i == 0 ? "1" : "0");
        }
        return map("account", account);
    }

    private Object queryUserInfo(JsonNode b) {
        return userInfo(user(s(b, "account")));
    }

    private Object modifyName(JsonNode b) {
        ObjectNode user = user(s(b, "account"));
        String name = need(b, "userName", "姓名不能为空").trim();
        if (name.isEmpty()) {
            throw new Fail("姓名不能为空");
        }
        user.put("userName", name);
        return null;
    }

    private Object sendVerificationCode(JsonNode b) {
        String phone = need(b, "phoneNum", "请输入手机号");
        String type = s(b, "vadidateType");
        if (!phone.matches(PHONE)) {
            throw new Fail("手机号格式错误");
        }
        boolean used = find("accounts", "loginName", phone) != null;
        if ("3".equals(type) && !used) {
            throw new Fail("该手机号未注册");
        } else if ("6".equals(type) && used) {
            throw new Fail("该手机号已被使用");
        } else if (!"3".equals(type) && !"6".equals(type)) {
            throw new Fail("验证码类型错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + type, code);
        System.out.println("[standin] code for " + phone + " type " + type + ": " + code);
        return map("status", "1");
    }

    private Object modifyPhone(JsonNode b) {
        ObjectNode user = user(s(b, "account"));
        String phone = need(b, "phoneNo", "请输入手机号");
        if (find("accounts", "loginName", phone) != null) {
            throw new Fail("该手机号已被使用");
        }
        useCode(phone, "6", s(b, "verificationCode"));
        user.put("loginName", phone);
        return null;
    }

    private Object checkValidateCode(JsonNode b) {
        String phone = need(b, "phoneNum", "请输入手机号");
        String type = s(b, "vadidateType");
        useCode(phone, type, s(b, "validateCode"));
        verified.add(phone + "|" + type);
        return null;
    }

    private Object modifyPwdByVerificationCode(JsonNode b) {
        String phone = need(b, "phoneNumber", "请输入手机号");
        ObjectNode user = find("accounts", "loginName", phone);
        if (user == null) {
            throw new Fail("该手机号未注册");
        }
        String password = checkPassword(s(b, "newPassword"));
        if (!verified.remove(phone + "|3")) {
            throw new Fail("请先验证手机号");
        }
        setPassword(user, password);
        return null;
    }

    private Object modifyPwdByOldPwd(JsonNode b) {
        ObjectNode user = find("accounts", "loginName", need(b, "phoneNumber", "请输入手机号"));
        if (user == null) {
            throw new Fail("该手机号未注册");
        }
        if (!user.path("password").asText().equals(s(b, "oldPassword"))) {
            throw new Fail("原密码错误");
        }
        setPassword(user, checkPassword(s(b, "newPassword")));
        return null;
    }

    private Object queryAddressList(JsonNode b) {
        String account = user(s(b, "account")).path("account").asText();
        List<Object> list = new ArrayList<>();
        for (JsonNode a : arr("addresses")) {
            if (account.equals(a.path("account").asText())) {
                list.add(map("id", a.get("id"), "fullAddress", a.get("fullAddress"), "defaultFlag", a.get("defaultFlag")));
            }
        }
        return list;
    }

    private Object defaultAddress(JsonNode b) {
        ObjectNode address = find("addresses", "id", need(b, "id", "请选择地址"));
        if (address == null) {
            throw new Fail("地址不存在");
        }
        for (JsonNode a : arr("addresses")) {
            if (a.path("account").equals(address.path("account"))) {
                ((ObjectNode) a).put("defaultFlag", a == address ? "1" : "0");
            }
        }
        return null;
    }

    /** "10": the company's unassigned door orders; "20"/"60": those the account took / finished. */
    private Object getGrabOrderList(JsonNode b) {
        String status = s(b, "orderStatus");
        if (!"10".equals(status) && !"20".equals(status) && !"60".equals(status)) {
            throw new Fail("订单状态错误");
        }
        String owner = "10".equals(status) ? need(b, "companyNo", "企业编码不能为空") : user(s(b, "account")).path("account").asText();
        List<JsonNode> rows = new ArrayList<>();
        for (JsonNode o : arr("doorOrders")) {
            if (status.equals(o.path("orderStatus").asText())
                    && owner.equals(o.path("10".equals(status) ? "companyNo" : "takingAccount").asText())) {
                rows.add(o);
            }
        }
        List<Object> list = new ArrayList<>();
        for (JsonNode o : page(rows, "placeCreateTime", b.path("pageNo").asInt())) {
            list.add(map("orderNo", o.get("orderNo"), "reservationTime", o.get("reservationDate"),
                    "placeUserAddress", o.get("address"), "elevatorFlag", o.get("elevatorFlag"),
                    "floors", o.get("floors"), "orderStatus", o.get("orderStatus")));
        }
        return list;
    }

    private Object getGrabOrderDetail(JsonNode b) {
        ObjectNode o = doorOrder(need(b, "order", "订单号不能为空"));
        String account = s(b, "account");
        if (!"10".equals(o.path("orderStatus").asText()) && !o.path("takingAccount").asText().equals(account)) {
            throw new Fail("无权查看该订单");
        }
        Map<String, Object> d = map("orderNo", o.get("orderNo"), "orderType", o.get("orderType"), "orderTypeDescribe", "上门回收",
                "orderStatus", o.get("orderStatus"), "orderStatusDescribe", statusText(o.path("orderStatus").asText()),
                "orderContactName", o.get("contactName"), "orderPhoneNum", o.get("phoneNum"), "detailAddress", o.get("address"),
                "elevatorFlag", o.get("elevatorFlag"), "elevatorDescribe", "1".equals(o.path("elevatorFlag").asText()) ? "有电梯" : "无电梯",
                "floors", o.get("floors"), "reservationDate", o.get("reservationDate"), "placeCreateTime", o.get("placeCreateTime"),
                "receiveTime", o.get("receiveTime"), "finishTime", o.get("finishTime"));
        ObjectNode taker = find("accounts", "account", o.path("takingAccount").asText());
        if (taker != null) {
            d.put("orderReceiveUserName", taker.get("userName"));
            d.put("orderReceiveUserPhone", taker.get("loginName"));
        }
        double weight = 0, points = 0;
        List<Object> lines = new ArrayList<>();
        for (JsonNode line : o.get("resources")) {
            JsonNode r = resource(line.path("resourceNo").asText());
            double q = line.path("quantity").asDouble();
            weight += q;
            points += q * r.path("point").asDouble();
            lines.add(map("resourceNo", r.get("resourceNo"), "resourceName", r.get("resourceName"), "resourcePrice", r.get("resourcePrice"),
                    "resourceQuantity", q, "resourceUnit", r.get("resourceUnit")));
        }
        d.put("residentOrderListVo", lines);
        d.put("totalWeightStr", ("60".equals(o.path("orderStatus").asText()) ? "" : "预计") + num(weight) + "kg");
        d.put("totalPointStr", String.valueOf(Math.round(points)));
        List<String> photos = new ArrayList<>();
        for (JsonNode p : o.get("photos")) {
            photos.add(getBaseUrl() + "photo/" + p.asText());
        }
        d.put("photoImg", photos.isEmpty() ? Collections.singletonList("") : photos);
        return d;
    }

    private Object grabOrder(JsonNode b) {
        ObjectNode user = user(s(b, "takingAccount"));
        ObjectNode o = doorOrder(need(b, "orderNo", "订单号不能为空"));
        if (!o.path("companyNo").equals(user.path("companyNo"))) {
            throw new Fail("不能接其他企业的订单");
        }
        if (!"10".equals(o.path("orderStatus").asText())) {
            throw new Fail("该订单已被抢");
        }
        o.put("orderStatus", "20");
        o.put("takingAccount", user.path("account").asText());
        o.put("receiveTime", now());
        return null;
    }

    /** The account's (account, or compAccount from RecycleListActivity) finished scan-recycle orders, newest first. */
    private Object queryRecycleList(JsonNode b) {
        String account = user(s(b, "account") != null ? s(b, "account") : s(b, "compAccount")).path("account").asText();
        String companyNo = s(b, "companyNo");
        List<JsonNode> rows = new ArrayList<>();
        for (JsonNode r : arr("recycleOrders")) {
            if (account.equals(r.path("account").asText()) && (companyNo == null || companyNo.equals(r.path("companyNo").asText()))) {
                rows.add(r);
            }
        }
        List<Object> list = new ArrayList<>();
        for (JsonNode r : page(rows, "orderFinshTime", pageNo(b))) {
            list.add(map("orderNo", r.get("orderNo"), "greenCardNo", r.get("greenCardNo"), "orderCreateUser", r.get("orderCreateUser"),
                    "orderPoints", r.get("orderPoints"), "orderFinshTime", r.get("orderFinshTime"),
                    "orderReceiveName", r.get("orderReceiveName"), "account", r.get("account")));
        }
        return list;
    }

    /** Per catalog resource, the quantities the account recycled (scan orders and finished door orders) in [startDate, endDate]. */
    private Object queryRecycleData(JsonNode b) {
        String account = user(s(b, "account")).path("account").asText();
        String start = need(b, "startDate", "请选择开始时间");
        String end = need(b, "endDate", "请选择结束时间");
        if (start.compareTo(end) > 0) {
            throw new Fail("开始时间不能晚于结束时间");
        }
        Map<String, BigDecimal> sums = new LinkedHashMap<>();
        for (JsonNode r : resources()) {
            sums.put(r.path("resourceNo").asText(), BigDecimal.ZERO);
        }
        List<JsonNode> done = new ArrayList<>();
        for (JsonNode r : arr("recycleOrders")) {
            if (account.equals(r.path("account").asText()) && within(r.path("orderFinshTime").asText(), start, end)) {
                done.add(r);
            }
        }
        for (JsonNode o : arr("doorOrders")) {
            if ("60".equals(o.path("orderStatus").asText()) && account.equals(o.path("takingAccount").asText())
                    && within(o.path("finishTime").asText(), start, end)) {
                done.add(o);
            }
        }
        for (JsonNode r : done) {
            for (JsonNode line : r.get("resources")) {
                String no = line.path("resourceNo").asText();
                sums.put(no, sums.get(no).add(BigDecimal.valueOf(line.path("quantity").asDouble())));
            }
        }
        List<Object> list = new ArrayList<>();
        for (JsonNode r : resources()) {
            list.add(map("resourceNo", r.get("resourceNo"), "resourceName", r.get("resourceName"),
                    "resourceQuantity", sums.get(r.path("resourceNo").asText()).doubleValue()));
        }
        return list;
    }

    private Object getDeliverRecordLists(JsonNode b) {
        String account = user(s(b, "account")).path("account").asText();
        List<JsonNode> rows = new ArrayList<>();
        for (JsonNode d : arr("deliveries")) {
            if (account.equals(d.path("account").asText())) {
                rows.add(d);
            }
        }
        List<Object> list = new ArrayList<>();
        for (JsonNode d : page(rows, "finishTime", pageNo(b))) {
            StringBuilder describe = new StringBuilder();
            for (JsonNode line : d.get("details")) {
                describe.append(describe.length() == 0 ? "" : "、").append(resource(line.path("resourceNo").asText()).path("resourceName").asText())
                        .append(num(line.path("afterEditCount").asDouble())).append("kg");
            }
            BigDecimal total = total(d);
            list.add(map("orderId", d.get("orderNo"), "orderNo", d.get("orderNo"), "companyNo", d.get("companyNo"),
                    "companyName", company(d.path("companyNo").asText()).get("companyName"), "orderType", d.get("type"),
                    "orderTypeDescribe", "出货", "orderStatus", "60", "orderStatusDescribe", "已完成", "finishTime", d.get("finishTime"),
                    "orderDescribe", describe.toString(), "totalMoney", total.doubleValue(), "orderAmount", total.toPlainString(),
                    "thirdName", d.get("stationName")));
        }
        return list;
    }

    private Object getDeliverRecordDetail(JsonNode b) {
        ObjectNode d = find("deliveries", "orderNo", need(b, "orderNo", "单号不能为空"));
        if (d == null || !d.path("type").asText().equals(s(b, "type"))) {
            throw new Fail("出货记录不存在");
        }
        List<Object> details = new ArrayList<>();
        for (JsonNode line : d.get("details")) {
            details.add(map("resourceName", resource(line.path("resourceNo").asText()).get("resourceName"),
                    "unitPrice", line.get("unitPrice"), "afterEditCount", num(line.path("afterEditCount").asDouble()),
                    "totalMoney", money(line).toPlainString()));
        }
        String total = total(d).toPlainString();
        boolean cash = "cash".equals(d.path("paymentMethod").asText());
        return map("orderNo", d.get("orderNo"), "type", d.get("type"), "placeUserName", user(d.path("account").asText()).get("userName"),
                "stationName", d.get("stationName"), "stationWaiterName", d.get("stationWaiterName"),
                "stationWaiterPhone", d.get("stationWaiterPhone"), "stationFullAddress", d.get("stationFullAddress"),
                "details", details, "paymentMethod", cash ? "现金" : "线上", "cashPayment", cash ? total : "0.00",
                "linePayment", cash ? "0.00" : total, "finishTime", d.get("finishTime"));
    }

    private Object queryResourceCatalog(JsonNode b) {
        List<Object> list = new ArrayList<>();
        for (JsonNode r : resources()) {
            list.add(map("resourceNo", r.get("resourceNo"), "resourceName", r.get("resourceName"), "resourceWeight", 0.0));
        }
        return list;
    }

    /** A finished scan-recycle order for the resident whose green card was scanned; the points go to the resident. */
    private Object createScanFix(JsonNode b) {
        ObjectNode resident = find("residents", "greenCardNo", need(b, "account", "绿卡编号不能为空"));
        if (resident == null) {
            throw new Fail("无效的绿卡编号");
        }
        ObjectNode operator = user(s(b, "compAccount"));
        ArrayNode lines = lines(b.path("resources"), "weight");
        double points = 0;
        for (JsonNode line : lines) {
            points += line.path("quantity").asDouble() * resource(line.path("resourceNo").asText()).path("point").asDouble();
        }
        String companyNo = operator.path("companyNo").asText();
        ObjectNode r = arr("recycleOrders").addObject();
        r.put("orderNo", "S" + stamp());
        r.put("greenCardNo", resident.path("greenCardNo").asText());
        r.put("account", operator.path("account").asText());
        r.put("companyNo", companyNo);
        r.put("orderCreateUser", resident.path("name").asText());
        r.put("orderReceiveName", operator.path("userName").asText());
        r.put("orderPoints", String.valueOf(Math.round(points)));
        r.put("orderFinshTime", now());
        r.put("resources", lines);
        ObjectNode held = resident.with("points");
        held.put(companyNo, held.path(companyNo).asLong() + Math.round(points));
        return map("orderNo", r.get("orderNo"), "orderPoints", r.get("orderPoints"));
    }

    private Object createCleanInfo(JsonNode b) {
        ObjectNode user = user(s(b, "cleanAccount"));
        String type = s(b, "garbageType");
        if (!"0100".equals(type) && !"0200".equals(type) && !"0300".equals(type) && !"0400".equals(type)) {
            throw new Fail("垃圾类型错误");
        }
        if (b.path("cleanBarrel").asInt() < 0 || b.path("garbageWeight").asDouble() <= 0) {
            throw new Fail("请输入正确的重量和桶数");
        }
        String car;
        try {
            car = URLDecoder.decode(need(b, "cleanCar", "请输入车牌号"), "UTF-8");
        } catch (Exception e) {
            throw new Fail("车牌号格式错误");
        }
        ObjectNode c = arr("cleanRecords").addObject();
        c.put("id", "CL" + stamp());
        c.put("account", user.path("account").asText());
        c.put("cleanBarrel", b.path("cleanBarrel").asInt());
        c.put("cleanCar", car);
        c.put("garbageType", type);
        c.put("garbageWeight", b.path("garbageWeight").asDouble());
        c.put("createTime", now());
        return c.path("id").asText();
    }

    private Object queryResidentInfo(JsonNode b) {
        ObjectNode resident = find("residents", "greenCardNo", need(b, "greenCardNo", "绿卡编号不能为空"));
        if (resident == null) {
            throw new Fail("未找到该居民");
        }
        List<Object> points = new ArrayList<>();
        long sum = 0;
        for (Iterator<Map.Entry<String, JsonNode>> it = resident.path("points").getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            sum += e.getValue().asLong();
            points.add(map("companyAbbreviation", company(e.getKey()).get("companyAbbreviation"),
                    "recoverablePoint", e.getValue().asText()));
        }
        return map("greenCardNo", resident.get("greenCardNo"), "addNum", String.valueOf(sum),
                "dryWetPoint", resident.get("dryWetPoint"), "addInfoMap", points);
    }

    /** The catalog by groups, weights 0, for entering a taken order's resources. */
    private Object queryResourcesInfo(JsonNode b) {
        if (!"20".equals(doorOrder(need(b, "orderNo", "订单号不能为空")).path("orderStatus").asText())) {
            throw new Fail("该订单不能录入");
        }
        List<Object> list = new ArrayList<>();
        for (JsonNode p : db.get("catalog")) {
            List<Object> children = new ArrayList<>();
            for (JsonNode r : p.get("resources")) {
                children.add(map("resourceNo", r.get("resourceNo"), "resourceName", r.get("resourceName"),
                        "resourcePrice", r.get("resourcePrice"), "resourceQuantity", 0.0, "resourceUnit", r.get("resourceUnit")));
            }
            list.add(map("parentName", p.get("parentName"), "parentNo", p.get("parentNo"),
                    "parentImage", getBaseUrl() + "photo/" + p.path("parentImage").asText(), "parentWeight", 0.0,
                    "resourceCatalogVoList", children));
        }
        return list;
    }

    /** Completes a taken ("20") door order of the cleaner with the weighed resources ("60"). */
    private Object publishDoorOrder(JsonNode b) {
        ObjectNode o = doorOrder(need(b, "orderNo", "订单号不能为空"));
        if (!"20".equals(o.path("orderStatus").asText())) {
            throw new Fail("订单不是已接单状态");
        }
        if (!o.path("takingAccount").asText().equals(s(b, "cleanerAccount"))) {
            throw new Fail("该订单不是您接的单");
        }
        o.put("resources", lines(b.path("resourceInfo"), "resourceQuantity"));
        o.put("orderStatus", "60");
        o.put("finishTime", now());
        return null;
    }

    // ---- helpers

    private static String s(JsonNode n, String field) {
        JsonNode v = n.get(field);
        return v == null || v.isNull() ? null : v.asText();
    }

    private static String need(JsonNode n, String field, String msg) {
        String v = s(n, field);
        if (v == null || v.isEmpty()) {
            throw new Fail(msg);
        }
        return v;
    }

    /** A map of the given key/value pairs, in order, for a reply. */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private ArrayNode arr(String name) {
        return (ArrayNode) db.get(name);
    }

    private ObjectNode find(String list, String field, String value) {
        for (JsonNode n : arr(list)) {
            if (value != null && value.equals(n.path(field).asText())) {
                return (ObjectNode) n;
            }
        }
        return null;
    }

    private long maxNumber(String list, String field) {
        long max = 0;
        for (JsonNode n : arr(list)) {
            max = Math.max(max, Long.parseLong(n.path(field).asText()));
        }
        return max;
    }

    private ObjectNode user(String account) {
        if (account == null || account.isEmpty()) {
            throw new Fail("账号不能为空");
        }
        ObjectNode user = find("accounts", "account", account);
        if (user == null) {
            throw new Fail("用户不存在");
        }
        return user;
    }

    private Map<String, Object> userInfo(JsonNode user) {
        return map("account", user.get("account"), "loginName", user.get("loginName"), "userName", user.get("userName"),
                "gender", user.get("gender"), "companyNo", user.get("companyNo"),
                "companyName", company(user.path("companyNo").asText()).get("companyName"),
                "isLogin", user.path("passwordChanged").asBoolean() ? "1" : "");
    }

    private ObjectNode company(String companyNo) {
        ObjectNode c = find("companies", "companyNo", companyNo);
        if (c == null) {
            throw new Fail("企业不存在");
        }
        return c;
    }

    private JsonNode committee(JsonNode company, String committeeNo) {
        for (JsonNode c : company.get("committees")) {
            if (c.path("committeeNo").asText().equals(committeeNo)) {
                return c;
            }
        }
        throw new Fail("居委不存在");
    }

    private String communityAddress(JsonNode company, String communityNo) {
        for (JsonNode c : company.get("committees")) {
            for (JsonNode cell : c.get("communities")) {
                if (cell.path("communityNo").asText().equals(communityNo)) {
                    return c.path("street").asText() + c.path("committeeName").asText() + cell.path("communityName").asText();
                }
            }
        }
        throw new Fail("小区不存在");
    }

    private ObjectNode doorOrder(String orderNo) {
        ObjectNode o = find("doorOrders", "orderNo", orderNo);
        if (o == null) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    private List<JsonNode> resources() {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode p : db.get("catalog")) {
            for (JsonNode r : p.get("resources")) {
                list.add(r);
            }
        }
        return list;
    }

    private JsonNode resource(String resourceNo) {
        for (JsonNode r : resources()) {
            if (r.path("resourceNo").asText().equals(resourceNo)) {
                return r;
            }
        }
        throw new Fail("未知的回收物: " + resourceNo);
    }

    /** The non-zero lines of a submitted resource list as {resourceNo, quantity}; none or a negative weight fails. */
    private ArrayNode lines(JsonNode submitted, String weightField) {
        ArrayNode lines = mapper.createArrayNode();
        for (JsonNode line : submitted) {
            double q = line.path(weightField).asDouble();
            if (q < 0) {
                throw new Fail("重量不能为负数");
            }
            if (q > 0) {
                ObjectNode l = lines.addObject();
                l.put("resourceNo", resource(s(line, "resourceNo")).path("resourceNo").asText());
                l.put("quantity", q);
            }
        }
        if (lines.size() == 0) {
            throw new Fail("请输入回收物重量");
        }
        return lines;
    }

    private static String statusText(String status) {
        return "10".equals(status) ? "未接单" : "20".equals(status) ? "已接单" : "已完结";
    }

    private static int pageNo(JsonNode b) {
        try {
            return Integer.parseInt(s(b, "pageNo"));
        } catch (NumberFormatException e) {
            throw new Fail("页码错误");
        }
    }

    /** Page pageNo (from 1) of the rows, newest first by the given time field. */
    private static List<JsonNode> page(List<JsonNode> rows, final String timeField, int pageNo) {
        if (pageNo < 1) {
            throw new Fail("页码错误");
        }
        List<JsonNode> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, new Comparator<JsonNode>() {
            @Override
            public int compare(JsonNode a, JsonNode b) {
                return b.path(timeField).asText().compareTo(a.path(timeField).asText());
            }
        });
        int from = Math.min((pageNo - 1) * PAGE_SIZE, sorted.size());
        return sorted.subList(from, Math.min(from + PAGE_SIZE, sorted.size()));
    }

    private static boolean within(String time, String start, String end) {
        return !time.isEmpty() && time.compareTo(start) >= 0 && time.compareTo(end) <= 0;
    }

    /** Checks and uses up the code sent to the phone for the type. */
    private void useCode(String phone, String type, String code) {
        if (code == null || !code.equals(codes.get(phone + "|" + type))) {
            throw new Fail("验证码错误");
        }
        codes.remove(phone + "|" + type);
    }

    private String checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw new Fail("密码长度为6-20位");
        }
        return password;
    }

    private static void setPassword(ObjectNode user, String password) {
        user.put("password", password);
        user.put("passwordChanged", true);
    }

    private static BigDecimal money(JsonNode line) {
        return new BigDecimal(line.path("unitPrice").asText()).multiply(BigDecimal.valueOf(line.path("afterEditCount").asDouble()))
                .setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal total(JsonNode delivery) {
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (JsonNode line : delivery.get("details")) {
            total = total.add(money(line));
        }
        return total;
    }

    private static String num(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", ++seq % 1000);
    }
}
