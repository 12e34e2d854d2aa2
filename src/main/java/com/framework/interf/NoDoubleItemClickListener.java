/*
 * Passes a list item click on to onItemClick_ only when more than MIN_CLICK_DELAY_TIME
 * milliseconds have passed since the last accepted click. The timestamp is the static
 * NoDoubleClickListener.lastClickTime, not a per-instance field, so all instances of this listener
 * share one window.
 */
package com.framework.interf;

import android.view.View;

import com.framework.widget.zrc.widget.ZrcListView;

import java.util.Calendar;

public abstract class NoDoubleItemClickListener implements ZrcListView.OnItemClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 450;

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The test is strictly greater than. A click 450 ms after the last accepted one is
        // dropped, and one at 451 ms passes. Dropped clicks don't move the timestamp.
        if (currentTime - NoDoubleClickListener.lastClickTime > MIN_CLICK_DELAY_TIME) {
            NoDoubleClickListener.lastClickTime = currentTime;
            onItemClick_(parent, view, position, id);
        }
    }

    public abstract void onItemClick_(ZrcListView parent, View view, int position, long id);
}
