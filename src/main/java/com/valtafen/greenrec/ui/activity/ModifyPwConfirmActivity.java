/*
 * Lets the user set a new password by typing it twice, checks both entries on the device, then
 * sends a signed JSON request with the cached user's login name and the new password.
 * on_ok_btn_click validates, shows a progress dialog and calls doModifyPwdByVerificationCode,
 * which enqueues the call with an AbsQueryProduce tied to this activity's bus. The reply or a
 * RetrofitErrorObj reaches the @Subscribe handlers, which close the dialog. On success the new
 * password goes into Cache and a ModifyPwSuccessEvent is posted, and onModifyPwSuccessEvent
 * finishes the activity when that event arrives. The tag on pw_edtx records whether the password
 * is hidden ("0") or shown ("1").
 */
package com.valtafen.greenrec.ui.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.valtafen.greenrec.bean.ModifyPwdByVerificationCodeResp;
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

@EActivity(R.layout.mdfy_pw_cfm_page)
public class ModifyPwConfirmActivity extends AbsBusBaseActivity {

    @ViewById
    TopBar2 topBar;
    @AfterViews
    @Override
    public void afterViews() {
        topBar.setText("", "修改密码", "");
        GlobalUtils.setEditTextLetterNumPassword(pw_edtx);
        GlobalUtils.setEditTextLetterNumPassword(pw_cfm_edtx);
        // Both fields start masked, so "0" means hidden. Only pw_edtx's tag is read later; the
        // confirm field's tag is never checked.
        pw_edtx.setTag("0");
        pw_cfm_edtx.setTag("0");
    }

    @ViewById
    EditText pw_edtx;
    @ViewById
    EditText pw_cfm_edtx;
    @ViewById
    ImageView eye_img;

    /**
     * The password is read at send time from pw_edtx, which on_ok_btn_click has already checked
     * against the confirm field. The phone number comes from the cached user's login name.
     */
    private void doModifyPwdByVerificationCode() {
        String userPwd = pw_edtx.getText().toString();

        Api api = RetrofitUtils.createApi();
        ModifyPwdByVerificationCodeResp.ModifyPwdByVerificationCodeReq req = new ModifyPwdByVerificationCodeResp.ModifyPwdByVerificationCodeReq();
        UserInfo userInfo = Cache.getUserInfo();
        req.getBody().setPhoneNumber(userInfo.getLoginName());
        req.getBody().setNewPassword(userPwd);
        // The sign is generated only after both body fields are set. It has to stay after the
        // setters so that it covers the final request.
        req.setSign(req.genSign());

        RequestBody requestBody = null;
        try {
            String contentJson = JsonGUtil.generate(req);
            requestBody = RequestBody.create(MediaType.parse("application/json"), contentJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Call<ModifyPwdByVerificationCodeResp> call = api.modifyPwdByVerificationCode(requestBody);
        // The response is not returned here. AbsQueryProduce delivers it to the bus, where
        // onModifyPwdByVerificationCodeResp or onRetrofitError picks it up.
        call.enqueue(new AbsQueryProduce<ModifyPwdByVerificationCodeResp>(getBusProviderInner()));
    }

    @Subscribe
    public void onModifyPwdByVerificationCodeResp(ModifyPwdByVerificationCodeResp resp){
        // Closes the dialog opened in on_ok_btn_click whatever the outcome. Any exception below is
        // only printed.
        dismissProgressDialog();
        try {
            if(resp.isSuccess()){
                // The toast uses HomeActivity.getInstance() as its context rather than this
                // activity, which finishes as soon as the success event arrives.
                AndroidKit.shortToast(HomeActivity.getInstance(),"密码修改成功");
                Log.w(getClass().getSimpleName(),"ok");
                // The password is read from the field again, not from the request. It matches what
                // was sent unless the field was edited while the call was in flight.
                String newPwd = pw_edtx.getText().toString();
                Cache.setLoginPassWord(newPwd);
                BusProvider.getInstance().post(new ModifyPwSuccessEvent());
            }else {
                AndroidKit.shortToast(this,"密码修改失败:" + resp.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any network-level error on the bus closes the dialog and reports a generic failure, with no
     * server message.
     */
    @Subscribe
    public void onRetrofitError(RetrofitErrorObj retrofitErrorObj) {
        dismissProgressDialog();
        AndroidKit.shortToast(this, "密码修改失败");
    }

    /**
     * Switches both fields between plain and masked text, based only on pw_edtx's tag. The confirm
     * field follows pw_edtx. The eye icon is swapped to match.
     */
    @Click(R.id.eye_img)
    public void on_eye_img_click(){
        if(pw_edtx.getTag().toString().equals("0")){
            pw_edtx.setTag("1");
            pw_edtx.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pw_cfm_edtx.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eye_img.setImageResource(R.drawable.icon_eyes_open);
        } else {
            pw_edtx.setTag("0");
            pw_edtx.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pw_cfm_edtx.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eye_img.setImageResource(R.drawable.icon_eyes_close);
        }
    }

    /**
     * The checks run in order and stop at the first failure: empty password, format check by
     * GlobalUtils.verifyPassword, empty confirmation, then mismatch. For example, "abc123" and
     * "abc124" pass the first three checks and stop at the mismatch toast. The request is sent
     * only when every check passes.
     */
    @Click(R.id.ok_btn)
    public void on_ok_btn_click(){
        String userPwd = pw_edtx.getText().toString();
        String confirmPwd = pw_cfm_edtx.getText().toString();
        if (TextUtils.isEmpty(userPwd)) {
            AndroidKit.shortToast(this, "密码不能为空");
        } else if (!GlobalUtils.verifyPassword(userPwd)) {
            AndroidKit.shortToast(this, "密码必须为6-20位字母数字组成");
        } else if (TextUtils.isEmpty(confirmPwd)) {
            AndroidKit.shortToast(this, "密码确认不能为空");
        } else if (!confirmPwd.equals(userPwd)) {
            AndroidKit.shortToast(this, "两次输入的密码不一致");
        } else {
            showProgressDialog();
            doModifyPwdByVerificationCode();
        }
    }



    @Click(R.id.img_btn_pre)
    @Override
    public void onPre() {
        finish();
    }

    @Subscribe
    public void onModifyPwSuccessEvent(ModifyPwSuccessEvent event) {
        finish();
    }
}
