/*
 * Records a waste collection: weight, barrel count, vehicle plate and garbage kind. sureClick
 * reads the fields and maps the checked radio label to a type code. It validates the input and, if
 * all checks pass, calls createCleanInfo, which sends a signed JSON request. onCreateCleanInfoResp
 * closes the screen on success or shows the server message. Any RetrofitErrorObj gives a fixed
 * network failure toast.
 */
package com.valtafen.greenrec.ui.activity;

import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.framework.bus.event.RetrofitErrorObj;
import com.framework.bus.produce.AbsQueryProduce;
import com.framework.rest.Api;
import com.framework.rest.RetrofitUtils;
import com.framework.ui.activity.AbsBusBaseActivity;
import com.framework.util.AndroidKit;
import com.framework.util.CashierInputFilter;
import com.framework.util.GlobalUtils;
import com.framework.util.JsonGUtil;
import com.framework.widget.TopBar2;
import com.valtafen.cache.Cache;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.CreateCleanInfoResp;
import com.valtafen.greenrec.bean.vo.UserInfo;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * 描述：清运信息录入
 */

@EActivity(R.layout.clean_page)
public class CleanActivity extends AbsBusBaseActivity {
    @ViewById
    EditText clean_weight;
    @ViewById
    EditText clean_barrel;
    @ViewById
    EditText clean_car_no;
    @ViewById
    RadioGroup clean_kinds;

    @ViewById
    TopBar2 topBar;

    @Override
    @AfterViews
    public void afterViews() {
        topBar.setText("", getString(R.string.clean_title), "");
        clean_weight.setFilters(new InputFilter[]{new CashierInputFilter()});
    }

    @Click(R.id.clean_sure_btn)
    public void sureClick() {
        String weight = clean_weight.getText().toString().trim();
        String barrel = clean_barrel.getText().toString().trim();
        // The plate is upper-cased before it is trimmed and validated.
        String carNo = clean_car_no.getText().toString().toUpperCase().trim();
        // Needs one radio button to be checked, since its text is read right away.
        RadioButton rb = (RadioButton) findViewById(clean_kinds.getCheckedRadioButtonId());
        String kindStr = rb.getText().toString().trim();
        //垃圾类型（0100:干垃圾,0200:湿垃圾,0300:可回收垃圾,0400:有害垃圾）
        String kind = "0100";
        if (getString(R.string.clean_dry_garbage).equals(kindStr)) {
            kind = "0100";
        } else if (getString(R.string.clean_wet_garbage).equals(kindStr)) {
            kind = "0200";
        } else if (getString(R.string.clean_recycle_garbage).equals(kindStr)) {
            kind = "0300";
        } else if (getString(R.string.clean_harmful_garbage).equals(kindStr)) {
            kind = "0400";
        }
        //校验输入框
        if (TextUtils.isEmpty(weight)) {
            AndroidKit.shortToast(this, getString(R.string.clean_weight_null));
        } else if (TextUtils.isEmpty(barrel)) {
            AndroidKit.shortToast(this, getString(R.string.clean_barrel_null));
        } else if (TextUtils.isEmpty(carNo)) {
            AndroidKit.shortToast(this, getString(R.string.clean_carno_null));
        } else if (!GlobalUtils.isCarNO(carNo)) {
            AndroidKit.shortToast(this, getString(R.string.clean_carno_validate));
        } else {
            createCleanInfo(weight, barrel, carNo, kind);
        }
    }

    private void createCleanInfo(String weight, String barrel, String carNo, String kind) {
        showProgressDialog();
        Api api = RetrofitUtils.createApi();
        CreateCleanInfoResp.CreateCleanInfoReq req = new CreateCleanInfoResp.CreateCleanInfoReq();
        UserInfo userInfo = Cache.getUserInfo();
        req.getBody().setCleanAccount(userInfo.getAccount());
        // Barrel and weight are parsed outside any try, so their text must parse as an int and a
        // double.
        req.getBody().setCleanBarrel(Integer.parseInt(barrel));
        String enCarNo = carNo ;
        try {
            // The plate is URL-encoded as UTF-8 before it goes into the JSON; if the encoding is
            // not supported, the raw plate is kept.
            enCarNo = URLEncoder.encode(carNo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        req.getBody().setCleanCar(enCarNo);
        req.getBody().setGarbageType(kind);
        req.getBody().setGarbageWeight(Double.parseDouble(weight));
        req.setSign(req.genSign());
        try {
            String reqJson = JsonGUtil.generate(req);
            RequestBody reqBody = RequestBody.create(MediaType.parse("application/json"), reqJson);
            Call<CreateCleanInfoResp> call = api.createCleanInfo(reqBody);
            // No key is set on this producer; the request JSON is handed to it through setReqJson
            // instead.
            call.enqueue(new AbsQueryProduce<CreateCleanInfoResp>(getBusProviderInner()).setReqJson(reqJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onCreateCleanInfoResp(CreateCleanInfoResp resp) {
        dismissProgressDialog();
        try {
            if (resp.isSuccess()) {
                // The success toast uses HomeActivity's instance as its context because this
                // activity finishes right after.
                AndroidKit.longToast(HomeActivity.getInstance(), getString(R.string.clean_submit_success));
                Log.w(getClass().getSimpleName(), "ok");
                finish();
            } else {
                AndroidKit.shortToast(this, resp.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorObj error) {
        dismissProgressDialog();
        AndroidKit.shortToast(this, "网络连接失败");
    }

    @Override
    @Click(R.id.top_left)
    public void onPre() {
        finish();
    }
}
