/*
 * Covers the recycle-data screen with its date and month chooser, the clean-up record screen, its
 * checks, its garbage-kind codes and its weight input filter. Tests seed records through the scan
 * screen or by submitting forms. They then read the screen text through AppRun.texts and the
 * Backend's stored state. The chooser is driven with the helpers spin and pick, and its result is
 * handed back through the intent kept in asked. done() waits until a request's progress dialog is
 * gone or the screen has closed.
 */
package com.valtafen.greenrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.framework.util.GlobalUtils;
import com.framework.util.TimeUtil;
import com.valtafen.greenrec.ui.activity.CleanActivity_;
import com.valtafen.greenrec.ui.activity.HomeActivity_;
import com.valtafen.greenrec.ui.activity.RecycleDataActivity_;
import com.valtafen.greenrec.ui.activity.ScanResultActivity_;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import standin.Backend;

/** J9 recycle data (with the date picker), J14 clean-up record, and their rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecordJobsTest {
    /**
     * Left null by plateRule, which needs no Backend, so stop() checks for null first.
     */
    private Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * A request counts as finished once the screen is closing or the latest dialog is hidden;
     * screens that finish on success end the wait through the first condition.
     */
    static void done(final Activity screen) throws Exception {
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing() || !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /**
     * Cuts the joined screen text from the query-time label onward, dropping the title and
     * controls above it, so the assertions compare only the query range and its rows.
     */
    static String shown(Activity data) {
        String all = AppRun.texts(data);
        return all.substring(all.indexOf("查询时间："));
    }

    /** Turns a wheel of the picker a notch at a time (key presses, the wheel scrolling) to the value. */
    static void spin(Activity chooser, int wheel, int to) {
        // The date picker's children are the wheels: 0 for year, 1 for month and 2 for day, as
        // pick uses them.
        NumberPicker picker = (NumberPicker) ((android.view.ViewGroup) chooser.findViewById(R.id.datePicker)).getChildAt(wheel);
        while (picker.getValue() != to) {
            // Down steps the wheel to a higher value and up to a lower one, so the loop moves one
            // notch toward the target each round.
            int key = picker.getValue() < to ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP;
            picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            // Ten 50 ms idles with computeScroll let the scroll animation finish, so getValue
            // reflects the notch before the loop checks it again.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                picker.computeScroll();
            }
        }
    }

    /**
     * Sets year first, then month, then day.
     */
    static void pick(Activity chooser, int year, int month, int day) {
        spin(chooser, 0, year);
        spin(chooser, 1, month);
        spin(chooser, 2, day);
    }

    /**
     * The intent the data screen started for the chooser, kept so finish can deliver the chooser's
     * result against it.
     */
    private Intent asked;

    Activity chooser(Activity data) throws Exception {
        data.findViewById(R.id.recycle_time_choose).performClick();
        asked = shadowOf(data).peekNextStartedActivity();
        return AppRun.follow(data);
    }

    /**
     * The right button confirms the choice and ends the chooser. Its result is passed back and
     * done waits for the data screen's reload.
     */
    void finish(Activity data, Activity chooser) throws Exception {
        chooser.findViewById(R.id.right_button).performClick();
        shadowOf(data).receiveResult(asked, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        done(data);
    }

    @Test
    public void recycleData() throws Exception {
        backend = AppRun.startBackend();
        HomeActivity_ home = AppRun.login("13800000001", "123456");
        // Opens the scan screen for card GC10000003 directly. Rows 2 and 6 get weights of 1.5 and
        // 2, and the submission records them for today.
        Activity scan = Robolectric.buildActivity(ScanResultActivity_.class, new Intent().putExtra("code", "GC10000003")).setup().visible().get();
        done(scan);
        ListView rows = (ListView) scan.findViewById(R.id.scan_result_data);
        ((EditText) rows.getChildAt(2).findViewById(R.id.item_scan_input_weight)).setText("1.5");
        ((EditText) rows.getChildAt(6).findViewById(R.id.item_scan_input_weight)).setText("2");
        scan.findViewById(R.id.scan_result_sure).performClick();
        done(scan);

        home.findViewById(R.id.recycle_img).performClick();
        Activity data = AppRun.follow(home);
        done(data);
        // Today holds only the two weights just entered, 1.5 + 2.0 = 3.5 kg.
        assertEquals("查询时间： | " + TimeUtil.getDate() + " | 书本 | 1.5kg | 废铁 | 2.0kg | 总重量 | 3.5kg |", shown(data));

        Activity chooser = chooser(data);
        pick(chooser, 2024, 5, 2);
        chooser.findViewById(R.id.date_choose_end).performClick();
        pick(chooser, 2024, 5, 1); // an end before the start
        finish(data, chooser);
        // The start and end are swapped into date order, and the five kinds sum to 9.6 + 5.3 + 3.5
        // + 17.1 + 7.1 = 42.6 kg.
        assertEquals("查询时间： | 2024-05-01 | 至 | 2024-05-02 | 纸板箱 | 9.6kg | 书本 | 5.3kg | 塑料瓶 | 3.5kg | "
                + "易拉罐 | 17.1kg | 废铁 | 7.1kg | 总重量 | 42.6kg |", shown(data));

        chooser = chooser(data);
        // The switch changes the chooser to month mode.
        chooser.findViewById(R.id.time_choose_switch).performClick();
        chooser.findViewById(R.id.month_choose).performClick(); // the wheel shows this month, left as it is
        finish(data, chooser);
        assertEquals("查询时间： | " + TimeUtil.toMonthStr(Calendar.getInstance()) + " | 书本 | 1.5kg | 废铁 | 2.0kg | 总重量 | 3.5kg |", shown(data));

        chooser = chooser(data);
        chooser.findViewById(R.id.time_choose_switch).performClick();
        chooser.findViewById(R.id.date_choose_start).performClick();
        pick(chooser, 2024, 4, 30);
        finish(data, chooser);
        // A single day with no records shows only the range and the empty-data text.
        assertEquals("查询时间： | 2024-04-30 | 暂无回收数据 |", shown(data));
    }

    /** What RecycleDataActivity asks for each answer of the chooser: a day to its 23:59:59, a month to its last day. */
    @Test
    public void dateRanges() throws Exception {
        backend = AppRun.startBackend();
        AppRun.login("13800000001", "123456");
        Activity data = Robolectric.buildActivity(RecycleDataActivity_.class).setup().visible().get();
        done(data);
        // Each row is switchTime, start and end as the chooser would return them; an empty end
        // asks for the start day alone, and switchTime 1 asks for the whole month.
        String[][] asks = {{"0", "2024-05-01", ""}, {"0", "2024-05-02", "2024-05-02"}, {"0", "2024-05-10", "2024-05-11"}, {"1", "2024-05", ""}};
        String[] totals = {"28.7kg", "13.9kg", "26.3kg", "255.0kg"};
        for (int i = 0; i < asks.length; i++) {
            data.findViewById(R.id.recycle_time_choose).performClick();
            Intent answer = new Intent().putExtra("switchTime", Integer.parseInt(asks[i][0]))
                    .putExtra("startTime", asks[i][1]).putExtra("endTime", asks[i][2]);
            // Takes the started chooser intent off the queue and answers it directly, so each loop
            // round starts from an empty queue and no chooser screen is built.
            shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), Activity.RESULT_OK, answer);
            done(data);
            assertTrue(shown(data), shown(data).endsWith("总重量 | " + totals[i] + " |"));
        }
        // Leap years are handled: February 2024 ends on the 29th and February 2023 on the 28th.
        assertEquals("2024-02-29", TimeUtil.getLastDayOfMonth("2024-02"));
        assertEquals("2023-02-28", TimeUtil.getLastDayOfMonth("2023-02"));
    }

    @Test
    public void cleanUp() throws Exception {
        backend = AppRun.startBackend();
        HomeActivity_ home = AppRun.login("13800000002", "green2024");
        home.findViewById(R.id.clean_img).performClick();
        Activity clean = AppRun.follow(home);
        // Each row holds weight, barrel count, plate and the expected toast. The fields are
        // checked in that order, so each step fixes one more field, until the last step submits.
        String[][] steps = {{"", "", "", "请输入重量"}, {"12.5", "", "", "请输入桶数"}, {"12.5", "3", " ", "请输入车牌号"},
                {"12.5", "3", "沪A12", "车牌号格式不正确"}, {"12.5", "3", "沪a12345", "清运信息提交成功"}};
        // The kind is chosen once before the loop and stays selected across the failed
        // submissions.
        clean.findViewById(R.id.clean_kind_recycle).performClick();
        for (String[] step : steps) {
            ((EditText) clean.findViewById(R.id.clean_weight)).setText(step[0]);
            ((EditText) clean.findViewById(R.id.clean_barrel)).setText(step[1]);
            ((EditText) clean.findViewById(R.id.clean_car_no)).setText(step[2]);
            clean.findViewById(R.id.clean_sure_btn).performClick();
            done(clean);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(clean.isFinishing());
        JsonNode records = backend.state("cleanRecords");
        JsonNode record = records.get(records.size() - 1);
        // The generated id and createTime are stripped before comparing. The lower-case plate that
        // was entered is stored upper-case, and the third kind is stored as 0300.
        assertEquals("{\"account\":\"10002\",\"cleanBarrel\":3,\"cleanCar\":\"沪A12345\",\"garbageType\":\"0300\",\"garbageWeight\":12.5}",
                record.toString().replaceAll("\"id\":\"\\w+\",|,\"createTime\":\"[^\"]+\"", ""));
    }

    @Test
    public void garbageKindCodes() throws Exception {
        backend = AppRun.startBackend();
        AppRun.login("13800000002", "green2024");
        int[] kinds = {R.id.clean_kind_dry, R.id.clean_kind_wet, R.id.clean_kind_recycle, R.id.clean_kind_harmful};
        for (int kind : kinds) {
            // A fresh screen is opened for each kind, because a successful submission finishes the
            // screen.
            Activity clean = Robolectric.buildActivity(CleanActivity_.class).setup().visible().get();
            ((EditText) clean.findViewById(R.id.clean_weight)).setText("1");
            ((EditText) clean.findViewById(R.id.clean_barrel)).setText("1");
            ((EditText) clean.findViewById(R.id.clean_car_no)).setText("粤B1234学");
            clean.findViewById(kind).performClick();
            clean.findViewById(R.id.clean_sure_btn).performClick();
            done(clean);
        }
        JsonNode records = backend.state("cleanRecords");
        for (int i = 0; i < 4; i++) {
            // The last four records are the ones just made, in click order, so kind i gives 0 + (i
            // + 1) + 00; the first, for example, gives 0100.
            assertEquals("0" + (i + 1) + "00", records.get(records.size() - 4 + i).path("garbageType").asText());
        }
    }

    @Test
    public void plateRule() {
        // Checks the plate rule by itself, without any screen or Backend.
        for (String good : new String[]{"沪A12345", "粤B1234学", "AB12345", "京A警1234X"}) {
            assertTrue(good, GlobalUtils.isCarNO(good));
        }
        for (String bad : new String[]{"", "沪A1234", "沪A123456", "沪112345", "沪a12345", "美A12345"}) {
            assertFalse(bad, GlobalUtils.isCarNO(bad));
        }
    }

    /** CashierInputFilter on the weight field, keys typed one by one, then pasted and replaced text. */
    @Test
    public void weightFilter() throws Exception {
        backend = AppRun.startBackend();
        AppRun.login("13800000002", "green2024");
        Activity clean = Robolectric.buildActivity(CleanActivity_.class).setup().visible().get();
        EditText weight = (EditText) clean.findViewById(R.id.clean_weight);
        // Each pair is the keys typed one by one and the text expected after them. At most two
        // decimals are kept (12.345 becomes 12.34), a second point is dropped (1.2.3 becomes
        // 1.23), and a leading zero takes no further digit (05 stays 0). The integer part stops at
        // five digits, and letters and signs are dropped.
        String[][] typed = {{"0.05", "0.05"}, {"12.345", "12.34"}, {"1.2.3", "1.23"}, {"05", "0"}, {"123456", "12345"}, {"9a-1", "91"}};
        for (String[] t : typed) {
            weight.setText("");
            AppRun.type(weight, t[0]);
            assertEquals(t[0], t[1], weight.getText().toString());
        }
        // Set in one piece, an invalid text is refused as a whole rather than trimmed, leaving the
        // field empty.
        weight.setText("1.2.3");
        assertEquals("", weight.getText().toString());
        weight.setText("99999");
        // Replacing all five digits with one is accepted. Inserting 999 in front of 100.5 would
        // make a six-digit integer part, so the insert is refused and the text is left as it was.
        weight.getText().replace(0, 5, "5");
        assertEquals("5", weight.getText().toString());
        weight.setText("100.5");
        weight.getText().insert(0, "999");
        assertEquals("100.5", weight.getText().toString());
    }
}
