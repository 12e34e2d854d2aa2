/*
 * Checks and requests Android runtime permissions. isLacksOfPermission is false below Android 6.0,
 * where permissions come with the install, so checkPermission returns true there. checkPermission
 * and requestPermission both pass REQUEST_CODE, so results reach the activity's callback under
 * that code.
 */
package com.framework.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.valtafen.greenrec.ui.view.CustomAlertDialog;

public class PermissionUtil {

    public static final int REQUEST_CODE = 0x12;

    public static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 10000;
    public static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 10001;
    public static final int REQUEST_CAMERA_PERMISSION = 10002;
    public static final int REQUEST_READ_PHONE_STATE = 10003;
    public static final int REQUEST_ACCESS_WIFI_STATE = 10004;


    public static String[] perms_phone = {
            Manifest.permission.CALL_PHONE,
    };

    public static String[] perms_user = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.VIBRATE
    };


    public static boolean isLacksOfPermission(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(AndroidKit.getContext(), permission) !=
                PackageManager.PERMISSION_GRANTED;
    }


    /**
     * As soon as one permission is missing, the whole array is requested (granted ones included)
     * and false is returned. The outcome arrives later through the activity's callback. True means
     * all were already held.
     */
    public static boolean checkPermission(Activity activity , String[] perms) {
        for (String perm : perms) {
            if (isLacksOfPermission(perm)) {
                //请求权限
                ActivityCompat.requestPermissions(activity, perms, REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(final Activity activity, final String permission, String
            tips) {
        //需要说明理由时先弹窗说明，再请求权限
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new CustomAlertDialog(activity, "请授权", tips, "好", "拒绝", true) {
                @Override
                public void setNegativeListener() {
                    activity.finish();
                }

                @Override
                public void setPositiveListener() {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
                }
            };
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        }
    }

}
