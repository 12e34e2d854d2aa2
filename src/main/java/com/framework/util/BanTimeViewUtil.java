/*
 * Locks a TextView for a countdown after it is clicked. banTimeClick records the ban length and
 * the click time in preferences under keys prefixed with the view id, then starts a thread that
 * disables the view and posts the remaining seconds to the UI thread once per second. When the
 * count runs out, the thread re-enables the view. initBanTimeView reads those preferences back so
 * that a countdown still running when the screen is rebuilt picks up where it left off. The thread
 * field doubles as the busy flag: it is non-null while counting and cleared by the recovery step.
 */
package com.framework.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.config.Log;

public class BanTimeViewUtil
{

    private static final String LAST_SEND_TIME_KEY = "lastSendShortMsgTime";
    
    private static final String BAN_SEC_SUFFIX = "-bansec";
    
    private static String TAG = "BanTimeViewUtil";
    
    View view;
    
    Context context;
    
    /**
     * Text shown after the seconds unit on each countdown tick.
     */
    public String behindStr = "";

    /**
     * onCalcTime fires on each tick and onRecover once at the end. Both run on the UI thread, and
     * only when the countdown is shown on the button.
     */
    public interface onRecoverListener
    {
        void onCalcTime();
        void onRecover();
    }
        
    onRecoverListener listener;

    public BanTimeViewUtil(Context context, View view, String behindStr, onRecoverListener listener)
    {
        
        this.context = context;
        this.view = view;
        this.behindStr = behindStr;
        this.listener = listener;
    }
    
    public boolean isBanTime()
    {
        return thread != null;
    }
    
    /**
     * 点击后执行禁止时间相关
     */
    public boolean banTimeClick(int banSec, boolean needShowTimeUpSecOnButton)
    {
        // The ban length is stored before the busy check, so it is written even when this click is
        // refused.
        AndroidKit.setPreference(view.getId() + LAST_SEND_TIME_KEY + BAN_SEC_SUFFIX, "" + banSec);
        boolean canDo = false;
        // A click only goes through when no countdown is running; otherwise the method returns
        // false and nothing else changes.
        if (thread == null)
        {
            canDo = true;
            this.banSec = banSec;
            GlobalUtils.writePreferences(context, view.getId() + LAST_SEND_TIME_KEY + BAN_SEC_SUFFIX, "" + banSec);
            String orig_text = "";
            if (view instanceof TextView)
            {
                TextView button = (TextView)view;
                orig_text = button.getText().toString();
                thread = new ButtonBannedThread(button, orig_text, banSec, needShowTimeUpSecOnButton, behindStr);
                thread.start();
            }
            else
            {
                // Only TextView subclasses can show the countdown, so any other view type is
                // rejected.
                throw new IllegalArgumentException();
            }
            // This start time is what initBanTimeView later subtracts from the current time.
            GlobalUtils.writePreferences(context, view.getId() + LAST_SEND_TIME_KEY, "" + System.currentTimeMillis());
        }
        
        return canDo;
        
    }
    
    /**
     * 销毁
     */
    public void onDestroy()
    {
        if (thread != null)
        {
            // Interrupting makes the thread's sleep throw, which ends the loop without restoring
            // the view.
            thread.interrupt();
        }
    }
    
    @Deprecated
    public void onGetData()
    {
        GlobalUtils.writePreferences(context, view.getId() + LAST_SEND_TIME_KEY, "" + System.currentTimeMillis());
    }
    
