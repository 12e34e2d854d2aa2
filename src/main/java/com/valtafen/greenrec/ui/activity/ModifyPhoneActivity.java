/*
 * Lets the signed-in user replace their phone number: it shows the cached login name, requests an
 * SMS code for a new number under a 60-second resend countdown, then submits the new number, the
 * cached account and the code. Each request is sent as signed JSON through Retrofit, and its
 * result arrives as a bus event handled by the @Subscribe methods below. Key 9001 tags the code
 * request and 9002 the change request, so the shared error handler can tell them apart. On success
 * the new number goes back to the calling screen as the "phone" extra with RESULT_OK.
 */
package com.valtafen.greenrec.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.bus.event.RetrofitErrorObj;
import com.framework.bus.produce.AbsQueryProduce;
import com.framework.rest.Api;
import com.framework.rest.RetrofitUtils;
import com.framework.ui.activity.AbsBusBaseActivity;
import com.framework.util.AndroidKit;
import com.framework.util.BanTimeViewUtil;
import com.framework.util.GlobalUtils;
import com.framework.util.JsonGUtil;
import com.framework.widget.TopBar2;
import com.valtafen.cache.Cache;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.ModifyPhoneResp;
import com.valtafen.greenrec.bean.SendVerificationCodeResp;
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
 * 修改手机号码界面
 * 
 * 修改好后，要回调界面
 */
@EActivity(R.layout.activity_modify_phone)
public class ModifyPhoneActivity extends AbsBusBaseActivity implements BanTimeViewUtil.onRecoverListener {

	/**
	 * AndroidAnnotations binds each of these to the layout view whose id matches the field name;
	 * they are usable only from afterViews onward.
	 */
	@ViewById TextView modify_phone_code;
	@ViewById TextView modify_phone_old;
	@ViewById TopBar2 topBar;
	@ViewById EditText modify_phone_input;
	@ViewById EditText modify_code_input;
	
	/**
	 * Current login name, filled in afterViews and used here only to build the old-number label.
	 */
	private String phoneStr;
	
	@AfterViews
	@Override
	public void afterViews() {
		topBar.setText("", getString(R.string.phone_modify_title), "");
		// Countdown helper on the code button; it must be created here because the click handler,
		// the listener callbacks and onDestroy all dereference it.
		banTimeViewUtil = new BanTimeViewUtil(this, modify_phone_code, "后重发", this);
		banTimeViewUtil.initBanTimeView();
		
		GlobalUtils.setEditTextNumType(modify_code_input);
		
		// Requires a user in Cache; this screen reads it with no fallback.
		phoneStr = Cache.getUserInfo().getLoginName();
		modify_phone_old.setText(getString(R.string.phone_modify_tip2) + phoneStr);
	}
	
