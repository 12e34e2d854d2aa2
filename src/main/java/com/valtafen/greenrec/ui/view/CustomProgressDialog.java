/*
 * Shows a non-cancelable progress dialog as soon as it is constructed. It keeps the percentage
 * label and the progress bar in fields so that later calls can update them. Callers report
 * progress through setProgress and close the dialog with cancel.
 */
package com.valtafen.greenrec.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.framework.util.DensityUtil;
import com.valtafen.greenrec.R;

/**
 * 进度条
 */
public class CustomProgressDialog {


    private TextView percentStr;
    private ProgressBar mProgress;
    AlertDialog alertDialog;

    public CustomProgressDialog(Context context, String content) {
        showDialog(context, content);
    }

    private void showDialog(Context context, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
        View view = View.inflate(context, R.layout.custome_progress_dialog, null);
        alertDialog = builder.create();
        alertDialog.setView(view, 0, 0, 0, 0);
        alertDialog.setCancelable(false);
        TextView title = (TextView) view.findViewById(R.id.progress_title);
        TextView contentStr = (TextView) view.findViewById(R.id.progress_message);
        percentStr = (TextView) view.findViewById(R.id.progress_percent);
        mProgress = (ProgressBar) view.findViewById(R.id.progress_pb);

        contentStr.setText(content);
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.width = DensityUtil.dip2px(context, 295);
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Writes the value both as text and into the bar; for example, 42 becomes "42%". The null
     * check skips the update when the progress bar view was not found in the layout.
     */
    public void setProgress(int progress) {
        if (mProgress != null) {
            percentStr.setText(progress + "%");
            mProgress.setProgress(progress);
        }
    }

    public void cancel() {
        if (alertDialog != null) {
            alertDialog.cancel();
        }
    }

}
