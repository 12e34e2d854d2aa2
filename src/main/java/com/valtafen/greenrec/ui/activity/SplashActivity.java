/*
 * Runs a version check at startup and then either forces an upgrade, offers an optional one, or
 * moves on to the login screen. Once views are bound, the permission check gates a signed JSON
 * version request. Its result comes back through the event bus to onRequestVersionResp or
 * onRetrofitErrorObj. Choosing to upgrade downloads the APK from the URL in the response and
 * writes it to disk on a worker thread while MyDownloadListener updates hDialog, then hands the
 * file to the package installer. The hDialog and appName fields are shared by the download
 * callback, its thread and the listener.
 */
package com.valtafen.greenrec.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.framework.bus.event.RetrofitErrorObj;
import com.framework.bus.produce.AbsQueryProduce;
import com.framework.bus.produce.DownloadListener;
import com.framework.rest.Api;
import com.framework.rest.RetrofitUtils;
import com.framework.ui.activity.AbsBusBaseActivity;
import com.framework.util.AndroidKit;
import com.framework.util.DialogUtil;
import com.framework.util.FileUtil;
import com.framework.util.JsonGUtil;
import com.framework.util.PermissionUtil;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.RequestVersionResp;
import com.valtafen.greenrec.ui.view.CustomAlertDialog;
import com.valtafen.greenrec.ui.view.CustomProgressDialog;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.splash_page)
public class SplashActivity extends AbsBusBaseActivity {
    private final static int REQUEST_PERMISSION_SETTING = 11;
    /**
     * Set in afterViews and cleared in onDestroy, so the static reference is dropped when the
     * activity is destroyed.
     */
    private static SplashActivity instance;
    /**
     * Created in saveFile, updated by MyDownloadListener on the UI thread and cancelled by the
     * download thread once writing ends.
     */
    private CustomProgressDialog hDialog;
    private String appName;

    @Override
    @AfterViews
    public void afterViews() {
        instance = this;
        // Name of the downloaded APK file, e.g. package a.b gives "a.b.apk"; FileUtil.createFile
        // uses it each time a download is saved.
        appName = getPackageName() + ".apk";
        requestPermission();
    }


