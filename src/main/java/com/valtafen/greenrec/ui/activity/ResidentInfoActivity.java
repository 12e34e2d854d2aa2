/*
 * Looks up and shows the resident behind a green card number passed in by the scanner. afterViews
 * sets the list's layout manager and starts the query. doQueryResidentInfo builds and signs the
 * request, serializes it to JSON and enqueues it. The reply or a network error reaches the
 * @Subscribe methods through the activity's bus. A successful reply fills three text views and the
 * recycling-point list; a failed reply or an error closes the progress dialog and shows a toast.
 */
package com.valtafen.greenrec.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.framework.bus.event.RetrofitErrorObj;
import com.framework.bus.produce.AbsQueryProduce;
import com.framework.rest.Api;
import com.framework.rest.RetrofitUtils;
import com.framework.ui.activity.AbsBusBaseActivity;
import com.framework.util.AndroidKit;
import com.framework.util.JsonGUtil;
import com.framework.widget.TopBar2;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.QueryResidentInfoResp;
import com.valtafen.greenrec.ui.adapter.RecyclePointAdapter;
import com.squareup.otto.Subscribe;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * 居民信息: the resident of the scanned green card (extra "greenCardNo").
 */
@EActivity(R.layout.resident_info_page)
public class ResidentInfoActivity extends AbsBusBaseActivity {

    @ViewById
    TopBar2 topBar;
    @ViewById
    TextView resident_green_card_no, resident_add_num, resident_dry_wet_point;
    @ViewById
    RecyclerView resident_point_list;

    @Override
    @AfterViews
    public void afterViews() {
        topBar.setText("", "居民信息", "");
        // RecyclerView lays out nothing without a layout manager, so it is set before any adapter
        // arrives.
        resident_point_list.setLayoutManager(new LinearLayoutManager(this));
        doQueryResidentInfo();
    }

    private void doQueryResidentInfo() {
        // The dialog stays up until one of the two @Subscribe handlers dismisses it.
        showProgressDialog();
        Api api = RetrofitUtils.createApi();
        QueryResidentInfoResp.QueryResidentInfoReq req = new QueryResidentInfoResp.QueryResidentInfoReq();
        try {
            // The body is filled before genSign() runs, so that the sign is made with the card
            // number already in place.
            req.getBody().setGreenCardNo(getIntent().getStringExtra("greenCardNo"));
            req.setSign(req.genSign());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If JSON generation throws, body stays null and the call is still made with it.
        RequestBody body = null;
        try {
            String json = JsonGUtil.generate(req);
            body = RequestBody.create(MediaType.parse("application/json"), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Call<QueryResidentInfoResp> call = api.queryResidentInfo(body);
        // AbsQueryProduce gets the activity's bus, so the response or a RetrofitErrorObj is
        // delivered to the matching @Subscribe method below by type.
        call.enqueue(new AbsQueryProduce<QueryResidentInfoResp>(getBusProviderInner()));
    }

    @Subscribe
    public void onQueryResidentInfoResp(QueryResidentInfoResp res) {
        // Dismissed first, so the dialog closes whether the reply succeeded or not.
        dismissProgressDialog();
        try {
            if (res.isSuccess()) {
                showInfo(res.getData());
            } else {
                AndroidKit.shortToast(this, "获取居民信息失败:" + res.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null data object leaves every view as it was. A null string field is shown as empty text,
     * and the list gets an adapter only when getAddInfoMap() is non-null.
     */
    private void showInfo(QueryResidentInfoResp.ResidentInformation data) {
        if (data != null) {
            resident_green_card_no.setText(data.getGreenCardNo() == null ? "" : data.getGreenCardNo());
            resident_add_num.setText(data.getAddNum() == null ? "" : data.getAddNum());
            resident_dry_wet_point.setText(data.getDryWetPoint() == null ? "" : data.getDryWetPoint());
            if (data.getAddInfoMap() != null) {
                RecyclePointAdapter adapter = new RecyclePointAdapter(this, data.getAddInfoMap());
                adapter.setRecycleViewItemClickListener(new RecyclePointAdapter.OnRecycleViewItemClickListener() {
                    @Override
                    public void recycleViewItemClickListener(int position, View view, RecyclerView.ViewHolder viewHolder) {

                    }
                });
                resident_point_list.setAdapter(adapter);
            }
        }
    }

    @Subscribe
    public void onRetrofitErrorObj(RetrofitErrorObj res) {
        dismissProgressDialog();
        AndroidKit.shortToast(this, "获取居民信息失败");
    }

    @Override
    @Click(R.id.top_left)
    public void onPre() {
        finish();
    }
}
