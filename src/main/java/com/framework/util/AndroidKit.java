package com.framework.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.math.BigDecimal;

/**
 * Static access to the application context set by the Application class: toasts, preferences
 * (file "valtafen", as GlobalUtils), version and URL helpers.
 */
public class AndroidKit {
    /**
     * This is null until setContext runs, and every helper here that uses it throws
     * NullPointerException before then.
     */
    private static Context context;

    /**
     * Pass the application context; an activity held here would outlive its screen.
     */
    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static Object getSystemService(String name) {
        return context.getSystemService(name);
    }

    public static ContentResolver getContentResolver() {
        return context.getContentResolver();
    }

    /**
     * Toasts need a Looper thread, so call these from the main thread.
     */
    public static void Toast(String msg) {
        shortToast(context, msg);
    }

    public static void showLongToast(String msg) {
        longToast(context, msg);
    }

    /**
     * A null context falls back to the application context.
     */
    public static void shortToast(Context ctx, String msg) {
        android.widget.Toast.makeText(ctx == null ? context : ctx, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void longToast(Context ctx, String msg) {
        android.widget.Toast.makeText(ctx == null ? context : ctx, msg, android.widget.Toast.LENGTH_LONG).show();
    }

    public static void setPreference(String key, String value) {
        GlobalUtils.writePreferences(context, key, value);
    }

    public static String getStringPreference(String key, String defValue) {
        return GlobalUtils.readPreferences(context, key, defValue);
    }

    public static int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 means the package lookup failed, not a real version.
            return 0;
        }
    }

    public static String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The URL up to and including its last "/", e.g. "http://h/d/" of "http://h/d/app.apk".
     */
    public static String getUrlPre(String url) {
        // With no "/", lastIndexOf gives -1, so this returns "" and getUrlEnd returns the whole
        // URL.
        return url.substring(0, url.lastIndexOf('/') + 1);
    }

    /**
     * The rest of the URL after its last "/", e.g. "app.apk".
     */
    public static String getUrlEnd(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Exact decimal sum, so 0.1 + 0.2 gives 0.3.
     */
    public static double add(double v1, double v2) {
        // Going through Double.toString avoids BigDecimal(double), which would carry each
        // operand's binary error. The sum is rounded to a double only once, at the end.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
