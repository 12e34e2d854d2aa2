/*
 * Drives the order screens end to end under Robolectric. Each test logs in through AppRun.login,
 * opens a screen from Home's tiles or directly by intent, and waits on the main looper for replies
 * from a Backend that setUp starts from its seed file and tearDown stops. Assertions read both the
 * visible texts in view-tree order and the Backend's live order records through order(), so a grab
 * or an entry is checked on screen and in what the server stored. The local waitFor moves the
 * looper clock on each round, unlike AppRun.waitFor.
 */
package com.valtafen.greenrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valtafen.greenrec.ui.activity.DeliverDetailActivity_;
import com.valtafen.greenrec.ui.activity.DeliverRecordActivity_;
import com.valtafen.greenrec.ui.activity.FixTimeListActivity_;
import com.valtafen.greenrec.ui.activity.GrabOrderActivity_;
import com.valtafen.greenrec.ui.activity.GrabOrderDetailActivity_;
import com.valtafen.greenrec.ui.activity.HomeActivity_;
import com.valtafen.greenrec.ui.activity.ImageLookActivity_;
import com.valtafen.greenrec.ui.activity.ResourcesChooseActivity_;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.RefreshRecyclerView;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter.RecyclerAdapter;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.Backend;

/** J10 order query, J15 delivery records, J16 grab orders: through Home's tiles and the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderJobsTest {
    /**
     * A new Backend is built from the seed file for every test, so grabs and entries made in one
     * test do not carry into the next.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.startBackend();
        // Granted before any screen is built, so the screens' permission checks already pass.
        AppRun.allowPermissions();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so the Backend is always stopped.
        backend.stop();
    }

    @Test
    public void grabOrderThenEnterResources() throws Exception {
        HomeActivity_ home = AppRun.login("13800000001", "123456");
        home.findViewById(R.id.grab_order).performClick();
        GrabOrderActivity_ grab = AppRun.follow(home);
        final RefreshRecyclerView list = grab.findViewById(R.id.recycler_view);
        waitRows(list, 10);
        // The row's grab button opens a confirm dialog; the next line taps its sure button.
        row(list, 0).findViewById(R.id.item_grab_grab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        // Waiting for both the success toast and a 4-row list makes sure the reload after the grab
        // has finished before the list is read.
        waitFor(() -> "抢单成功".equals(ShadowToast.getTextOfLatestToast()) && rows(list) == 4);
        // The Backend recorded the logged-in account as the taker of the grabbed order.
        assertEquals("10001", order("D202400023").path("takingAccount").asText());
        assertTrue(AppRun.texts(grab).startsWith("抢单 | 未接单 | 已接单 | 已完结 | 订单状态： | 已接单 | 电梯： | 有 | 楼层： | 6 | "
                + "预约时间： | 2024-06-23 09:00-11:00 | 地址： | 南山公寓6栋3单元604室 | 录入 |"));

        row(list, 0).performClick();
        GrabOrderDetailActivity_ detail = AppRun.follow(grab);
        waitFor(() -> AppRun.texts(detail).contains("D202400023"));
        assertTrue(AppRun.texts(detail).contains("状态 | 已接单 | 下单信息 | 联系人 | 何先生 | 联系电话 | 13700000023 | 地址 | 南山公寓6栋3单元604室 | "
                + "有无电梯 | 有 | 楼层 | 6 |"));
        detail.findViewById(R.id.recycle_place_phone).performClick();
        // The call intent is read from the shadow rather than followed; its tel: URI is built from
        // the contact number shown.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000023", call.getDataString());
        ((RecyclerView) detail.findViewById(R.id.recycle_photos)).getChildAt(1).performClick();
        final ImageLookActivity_ look = AppRun.follow(detail);
        // The viewer receives the photo's full URL, made from the Backend's base URL and the photo
        // path.
        assertEquals(backend.getBaseUrl() + "photo/door_23_2.png", look.getIntent().getStringExtra("imgStr"));
        // The drawable appears only after the image loader runs, which needs the looper clock
        // moved on by the local waitFor.
        waitFor(() -> ((ImageView) look.findViewById(R.id.img_look)).getDrawable() != null);

        detail.findViewById(R.id.recycle_order_input).performClick();
        ResourcesChooseActivity_ input = AppRun.follow(detail);
        final RecyclerView groups = input.findViewById(R.id.resources_list);
        waitFor(() -> groups.getChildCount() > 0);
        assertTrue(AppRun.texts(input).startsWith("录入 | 纸类 | 报纸 | 0.80 | kg | 纸板箱 | 1.00 | kg | 书本 | 0.90 | kg | 塑料 | 塑料瓶 | 1.50 | kg |"));
        AppRun.type(weight(groups, 0, 0), "12.5");
        AppRun.type(weight(groups, 1, 0), "3.259"); // the third decimal is refused
        AppRun.type(weight(groups, 2, 0), "2");
        // Scrolling the groups away and back recycles their rows, and the submitted quantities
        // below show the typed weights are kept apart from the views.
        groups.scrollBy(0, 3000);
        groups.scrollBy(0, -3000);
        input.findViewById(R.id.resources_submit).performClick();
        // The entry screen finishes only after the submit reply arrives.
        waitFor(input::isFinishing);
        JsonNode done = order("D202400023");
        assertEquals("60", done.path("orderStatus").asText());
        // The typed 3.259 is stored as 3.25 because the third decimal key was refused, and 2 is
        // sent as the number 2.0.
        assertEquals("[{\"resourceNo\":\"0101\",\"quantity\":12.5},{\"resourceNo\":\"0201\",\"quantity\":3.25},"
                + "{\"resourceNo\":\"0301\",\"quantity\":2.0}]", done.path("resources").toString());

        // The entry screen's result goes to the detail first, then the detail's result to the grab
        // list; the detail must get its result before it can pass its own on.
        returnResult(input, detail);
        returnResult(detail, grab);
        assertEquals("录入成功", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) grab.findViewById(R.id.status_list)).getChildAt(2).performClick();
        // Index 2 of the status tabs is the finished tab; it reloads to 10 rows with the entered
        // order now shown as finished.
        waitFor(() -> rows(list) == 10 && AppRun.texts(grab).contains("已完结 | 电梯： | 有 | 楼层： | 6 | 预约时间： | 2024-06-23 09:00-11:00 | 地址： | 南山公寓6栋3单元604室 |"));
    }

    @Test
    public void orderQueryPagesAndRefreshes() throws Exception {
        HomeActivity_ home = AppRun.login("13800000001", "123456");
        home.findViewById(R.id.dingdanchaxun_img).performClick();
        FixTimeListActivity_ fix = AppRun.follow(home);
        RefreshRecyclerView list = fix.findViewById(R.id.recycler_view);
        // The first page holds 10 rows.
        waitRows(list, 10);
        assertTrue(AppRun.texts(fix).startsWith("订单查询 | 订单号： | S202400014 | 完成时间： | 2024-05-07 12:31:00 | 绿卡卡号： | GC10000002 | 积分： | 66 | 联系人： | 刘先生 |"));
        scrollToEnd(list);
        // Reaching the last row loads page two, which adds 4 rows for 14; being shorter than 10,
        // it ends load-more.
        waitRows(list, 14);
        scrollToEnd(list);
        assertTrue(AppRun.texts(fix).contains("订单号： | S202400001 | 完成时间： | 2024-05-01 08:00:00 | 绿卡卡号： | GC10000001 | 积分： | 34 | 联系人： | 陈阿姨 | 查看详情 > | 没有更多了 |"));
        // Pull-to-refresh reloads only page one, back to 10 rows, and clears the no-more flag.
        AppRun.pull(list);
        waitRows(list, 10);
        assertFalse(adapter(list).isShowNoMore());
    }

    @Test
    public void deliveryRecordsAndDetail() throws Exception {
        HomeActivity_ home = AppRun.login("13800000001", "123456");
        home.findViewById(R.id.deliver_img).performClick();
        DeliverRecordActivity_ records = AppRun.follow(home);
        RefreshRecyclerView list = records.findViewById(R.id.recycler_view);
        waitRows(list, 10);
        scrollToEnd(list);
        // Page two adds 3 rows for 13; a short page turns on the no-more footer.
        waitRows(list, 13);
        assertTrue(adapter(list).isShowNoMore());
        // Scrolling back to the top binds the first rows again, so their texts can be read.
        list.getRecyclerView().scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppRun.texts(records).contains("易拉罐42kg、旧衣服42.7kg、报纸39.7kg | ¥ 179.11 | 完成时间： | 2024-05-12 12:30:00 | 运单号： | CH202400012 |"));
        row(list, 1).performClick();
        DeliverDetailActivity_ detail = AppRun.follow(records);
        waitFor(() -> AppRun.texts(detail).contains("CH202400012"));
        // Each line total is price times weight: 3.00 × 42 = 126.00, 0.50 × 42.7 = 21.35 and 0.80
        // × 39.7 = 31.76, which add up to the 179.11 shown; the station phone is shown masked.
        assertEquals("运单详情 | 中转站信息 | 中转站 | 南山回收站 | 联系人 | 郭站长 | 联系电话 | 136****4444 | 拨打 | 地址 | 南山街道南山路66号 | "
                + "运单信息 | 运单号 | CH202400012 | 金额 | ¥ 179.11 | 完成时间 | 2024-05-12 12:30:00 | 回收物 | "
                + "易拉罐 | ¥3.00/KG | 42 | ¥126.00 | 旧衣服 | ¥0.50/KG | 42.7 | ¥21.35 | 报纸 | ¥0.80/KG | 39.7 | ¥31.76 |", AppRun.texts(detail));
        detail.findViewById(R.id.deliver_call_bt).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial button uses the full, unmasked number.
        assertEquals("tel:13633334444", call.getDataString());
    }

    /** Paging: the page advances only on a reply, a short page ends load-more, a tab chosen again drops the
     *  load-more still on its way; empty lists show the empty view. */
    @Test
    public void pagingAndEmptyLists() throws Exception {
        HomeActivity_ home = AppRun.login("13800000001", "123456");
        home.findViewById(R.id.grab_order).performClick();
        GrabOrderActivity_ grab = AppRun.follow(home);
        RefreshRecyclerView list = grab.findViewById(R.id.recycler_view);
        waitRows(list, 10);
        assertFalse(adapter(list).isShowNoMore());
        // Starts a load-more for page two, then reselects the first tab before that reply arrives,
        // which reloads page one.
        scrollToEnd(list);
        ((RecyclerView) grab.findViewById(R.id.status_list)).getChildAt(0).performClick();
        waitRows(list, 10);
        // The sleep lets both replies land; still having 10 rows shows the late load-more reply
        // was dropped and not appended.
        Thread.sleep(500); // both replies in
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, rows(list));
        assertTrue(AppRun.texts(grab).contains("预约时间： | 2024-06-23 09:00-11:00"));
        ShadowToast.reset();
        // Points the app at an unreachable port so the next load-more fails and shows a toast.
        System.setProperty("greenrec.base_url", "http://127.0.0.1:1/");
        scrollToEnd(list);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // The row count is unchanged after the failure, so the page number did not move on.
        assertEquals(10, rows(list));
        System.setProperty("greenrec.base_url", backend.getBaseUrl());
        list.getRecyclerView().scrollToPosition(0); // as a user scrolls back up and down again
        shadowOf(Looper.getMainLooper()).idle();
        scrollToEnd(list);
        // The retried load-more asks for page two again and brings the list to 20 rows.
        waitRows(list, 20);
        list.getRecyclerView().scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 10 is the first row of page two.
        assertTrue(AppRun.texts(grab).contains("2024-06-13 09:00-11:00 | 地址： | 南山公寓5栋2单元202室"));
        scrollToEnd(list);
        // Page three has 3 rows, giving 23 and ending load-more.
        waitRows(list, 23);
        scrollToEnd(list);
        assertTrue(adapter(list).isShowNoMore());
        assertTrue(AppRun.texts(grab).endsWith("湖滨小区2栋2单元202室 | 抢单 | 没有更多了 |"));

        // A second account with only 2 orders in this list and none in the order query.
        home = AppRun.login("13900000003", "passw0rd");
        home.findViewById(R.id.grab_order).performClick();
        GrabOrderActivity_ other = AppRun.follow(home);
        RefreshRecyclerView otherList = other.findViewById(R.id.recycler_view);
        waitRows(otherList, 2);
        ((RecyclerView) other.findViewById(R.id.status_list)).getChildAt(1).performClick();
        waitFor(() -> other.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // Only the title, the tabs and the empty message remain visible.
        assertEquals("抢单 | 未接单 | 已接单 | 已完结 | 暂无订单 |", AppRun.texts(other));
        home.findViewById(R.id.dingdanchaxun_img).performClick();
        FixTimeListActivity_ fix = AppRun.follow(home);
        waitFor(() -> fix.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("订单查询 | 暂无订单 |", AppRun.texts(fix));
    }

    /** What each status lets the detail do: grab (10), enter (20), neither (60); a grab of a taken order is refused. */
    @Test
    public void detailByStatus() throws Exception {
        // Logs in only to set up the session; the returned Home screen is not used.
        AppRun.login("13800000001", "123456");
        GrabOrderDetailActivity_ finished = detail("D202400037");
        assertEquals(View.GONE, finished.findViewById(R.id.recycle_order_grab).getVisibility());
        assertEquals(View.GONE, finished.findViewById(R.id.recycle_order_input).getVisibility());
        assertTrue(AppRun.texts(finished).contains("完成时间 |"));
        assertTrue(AppRun.texts(finished).contains("回收物 | 书本 | 14.3kg | 纸板箱 | 9.6kg |"));
        GrabOrderDetailActivity_ taken = detail("D202400026");
        assertEquals(View.GONE, taken.findViewById(R.id.recycle_order_grab).getVisibility());
        assertEquals(View.VISIBLE, taken.findViewById(R.id.recycle_order_input).getVisibility());

        GrabOrderDetailActivity_ open = detail("D202400013");
        // Both screens are built for the same open order before either one grabs, so the second
        // still offers grab after the first succeeds.
        GrabOrderDetailActivity_ again = detail("D202400013");
        assertEquals(View.VISIBLE, open.findViewById(R.id.recycle_order_grab).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.recycle_order_input).getVisibility());
        assertTrue(AppRun.texts(open).contains("状态 | 未接单 |"));
        open.findViewById(R.id.recycle_order_grab).performClick();
        waitFor(open::isFinishing);
        // A successful grab finishes the detail with operate set to 1 in its result.
        assertEquals(1, shadowOf(open).getResultIntent().getIntExtra("operate", 0));
        assertEquals("10001", order("D202400013").path("takingAccount").asText());
        again.findViewById(R.id.recycle_order_grab).performClick();
        // The Backend refuses the second grab because the order is already taken, and the screen
        // stays open.
        waitFor(() -> "该订单已被抢".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    // ---- helpers

    private GrabOrderDetailActivity_ detail(String orderNo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrabOrderDetailActivity_.class).putExtra("orderNo", orderNo);
        final GrabOrderDetailActivity_ a = Robolectric.buildActivity(GrabOrderDetailActivity_.class, intent).setup().visible().get();
        // Returns only once the order number is shown, so the detail's data has loaded.
        waitFor(() -> AppRun.texts(a).contains(orderNo));
        return a;
    }

    private JsonNode order(String orderNo) {
        // Scans the Backend's stored door orders one by one; a missing number fails the test with
        // that number as the message.
        for (JsonNode o : backend.state("doorOrders")) {
            if (orderNo.equals(o.path("orderNo").asText())) {
                return o;
            }
        }
        throw new AssertionError(orderNo);
    }

    /** Hands the finished child's result to the screen that started it, as the system does. */
    private static void returnResult(Activity child, Activity parent) {
        // Robolectric matches the child's starting intent to the parent's startActivityForResult
        // call to recover the request code.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Idling runs the parent's onActivityResult work before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerAdapter adapter(RefreshRecyclerView list) {
        return (RecyclerAdapter) list.getRecyclerView().getAdapter();
    }

    private static int rows(RefreshRecyclerView list) {
        // Counts data rows through getDataCount, unlike scrollToEnd, which uses getItemCount.
        return adapter(list).getDataCount();
    }

    private static View row(RefreshRecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // scroll or wait before using it.
        return list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    private static void waitRows(final RefreshRecyclerView list, final int n) throws Exception {
        // Waits for the exact count, so a list that grows past n times out.
        waitFor(() -> rows(list) == n);
    }

    private static void scrollToEnd(RefreshRecyclerView list) {
        // Scrolling to the last adapter item is what starts a load-more in these tests.
        list.getRecyclerView().scrollToPosition(list.getRecyclerView().getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText weight(RecyclerView groups, int group, int item) {
        // Each group row holds its own RecyclerView of items, so both the group row and the item
        // row must be laid out.
        RecyclerView items = groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.item_resources_child);
        return items.findViewHolderForAdapterPosition(item).itemView.findViewById(R.id.item_resources_weight);
    }

    /** Runs the main looper, moving its clock on for the image loader, until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fails through assertTrue after 10 seconds; each round advances the looper clock 50 ms
        // and sleeps 20 ms for network replies, with no extra idle after the condition holds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
