package com.framework.interf;

import android.view.View;

import java.util.Calendar;

/**
 * Click listener that drops a click coming within 450 ms of the previous one.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 450;
    /**
     * This is static, so the 450 ms gap is shared by every instance: a click on one button blocks
     * a click on another.
     */
    static long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
