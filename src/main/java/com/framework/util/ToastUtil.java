/*
 * Shows in-app toast messages one at a time by adding a layout to the activity's content view,
 * fading it in, and fading it out after a delay. Instances wait in a static queue. show enqueues
 * and starts the chain when idle, and the end of each fade-out removes the view and calls wakeUp
 * for the next one. makeText with isCover drops waiting messages.
 */
package com.framework.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtafen.greenrec.R;

import java.util.LinkedList;
import java.util.Queue;

public class ToastUtil {
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    private final int ANIMATION_DURATION = 600;
    /**
     * Time in ms from the start of the fade-in until the fade-out begins. makeText sets 2500 for
     * LENGTH_LONG and 1500 for any other value.
     */
    private int HIDE_DELAY = 1500;


    private Handler mHandler = new Handler();
    private Context mContext;
    private String msg;

    private static Queue<ToastUtil> queue = new LinkedList<ToastUtil>();
    /**
     * Set by wakeUp while a toast is shown; cleared when wakeUp finds the queue empty, or by init
     * and isCover.
     */
    private static boolean isRunning = false;

    public ToastUtil() {

    }

    public static ToastUtil makeText(Context context, String msg, int length, boolean isCover) {
        // Drops waiting toasts and clears the flag. A toast already on screen is not removed and
        // still finishes its fade.
        if (isCover) {
            queue.clear();
            isRunning = false;
        }
        ToastUtil utils = new ToastUtil();
        utils.mContext = context;
        utils.msg = msg;
        if (length == LENGTH_LONG) {
            utils.HIDE_DELAY = 2500;
        } else {
            utils.HIDE_DELAY = 1500;
        }
        return utils;
    }

    public void show() {
        queue.offer(this);
        if (!isRunning) {
            wakeUp();
        }
    }

    /**
     * Same reset that isCover performs, without creating a toast.
     */
    public static void init(){
        queue.clear();
        isRunning = false;
    }

    private static void wakeUp() {
        isRunning = true;
        if (!queue.isEmpty()) {
            ToastUtil util = queue.poll();
            util.doShow();
        } else {
            isRunning = false;
        }
    }

    private void doShow() {
        // The context is cast to Activity to reach its content root, so any other context throws
        // ClassCastException here.
        final ViewGroup container = (ViewGroup) ((Activity) this.mContext).findViewById(android.R.id.content);
        final View mView = ((Activity) this.mContext).getLayoutInflater().inflate(R.layout.toast_layout, null);
        container.addView(mView);

        final LinearLayout mContainer = (LinearLayout) mView.findViewById(R.id.mbContainer);
        mContainer.setVisibility(View.GONE);

        TextView mTextView = (TextView) mView.findViewById(R.id.mbMessage);
        mTextView.setText(this.msg);

        final AlphaAnimation mFadeInAnimation = new AlphaAnimation(0f, 1f);
        final AlphaAnimation mFadeOutAnimation = new AlphaAnimation(1f, 0f);
        mFadeOutAnimation.setDuration(ANIMATION_DURATION);
        // The end of the fade-out is the only place a shown toast leaves the screen and the next
        // one is started.
        mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mContainer.setVisibility(View.GONE);
                container.removeView(mView);
                wakeUp();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mContainer.setVisibility(View.VISIBLE);
        mFadeInAnimation.setDuration(ANIMATION_DURATION);
        mContainer.startAnimation(mFadeInAnimation);

        // For a short toast: a 600 ms fade-in starts now, the fade-out starts at 1500 ms and ends
        // near 2100 ms, and then the next toast runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContainer.startAnimation(mFadeOutAnimation);
            }
        }, HIDE_DELAY);
    }

}
