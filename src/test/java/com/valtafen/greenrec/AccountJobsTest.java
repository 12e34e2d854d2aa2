/*
 * Drives the login, register and home screens through their views under Robolectric and checks
 * toasts, dialogs, started activities and the backend's stored state. setUp starts a backend for
 * each test through AppRun, and tearDown stops it. The helpers find views by walking the view
 * tree, tap dialog buttons by their label, wait for a picker dialog to show, and send real touch
 * events. Each helper idles the main looper after acting, so queued work finishes before the
 * asserts.
 */
package com.valtafen.greenrec;

import static com.valtafen.greenrec.StartJobsTest.alert;
import static com.valtafen.greenrec.StartJobsTest.text;
import static com.valtafen.greenrec.StartJobsTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valtafen.cache.Cache;
import com.valtafen.greenrec.ui.activity.HomeActivity_;
import com.valtafen.greenrec.ui.activity.LoginActivity_;
import com.valtafen.greenrec.ui.activity.RegisterActivity_;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Backend;

/** J3 (login), J4 (register) and J5 (home) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Depth-first walk that collects the view and each descendant that is an instance of cls; the
     * list is filled in place and returned so calls can be chained.
     */
    private static <T extends View> List<T> find(View view, Class<T> cls, List<T> found) {
        if (cls.isInstance(view)) {
            found.add(cls.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), cls, found);
        }
        return found;
    }

    private static void tap(Dialog dialog, String label) {
        // Every view carrying the label is clicked, not just the first; buttons match because
        // Button is a TextView.
        for (TextView view : find(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
            if (label.equals(view.getText().toString())) {
                view.performClick();
            }
        }
        // Idling runs the work the click posted, such as a dismiss or a callback, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the showing dialog that holds a view of this class; returns those views. */
    private static <T extends View> List<T> picker(Class<T> cls) throws Exception {
        // Waits until the latest dialog is showing and contains a view of cls, so an earlier
        // dialog is not taken for the picker.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cls, new ArrayList<T>()).isEmpty());
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cls, new ArrayList<T>());
    }

    /** Touches the row at its centre through the window, as a finger does. */
    private static void touch(View row) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The row's centre in window coordinates; a 1080 by 120 px row at (0, 300) is touched at
        // (540, 360).
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later at the same point, dispatched from the root, so the view's
        // own touch handling decides whether a click happens.
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the cell at this position of the 服务小区 picker. */
    private static void pickCell(RegisterActivity_ reg, int position) throws Exception {
        touch(reg.findViewById(R.id.register_cell_choose));
        // setValue does not fire the wheel's change listener, so this relies on the dialog reading
        // the wheel when done is tapped.
        picker(NumberPicker.class).get(0).setValue(position);
        tap(ShadowDialog.getLatestDialog(), "确定");
    }

    /** Picks a street (first column) and its first committee in the two-level picker. */
    private static void pickCommittee(RegisterActivity_ reg, int street) throws Exception {
        touch(reg.findViewById(R.id.register_committee_row));
        ListView streets = picker(ListView.class).get(0);
        // Clicking the child at that index selects the street; position and id are both the index.
        streets.performItemClick(streets.getChildAt(street), street, street);
        tap(ShadowDialog.getLatestDialog(), "确定");
    }

    private static List<String> rows(RegisterActivity_ reg) {
        // Idling first lets the RecyclerView lay out rows after the last change; only attached
        // children are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        RecyclerView list = (RecyclerView) reg.findViewById(R.id.register_committee_choose);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.item_committee_name)).getText().toString());
        }
        return rows;
    }

    private static String submit(View button) throws Exception {
        // Reset before the click so toast() returns the toast this click showed, not an earlier
        // one.
        ShadowToast.reset();
        button.performClick();
        return toast();
    }

    @Test
    public void loginChecksInputAndRemembersAccount() throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().visible().get();
        EditText account = (EditText) login.findViewById(R.id.login_account);
        EditText password = (EditText) login.findViewById(R.id.login_password);
        View button = login.findViewById(R.id.login_btn);
        // Each submit checks one validation step in turn: empty account, empty password, password
        // format, wrong password, then success.
        assertEquals("账号不能为空", submit(button));
        account.setText("13800000002");
        assertEquals("密码不能为空", submit(button));
        password.setText("green");
        assertEquals("密码必须为6-20位字母数字组成", submit(button));
        password.setText("green2025");
        assertEquals("登录失败:手机号或密码错误", submit(button));
        password.setText("green2024");
        assertEquals("登录成功", submit(button));
        assertTrue(AppRun.follow(login) instanceof HomeActivity_);
        assertEquals("13800000002", Cache.getUserInfo().getLoginName());
        // No dialog shown may contain dialog_content, so this login raises no warning dialog of
        // the kind a weak password brings.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.dialog_content));
        }

        // The stored login must exist and must not contain the password text, yet a fresh login
        // screen still fills both fields back in.
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("valtafen", 0).getString("passwordLogin", "");
        assertFalse(saved.isEmpty() || saved.contains("green2024"));
        LoginActivity_ next = Robolectric.buildActivity(LoginActivity_.class).setup().visible().get();
        assertEquals("13800000002", ((EditText) next.findViewById(R.id.login_account)).getText().toString());
        assertEquals("green2024", ((EditText) next.findViewById(R.id.login_password)).getText().toString());
    }

    @Test
    public void registerCreatesAccountThatLogsIn() throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().visible().get();
        login.findViewById(R.id.register_btn).performClick();
        RegisterActivity_ reg = AppRun.follow(login);
        View register = reg.findViewById(R.id.register);
        // The form checks its fields in order: company, name, phone format, then at least one
        // cell.
        assertEquals("请选择回收公司", submit(register));

        touch(reg.findViewById(R.id.register_company_choose));
        NumberPicker companies = picker(NumberPicker.class).get(0);
        assertArrayEquals(new String[]{"绿源再生资源有限公司", "城美环保科技有限公司", "新晨资源回收站"}, companies.getDisplayedValues());
        // Tapping done without moving the wheel keeps index 0, the first company.
        tap(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("请输入姓名", submit(register));
        ((EditText) reg.findViewById(R.id.register_user_name)).setText("张三");
        ((EditText) reg.findViewById(R.id.register_login_phone)).setText("1370000009");
        // A ten-digit number fails the format check; the next line supplies eleven digits.
        assertEquals("手机号格式不正确", submit(register));
        ((EditText) reg.findViewById(R.id.register_login_phone)).setText("13700000009");
        assertEquals("请选择小区", submit(register));

        // Street index 1 with its first committee, whose full name then shows in
        // register_committee_name.
        pickCommittee(reg, 1);
        assertEquals("南山街道南山居委会", ((TextView) reg.findViewById(R.id.register_committee_name)).getText().toString());
        // Two cells are added under this committee; picking index 0 again is refused with a toast
        // and adds no row.
        pickCell(reg, 0);
        pickCell(reg, 1);
        ShadowToast.reset();
        pickCell(reg, 0);
        assertEquals("该小区已被选择", toast());
        // Switching to street 0 and adding one of its cells lists cells from both committees
        // together, with the first row added marked as the default.
        pickCommittee(reg, 0);
        pickCell(reg, 1);
        assertEquals("[南山公寓 (默认小区), 翠竹苑, 湖滨小区]", rows(reg).toString());
        RecyclerView list = (RecyclerView) reg.findViewById(R.id.register_committee_choose);
        // Deleting the second row removes that cell and leaves the default first.
        list.getChildAt(1).findViewById(R.id.item_committee_delete).performClick();
        assertEquals("[南山公寓 (默认小区), 湖滨小区]", rows(reg).toString());
        reg.findViewById(R.id.register_gender_girl).performClick();

        // Success finishes the screen; the new account is then looked up in the backend state to
        // check its name, gender code 2 for the girl button, and company number.
        assertEquals("注册成功，请等待审核", submit(register));
        assertTrue(reg.isFinishing());
        JsonNode user = null;
        // Keeps the last account whose loginName matches, and user stays null if none does.
        for (JsonNode a : backend.state("accounts")) {
            user = "13700000009".equals(a.path("loginName").asText()) ? a : user;
        }
        assertEquals("张三|2|C001", user.path("userName").asText() + "|" + user.path("gender").asText() + "|" + user.path("companyNo").asText());
        List<String> addresses = new ArrayList<>();
        for (JsonNode a : backend.state("addresses")) {
            if (a.path("account").equals(user.path("account"))) {
                addresses.add(a.path("fullAddress").asText() + a.path("defaultFlag").asText());
            }
        }
        // Each entry joins fullAddress and defaultFlag, so 1 marks the default cell and 0 the
        // other one.
        assertEquals("[南山街道南山居委会南山公寓1, 东湖街道东湖居委会湖滨小区0]", addresses.toString());
        // The new account logs in with the initial password held in the backend state.
        HomeActivity_ home = AppRun.login("13700000009", backend.state("initialPassword").asText());
        assertEquals(user.path("account").asText(), Cache.getUserInfo().getAccount());
    }

    @Test
    public void homeTilesBackTwiceLogoutAndWeakPasswordWarning() throws Exception {
        HomeActivity_ home = AppRun.login("13800000001", "123456");
        // A weak password raises a warning dialog right after login, which the sure button closes.
        Dialog warning = alert();
        assertEquals("当前密码安全度低,请及时修改密码!", text(warning, R.id.dialog_content));
        warning.findViewById(R.id.dialog_sure).performClick();

        // Tiles and expected screens are paired by index; the first two tiles both open
        // ScanActivity.
        int[] tiles = {R.id.scan_img, R.id.resident_info, R.id.recycle_img, R.id.dingdanchaxun_img, R.id.userinfo_img,
                R.id.clean_img, R.id.xiugaimima_img, R.id.code_img, R.id.deliver_img, R.id.grab_order};
        String[] screens = {"ScanActivity", "ScanActivity", "RecycleDataActivity_", "FixTimeListActivity_",
                "AccountInfoActivity_", "CleanActivity_", "ModifyPwActivity_", "CodeActivity_",
                "DeliverRecordActivity_", "GrabOrderActivity_"};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // The package part is stripped from the short class name, so only the class name is
            // compared.
            assertEquals(screens[i], shadowOf(home).getNextStartedActivity().getComponent().getShortClassName()
                    .replace(".ui.activity.", ""));
        }

        ShadowToast.reset();
        // The first back press only shows a toast; the second moves the task to the back instead
        // of finishing it.
        home.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(shadowOf(home).isTaskMovedToBack());
        home.onBackPressed();
        assertTrue(shadowOf(home).isTaskMovedToBack());

        home.findViewById(R.id.quit_img).performClick();
        Dialog ask = alert();
        assertEquals("你确定要退出登录吗？", text(ask, R.id.dialog_content));
        // Cancel keeps the user logged in; sure clears the cached user, returns to the login
        // screen and finishes home.
        ask.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(home.isFinishing());
        home.findViewById(R.id.quit_img).performClick();
        alert().findViewById(R.id.dialog_sure).performClick();
        assertNull(Cache.getUserInfo());
        assertTrue(AppRun.follow(home) instanceof LoginActivity_);
        assertTrue(home.isFinishing());
    }
}
