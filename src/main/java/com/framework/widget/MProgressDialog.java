/*
 * Builds the dialog's view in code: a horizontal row holding a spinner and a white message on a
 * rounded, mostly opaque black box, with sizes converted from dp. setMessage changes the text
 * after construction.
 */
package com.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.framework.util.DensityUtil;

/**
 * Progress dialog of the screens: a spinner and a message, built in code.
 */
public class MProgressDialog extends Dialog {
    private TextView message;

    public MProgressDialog(Context context, int theme) {
        super(context, theme);
        int pad = DensityUtil.dip2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // An alpha of 0xCC is 204/255, so the backdrop is about 80% opaque black behind the white
        // text.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DensityUtil.dip2px(context, 8));
        layout.setBackgroundDrawable(bg);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setTextSize(16);
        // The padding is on the left only, to space the text from the spinner.
        message.setPadding(pad, 0, 0, 0);
        layout.addView(message);
        setContentView(layout);
        // Only outside touches are blocked; the back key still cancels the dialog unless
        // setCancelable(false) is also called.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }
}
