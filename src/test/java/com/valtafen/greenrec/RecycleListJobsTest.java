/*
 * Opens the older order list after a login and drives its ZrcListView with synthetic touch drags.
 * The tests check paging to the end, pull-to-refresh, the empty and failed states with their retry
 * button, and that the list leaves the app-wide bus once the screen is destroyed. open() sets the
 * shared fields backend, screen, list and zlist that the helpers and tests read.
 */
package com.valtafen.greenrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.framework.bus.BusProvider;
import com.framework.widget.IntegrateZListView;
import com.framework.widget.zrc.widget.ZrcListView;
import com.valtafen.greenrec.ui.activity.HomeActivity_;
import com.valtafen.greenrec.ui.activity.RecycleListActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** J17: the older order list (RecycleListActivity), opened by explicit intent after logging in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecycleListJobsTest {
    private Backend backend;
    /**
     * Kept so the test can run the screen through pause, stop and destroy.
     */
    private ActivityController<RecycleListActivity_> screen;
    private RecycleListActivity_ list;
    private ZrcListView zlist;

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * The Backend must be running and the user logged in before the list screen is built, because
     * setup starts the first load.
     */
    private void open(String phone, String password) throws Exception {
        backend = AppRun.startBackend();
        HomeActivity_ home = AppRun.login(phone, password);
        screen = Robolectric.buildActivity(RecycleListActivity_.class, new Intent(home, RecycleListActivity_.class))
                .setup().visible();
        list = screen.get();
        zlist = ((IntegrateZListView) list.findViewById(R.id.listView)).getListView();
    }

    /** Data rows in the list (header and footer rows left out). */
    private int rows() {
        ListAdapter a = zlist.getAdapter();
        // Gives 0 when no adapter is set yet. Otherwise it removes header and footer rows from the
        // count, so an adapter of 12 with one header and one footer gives 10.
        return a == null ? 0 : a.getCount() - zlist.getHeaderViewsCount() - zlist.getFooterViewsCount();
    }

    /** A finger dragged over the list from fromY to toY (pixels), then lifted. */
    private void drag(float fromY, float toY) throws Exception {
        // All events share the down time t. Ten moves 16 ms apart step evenly toward toY; for
        // drag(1000, 100) the first move lands at 1000 - 900 / 10 = 910.
        long t = SystemClock.uptimeMillis();
        float x = zlist.getWidth() / 2f;
        zlist.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            zlist.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        zlist.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes up (to the end of the list) until the condition holds, a few times at most. */
    private void swipeUpUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // At most 8 drags, each followed by up to 25 rounds of 20 ms waits with the looper idled,
        // so paged loads can arrive; the final assert fails if the condition never held.
        for (int i = 0; i < 8 && !done.call(); i++) {
            drag(1000, 100);
            for (int j = 0; j < 25 && !done.call(); j++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertTrue(done.call());
    }

    @Test
    public void listPagesToTheEndAndPullRefreshes() throws Exception {
        open("13800000001", "123456");
        // The first page holds 10 orders, newest first.
        AppRun.waitFor(() -> rows() == 10);
        assertTrue(AppRun.texts(list).startsWith("订单查询 | 订单号： | S202400014 | 完成时间： | 2024-05-07 12:31:00 | 绿卡卡号： | GC10000002"));

        swipeUpUntil(() -> "没有更多的数据了".equals(ShadowToast.getTextOfLatestToast()));
        // Paging stops at 14 orders, when the end-of-data toast appears.
        assertEquals(14, rows());
        assertTrue(AppRun.texts(list).endsWith("S202400001 | 完成时间： | 2024-05-01 08:00:00 | 绿卡卡号： | GC10000001 | 积分： | 34 | 联系人： | 陈阿姨 | 查看详情 > |"));

        // Scrolls back to the top first, so the downward drag triggers a refresh, which reloads
        // just the first page of 10.
        zlist.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(100, 900);
        AppRun.waitFor(() -> rows() == 10);
    }

    /** No orders shows the tip, a failed load its retry; the closed screen's list leaves the app-wide bus. */
    @Test
    public void noOrdersShowsTheTipAndAFailedLoadRetries() throws Exception {
        // This account has no orders, so the list shows the empty tip and the retry button.
        open("13900000003", "passw0rd");
        AppRun.waitFor(() -> AppRun.texts(list).equals("订单查询 | 无数据 | 重新加载 |"));

        // A fresh Backend is started and logged in, then stopped, so the retry click meets no
        // server and shows the load-failed text.
        backend.stop();
        backend = AppRun.startBackend();
        AppRun.login("13800000001", "123456");
        backend.stop();
        list.findViewById(R.id.error_net_but).performClick();
        AppRun.waitFor(() -> AppRun.texts(list).equals("订单查询 | 加载失败 | 重新加载 |"));

        // With the Backend running again, the same retry button loads the first page.
        backend = AppRun.startBackend();
        list.findViewById(R.id.error_net_but).performClick();
        AppRun.waitFor(() -> rows() == 10);
        assertTrue(AppRun.texts(list).startsWith("订单查询 | 订单号： | S202400014"));

        // Taken before destruction, so the same list object can be checked against the bus
        // afterwards.
        final IntegrateZListView listView = (IntegrateZListView) list.findViewById(R.id.listView);
        screen.pause().stop().destroy();
        // the closed screen's list has left the app-wide bus, so the bus no longer holds it
        assertThrows(IllegalArgumentException.class, () -> BusProvider.getInstance().unregister(listView));
    }
}
