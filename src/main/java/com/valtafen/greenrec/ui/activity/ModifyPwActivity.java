/*
 * First step of changing the password by SMS: the cached login name fills a read-only phone field,
 * a code is requested for it under a 60-second countdown (key 9001), and the typed code is checked
 * with the server (key 9002). A successful check opens ModifyPwConfirmActivity, while a separate
 * link opens ModifyPwByOldActivity to change the password with the old one instead. This screen
 * finishes itself when a ModifyPwSuccessEvent reaches it.
 */
package com.valtafen.greenrec.ui.activity;

import android.text.TextUtils;
import android.util.Log;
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
import com.valtafen.greenrec.bean.CheckValidateCodeResp;
import com.valtafen.greenrec.bean.SendVerificationCodeResp;
import com.valtafen.greenrec.bean.vo.UserInfo;
import com.valtafen.greenrec.event.ModifyPwSuccessEvent;
import com.squareup.otto.Subscribe;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * 修改密码界面
 */
@EActivity(R.layout.mdfy_pw_page)
public class ModifyPwActivity extends AbsBusBaseActivity implements BanTimeViewUtil.onRecoverListener{

	/**
	 * Views bound by AndroidAnnotations to layout ids that match the field names.
	 */
	@ViewById EditText mobile_tx;
	@ViewById TextView getyanzhengma_tx;
	@ViewById EditText yanzhengma_tx;
	@ViewById TopBar2 topBar;
	

	@Override
	@AfterViews
	public void afterViews() {  
		topBar.setText("","修改密码","");
		
		banTimeViewUtil = new BanTimeViewUtil(this, getyanzhengma_tx, "后重发", this);
		banTimeViewUtil.initBanTimeView();
		
		GlobalUtils.setEditTextNumType(yanzhengma_tx);
		
		// If reading the cached user throws, the trace is printed and the phone field stays empty.
		try {
			UserInfo userInfo = Cache.getUserInfo();
			mobile_tx.setText(userInfo.getLoginName());
			// A null key listener stops editing, so codes are always requested and checked for the
			// login number.
			mobile_tx.setKeyListener(null);  
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	

	@Click(R.id.getyanzhengma_tx)
	public void on_getyanzhengma_tx_click()
	{
		// No input check comes first because the phone is fixed; the countdown starts, then the
		// request is sent.
		if(!banTimeViewUtil.isBanTime())
		{
			banTimeViewUtil.banTimeClick(60, true);
			doSendVerificationCode();
		}
	}
	
	
	
	private void doSendVerificationCode()//重发并发送验证码
	{
		Api api = RetrofitUtils.createApi();
		SendVerificationCodeResp.SendVerificationCodeReq req = new SendVerificationCodeResp.SendVerificationCodeReq();
		req.getBody().setPhoneNum(mobile_tx.getText().toString());
		req.getBody().setVadidateType("3");//修改现有用户密码
		req.setSign(req.genSign());
		RequestBody body = null;
		try {
			String jsonStr = JsonGUtil.generate(req);  
			body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Call<SendVerificationCodeResp> calls = api.sendVerificationCode(body);
		// Response and failure come back on this activity's bus; 9001 selects the code-failure
		// toast in onRetrofitError.
		calls.enqueue(new AbsQueryProduce<SendVerificationCodeResp>(getBusProviderInner()).setKeyInt(9001));
	} 
	
	private void doCheckValidateCode()//验证验证码
	{
		String yanzhengma = yanzhengma_tx.getText().toString();
		
		Api api = RetrofitUtils.createApi();
		CheckValidateCodeResp.CheckValidateCodeReq req = new CheckValidateCodeResp.CheckValidateCodeReq();
		// The phone and validate type "3" match those used by doSendVerificationCode, so the check
		// refers to the same code request.
		req.getBody().setPhoneNum(mobile_tx.getText().toString());
		req.getBody().setVadidateType("3");//修改现有用户密码
		req.getBody().setValidateCode(yanzhengma);
		req.setSign(req.genSign());
		RequestBody body = null;
		try {
			String jsonStr = JsonGUtil.generate(req);  
			body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Call<CheckValidateCodeResp> calls = api.checkValidateCode(body);
		// Tagged 9002 so onRetrofitError can show the verification-failure toast.
		calls.enqueue(new AbsQueryProduce<CheckValidateCodeResp>(getBusProviderInner()).setKeyInt(9002));
	} 
	
	@Subscribe
	public void onSendVerificationCodeResp(SendVerificationCodeResp resp) {
		try
		{
			if(resp.isSuccess())
			{  
				Log.w(getClass().getSimpleName(), "ok");
				AndroidKit.shortToast(this, "验证码获取成功");
			}else {
				AndroidKit.shortToast(this, "验证码获取失败:"+resp.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Subscribe
	public void onCheckValidateCodeResp(CheckValidateCodeResp resp) {
		// Closes the dialog shown by on_ok_btn_click before handling the result.
		dismissProgressDialog();
		
		try
		{
			if(resp.isSuccess())
			{  
				Log.w(getClass().getSimpleName(), "ok");
				// This screen stays open under the next one; it finishes only when a
				// ModifyPwSuccessEvent reaches it.
				ModifyPwConfirmActivity_.intent(this).start();
			}else {
				AndroidKit.shortToast(this, "验证失败:"+resp.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Subscribe
	public void onRetrofitError(RetrofitErrorObj err) {
		// The dialog is dismissed for any error; keys other than 9001 and 9002 show no toast.
		dismissProgressDialog();
		if(err.getKeyInt() == 9001)
		{ 
			AndroidKit.shortToast(this, "验证码获取失败");
		}else if(err.getKeyInt() == 9002)
		{
			AndroidKit.shortToast(this, "验证失败");
		}
	}

	@Click(R.id.ok_btn)
	public void on_ok_btn_click()
	{
		String mobile = mobile_tx.getText().toString();
		String yanzhengma = yanzhengma_tx.getText().toString();
		
		// Only an empty code is rejected here; any other value goes to the server check.
		if((TextUtils.isEmpty(yanzhengma)))
		{
			AndroidKit.shortToast(this, "验证码不能为空");
		}else{
			showProgressDialog();
			doCheckValidateCode();
		}
	}
	

	@Click(R.id.migaimi_tx)
	public void on_migaimi_tx_click()
	{
		// Other route to a password change, using the old password instead of an SMS code.
		ModifyPwByOldActivity_.intent(this).start();
	}
	
	@Override
	@Click(R.id.back)
	public void onPre() {
		finish();
	}
	
	@Subscribe
	public void onModifyPwSuccessEvent(ModifyPwSuccessEvent event) {
		this.finish();
	}
	
	/**
	 * Created in afterViews, released in onDestroy.
	 */
	private BanTimeViewUtil banTimeViewUtil;
	@Override
	public void onRecover() {
		getyanzhengma_tx.setTextColor(getResources().getColor(R.color.font_green1));
	}

	@Override
	public void onCalcTime() {
		getyanzhengma_tx.setTextColor(getResources().getColor(R.color.font_gray1));
	}
	
	@Override
	protected void onDestroy() {
		// The countdown helper is released before the activity's own teardown.
		banTimeViewUtil.onDestroy();
		super.onDestroy();
	}
	
}