	@Click(R.id.btn_get_sesscode)
	public void on_get_code_click()
	{
		// Taps while the countdown is running are ignored, so at most one code request goes out
		// per countdown.
		if(!banTimeViewUtil.isBanTime()) doSendVerificationCode();
	}
	private void doSendVerificationCode()
	{
		// The number is validated before the countdown starts, so an empty or malformed entry gets
		// a toast without locking the button for 60 seconds.
		String mobile = modify_phone_input.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {  
			AndroidKit.shortToast(this, getString(R.string.info_phone_null));  
		} else if (!GlobalUtils.verifyMobNum(mobile)) {  
			AndroidKit.shortToast(this, getString(R.string.info_phone_tip));  
		} else {
			// The countdown starts before the request is sent, so it keeps running even if the
			// request later fails.
			banTimeViewUtil.banTimeClick(60, true);
			
			Api api = RetrofitUtils.createApi();
			SendVerificationCodeResp.SendVerificationCodeReq req = new SendVerificationCodeResp.SendVerificationCodeReq();
			req.getBody().setPhoneNum(mobile);
			req.getBody().setVadidateType("6");//修改手机号码
			req.setSign(req.genSign());
			// If serialization throws, the trace is printed and body is still null when it is
			// handed to the call below.
			RequestBody body = null;
			try {
				String jsonStr = JsonGUtil.generate(req);  
				body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Call<SendVerificationCodeResp> calls = api.sendVerificationCode(body);
			// AbsQueryProduce delivers the response to this activity's bus; the 9001 key is what
			// onRetrofitError checks to pick the code-failure toast.
			calls.enqueue(new AbsQueryProduce<SendVerificationCodeResp>(getBusProviderInner()).setKeyInt(9001));
		}
	}
	/**
	 * Builds the change request from the new number, the code and the account held in Cache (not
	 * typed by the user), tagged 9002.
	 */
	private void modifyPhone(String newPhone,String code)
	{
		showProgressDialog();
		Api api = RetrofitUtils.createApi();
		ModifyPhoneResp.ModifyPhoneReq req = new ModifyPhoneResp.ModifyPhoneReq();
		UserInfo userInfo = Cache.getUserInfo();
		req.getBody().setPhoneNo(newPhone);//手机号码
		req.getBody().setAccount(userInfo.getAccount());//账号
		req.getBody().setVerificationCode(code);//验证码
		req.setSign(req.genSign());
		RequestBody body = null;
		try {
			String jsonStr = JsonGUtil.generate(req);  
			body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Call<ModifyPhoneResp> calls = api.modifyPhone(body);
		calls.enqueue(new AbsQueryProduce<ModifyPhoneResp>(getBusProviderInner()).setKeyInt(9002));
	}
	/**
	 * Only reports the outcome: a failure appends the server message to the toast, and the running
	 * countdown is left as it is.
	 */
	@Subscribe
	public void onSendVerificationCodeResp(SendVerificationCodeResp resp) {
		try
		{		
			if(resp.isSuccess())
			{  
				AndroidKit.shortToast(this, getString(R.string.info_code_success));
			}else {
				AndroidKit.shortToast(this, getString(R.string.info_code_fail) + resp.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Subscribe
	public void onModifyPhoneResp(ModifyPhoneResp resp) {
		dismissProgressDialog();
		try
		{		
			if(resp.isSuccess())
			{  
				Intent intent = new Intent();
				// The number returned is read again from the input field when the response
				// arrives, not taken from the request that was sent.
				intent.putExtra("phone", modify_phone_input.getText().toString().trim());
				// The result must be set before finish() so the caller receives it.
				this.setResult(RESULT_OK, intent);
				this.finish();
			}else {
				AndroidKit.shortToast(this, getString(R.string.phone_modify_fail) + resp.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Subscribe
	public void onRetrofitError(RetrofitErrorObj err) {
		// The dialog is dismissed for any error; only keys 9001 and 9002 get a toast.
		dismissProgressDialog();
		if(err.getKeyInt() == 9001)
		{
			AndroidKit.shortToast(this, getString(R.string.info_code_fail2));	
		}else if(err.getKeyInt() == 9002)
		{
			AndroidKit.shortToast(this, getString(R.string.phone_modify_fail2));	
		}
	}
	@Click(R.id.btn_ok)
	public void on_sure_click()
	{
		// The phone is trimmed but the code is not, so a code typed with surrounding spaces is
		// sent unchanged.
		String mobile = modify_phone_input.getText().toString().trim();
		String yanzhengma = modify_code_input.getText().toString();
		// Checks stop at the first failure, in this order: empty phone, bad phone format, empty
		// code; only when all pass is the change request sent.
		if (TextUtils.isEmpty(mobile)) {  
			AndroidKit.shortToast(this, getString(R.string.info_phone_null));  
		} else if (!GlobalUtils.verifyMobNum(mobile)) {  
			AndroidKit.shortToast(this, getString(R.string.info_phone_tip));  
		} else if (TextUtils.isEmpty(yanzhengma)) {  
			AndroidKit.shortToast(this, getString(R.string.info_code_null));  
		} else {
			showProgressDialog();
			modifyPhone(mobile,yanzhengma);
		}
	}
	
	@Override
	@Click(R.id.back)
	public void onPre() {
		finish();
	}
	
	/**
	 * Created in afterViews and released in onDestroy.
	 */
	private BanTimeViewUtil banTimeViewUtil;
	@Override
	public void onRecover() {
		modify_phone_code.setTextColor(getResources().getColor(R.color.font_green1));
	}

	@Override
	public void onCalcTime() {
		// Listener callback that sets the code button's text to the gray font color.
		modify_phone_code.setTextColor(getResources().getColor(R.color.font_gray1));
	}
	
	@Override
	protected void onDestroy() {
		// The countdown helper is released before the activity's own teardown.
		banTimeViewUtil.onDestroy();
		super.onDestroy();
	}
}
