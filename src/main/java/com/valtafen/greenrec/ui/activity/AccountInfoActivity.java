/*
 * Shows the signed-in user's profile and lets the user edit phone and name. afterViews sends a
 * signed JSON query for the cached account, tagged with key 1. The bus then delivers either a
 * QueryUserInfoResp or a RetrofitErrorObj. Both handlers fill the views through showInfo, and they
 * fall back to the cached user info when the query fails. Phone and name edits happen in child
 * screens started for a result. onActivityResult writes the returned value into the cached
 * UserInfo and into the views.
 */
package com.valtafen.greenrec.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.bus.event.RetrofitErrorObj;
import com.framework.bus.produce.AbsQueryProduce;
import com.framework.rest.Api;
import com.framework.rest.RetrofitUtils;
import com.framework.ui.activity.AbsBusBaseActivity;
import com.framework.util.AndroidKit;
import com.framework.util.JsonGUtil;
import com.framework.widget.TopBar2;
import com.valtafen.cache.Cache;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.QueryUserInfoResp;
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
 * 描述：个人信息
 */
@EActivity(R.layout.accountinfo_page)
public class AccountInfoActivity extends AbsBusBaseActivity {

    @ViewById
    ImageView info_gender_logo;

    @ViewById
    TextView info_name_top;

    @ViewById
    TextView info_name;

    @ViewById
    TextView info_phone;

    @ViewById
    TextView info_company;

    @ViewById
    TextView info_gender;

    @ViewById
    TopBar2 topBar;

    /**
     * REQUEST_CODE marks the phone edit result (1) and REQUEST_CODE1 marks the name edit result
     * (2); onActivityResult tells the two apart by these codes.
     */
    public static final int REQUEST_CODE = 1;
    public static final int REQUEST_CODE1 = 2;
    /**
     * These hold the phone and name last shown or edited; showInfo and onActivityResult both
     * overwrite them.
     */
    private String phoneStr;
    private String nameStr;

    @Override
    @AfterViews
    public void afterViews() {
        topBar.setText("", getString(R.string.info_title), "");
        doQueryUserInfo();
    }

    private void doQueryUserInfo(){
        showProgressDialog();
        Api api = RetrofitUtils.createApi();
        QueryUserInfoResp.QueryUserInfoReq req = new QueryUserInfoResp.QueryUserInfoReq();
        // Errors while filling the account or computing the sign are only logged, and the call is
        // still sent.
        try {
            UserInfo userInfo = Cache.getUserInfo();
            req.getBody().setAccount(userInfo.getAccount());
            req.setSign(req.genSign());
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody reqBody = null;
        try {
            String reqJson = JsonGUtil.generate(req);
            reqBody = RequestBody.create(MediaType.parse("application/json"), reqJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If serialization failed, reqBody stays null when it is passed here.
        Call<QueryUserInfoResp> call = api.queryUserInfo(reqBody);
        // Key 1 is what onRetrofitErrorObj checks to recognise a failure of this query.
        call.enqueue(new AbsQueryProduce<QueryUserInfoResp>(getBusProviderInner()).setKeyInt(1));
    }

    @Subscribe
    public void onQueryUserInfoResp(QueryUserInfoResp resp){
        dismissProgressDialog();
        try {
            // On success the server data replaces the cached user info before it is shown. On
            // failure the cached data is shown and the toast appends the server message to the
            // failure text.
            if (resp.isSuccess()) {

                UserInfo userInfo = resp.getData();
                Cache.setUserInfo(userInfo);
                showInfo(userInfo);
            } else {
                UserInfo userInfo = Cache.getUserInfo();
                showInfo(userInfo);
                AndroidKit.shortToast(this,getString(R.string.info_info_fail2)+resp.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the top header and the name row get the user name; the phone row shows the login name.
     */
    private void showInfo(UserInfo userInfo){
        nameStr = userInfo.getUserName();
        phoneStr = userInfo.getLoginName();
        info_name_top.setText(userInfo.getUserName());
        info_name.setText(nameStr+"");
        //性别(1:男;2:女)
        if ("2".equals(userInfo.getGender())) {
            info_gender_logo.setImageResource(R.drawable.info_girl);
            info_gender.setText(this.getResources().getString(R.string.info_girl));
        } else {
            info_gender_logo.setImageResource(R.drawable.info_boy);
            info_gender.setText(this.getResources().getString(R.string.info_boy));
        }
        info_gender_logo.setVisibility(View.VISIBLE);
        info_phone.setText(phoneStr+"");
        info_company.setText(userInfo.getCompanyName());
    }

    @Subscribe
    public void onRetrofitErrorObj(RetrofitErrorObj error){
        dismissProgressDialog();
        try {
            // Only failures tagged with key 1 are handled here. Any other key just dismisses the
            // dialog.
            if (error.getKeyInt() == 1) {

                UserInfo userInfo = Cache.getUserInfo();
                showInfo(userInfo);
                AndroidKit.shortToast(this,getString(R.string.info_info_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.info_address)
    public void myAddress(){
        // The address list is opened without expecting a result.
        AddressListActivity_.intent(this).start();
    }

    @Click(R.id.info_phone_modify)
    public void clickModifyPhone(){
        Intent it1 = new Intent(this,ModifyPhoneActivity_.class);
        //通过调用startActivityForResult()方法开启Activity，
        //该方法包含两个参数，一个是Intent，另一个是请求码，用于区分不同的请求
        startActivityForResult(it1, REQUEST_CODE);
    }
    @Click(R.id.info_name_modify)
    public void clickModifyName(){
        Intent it1 = new Intent(this,ModifyNameActivity_.class);
        //通过调用startActivityForResult()方法开启Activity，
        //该方法包含两个参数，一个是Intent，另一个是请求码，用于区分不同的请求
        startActivityForResult(it1, REQUEST_CODE1);
    }

    @Override
    @Click(R.id.top_left)
    public void onPre() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //RESULT_OK是个固定值数字-1，这个条件下就表明了成功了
        if (resultCode == RESULT_OK) {
            if(requestCode== REQUEST_CODE){
                phoneStr = data.getStringExtra("phone");
                AndroidKit.shortToast(this,getString(R.string.phone_modify_success));
                Cache.getUserInfo().setLoginName(phoneStr);
                info_phone.setText(phoneStr);
            }else if(requestCode== REQUEST_CODE1){
                nameStr = data.getStringExtra("name");
                AndroidKit.shortToast(this,getString(R.string.info_name_success));
                Cache.getUserInfo().setUserName(nameStr);
                info_name.setText(nameStr);
                // The name is also shown in the top header, so both views are updated.
                info_name_top.setText(nameStr);
            }
        }
    }

}
