/*
 * Home screen that sends each tile tap to another activity, starts barcode scanning, logs the user
 * out, and checks for app updates. The update check builds a signed JSON request and enqueues it
 * through AbsQueryProduce on this activity's bus, and the reply lands in onRequestVersionResp or
 * onRetrofitErrorObj. A newer version leads to forcedUpgrade or needUpgrade, then downloadApk, a
 * worker thread that writes the file, and install. hDialog and appName are shared between the
 * download callback, the worker thread and MyDownloadListener.
 */
package com.valtafen.greenrec.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.framework.bus.event.RetrofitErrorObj;
import com.framework.bus.produce.AbsQueryProduce;
import com.framework.bus.produce.DownloadListener;
import com.framework.rest.Api;
import com.framework.rest.RetrofitUtils;
import com.framework.ui.activity.AbsBusBaseActivity;
import com.framework.util.AndroidKit;
import com.framework.util.FileUtil;
import com.framework.util.JsonGUtil;
import com.framework.widget.TopBar2;
import com.google.zxing.integration.android.IntentIntegrator;
import com.valtafen.cache.Cache;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.RequestVersionResp;
import com.valtafen.greenrec.bean.vo.UserInfo;
import com.valtafen.greenrec.ui.view.CustomAlertDialog;
import com.valtafen.greenrec.ui.view.CustomProgressDialog;
import com.squareup.otto.Subscribe;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主页
 */
@EActivity(R.layout.home_page)
public class HomeActivity extends AbsBusBaseActivity {
	// 单例
	private static HomeActivity instance;

	@ViewById
	TopBar2 topBar;
	/**
	 * Last scan mode chosen: 0 from the scan tile, 1 from the resident info tile, also sent to
	 * ScanActivity as the "page" extra.
	 */
	private int page;
	/**
	 * Time of the last back press that showed the exit toast; starts at 0, so the first press
	 * always shows it.
	 */
	private long mKeyTime;
	/**
	 * File name for the downloaded package, the package name plus ".apk", set in afterViews before
	 * any download can start.
	 */
	private String appName;
	/**
	 * Download progress dialog, created in saveFile and updated from MyDownloadListener on the UI
	 * thread.
	 */
	private CustomProgressDialog hDialog;

