package com.config;

/**
 * Logging that writes to android.util.Log only when Config.DEBUG is on.
 */
public class Log {

    /**
     * Nothing reaches android.util.Log, even for warnings, while Config.DEBUG is off.
     */
    public static void w(String tag, String msg) {
        if (Config.DEBUG) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (Config.DEBUG) {
            android.util.Log.e(tag, msg, tr);
        }
    }
}
