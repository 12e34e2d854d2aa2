/*
 * Base fragment that mirrors BusActivity's bus handling. An inner Otto bus lives from onCreate to
 * onDestroy. The shared bus registration spans onResume to onPause, unless onCreateOnDestroyRegBus
 * returns true, which stretches it from onCreate to onDestroy. The fragment swallows touches on
 * its root view, posts OnFrgmtHide on every pause, and requests progress dialogs by posting Event
 * objects that carry its context.
 */
package com.framework.ui.frgmt;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.framework.bus.BusProvider;
import com.framework.bus.event.Event;
import com.framework.bus.event.EventEnum;
import com.framework.bus.event.ExitFragment;
import com.framework.bus.event.OnFrgmtHide;
import com.framework.util.GlobalUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

public class BusFragment extends Fragment implements View.OnTouchListener {

    public String TAG = getClass().getName();
    /**
     * Holds the latest onHiddenChanged value, which is true after a transaction hides the
     * fragment.
     */
    boolean hidden = false;
    Bus innerBus = new Bus(ThreadEnforcer.ANY);

    @Override
    public void onPause() {
        super.onPause();

        if (onCreateOnDestroyRegBus() == false) {
            BusProvider.getInstance().unregister(this);
        }
        GlobalUtils.hideKeyboard(BusFragment.this.getView());
        // Posted on every pause, whether or not the fragment is being hidden.
        BusProvider.getInstance().post(new OnFrgmtHide());
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalUtils.hideKeyboard(BusFragment.this.getView());
        if (onCreateOnDestroyRegBus() == false) {
            BusProvider.getInstance().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        innerBus.register(this);
        if (onCreateOnDestroyRegBus()) {
            BusProvider.getInstance().register(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        innerBus.unregister(this);
        if (onCreateOnDestroyRegBus()) {
            BusProvider.getInstance().unregister(this);
        }
    }

    @Subscribe
    public void onExitFragment(ExitFragment event) {

    }

    public boolean onCreateOnDestroyRegBus() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 防止点击事件透过当当前view,传递到底下的activity
        view.setOnTouchListener(BusFragment.this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch that reaches the root view.
        return true;
    }

    private AlertDialog dialog;

    /**
     * Only posts a SHOWDIALOG event with this fragment's context; nothing here shows a dialog.
     */
    public void showProgress(){
        BusProvider.getInstance().post(new Event(EventEnum.SHOWDIALOG).setContext(getContext()));
    }

    public void dismissProgress(){
        BusProvider.getInstance().post(new Event(EventEnum.DISMISSDIALOG).setContext(getContext()));
    }

    public Bus getBusProviderInner() {
        return innerBus;
    }
}
