/*
 * Lets the user change their name: the current name from the cached user info is shown, and the
 * new one is checked and sent as a signed request with the account. A successful reply returns the
 * new name to the caller under the "name" extra with RESULT_OK and finishes. Server refusals and
 * call failures only show a toast.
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
import com.framework.util.JsonGUtil;
import com.framework.widget.TopBar2;
import com.valtafen.cache.Cache;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.ModifyNameResp;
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
 * 修改昵称
 */
@EActivity(R.layout.activity_modify_name)
public class ModifyNameActivity extends AbsBusBaseActivity {
    @ViewById
    TopBar2 topBar;
    @ViewById
    EditText name_modify_input;
    @ViewById
    TextView modify_name_old;
    /**
     * nameStr holds the name read from the cache at startup and is used to reject an unchanged
     * entry.
     */
    private String nameStr, nameStrNew;


    @Override
    @AfterViews
    public void afterViews() {
        topBar.setText("", getString(R.string.name_modify_title), "");
        nameStr = Cache.getUserInfo().getUserName();

        modify_name_old.setText(getString(R.string.name_modify_old) + nameStr);
    }


    private void modifyName() {
        // The input is trimmed first. For example, with the current name "Li", typing " Li "
        // becomes "Li" and is rejected as unchanged, while blank input becomes empty and is
        // rejected as missing.
        String userNameStr = name_modify_input.getText().toString().trim();
        if (TextUtils.isEmpty(userNameStr)) {
            AndroidKit.shortToast(this, getString(R.string.info_name_null));
        } else if (userNameStr.equals(nameStr)) {
            AndroidKit.shortToast(this, getString(R.string.info_name_tip));
        } else {
            // 请求服务器修改接口
            showProgressDialog(); // 请求是否成功，都要关闭加载框
            Api api = RetrofitUtils.createApi();
            ModifyNameResp.ModifyNameReq modifyNameReq = new ModifyNameResp.ModifyNameReq();
            try {
                UserInfo userInfo = Cache.getUserInfo();
                modifyNameReq.getBody().setAccount(userInfo.getAccount());
                modifyNameReq.getBody().setUserName(userNameStr);
                // The sign is generated after the account and new name are set in the body.
                modifyNameReq.setSign(modifyNameReq.genSign());
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestBody body = null;
            try {
                String contentJson = JsonGUtil.generate(modifyNameReq);
                body = RequestBody.create(MediaType.parse("application/json"), contentJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Call<ModifyNameResp> call = api.modifyName(body);
            // The outcome goes to this activity's bus, where onModifyNameResp or
            // onRetrofitErrorObj closes the progress dialog.
            call.enqueue(new AbsQueryProduce<ModifyNameResp>(this.getBusProviderInner()).setKeyInt(2));


        }


    }
    @Subscribe
    public void onModifyNameResp(ModifyNameResp resp) {


        dismissProgressDialog(); // 取消dialog

        try {
            if (resp.isSuccess()) {
                // 把修改后的名字返回给上一个页面
                Intent i = new Intent();
                // Reads the input again, trimmed the same way as in modifyName, so the caller
                // receives the value that passed validation unless the field changed meanwhile.
                i.putExtra("name", name_modify_input.getText().toString().trim());
                setResult(RESULT_OK, i);
                finish();
            } else {
                AndroidKit.shortToast(this, "姓名修改失败:" + resp.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Subscribe
    public void onRetrofitErrorObj(RetrofitErrorObj error) {
        dismissProgressDialog(); // 取消dialog
        try {
            AndroidKit.shortToast(this, getString(R.string.info_name_fail));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Click(R.id.save_name_btn)
    public void clickModifyName() {
        modifyName();
    }

    @Override
    @Click(R.id.back_image)
    public void onPre() {
        finish();
    }
}
