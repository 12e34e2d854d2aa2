/*
 * Drives the account, address and password screens through Robolectric while a Backend from
 * AppRun.startBackend answers their requests. Each test logs in through AppRun, clicks its way to
 * a screen and types into fields. It then checks two things: the toast or the fields the screen
 * shows, and the records the Backend holds afterwards. Helpers wait for toasts with
 * AppRun.waitFor. forResult hands a finished screen's result back to the screen that opened it.
 * The field backend is shared by the helpers and closed by stop() after each test.
 */
package com.valtafen.greenrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.rest.RetrofitUtils;
import com.framework.util.JsonGUtil;
import com.valtafen.greenrec.bean.SetDefaultAddressResp;
import com.valtafen.greenrec.ui.activity.AccountInfoActivity_;
import com.valtafen.greenrec.ui.activity.AddressListActivity_;
import com.valtafen.greenrec.ui.activity.HomeActivity_;
import com.valtafen.greenrec.ui.activity.LoginActivity_;
import com.valtafen.greenrec.ui.activity.ModifyNameActivity_;
import com.valtafen.greenrec.ui.activity.ModifyPhoneActivity_;
import com.valtafen.greenrec.ui.activity.ModifyPwActivity_;
import com.valtafen.greenrec.ui.activity.ModifyPwByOldActivity_;
import com.valtafen.greenrec.ui.activity.ModifyPwConfirmActivity_;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.RefreshRecyclerView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.Backend;

