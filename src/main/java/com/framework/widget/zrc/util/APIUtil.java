/*
 * Reports whether the device's Android API level is at least apiNo.
 */
package com.framework.widget.zrc.util;

import android.os.Build;

/**
 * api兼容
 */

public class APIUtil {

    public static boolean isSupport(int apiNo)
    {
        return Build.VERSION.SDK_INT >= apiNo;
    }
}
