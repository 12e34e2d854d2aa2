/*
 * Adds a shared progress dialog and focus handling to BusActivity. onCreate makes the window decor
 * view take focus ahead of its children and hide the keyboard on touch. It also builds the dialog
 * that the show and dismiss methods drive through onDialog, which records in onProgressing whether
 * the dialog should be up. An ExitAppEvent on the shared bus finishes the activity.
 */
package com.framework.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.framework.bus.event.ExitAppEvent;
import com.framework.util.GlobalUtils;
import com.framework.widget.MProgressDialog;
import com.valtafen.greenrec.R;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.EBean;

@EBean
public class BusBaseActivity extends BusActivity {
    /**
     * updateLoadingMsg reads this, so a message change applies only while the dialog is meant to
     * be shown.
     */
    boolean onProgressing = false;
    private MProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = getWindow().getDecorView();
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        ViewGroup vp = (ViewGroup) v;
        // FOCUS_BEFORE_DESCENDANTS lets the decor view keep focus instead of an EditText taking it
        // at start.
        vp.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                GlobalUtils.hideKeyboard(BusBaseActivity.this);
                return false;
            }
        });
        // The dialog is created here, so the dialog methods must not run before onCreate.
        dialog = new MProgressDialog(this, R.style.CustomDialog);
    }

    public void onDialog(boolean show) {
        onProgressing = show;
        // Every call resets the message to the default, so text set by updateLoadingMsg lasts only
        // until the next show or hide.
        dialog.setMessage("请稍后...");
        // Failures from show or dismiss are only printed.
        try {
            if (show) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A back key release while the dialog is up closes it and finishes the whole activity.
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            boolean processed = false;
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                dialog.dismiss();
                finish();
                processed = true;
            }
            return processed;
        }
    };

    /**
     * Posts to the UI thread, so this can be called from a worker thread; while the dialog is up,
     * the back key closes both the dialog and the activity.
     */
    public void showProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.setOnKeyListener(keyListener);
                onDialog(true);
            }
        });
    }

    /**
     * Unlike showProgressDialog, this runs on the caller's thread and makes the dialog ignore back
     * presses.
     */
    public void showProgressDialogNoQuit() {
        dialog.setOnKeyListener(null);
        dialog.setCancelable(false);
        onDialog(true);
    }

    public void dismissProgressDialog() {
        onDialog(false);
    }

    @Subscribe
    public void onExitAppEvent(ExitAppEvent event) {
        finish();
    }

    /**
     * Runs on the main looper and drops the message when no dialog has been requested.
     */
    public void updateLoadingMsg(final String msg) {
        new Handler(getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (BusBaseActivity.this.onProgressing) {
                        dialog.setMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