	@Override
	@AfterViews
	public void afterViews() {
		// Kept for getInstance; it is reassigned each time the views are bound.
		instance = this;
		topBar.setText("0", "乐惠收", "");

		// 配置App 名称
		appName = getPackageName() + ".apk";

		try {
			UserInfo userInfo = Cache.getUserInfo();
			// A user info whose login flag is the empty string gets the low password safety
			// dialog, whose buttons do nothing. If getIsLogin returns null, equals throws and the
			// catch only prints the exception.
			if (userInfo.getIsLogin().equals("")) {
				// 弹窗提示密码安全度低
				new CustomAlertDialog(HomeActivity.this, "当前密码安全度低,请及时修改密码!", false) {

					@Override
					public void setPositiveListener() {

					}

					@Override
					public void setNegativeListener() {

					}
				};
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 扫一扫
	 */
	@Click(R.id.scan_img)
	public void on_scan_img_click() {
		goToScanActivity(0);
	}

	/**
	 * 居民信息
	 */
	@Click(2131558656)
	public void on_resident_info_click() {
		goToScanActivity(1);
	}

	/**
	 * Both scan entry points share this method, so page and the "page" extra always agree.
	 */
	private void goToScanActivity(int page) {
		this.page = page;
		IntentIntegrator integrator = new IntentIntegrator(this);
		integrator.addExtra("page", page);
		integrator.setBeepEnabled(true);
		integrator.setPrompt("");
		integrator.setCaptureActivity(ScanActivity.class);
		// Starts ScanActivity as the capture screen, with beep on and an empty prompt.
		integrator.initiateScan();
		integrator.setBarcodeImageEnabled(false);
	}

	/**
	 * 版本更新
	 */
	@Click(2131558665)
	public void on_update_img_click() {
		requestsVersion();
	}

	/**
	 * 回收数据
	 */
	@Click(2131558653)
	public void on_recycle_img_click() {
		RecycleDataActivity_.intent(this).start();
	}

	/**
	 * 订单查询
	 */
	@Click(2131558654)
	public void on_dingdanchaxun_img_click() {
		FixTimeListActivity_.intent(this).start();
	}

	/**
	 * 账号信息
	 */
	@Click(R.id.userinfo_img)
	public void on_userinfo_img_click() {
		AccountInfoActivity_.intent(this).start();
	}

	/**
	 * 上门清运
	 */
	@Click(2131558659)
	public void on_clean_img_click() {
		CleanActivity_.intent(this).start();
	}

	/**
	 * 修改密码
	 */
	@Click(2131558663)
	public void on_xiugaimima_img_click() {
		ModifyPwActivity_.intent(this).start();
	}

	/**
	 * 一/二维码
	 */
	@Click(2131558661)
	public void on_code_img_click() {
		CodeActivity_.intent(this).start();
	}

	/**
	 * 推送运单
	 */
	@Click(2131558657)
	public void on_deliver_img_click() {

		DeliverRecordActivity_.intent(this).start();
	}

	@Click(2131558658)
	public void on_grab_order_click() {
		GrabOrderActivity_.intent(this).start();
	}

	/**
	 * 退出登录
	 */
	@Click(2131558666)
	public void on_quit_img_click() {

		// The last argument differs from the password warning dialog, which passes false.
		new CustomAlertDialog(this, "退出登录", "你确定要退出登录吗？", true) {

			@Override
			public void setPositiveListener() {

				// Clears the cache before opening the login screen, so that screen finds no stored
				// user info.
				Cache.clear();
				// 跳转回登陆页面
				LoginActivity_.intent(HomeActivity.this).start();
				HomeActivity.this.finish();

			}

			@Override
			public void setNegativeListener() {

			}
		};
	}

	/**
	 * * 〈功能简述〉 〈功能详细描述〉请求版本更新接口
	 */
	private void requestsVersion() {

		// Closed again by whichever bus handler receives the result.
		showProgressDialog(); // 显示dialog

		// 请求
		Api api = RetrofitUtils.createApi();
		RequestVersionResp.RequestVersionReq requestVersionReq = new RequestVersionResp.RequestVersionReq();

		requestVersionReq.getBody().setOs(0);
		requestVersionReq.getBody().setVersion(AndroidKit.getVersionCode());

		// The sign is set last, after os and version are filled in.
		requestVersionReq.setSign(requestVersionReq.genSign()); // 设置 sign

		// If serialization throws, body stays null and the call is still enqueued with it.
		RequestBody body = null;
		try {
			String contentJson = JsonGUtil.generate(requestVersionReq);

			body = RequestBody.create(MediaType.parse("application/json"), contentJson);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Call<RequestVersionResp> call = api.requestsVersion(body);
		// The outcome is posted to this activity's bus, where onRequestVersionResp handles a
		// parsed reply and onRetrofitErrorObj handles a failure.
		call.enqueue(new AbsQueryProduce<RequestVersionResp>(this.getBusProviderInner()));
	}

	@Subscribe
	public void onRequestVersionResp(RequestVersionResp resp) {

		dismissProgressDialog();

		// 当版本号返回成功后
		try {

			if (resp.isSuccess()) { // 判断成功
				// Example with local code 5: minVersionNo "6" gives a forced update. minVersionNo
				// "3" with versionNo "7" gives an optional update. "3" and "5" give the up-to-date
				// toast. Both strings are parsed on every success reply.
				int localCode = AndroidKit.getVersionCode(); // 获取原本的版本号

				// 判断是否是强制更新
				if (Integer.parseInt(resp.getData().getMinVersionNo()) > localCode) {

					forcedUpgrade(resp.getData().getAppUrl());
				} else if (Integer.parseInt(resp.getData().getVersionNo()) > localCode) {

					needUpgrade(resp.getData().getAppUrl());
				} else {
					AndroidKit.shortToast(this, "已经是最新版本");
				}
			} else {
				AndroidKit.shortToast(this, "版本检测失败，请稍后:" + resp.getMsg());
			}
		} catch (NumberFormatException e) {
			// Reached when minVersionNo or versionNo is not a decimal integer, so the toast blames
			// the version number entered on the server side.
			e.printStackTrace();
			AndroidKit.shortToast(this, "最新安装包版本号填写错误，请前往管理平台重新填写");
		} catch (Exception e) {
			e.printStackTrace();
			AndroidKit.shortToast(this, "版本检测失败，请检查网络后重试");
		}
	}

	@Subscribe
	public void onRetrofitErrorObj(RetrofitErrorObj error) {

		// Any failure of the version call ends here, so the dialog opened in requestsVersion is
		// still closed.
		dismissProgressDialog(); // 取消dialog

		AndroidKit.shortToast(this, "版本检测失败，请检查网络后重试");
	}

	// 强制更新
	public void forcedUpgrade(final String url) {

		// Declining a forced update finishes this activity, so the user cannot stay on the home
		// screen without updating.
		new CustomAlertDialog(this, "-当前版本:" + AndroidKit.getVersionName(),
				this.getResources().getString(R.string.update_force2)) {

			@Override
			public void setPositiveListener() {
				downloadApk(url);
			}

			@Override
			public void setNegativeListener() {
				HomeActivity.this.finish();
			}
		};
	}

	// 提示更新
	public void needUpgrade(final String url) {

		// Declining an optional update just closes the dialog.
		new CustomAlertDialog(this, "-当前版本:" + AndroidKit.getVersionName(),
				this.getResources().getString(R.string.update_tip2)) {

			@Override
			public void setPositiveListener() {
				downloadApk(url);
			}

			@Override
			public void setNegativeListener() {

			}
		};
	}

	/**
	 * * 〈功能简述〉 〈功能详细描述〉下载APK
	 */
	private void downloadApk(String url) {

		// The URL is split in two: the first part becomes the base of a new Api and the rest is
		// passed to downloadFile.
		String urlPre = AndroidKit.getUrlPre(url);

		Api api = RetrofitUtils.createApi(urlPre, null);

		Call<ResponseBody> call = api.downloadFile(AndroidKit.getUrlEnd(url));
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

				if (response.isSuccessful()) {

					// The body is saved only when the HTTP status is successful. Other statuses
					// and transport failures show the same toast.
					saveFile(response);
				} else {
					// 反馈给用户
					AndroidKit.shortToast(HomeActivity.this, "安装包下载失败，请检查网络后重试");
				}
			}

			private void saveFile(final Response<ResponseBody> response) {
				 hDialog = new CustomProgressDialog(HomeActivity.this, "正在下载安装包，请等待...");
				// Writing the body to disk runs on its own thread. Progress and failure reach the
				// UI through MyDownloadListener.
				new Thread() {

					@Override
					public void run() {

						super.run();

						File saveFile = FileUtil.createFile(HomeActivity.this, appName);

						// 回调更新进度
						MyDownloadListener myDownloadListener = new MyDownloadListener();

						// Returns whether the write succeeded. On success the saved file is handed
						// to install, otherwise the failure text is toasted.
						boolean needDown = FileUtil.writeResponseToDisk(saveFile, response, myDownloadListener);

						if (needDown) {
							// 下载安装
							install(saveFile);
						} else {
							myDownloadListener.onFail("网络连接失败，请检查网络后重试");
						}
						// Runs after install or after the failure toast, in both outcomes.
						hDialog.cancel();

					};

				}.start();

			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {

				AndroidKit.shortToast(HomeActivity.this, "安装包下载失败，请检查网络后重试");
			}
		});
	}

	/**
	 * Called from the download thread. Each callback hops to the UI thread with runOnUiThread
	 * before touching the dialog or showing a toast.
	 */
	private class MyDownloadListener implements DownloadListener {

		@Override
		public void onProgress(final int progress) {
			HomeActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hDialog.setProgress(progress);
				}
			});

		}