/** J11 account, J12 addresses, J13 password: through the screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Assigned by every test, either directly or through account(), before any request is made;
     * stop() shuts it down after each test.
     */
    private Backend backend;

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * String.valueOf turns the null given when no toast has been shown into the text "null", so
     * contains and equals on the result never throw.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The toast record is reset before the click, so a toast left over from an earlier step cannot
     * satisfy the wait; only a toast containing part ends it.
     */
    private static void clickAndWaitToast(Activity a, int id, final String part) throws Exception {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        AppRun.waitFor(() -> toast().contains(part));
    }

    /**
     * Starts a fresh Backend, logs in and opens the account screen from the home screen's user
     * image. The phone field fills only once the account data has arrived, so waiting on it means
     * the returned screen is fully loaded.
     */
    private AccountInfoActivity_ account(String phone, String pw) throws Exception {
        backend = AppRun.startBackend();
        HomeActivity_ home = AppRun.login(phone, pw);
        home.findViewById(R.id.userinfo_img).performClick();
        final AccountInfoActivity_ acc = AppRun.follow(home);
        AppRun.waitFor(() -> text(acc, R.id.info_phone).length() > 0);
        return acc;
    }

    /** Opens the screen that the click starts for a result, and hands its result back as the system would. */
    private interface Screen<T extends Activity> {
        /**
         * May throw, so the steps can wait for toasts or read the Backend while the opened screen
         * is in use.
         */
        void use(T screen) throws Exception;
    }

    /**
     * The started intent is peeked rather than taken, so AppRun.follow can still open it. It is
     * then kept because receiveResult needs that same intent to route the result back. After the
     * screen finishes, its result code and intent are delivered, and the main looper is idled so
     * the opener's result handling and its view updates run before the caller asserts.
     */
    private static <T extends Activity> void forResult(Activity from, int id, Screen<T> use) throws Exception {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        final T screen = AppRun.follow(from);
        use.use(screen);
        AppRun.waitFor(screen::isFinishing);
        shadowOf(from).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accountShowsTheUserAndChangesNameAndPhone() throws Exception {
        // Account 13800000002 is entry 1 of the Backend's accounts list, which is why the later
        // state checks read get(1).
        AccountInfoActivity_ acc = account("13800000002", "green2024");
        assertEquals("李丽", text(acc, R.id.info_name));
        assertEquals("13800000002", text(acc, R.id.info_phone));
        assertEquals("绿源再生资源有限公司", text(acc, R.id.info_company));
        assertEquals("女", text(acc, R.id.info_gender));
        assertEquals(R.drawable.info_girl, shadowOf(((android.widget.ImageView) acc.findViewById(R.id.info_gender_logo))
                .getDrawable()).getCreatedFromResId());

        forResult(acc, R.id.info_name_modify, (ModifyNameActivity_ name) -> {
            type(name, R.id.name_modify_input, "李小丽");
            name.findViewById(R.id.save_name_btn).performClick();
        });
        // The new name must reach the Backend record and both name fields on the account screen,
        // the header one as well as the info row.
        assertEquals("李小丽", backend.state("accounts").get(1).path("userName").asText());
        assertEquals("李小丽", text(acc, R.id.info_name));
        assertEquals("李小丽", text(acc, R.id.info_name_top));

        forResult(acc, R.id.info_phone_modify, (ModifyPhoneActivity_ phone) -> {
            type(phone, R.id.modify_phone_input, "13712345678");
            clickAndWaitToast(phone, R.id.btn_get_sesscode, "验证码已发送");
            // Reads the code the Backend issued for the new number after the send toast appeared;
            // the same number is then expected as loginName.
            type(phone, R.id.modify_code_input, backend.lastCode("13712345678", "6"));
            phone.findViewById(R.id.btn_ok).performClick();
        });
        assertEquals("13712345678", backend.state("accounts").get(1).path("loginName").asText());
        assertEquals("13712345678", text(acc, R.id.info_phone));
    }

    @Test
    public void nameAndPhoneRefusalsAndTheCodeCountdown() throws Exception {
        // Reuses the name and phone screens without forResult, because each refusal keeps its
        // screen open and no result is ever returned.
        AccountInfoActivity_ acc = account("13800000002", "green2024");
        acc.findViewById(R.id.info_name_modify).performClick();
        ModifyNameActivity_ name = AppRun.follow(acc);
        name.findViewById(R.id.save_name_btn).performClick();
        assertEquals("请输入姓名", toast());
        // The current name padded with spaces is refused with info_name_tip, and the screen must
        // not finish.
        type(name, R.id.name_modify_input, " 李丽 ");
        name.findViewById(R.id.save_name_btn).performClick();
        assertEquals(name.getString(R.string.info_name_tip), toast());
        assertFalse(name.isFinishing());

        acc.findViewById(R.id.info_phone_modify).performClick();
        final ModifyPhoneActivity_ phone = AppRun.follow(acc);
        final TextView button = phone.findViewById(R.id.modify_phone_code);
        phone.findViewById(R.id.btn_get_sesscode).performClick();
        assertEquals("请输入手机号", toast());
        // Ten digits fail the format check before any request, and the code button keeps its
        // original label, so no countdown started.
        type(phone, R.id.modify_phone_input, "1371234567");
        phone.findViewById(R.id.btn_get_sesscode).performClick();
        assertEquals("手机号格式不正确", toast());
        assertEquals("获取验证码", button.getText().toString());

        type(phone, R.id.modify_phone_input, "13712345678");
        clickAndWaitToast(phone, R.id.btn_get_sesscode, "验证码已发送");
        // Once the code is sent, the button shows a two-digit countdown, for example 59 followed
        // by the resend suffix.
        assertTrue(button.getText().toString(), button.getText().toString().matches("\\d\\d秒后重发"));
        String code = backend.lastCode("13712345678", "6");
        // Picks a code that cannot match the issued one: 654321 if the Backend issued 123456,
        // otherwise 123456.
        type(phone, R.id.modify_code_input, code.equals("123456") ? "654321" : "123456");
        clickAndWaitToast(phone, R.id.btn_ok, "手机号修改失败：验证码错误");
        // A wrong code leaves loginName at the old number and keeps the phone screen open.
        assertEquals("13800000002", backend.state("accounts").get(1).path("loginName").asText());
        assertFalse(phone.isFinishing());

        // The button comes back after 60 real seconds (BanTimeViewUtil sleeps in a thread) and sends again.
        long end = System.currentTimeMillis() + 75000;
        // Polls for up to 75 seconds, idling the main looper each round so the countdown's posted
        // label updates are applied; the 200 ms sleep lets the countdown thread advance in real
        // time.
        while (!"获取验证码".equals(button.getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        assertEquals("获取验证码", button.getText().toString());
        clickAndWaitToast(phone, R.id.btn_get_sesscode, "验证码已发送");
        assertTrue(button.getText().toString().endsWith("秒后重发"));
    }

    /**
     * Builds one character per visible row that has a default checkbox, 1 for checked and 0 for
     * not, in child order; children without the box are skipped. Three rows with the first as
     * default give 100, so the string's length also counts the loaded rows.
     */
    private static String checked(RecyclerView rows) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            CheckBox box = rows.getChildAt(i).findViewById(R.id.item_address_default);
            if (box != null) {
                sb.append(box.isChecked() ? "1" : "0");
            }
        }
        return sb.toString();
    }

    @Test
    public void addressesShowTheDefaultAndChangeIt() throws Exception {
        // Account 13800000001 owns three addresses, the first of them the default.
        AccountInfoActivity_ acc = account("13800000001", "123456");
        acc.findViewById(R.id.info_address).performClick();
        AddressListActivity_ list = AppRun.follow(acc);
        final RecyclerView rows = ((com.valtafen.greenrec.ui.view.refreshrecyclerview.RefreshRecyclerView)
                list.findViewById(R.id.recycler_view)).getRecyclerView();
        // Waits until three rows are bound, since the list loads after the screen opens.
        AppRun.waitFor(() -> checked(rows).length() == 3);
        assertTrue(AppRun.texts(list), AppRun.texts(list).contains("东湖街道东湖居委会东湖花园 | 默认地址 | 东湖街道东湖居委会湖滨小区"));
        assertEquals("100", checked(rows));

        // Clicking the third row's checkbox opens a confirm dialog rather than changing the
        // default at once. The toast is reset before confirming, so only the success toast from
        // this change can end the wait.
        rows.getChildAt(2).findViewById(R.id.item_address_default).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        confirm.findViewById(R.id.dialog_sure).performClick();
        AppRun.waitFor(() -> toast().equals("设置成功") && checked(rows).equals("001"));
        // Entry 2 of the Backend's addresses becomes the default and entry 0 loses the flag, so
        // only one default remains.
        assertEquals("1", backend.state("addresses").get(2).path("defaultFlag").asText());
        assertEquals("0", backend.state("addresses").get(0).path("defaultFlag").asText());

        // Changed elsewhere (another device), then the list is pulled down.
        SetDefaultAddressResp.SetDefaultAddressReq req = new SetDefaultAddressResp.SetDefaultAddressReq();
        // The request is built and sent straight through the API, not through the screen, so the
        // list still shows 001 until it is refreshed. The sign is generated after the id is set on
        // the body.
        req.getBody().setId("2");
        req.setSign(req.genSign());
        assertTrue(RetrofitUtils.createApi().defaultAddress(RequestBody.create(MediaType.parse("application/json"),
                JsonGUtil.generate(req))).execute().body().isSuccess());
        // The RecyclerView sits inside the SwipeRefreshLayout, which sits inside the
        // RefreshRecyclerView that AppRun.pull drags.
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) rows.getParent();
        AppRun.pull((RefreshRecyclerView) swipe.getParent());
        // Both conditions are needed: the refresh has ended, and the second row is now the
        // default, as set by id 2 above.
        AppRun.waitFor(() -> !swipe.isRefreshing() && checked(rows).equals("010"));
    }

    /**
     * Builds a fresh login screen each time. It waits for any toast containing the login word,
     * which covers both the success and the failure toast. It returns the home screen only on the
     * exact success toast, otherwise null.
     */
    private static HomeActivity_ tryLogin(String phone, String pw) throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().visible().get();
        type(login, R.id.login_account, phone);
        type(login, R.id.login_password, pw);
        clickAndWaitToast(login, R.id.login_btn, "登录");
        return toast().equals("登录成功") ? AppRun.follow(login) : null;
    }

    @Test
    public void passwordByCodeThenTheNewOneLogsIn() throws Exception {
        backend = AppRun.startBackend();
        HomeActivity_ home = AppRun.login("13800000001", "123456");
        home.findViewById(R.id.xiugaimima_img).performClick();
        ModifyPwActivity_ pw = AppRun.follow(home);
        assertEquals("13800000001", text(pw, R.id.mobile_tx));
        // The code request shows its toast, and the same text view then turns into a two-digit
        // countdown.
        clickAndWaitToast(pw, R.id.getyanzhengma_tx, "验证码获取成功");
        assertTrue(text(pw, R.id.getyanzhengma_tx).matches("\\d\\d秒后重发"));
        // Reads the code the Backend issued to this account, so the next click passes verification
        // and opens the confirm screen.
        type(pw, R.id.yanzhengma_tx, backend.lastCode("13800000001", "3"));
        pw.findViewById(R.id.ok_btn).performClick();
        final ModifyPwConfirmActivity_ confirm = AppRun.follow(pw);

        EditText first = confirm.findViewById(R.id.pw_edtx);
        EditText second = confirm.findViewById(R.id.pw_cfm_edtx);
        first.setText("green77");
        second.setText("green77");
        // Both fields start masked. One eye click unmasks both fields and a second click masks
        // them again.
        assertTrue(first.getTransformationMethod() instanceof PasswordTransformationMethod);
        confirm.findViewById(R.id.eye_img).performClick();
        assertFalse(first.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(second.getTransformationMethod() instanceof PasswordTransformationMethod);
        confirm.findViewById(R.id.eye_img).performClick();
        assertTrue(second.getTransformationMethod() instanceof PasswordTransformationMethod);
        confirm.findViewById(R.id.ok_btn).performClick();
        // Saving closes the confirm screen and the code screen behind it, and entry 0 of accounts
        // stores the new password.
        AppRun.waitFor(() -> confirm.isFinishing());
        assertTrue(pw.isFinishing());
        assertEquals("green77", backend.state("accounts").get(0).path("password").asText());

        // After the change, the old password is refused with the wrong-credentials toast and only
        // the new one logs in.
        assertNull(tryLogin("13800000001", "123456"));
        assertEquals("登录失败:手机号或密码错误", toast());
        assertTrue(tryLogin("13800000001", "green77") != null);
    }

    @Test
    public void passwordRefusalsAndChangeByOldPassword() throws Exception {
        backend = AppRun.startBackend();
        // Account 13900000003 is entry 2 of the Backend's accounts list, as the later password
        // checks show.
        HomeActivity_ home = AppRun.login("13900000003", "passw0rd");
        home.findViewById(R.id.xiugaimima_img).performClick();
        ModifyPwActivity_ pw = AppRun.follow(home);
        // With the code field empty, the refusal toast comes at once with no request, so no wait
        // is needed.
        pw.findViewById(R.id.ok_btn).performClick();
        assertEquals("验证码不能为空", toast());
        clickAndWaitToast(pw, R.id.getyanzhengma_tx, "验证码获取成功");
        String code = backend.lastCode("13900000003", "3");
        type(pw, R.id.yanzhengma_tx, code.equals("123456") ? "654321" : "123456");
        clickAndWaitToast(pw, R.id.ok_btn, "验证失败:验证码错误");
        // A wrong code must not open the confirm screen.
        assertNull(shadowOf(pw).getNextStartedActivity());
        type(pw, R.id.yanzhengma_tx, code);
        pw.findViewById(R.id.ok_btn).performClick();
        ModifyPwConfirmActivity_ confirm = AppRun.follow(pw);
        type(confirm, R.id.pw_edtx, "ab12");
        confirm.findViewById(R.id.ok_btn).performClick();
        // Four characters fail the 6 to 20 letters-and-digits rule before the two fields are
        // compared.
        assertEquals("密码必须为6-20位字母数字组成", toast());
        type(confirm, R.id.pw_edtx, "green77");
        type(confirm, R.id.pw_cfm_edtx, "green78");
        confirm.findViewById(R.id.ok_btn).performClick();
        assertEquals("两次输入的密码不一致", toast());
        // Closes the confirm screen so the change can be made again by the old password from the
        // same code screen.
        confirm.finish();

        pw.findViewById(R.id.migaimi_tx).performClick();
        ModifyPwByOldActivity_ old = AppRun.follow(pw);
        type(old, R.id.jiumima_edtx, "passw0rd");
        type(old, R.id.xinmima_edtx, "new1");
        old.findViewById(R.id.ok_btn).performClick();
        assertEquals("新密码必须为6-20位字母数字组成", toast());
        type(old, R.id.xinmima_edtx, "fresh123");
        type(old, R.id.confirm_edtx, "fresh124");
        old.findViewById(R.id.ok_btn).performClick();
        assertEquals("两次输入的密码不一致", toast());
        // The new passwords now match, so only the wrong old password is left to be refused, and
        // the Backend must keep passw0rd.
        type(old, R.id.jiumima_edtx, "wrong99");
        type(old, R.id.confirm_edtx, "fresh123");
        clickAndWaitToast(old, R.id.ok_btn, "密码修改失败:原密码错误");
        assertEquals("passw0rd", backend.state("accounts").get(2).path("password").asText());
        type(old, R.id.jiumima_edtx, "passw0rd");
        // With the right old password the screen finishes, the new password is stored, and the
        // code screen behind it finishes as well.
        old.findViewById(R.id.ok_btn).performClick();
        AppRun.waitFor(old::isFinishing);
        assertEquals("fresh123", backend.state("accounts").get(2).path("password").asText());
        assertTrue(pw.isFinishing());
    }

    @Test
    public void failedRequestsDismissTheProgressDialog() throws Exception {
        backend = AppRun.startBackend();
        HomeActivity_ home = AppRun.login("13800000002", "green2024");
        home.findViewById(R.id.userinfo_img).performClick();
        AccountInfoActivity_ acc = AppRun.follow(home);
        acc.findViewById(R.id.info_phone_modify).performClick();
        ModifyPhoneActivity_ phone = AppRun.follow(acc);
        // Both screens are opened while the Backend still runs, so their own loading succeeds
        // before the requests that must fail.
        home.findViewById(R.id.xiugaimima_img).performClick();
        ModifyPwActivity_ pw = AppRun.follow(home);
        // With the Backend stopped, the phone change and the code check both fail at the network
        // level.
        backend.stop();

        type(phone, R.id.modify_phone_input, "13712345678");
        type(phone, R.id.modify_code_input, "123456");
        clickAndWaitToast(phone, R.id.btn_ok, "手机号修改失败，请检查网络后重试");
        // The latest dialog is the progress dialog shown for the request; it must be dismissed
        // when the request fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(pw, R.id.yanzhengma_tx, "123456");
        clickAndWaitToast(pw, R.id.ok_btn, "验证失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
