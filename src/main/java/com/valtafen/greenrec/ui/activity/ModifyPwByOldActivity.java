/*
 * Changes the password by supplying the old one: three password fields are validated on the OK
 * tap, then the cached login name, the old password and the new password are sent as a signed JSON
 * request. On success the new password is stored in Cache and a ModifyPwSuccessEvent is posted on
 * the global bus. This activity's own handler for that event finishes it, and so does the handler
 * in ModifyPwActivity whenever the event reaches it.
 */
package com.valtafen.greenrec.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.framework.bus.BusProvider;
import com.framework.bus.event.RetrofitErrorObj;
import com.framework.bus.produce.AbsQueryProduce;
import com.framework.rest.Api;
import com.framework.rest.RetrofitUtils;
import com.framework.ui.activity.AbsBusBaseActivity;
import com.framework.util.AndroidKit;
import com.framework.util.GlobalUtils;
import com.framework.util.JsonGUtil;
import com.framework.widget.TopBar2;
import com.valtafen.cache.Cache;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.ModifyPwdByOldPwdResp;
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
@EActivity(R.layout.mdfy_pw_old_page)
public class ModifyPwByOldActivity extends AbsBusBaseActivity {

	/**
	 * Old, new and confirmation password fields, bound by AndroidAnnotations to layout ids of the
	 * same name.
	 */
	@ViewById EditText jiumima_edtx;
	@ViewById EditText xinmima_edtx;
	@ViewById EditText confirm_edtx;
	@ViewById TopBar2 topBar;
	
	@Override
	@AfterViews
	public void afterViews() {  
		topBar.setText("","修改密码","");
		
		// Each of the three fields gets the same letter-and-digit password input setting.
		GlobalUtils.setEditTextLetterNumPassword(confirm_edtx);
		GlobalUtils.setEditTextLetterNumPassword(xinmima_edtx);
		GlobalUtils.setEditTextLetterNumPassword(jiumima_edtx);
	}
	
	/**
	 * Reads the fields again at send time, after on_ok_btn_click has validated them.
	 */
	private void doModifyPwdByOldPwd()//旧密码修改密码接口
	{
		String oldPwd = jiumima_edtx.getText().toString();
		String newPwd = xinmima_edtx.getText().toString();
		
		Api api = RetrofitUtils.createApi();
		ModifyPwdByOldPwdResp.ModifyPwdByOldPwdReq req = new ModifyPwdByOldPwdResp.ModifyPwdByOldPwdReq(); 
		UserInfo userInfo = Cache.getUserInfo();
		// The account is identified by the cached login name, not by any input on this screen.
		req.getBody().setPhoneNumber(userInfo.getLoginName());
		req.getBody().setOldPassword(oldPwd);
		req.getBody().setNewPassword(newPwd);
		req.setSign(req.genSign());
		RequestBody body = null;
		try {
			String jsonStr = JsonGUtil.generate(req);  
			body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Call<ModifyPwdByOldPwdResp> calls = api.modifyPwdByOldPwd(body);
		// No key is set, so onRetrofitError shows the same failure toast for any error.
		calls.enqueue(new AbsQueryProduce<ModifyPwdByOldPwdResp>(getBusProviderInner()));
	} 
	
	@Subscribe
	public void onModifyPwdByOldPwdResp(ModifyPwdByOldPwdResp resp) {
		dismissProgressDialog();
		try
		{
			if(resp.isSuccess())
			{  
				// The toast uses HomeActivity's instance as its context rather than this activity,
				// which finishes once the success event arrives.
				AndroidKit.shortToast(HomeActivity.getInstance(), "密码修改成功");
				Log.w(getClass().getSimpleName(), "ok");
				String newPwd = xinmima_edtx.getText().toString(); 
				// The new password is read again from the field and saved in Cache.
				Cache.setLoginPassWord(newPwd);
				// Posted on the global BusProvider; the event's handlers in this class and in
				// ModifyPwActivity finish those screens.
				BusProvider.getInstance().post(new ModifyPwSuccessEvent());
			}else {
				AndroidKit.shortToast(this, "密码修改失败:"+resp.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Click(R.id.ok_btn)
	public void on_ok_btn_click()
	{
		String oldPwd = jiumima_edtx.getText().toString();
		String newPwd = xinmima_edtx.getText().toString();
		String confirmPwd = confirm_edtx.getText().toString();
		
		// Checks stop at the first failure, in this order: empty old password, bad old format,
		// empty new password, bad new format, empty confirmation, mismatch; only when all pass is
		// the dialog shown and the request sent.
		if((TextUtils.isEmpty(oldPwd)))
		{
			AndroidKit.shortToast(this, "旧密码不能为空");
		}else if(!GlobalUtils.verifyPassword(oldPwd))
		{
			AndroidKit.shortToast(this, "旧密码必须为6-20位字母数字组成");
		}else if((TextUtils.isEmpty(newPwd)))
		{
			AndroidKit.shortToast(this, "新密码不能为空");
		}else if(!GlobalUtils.verifyPassword(newPwd))
		{
			AndroidKit.shortToast(this, "新密码必须为6-20位字母数字组成");
		}else if((TextUtils.isEmpty(confirmPwd)))
		{
			AndroidKit.shortToast(this, "密码确认不能为空");
		}else if(!confirmPwd.equals(newPwd))
		{
			AndroidKit.shortToast(this, "两次输入的密码不一致");
		}else{
			showProgressDialog();
			doModifyPwdByOldPwd();
		}
	}
	

	@Subscribe
	public void onRetrofitError(RetrofitErrorObj err) {
		// Any request error closes the dialog and shows the generic failure toast.
		dismissProgressDialog();

		AndroidKit.shortToast(this, "密码修改失败");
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
}