		@Override
		public void onFail(final String errorInfo) {
			HomeActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AndroidKit.shortToast(HomeActivity.this, errorInfo);
				}
			});

		}
	}

	/**
	 * 安装
	 */
	private void install(File saveFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// From Android N, file URIs given to another app throw FileUriExposedException, so a
		// content URI from FileProvider is used instead. Its authority must match the provider
		// declared for this package.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 判读版本是否在7.0以上
			// Lets the installer read the content URI.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri apkUri = FileProvider.getUriForFile(HomeActivity.this, getPackageName() + ".fileprovider", saveFile);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(saveFile), "application/vnd.android.package-archive");

		}
		startActivity(intent);
		// Closes the home screen once the installer has been launched.
		this.finish();
	}

	@Override
	public void onPre() {

	}

	@Override
	public void onBackPressed() {

		// Example: a press at 10000 ms stores that time and shows the toast. A second press at
		// 11500 ms is 1500 ms later, within the 2000 ms window, so the task goes to the background
		// instead of the activity finishing.
		if (System.currentTimeMillis() - mKeyTime > 2000) {
			mKeyTime = System.currentTimeMillis();
			AndroidKit.shortToast(this, "再按一次退出程序");
		} else {
			this.moveTaskToBack(true);
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * * 〈功能简述〉 〈功能详细描述〉获取当前的实例
	 *
	 * @return
	 */
	public static HomeActivity getInstance() {
		// Returns the activity last bound in afterViews, or null before any has been.
		return instance;
	}

}
