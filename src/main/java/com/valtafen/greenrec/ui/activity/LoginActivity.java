/*
 * Login screen that checks the phone number and password locally, then sends a signed JSON login
 * request whose result comes back on the bus. On success it saves the user info and both
 * credentials in Cache, opens the home screen and finishes. On the next visit, afterViews prefills
 * the fields from those cached values.
 */
package com.valtafen.greenrec.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.framework.bus.event.RetrofitErrorObj;
import com.framework.bus.produce.AbsQueryProduce;
import com.framework.config.Config;
import com.framework.rest.Api;
import com.framework.rest.RetrofitUtils;
import com.framework.ui.activity.AbsBusBaseActivity;
import com.framework.util.AndroidKit;
import com.framework.util.GlobalUtils;
import com.framework.util.JsonGUtil;
import com.valtafen.cache.Cache;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.LoginByPhoneNumberResp;
import com.valtafen.greenrec.bean.vo.UserInfo;
import com.squareup.otto.Subscribe;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * 登录界面
 */
@EActivity(R.layout.login_page)
public class LoginActivity extends AbsBusBaseActivity {
	// 单例
	private static LoginActivity instance;

	@ViewById
	EditText login_account;

	@ViewById
	EditText login_password;

	@ViewById
	Button login_btn;
	@ViewById
	Button register_btn;

	@Override
	@AfterViews
	public void afterViews() {

		// Kept for getInstance; reassigned on each view binding.
		instance = this;

		// 设置限制只输入自负和数字
		GlobalUtils.setEditTextNumPassword(login_password);
		GlobalUtils.setEditTextNumType(login_account);
		if (Config.DEBUG) {
			login_account.setText("12345678901");
		}

		// Fills the fields with the credentials saved by the last successful login.
		login_account.setText(Cache.getLoginUserName());

		login_password.setText(Cache.getLoginPassWord());
	}

	/**
	 * 登录
	 */
	@Click(2131558722)
	public void on_login_btn_click() {
		// Validation order: an empty account is reported first, then an empty password, then a
		// password rejected by verifyPassword. Only input passing all three opens the progress
		// dialog and sends the request.
		final String userPwd = login_password.getText().toString();
		final String userAccount = login_account.getText().toString();

		if (TextUtils.isEmpty(userAccount)) {

			AndroidKit.shortToast(this, "账号不能为空");

		} else if (TextUtils.isEmpty(userPwd)) {

			AndroidKit.shortToast(this, "密码不能为空");
		} else {

			boolean ok = GlobalUtils.verifyPassword(userPwd);

			if (!ok) {

				AndroidKit.shortToast(this, "密码必须为6-20位字母数字组成");

			} else { // 正常

				showProgressDialog(); // 打开加载框
				doLoginByPhoneNumber();
			}
		}

	}

	/**
	 * 注册
	 */
	@Click(2131558723)
	public void on_register_btn_click() {
		// Opens registration on top of this screen without finishing it.
		Intent toRegisterActivity = new Intent(this, RegisterActivity_.class);
		startActivity(toRegisterActivity);
	}

	private void doLoginByPhoneNumber() {

		Api api = RetrofitUtils.createApi();

		LoginByPhoneNumberResp.LoginByPhoneNumberReq loginByPhoneNumberReq = new LoginByPhoneNumberResp.LoginByPhoneNumberReq();

		// The fields are read again when the request is built, not taken from the values checked
		// in the click handler.
		loginByPhoneNumberReq.getBody().setPhoneNumber(login_account.getText().toString());
		loginByPhoneNumberReq.getBody().setPassword(login_password.getText().toString());

		loginByPhoneNumberReq.setSign(loginByPhoneNumberReq.genSign());// 设置 sign

		// If serialization throws, body stays null and the call is still enqueued.
		RequestBody body = null;
		try {
			String contentJson = JsonGUtil.generate(loginByPhoneNumberReq);

			body = RequestBody.create(MediaType.parse("application/json"), contentJson);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Call<LoginByPhoneNumberResp> call = api.loginByPhoneNumber(body);
		// The result is posted to this activity's bus and handled by onLoginByPhoneNumberResp or
		// onRetrofitErrorObj.
		call.enqueue(new AbsQueryProduce<LoginByPhoneNumberResp>(this.getBusProviderInner()));

	}

	@Subscribe
	public void onLoginByPhoneNumberResp(LoginByPhoneNumberResp resp) {

		dismissProgressDialog(); // 取消dialog

		try {
			if (resp.isSuccess()) {

				Log.w(this.getClass().getSimpleName(), "ok");

				UserInfo userInfo = resp.getData();
				// The saved user info is what HomeActivity reads in afterViews. The saved name and
				// password are what this screen prefills next time.
				Cache.setUserInfo(userInfo);
				Cache.setLoginUserName(login_account.getText().toString());

				Cache.setLoginPassWord(login_password.getText().toString());

				// 反馈给用户
				AndroidKit.shortToast(this, "登录成功");

				// 跳转到主界面
				HomeActivity_.intent(this).start();
				// Finishing the login screen keeps it out of the back stack behind the home
				// screen.
				this.finish();
			} else {

				// 反馈给用户
				AndroidKit.shortToast(this, "登录失败:" + resp.getMsg());
			}
		} catch (Exception e) {
			// An exception while handling the reply is only printed, and the user gets no toast.
			e.printStackTrace();
		}
	}

	@Subscribe
	public void onRetrofitErrorObj(RetrofitErrorObj error) {

		// Every failed call, whatever the cause, shows the same generic failure toast.
		dismissProgressDialog(); // 取消dialog
		AndroidKit.shortToast(this, "登录失败");
	}

	@Override
	@Click(R.id.back_image)
	public void onPre() {

		this.finish();
	}

	/**
	 * * 〈功能简述〉 〈功能详细描述〉获取当前的实例
	 *
	 * @return
	 */
	public static LoginActivity getInstance() {
		// Returns the activity last bound in afterViews, or null before any has been.
		return instance;
	}
}
