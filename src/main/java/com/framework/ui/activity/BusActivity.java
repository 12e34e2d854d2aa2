/*
 * Base FragmentActivity that ties each screen to two Otto buses. A private inner bus is registered
 * from onCreate to onDestroy. The shared BusProvider bus is registered for the same span while
 * needUnRegUntilDestroy returns true, which is the default; a subclass that returns false is
 * registered only from onResume to onPause. Touch events are reposted on the shared bus, and a
 * down touch outside the focused EditText hides the soft keyboard. The checkPermBack flag is set
 * by goingToCheckPermission, either called directly or through a GoingToCheckPermEvent aimed at
 * this activity, and checkPermGoBack clears it.
 */
package com.framework.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.config.Log;
import com.framework.bus.BusProvider;
import com.framework.bus.event.GoingToCheckPermEvent;
import com.framework.util.GlobalUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import org.androidannotations.annotations.EBean;

@EBean
public class BusActivity extends FragmentActivity {
    /**
     * Holds the runtime class name, so subclasses log under their own name.
     */
    public String TAG = getClass().getName();
    /**
     * ThreadEnforcer.ANY lets events be posted to this bus from any thread.
     */
    Bus innerBus = new Bus(ThreadEnforcer.ANY);
    boolean checkPermBack = false;

    @Override
    protected void onResume() {
        super.onResume();
        Log.w("load", TAG + ",onResume");
        // A failed registration, such as registering the same object twice, only prints a stack
        // trace.
        try {
            if (!needUnRegUntilDestroy()) {
                BusProvider.getInstance().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GlobalUtils.hideKeyboard(getWindow().getDecorView());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!needUnRegUntilDestroy()) {
            BusProvider.getInstance().unregister(this);
        }
        GlobalUtils.hideKeyboard(getWindow().getDecorView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        innerBus.unregister(this);
        if (needUnRegUntilDestroy()) {
            BusProvider.getInstance().unregister(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BusProvider.getInstance().post(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An intent extra moveTaskToBack set to true sends the whole task to the background right
        // after creation.
        if (getIntent().getBooleanExtra("moveTaskToBack", false)) {
            moveTaskToBack(true);
        }
        innerBus.register(this);
        if (needUnRegUntilDestroy()) {
            BusProvider.getInstance().register(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        // This runs after normal dispatch, and the keyboard is hidden only when some view handled
        // the down event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (result) {
                if (isShouldHideKeyboard(v, ev)) {
                    GlobalUtils.hideKeyboard(v);
                }
            }
        }
        return result;
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds. Example: an EditText at window position (100, 200) that is 300 by 50 spans x
     * 100..400 and y 200..250. A touch at (50, 220) gives true, and a touch at (150, 220) gives
     * false. A touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left
                            + v.getWidth();
            if (event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses return false to limit shared-bus registration to the resumed period.
     */
    public boolean needUnRegUntilDestroy() {
        return true;
    }

    boolean resultBack = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resultBack = true;
        Log.w(BusActivity.this.getClass().getSimpleName(), "resultBack:" + resultBack);
    }

    public void hideKeyBoard() {
        GlobalUtils.hideKeyboard(getWindow().getDecorView());
    }

    public Bus getBusProviderInner() {
        return innerBus;
    }

    public void goingToCheckPermission() {
        checkPermBack = true;
    }

    /**
     * Events meant for other activities are ignored by comparing the event's context to this
     * instance.
     */
    @Subscribe
    public void goingToCheckPermission(GoingToCheckPermEvent event) {
        if (event.getContext() == this) {
            checkPermBack = true;
        }
    }

    public boolean isCheckPermBack() {
        return checkPermBack;
    }

    public void checkPermGoBack() {
        checkPermBack = false;
    }
}