    private void requestPermission() {
        // From JELLY_BEAN on, the version check runs only if PermissionUtil.checkPermission
        // returns true. Because onRequestPermissionsResult calls back into this method, the check
        // is retried after each permission result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (PermissionUtil.checkPermission(this, PermissionUtil.perms_user)) {
                requestsVersion();
            }
        } else {
            requestsVersion();
        }
    }

    private void requestsVersion() {
        showProgressDialog();
        Api api = RetrofitUtils.createApi();
        RequestVersionResp.RequestVersionReq req = new RequestVersionResp.RequestVersionReq();
        // The os and version fields are filled before genSign is called, so the signature is
        // computed on the finished body.
        req.getBody().setOs(0);
        req.getBody().setVersion(AndroidKit.getVersionCode());
        req.setSign(req.genSign());
        RequestBody requestBody = null;
        // If JSON generation throws, requestBody stays null and is still passed to the call below.
        try {
            String contentJson = JsonGUtil.generate(req);
            requestBody = RequestBody.create(MediaType.parse("application/json"), contentJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Call<RequestVersionResp> call = api.requestsVersion(requestBody);
        // AbsQueryProduce posts the outcome to this activity's bus, where it is received by the
        // two @Subscribe methods below.
        call.enqueue(new AbsQueryProduce<>(getBusProviderInner()));
    }

    @Subscribe
    public void onRequestVersionResp(RequestVersionResp resp) {
        // Version strings are compared with the installed code, e.g. installed 5: minVersionNo "6"
        // forces an upgrade; minVersionNo "3" with versionNo "6" offers one; versionNo "5"
        // continues to login. A non-numeric string throws NumberFormatException and shows the
        // download-fail dialog. Any other exception, such as a missing data object, shows the
        // generic failure dialog.
        dismissProgressDialog();
        try {
            if (resp.isSuccess()) {
                int versionCode = AndroidKit.getVersionCode();
                if (Integer.parseInt(resp.getData().getMinVersionNo()) > versionCode) {
                    forcedUpgrade(resp.getData().getAppUrl());//强制更新
                } else {
                    if (Integer.parseInt(resp.getData().getVersionNo()) > versionCode) {//非强制更新
                        needUpgrade(resp.getData().getAppUrl());
                    } else {//不需要更新版本
                        AndroidKit.shortToast(this, getString(R.string.update_tip_new));
                        toNextPage();
                    }
                }
            } else {
                // On a server-side failure only the error dialog is shown, with the server message
                // appended, and the activity stays on this page.
                DialogUtil.showErrorDialog(this, getString(R.string.update_tip_fail) + resp.getMsg());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            DialogUtil.showErrorDialog(this, getString(R.string.update_download_fail));
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil.showErrorDialog(this, getString(R.string.progress_data_fail2));
        }
    }


    @Subscribe
    public void onRetrofitErrorObj(RetrofitErrorObj error) {
        // A network error ends the flow the same way: no retry and no navigation.
        dismissProgressDialog();
        DialogUtil.showErrorDialog(this, getString(R.string.progress_data_fail2));
    }


    /**
     * 强制更新
     */
    public void forcedUpgrade(String appUrl) {
        // Declining the forced upgrade finishes this activity, so the user cannot reach the login
        // page without upgrading.
        new CustomAlertDialog(SplashActivity.this, getResources().getString(R.string.update_force), true) {
            @Override
            public void setPositiveListener() {
                downloadApk(appUrl);
            }

            @Override
            public void setNegativeListener() {
                SplashActivity.this.finish();
            }
        };
    }


    /**
     * 非强制更新
     */
    public void needUpgrade(String appUrl) {
        // Declining the optional upgrade continues to the login page as if no update existed.
        new CustomAlertDialog(SplashActivity.this, getResources().getString(R.string.update_tip), true) {
            @Override
            public void setPositiveListener() {
                downloadApk(appUrl);
            }

            @Override
            public void setNegativeListener() {
                SplashActivity.this.toNextPage();
            }
        };
    }


    private void downloadApk(String appUrl) {
        // AndroidKit splits the APK URL into the part used as the Retrofit base and the part
        // passed to downloadFile.
        Api api = RetrofitUtils.createApi(AndroidKit.getUrlPre(appUrl), null);
        Call<ResponseBody> call = api.downloadFile(AndroidKit.getUrlEnd(appUrl));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    saveFile(response);
                } else {
                    DialogUtil.showErrorDialog(SplashActivity.this, getString(R.string.update_download_fail2));
                }
            }

            // The dialog is created on the callback thread, but the body is written to disk on a
            // new thread. On success the file goes to install; on failure the listener's onFail
            // shows an error. In both cases the dialog is cancelled afterwards.
            private void saveFile(final Response<ResponseBody> response) {
                hDialog = new CustomProgressDialog(SplashActivity.this, getString(R.string.update_downloading));
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        File file = FileUtil.createFile(SplashActivity.this, appName);
                        MyDownloadListener myDownloadListener = new MyDownloadListener();
                        boolean isSuccess = FileUtil.writeResponseToDisk(file, response, myDownloadListener);
                        if (isSuccess) {
                            install(file);
                        } else {
                            myDownloadListener.onFail(getString(R.string.progress_data_fail2));
                        }
                        hDialog.cancel();
                    }
                }.start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                DialogUtil.showErrorDialog(SplashActivity.this, getString(R.string.update_download_fail2));
            }
        });
    }

    /****
     * 文件下载进度监听
     */
    private class MyDownloadListener implements DownloadListener {
        /**
         * writeResponseToDisk calls these methods from the worker thread, so each one posts its
         * dialog work to the UI thread.
         */
        @Override
        public void onProgress(final int progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hDialog.setProgress(progress);
                }
            });
        }

        @Override
        public void onFail(final String errorInfo) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showErrorDialog(SplashActivity.this, errorInfo);
                }
            });
        }
    }

    /****
     * 下载完成后安装
     *
     */
    private void install(File apkFile) {
        // Hands the saved APK to the system installer and finishes this activity once the intent
        // is started.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri =
                    FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
        finish();
    }


    public void toNextPage() {
        // The Timer waits 1000 ms and then, on its own background thread, starts LoginActivity_
        // and finishes this activity.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LoginActivity_.intent(SplashActivity.this).start();
                finish();
            }
        }, 1000l);
    }

    @Override
    @Click(R.id.left_button)
    public void onPre() {
        finish();
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This runs for every requestCode, so once permissions are granted the version check
        // resumes.
        requestPermission();
    }
}
