/*
 * Builds a modal confirmation dialog and shows it at once from whichever constructor is used, so
 * creating a subclass instance is what puts the dialog on screen. Most constructors fill in
 * default title and button texts and call the six-argument showDialog. That method uses
 * custom_alert_dialog and can hide the negative button. The three-string constructor calls the
 * three-argument showDialog instead, which uses custom_alert_dialog2 and always shows both
 * buttons. Each click first cancels the dialog and then calls the subclass's setPositiveListener
 * or setNegativeListener, so those hooks run after the dialog has closed.
 */
package com.valtafen.greenrec.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.framework.util.DensityUtil;
import com.valtafen.greenrec.R;

public abstract class CustomAlertDialog {
    public CustomAlertDialog(Context context,String title, String content, boolean isShowNegative) {
        showDialog(context,title,content , "确定", "取消", isShowNegative);
    }
    public CustomAlertDialog(Context context, String content, boolean isShowNegative) {
        showDialog(context, "提示",content , "确定", "取消", isShowNegative);
    }
    public CustomAlertDialog(Context context, String title, String content,String positiveStr, String negativeStr, boolean isShowNegative) {
        showDialog(context, title, content, positiveStr, negativeStr, isShowNegative);
    }

    public CustomAlertDialog(Context context,String content) {
        showDialog(context, "提示",content , "确定", "取消", false);
    }

    /**
     * This overload is chosen over the (Context, String, boolean) one by the type of the third
     * argument. A String here selects the version layout, where the two strings fill two content
     * views rather than a title and content.
     */
    public CustomAlertDialog(final Context context, String version , String content) {
        showDialog(context, version, content);
    }
    /**
     * Called after the positive button has already cancelled the dialog, so it should not expect
     * the dialog to still be showing.
     */
    public abstract void setPositiveListener();

    public abstract void setNegativeListener();

    private void showDialog(Context context,String title, String content, String positiveStr, String negativeStr, boolean isShowNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
        View view = View.inflate(context, R.layout.custom_alert_dialog, null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(view, 0, 0, 0, 0);
        // The dialog is not cancelable, so the back key and outside touches cannot close it. Since
        // the dialog is held only in this local variable, the buttons are the only way to dismiss
        // it.
        alertDialog.setCancelable(false);
        TextView titleStr=(TextView)view.findViewById(R.id.dialog_title);
        TextView contentStr = (TextView) view.findViewById(R.id.dialog_content);
        Button negative = (Button) view.findViewById(R.id.dialog_cancel);
        Button positive = (Button) view.findViewById(R.id.dialog_sure);

        titleStr.setText(title);
        contentStr.setText(content);
        positive.setText(positiveStr);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                setPositiveListener();
            }
        });
        // When false, the cancel button is set to GONE, so it takes no space and
        // setNegativeListener is never reached from this dialog.
        if (isShowNegative){
            negative.setText(negativeStr);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.cancel();
                    setNegativeListener();
                }
            });
        }else {
            negative.setVisibility(View.GONE);
        }
        alertDialog.show();
        // The width is set only after show(), using a fixed 295 dp converted to pixels by
        // DensityUtil; the height keeps whatever the window already has.
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.width = DensityUtil.dip2px(context, 295);
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    private void showDialog(final Context context, String version , String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialog2);
        View view = View.inflate(context, R.layout.custom_alert_dialog2, null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(view, 0, 0, 0, 0);
        alertDialog.setCancelable(false);
        TextView versionStr = (TextView) view.findViewById(R.id.dialog_content);
        TextView contentStr = (TextView) view.findViewById(R.id.dialog_content2);
        Button negative = (Button) view.findViewById(R.id.dialog_cancel);
        Button positive = (Button) view.findViewById(R.id.dialog_sure);

        // Button labels are not set here, so both buttons keep the text from custom_alert_dialog2,
        // and neither button can be hidden.
        versionStr.setText(version);
        contentStr.setText(content);

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                setPositiveListener();
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                setNegativeListener();
            }
        });
        alertDialog.show();

        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        // Same resize as the other variant, but 263 dp wide instead of 295.
        layoutParams.width = DensityUtil.dip2px(context, 263);
        alertDialog.getWindow().setAttributes(layoutParams);
    }

}
