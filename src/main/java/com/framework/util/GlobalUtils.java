/*
 * Static helpers used across the app: hiding the soft keyboard, deleting a folder tree while
 * advancing a ProgressBar, reading and writing strings in one private preferences store, limiting
 * TextView input with DigitsKeyListener subclasses, regex checks for phone and plate numbers, a
 * two-button dialog, a dial intent, dp-to-pixel conversion, and reading a file or stream into
 * bytes. getCount should run before delAllFile or delFolder, because the static count it sets is
 * what sizes each progress step. The other helpers share no state.
 */
package com.framework.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtafen.greenrec.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for keyboard, file deletion, preferences, input filters, validation, dialogs and
 * sizing; the shared count field holds the total of the last getCount.
 */
public class GlobalUtils {
    /**
     * Holds the last total from getCount. delAllFile divides by it, floored at 1, to size each
     * progress step, so it stays 0 until getCount has run.
     */
    static int count = 0;
    public static final String SHARED_PREFERENCE_NAME = "valtafen";

    public static void initBackGroundExecutor() {
    }


    /**
     * Hides the soft keyboard for the window this view is attached to. The call is skipped when
     * the input method manager reports no active input.
     */
    public static void hideKeyboard(View windowView) {
        InputMethodManager imm = (InputMethodManager) windowView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(windowView.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Same as the View overload, but uses the activity window's decor view, so no focused field
     * has to be passed.
     */
    public static void hideKeyboard(Activity activity) {
        View v = activity.getWindow().getDecorView();
        // hiding keyboard
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }


    /**
     * Counts every entry under path, recursing into folders, and keeps the total in the static
     * count for delAllFile's progress; each call counts afresh.
     */
    public static int getCount(Activity activity, String path) {
        File file = new File(path);
        // listFiles returns null for a missing or unreadable path, which counts as empty.
        File[] subFile = file.listFiles();
        int total = 0;
        for (int i = 0; subFile != null && i < subFile.length; i++) {
            // 判断是否为文件夹
            if (subFile[i].isDirectory()) {
                // A folder adds all its descendants here and then one for itself through total++
                // below. For example, a folder holding two files counts as 3.
                total += getCount(activity, subFile[i].getAbsolutePath());
            }
            total++;
        }
        // Nested calls also write count, but the outermost call writes last, so count ends as the
        // total for the top path.
        return count = total;
    }

    /**
     * 删除指定文件夹下所有文件
     *
     * @param path 文件夹完整绝对路径
     */
    public static boolean delAllFile(Activity activity, String path, ProgressBar progressBar) {
        // Becomes true only when a subfolder is found; a folder holding only plain files returns
        // false even after they are deleted.
        boolean flag = false;
        File file = new File(path);
        // A missing path, or a path that is a plain file, returns false without deleting anything.
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        // list gives bare names, so each full path is rebuilt below, adding a separator only when
        // path lacks a trailing one.
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
                // Each deleted file moves the bar on by 100 / count + 1, count being getCount's
                // total (at least 1); for example count 10 gives 11 a file.
                progressBar.incrementProgressBy(100 / Math.max(count, 1) + 1);

            }
            // A subfolder is emptied and then handed to delFolder. delFolder runs delAllFile on it
            // again before deleting the now empty folder.
            if (temp.isDirectory()) {
                delAllFile(activity, path + "/" + tempList[i], progressBar);
                delFolder(activity, path + "/" + tempList[i], progressBar);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 删除文件夹
     *
     * @param folderPath 文件夹完整绝对路径
     */
    public static void delFolder(Activity activity, String folderPath, ProgressBar progressBar) {
        // Exceptions are printed and swallowed, so callers get no failure signal. File.delete
        // quietly returns false if anything is still left in the folder.
        try {
            delAllFile(activity, folderPath, progressBar); // 删除完里面所有内容
            File myFilePath = new File(folderPath);
            myFilePath.delete(); // 删除空文件夹

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getCurrentTime() {
        SimpleDateFormat df;
        Calendar calendar;
        String time;
        // yyyyMMddHHmmss gives 14 digits with no separators, so these strings sort by time as
        // plain text. The Calendar locale does not change the time zone, which stays the device
        // default.
        df = new SimpleDateFormat("yyyyMMddHHmmss");
        calendar = Calendar.getInstance(Locale.CHINA);
        time = df.format(calendar.getTime());
        return time;
    }

    /**
     * Every preference helper goes through this one private store named by SHARED_PREFERENCE_NAME.
     * A null context yields null rather than throwing.
     */
    public static SharedPreferences getPreferences(Context context) {
        if (context != null)
            return context.getSharedPreferences(SHARED_PREFERENCE_NAME,
                    Activity.MODE_PRIVATE);
        return null;
    }

    /**
     * Returns null, not defValue, when context is null; otherwise returns the stored string or
     * defValue.
     */
    public static String readPreferences(Context context, String key,
                                         String defValue) {
        String value = null;
        SharedPreferences pref = getPreferences(context);
        if (pref != null) {
            value = pref.getString(key, defValue);
        }
        return value;
    }

    /**
     * commit writes synchronously and returns whether the write succeeded. A null context also
     * returns false.
     */
    public static boolean writePreferences(Context context, String key,
                                           String value) {
        boolean isSuccess = false;
        SharedPreferences pref = getPreferences(context);

        if (pref != null) {
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(key, value);
            isSuccess = edit.commit();
        }
        return isSuccess;
    }


    //控制editText只能输入数字和字母
    public static void setEditTextLetterNumPassword(TextView editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The anonymous listener reports a text-password input type and accepts only characters
        // from the letter_num_pw string resource, fetched through AndroidKit's context.
        editText.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                return AndroidKit.getContext().getResources().getString(R.string.letter_num_pw).toCharArray();
            }

        });
    }

    public static void setEditTextNumPassword(TextView editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Same as the method above, except the listener reports the number input class to the
        // keyboard.
        editText.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                return AndroidKit.getContext().getResources().getString(R.string.letter_num_pw).toCharArray();
            }

        });
    }

    //控制editText只能输入数字
    public static void setEditTextNumType(TextView editText) {
        // Accepted characters come from the numtype resource, and the listener reports the number
        // input class. Only the key listener is set here.
        editText.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }

            @Override
            protected char[] getAcceptedChars() {
                return AndroidKit.getContext().getResources().getString(R.string.numtype).toCharArray();
            }

        });
    }


    /**
     * @param mobNum 手机号码
     */
    public static boolean verifyMobNum(CharSequence mobNum) {
        // Eleven digits starting with 1, the second digit from 3, 4, 5, 7 or 8.
        Pattern p = Pattern.compile("^[1][34578][0-9]{9}$");
        // A null mobNum throws from matcher. A number starting 13 with nine more digits passes;
        // one starting 12 fails at the second digit.
        Matcher m = p.matcher(mobNum);
        return (m.matches() && mobNum.length() == 11);


    }

    /**
     * @param password 密码
     */
    public static boolean verifyPassword(String password) {
        // Checks length only, 6 to 20 inclusive; any characters pass, and null throws.
        if (password.length() >= 6 && password.length() <= 20) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 判断是否车牌号
     *
     * @param carNo
     * @return
     */
    public static boolean isCarNO(String carNo) {
        // The pattern requires: one province character, one of the listed special characters or a
        // capital letter; then one capital; then an optional character from the second set; then
        // four capitals or digits; then one capital, digit or listed suffix character. That gives
        // 7 or 8 characters in all.
        String carNoRegex = "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[警京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼]{0,1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$";
        // Null or empty input returns false before any regex is compiled.
        return TextUtils.isEmpty(carNo) ? false : verifyString(carNo, carNoRegex);


    }

    public static boolean verifyString(String string, String matcher) {
        // The pattern is compiled again on each call, and matches requires the whole string to fit
        // it.
        Pattern p = Pattern.compile(matcher);
        Matcher m = p.matcher(string);
        return m.matches();
    }

    public static void showTipDialogChoice(Context context, DialogInterface.OnClickListener positive, String negative, String message) {

        // The dialog is not cancelable, so only a button closes it. The negative button just
        // dismisses, and the positive one runs the caller's listener.
        new AlertDialog.Builder(context).setTitle("提示")
                .setCancelable(false).setMessage(message)
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", positive).create()
                .show();
    }


    /*
     * 打开拨号界面
     *
     * @param context
     *
     * @param phoneNum 电话号码
     */
    public static void call(Context context, String phoneNum) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // If no activity can handle it, the exception is caught and a toast shown instead.
            context.startActivity(new Intent(
                    Intent.ACTION_DIAL, Uri.parse("tel:"
                    + phoneNum)));
        } catch (Exception e) {
            e.printStackTrace();
            AndroidKit.Toast("该设备不支持拨号!");
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest. For example, 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void allowCoreThreadTimeOut(ThreadPoolExecutor threadPool) {
        // Lets idle core threads end after the pool's keep-alive time; on older SDK levels the
        // call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            threadPool.allowCoreThreadTimeOut(true);
        }

    }

    /**
     * Reads the whole file.
     */
    public static byte[] getFileToByteArray(File file) throws IOException {
        // getStreamToByteArray closes the FileInputStream whether reading succeeds or fails.
        return getStreamToByteArray(new FileInputStream(file));
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] getStreamToByteArray(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1. A read may fill less than the
            // buffer, so only the first n bytes are copied.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closing in finally releases the stream after success and after an IOException alike.
            in.close();
        }
    }
}
