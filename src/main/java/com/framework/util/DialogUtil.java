/*
 * Shows an error message in a custom alert dialog: the positive action finishes the given
 * activity, and the negative action does nothing.
 */
package com.framework.util;

import android.app.Activity;

import com.valtafen.greenrec.ui.view.CustomAlertDialog;

public class DialogUtil
{
    public static void showErrorDialog(final Activity activity, String info)
    {
        new CustomAlertDialog(activity, info)
        {
            @Override
            public void setPositiveListener()
            {
                activity.finish();
            }
            
            @Override
            public void setNegativeListener()
            {
            }
        };
    }
}