    /**
     * 初始化view 时间禁止：  默认初始化调用一次
     */
    public boolean initBanTimeView()
    {
        // The "0" defaults mean a view that has never been clicked gets a zero ban and does not
        // resume.
        String banStr = GlobalUtils.readPreferences(context, view.getId() + LAST_SEND_TIME_KEY + BAN_SEC_SUFFIX, "0");
        
        int banSec = 0;
        try
        {
            banSec = Integer.parseInt(banStr);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        String lastSendShortMsgTime = GlobalUtils.readPreferences(context, view.getId() + LAST_SEND_TIME_KEY, "0");
        // If the stored time cannot be parsed, deltaTime stays equal to the full ban, so the check
        // below fails and nothing resumes.
        long deltaTime = banSec * 1000L;
        try
        {
            deltaTime = System.currentTimeMillis() - Long.parseLong(lastSendShortMsgTime);
            Log.w(TAG, "距离上次发送校验码时间" + deltaTime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
            
        boolean canDo = false;
        // Resumes only when the time since the last click is shorter than the stored ban.
        if (deltaTime < banSec * 1000)
        {
            canDo = true;
            // The next two lines cancel each other out, so remain is the whole elapsed seconds
            // rounded down: banSec 60 and 12500 ms elapsed give remain 12.
            int remain = (int)(deltaTime / 1000);
            remain += deltaTime % 1000 == 0 ? 0 : 1;
            remain -= deltaTime % 1000 == 0 ? 0 : 1;
            if (remain <= 0 || remain > banSec)
            {
                remain = banSec;
            }

            // Passes the seconds left (60 - 12 = 48 in that example), which banTimeClick stores as
            // the new ban together with a fresh start time.
            banTimeClick(banSec - remain, true);
            onGetData();
        }
        
        return canDo;
    }
    
    /**
     * Ban length from the most recent banTimeClick; it is the fallback when a thread is created
     * with a non-positive count.
     */
    private int banSec;
    
    /**
     * Non-null exactly while a countdown runs; isBanTime and banTimeClick both test it.
     */
    private ButtonBannedThread thread;
    
    /** 控制禁问时间 */
    public class ButtonBannedThread extends Thread
    {
        TextView button;
        
        String orig_text;
        
        int sec;
        
        String behindStr; // 秒后面的文字
        
        Activity activity;
        
        boolean needShowTimeUpSecOnButton = true;
        
        public ButtonBannedThread(TextView button, String orig_text, int sec, boolean needShowTimeUpSecOnButton,
            String behindStr)
        {
            this.button = button;
            this.behindStr = behindStr;
            // The button's context must be an Activity, or this cast throws.
            activity = (Activity)button.getContext();
            this.orig_text = orig_text;
            this.sec = sec;
            this.needShowTimeUpSecOnButton = needShowTimeUpSecOnButton;
            if (this.sec <= 0)
            {
                this.sec = banSec;
            }
            this.setName("ButtonBannedThread");
        }
        
        public class UIRunnable implements Runnable
        {
            String text;
            
            TextView button;
            
            boolean recover = false; // 恢复
            
            String behindStr; // 秒后面的文字
            
            public UIRunnable(String text, TextView button, boolean recover, String behindStr)
            {
                super();
                this.text = text;
                this.button = button;
                this.recover = recover;
                this.behindStr = behindStr;
            }
            
            @Override
            public void run()
            {
                // Tick runnables update the text, and the single final runnable restores the
                // button.
                if (!recover)
                {
                    // When this is false, ticks change neither the text nor call the listener,
                    // though the button still stays unclickable.
                    if (needShowTimeUpSecOnButton)
                    {
                        button.setText(text + "秒" + behindStr);
                        if (listener != null)
                        {
                            listener.onCalcTime();
                        }
                    }
                }
                else
                {
                    recoverJudge();
                }
            }
            
            private void recoverJudge()
            {
                // If the activity is finishing, nothing is restored and the thread field is left
                // set.
                if (!activity.isFinishing())
                {
                    button.setClickable(true);
                    // Clearing the field is what lets the next banTimeClick start a new countdown.
                    thread = null;
                    if (needShowTimeUpSecOnButton)
                    {
                        button.setText(orig_text);
                        if (listener != null)
                        {
                            listener.onRecover();
                        }
                    }
                }
            }
        }
        
        public void run()
        {
            if (!activity.isFinishing())
            {
                button.setClickable(false);
            }
            // With sec 60, the loop posts 60 down to 1, one second apart, and recovery is posted
            // after the last sleep, about 60 seconds after the start.
            for (int remain = sec; remain > 0; remain--)
            {
                if (activity.isFinishing())
                {
                    // A finishing activity ends the thread at once without posting recovery.
                    return;
                }
                activity.runOnUiThread(new UIRunnable(remain + "", button, false, behindStr));
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    Log.e(TAG, "线程手动终止！", e);
                    // Re-sets the interrupt flag that the caught exception cleared, then exits
                    // without recovering the view.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            if (!activity.isFinishing())
            {
                activity.runOnUiThread(new UIRunnable("", button, true, behindStr));
            }
        }
    }
    
}
