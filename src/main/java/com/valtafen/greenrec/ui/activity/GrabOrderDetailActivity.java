/*
 * Loads one order by the orderNo extra and fills a detail page whose visible sections depend on
 * the order status: 10 shows the take button, 20 shows the taker and the input button, any other
 * value shows the taker and finish time. Each request goes out through Retrofit and is answered on
 * the event bus. Taking the order, or a RESULT_OK from the resource-entry screen, ends this
 * activity with RESULT_OK and an operate extra of 1 or 2, which the calling list screen reads to
 * choose what to reload. Tapping the contact phone places a call.
 */
package com.valtafen.greenrec.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.bus.event.RetrofitErrorObj;
import com.framework.bus.produce.AbsQueryProduce;
import com.framework.rest.Api;
import com.framework.rest.RetrofitUtils;
import com.framework.ui.activity.AbsBusBaseActivity;
import com.framework.util.AndroidKit;
import com.framework.util.JsonGUtil;
import com.framework.util.PermissionUtil;
import com.framework.widget.TopBar2;
import com.valtafen.cache.Cache;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.GrabOrderResp;
import com.valtafen.greenrec.bean.QueryDoorOrderDetailResp;
import com.valtafen.greenrec.bean.vo.RecycleDetailInfo;
import com.valtafen.greenrec.bean.vo.UserInfo;
import com.valtafen.greenrec.ui.adapter.DoorOrderResourcesAdapter;
import com.valtafen.greenrec.ui.adapter.ImgAdapter;
import com.squareup.otto.Subscribe;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * 回收预约详情
 */
@EActivity(R.layout.activity_recycle_detail)
public class GrabOrderDetailActivity extends AbsBusBaseActivity {
    @ViewById
    TopBar2 topBar;
    @ViewById
    ScrollView recycle_order_info;
    @ViewById
    TextView recycle_order_status;
    @ViewById
    TextView recycle_place_name;
    @ViewById
    TextView recycle_place_phone;
    @ViewById
    TextView recycle_place_address;
    @ViewById
    TextView recycle_place_elevator;
    @ViewById
    TextView recycle_place_floors;
    @ViewById
    TextView recycle_order_time;
    @ViewById
    TextView recycle_receive_time;
    @ViewById
    TextView recycle_reservation_time;
    @ViewById
    TextView recycle_finish_time;
    @ViewById
    TextView recycle_order_no;
    @ViewById
    TextView recycle_total_str;
    @ViewById
    RecyclerView recycle_resources;
    @ViewById
    RecyclerView recycle_photos;
    @ViewById
    Button recycle_order_grab;
    @ViewById
    Button recycle_order_input;
    @ViewById
    LinearLayout recycle_finish_time_info;
    @ViewById
    LinearLayout recycle_receive_time_info;
    @ViewById
    LinearLayout recycle_receive_info;

    @ViewById
    TextView recycle_receive_name;
    @ViewById
    TextView recycle_receive_phone;

    /**
     * orderNo comes from the launching intent and is reused by the take and input actions;
     * orderStatus is set from the detail reply and passed to the resources adapter.
     */
    private String orderNo, orderStatus;

    /**
     * Set only when the reply carries at least one usable photo.
     */
    private ImgAdapter imgAdapter;

    /**
     * Request code for ResourcesChooseActivity; its RESULT_OK is passed on to the caller as operate=2.
     */
    public static final int REQUEST_CODE = 111;

    /**
     * Layout managers are set before the query so the adapters attached in showInfo have one.
     */
    @AfterViews
    @Override
    public void afterViews() {
        topBar.setText("", getString(R.string.site_title), "");

        orderNo = getIntent().getStringExtra("orderNo");

        recycle_resources.setLayoutManager(new LinearLayoutManager(this));

        LinearLayoutManager manager = new LinearLayoutManager(GrabOrderDetailActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_photos.setLayoutManager(manager);

        doQueryDetail();
    }

    /**
     * Builds a signed detail request for orderNo and the cached account; the reply reaches
     * onQueryDetailResp, a network failure onRetrofitErrorObj.
     */
    private void doQueryDetail() {
        showProgressDialog();
        Api api = RetrofitUtils.createApi();

        QueryDoorOrderDetailResp.QueryDoorOrderDetailReq req = new QueryDoorOrderDetailResp.QueryDoorOrderDetailReq();
        try {
            UserInfo userInfo = Cache.getUserInfo();
            req.getBody().setAccount(userInfo.getAccount());
            req.getBody().setOrder(orderNo);
            req.setSign(req.genSign());
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = null;
        try {
            String json = JsonGUtil.generate(req);
            requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Call<QueryDoorOrderDetailResp> call = api.getGrabOrderDetail(requestBody);
        call.enqueue(new AbsQueryProduce<QueryDoorOrderDetailResp>(getBusProviderInner()));
    }

    /**
     * recycle_order_info is made visible only in showInfo, so a failed reply leaves the page in
     * its layout state with just the toast.
     */
    @Subscribe
    public void onQueryDetailResp(QueryDoorOrderDetailResp resp) {
        dismissProgressDialog();
        try {
            if (resp.isSuccess()) {
                showInfo(resp.getData());
            } else {
                AndroidKit.shortToast(this, getString(R.string.site_get_fail2) + resp.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * It only ever sets the optional sections VISIBLE, except recycle_total_str, so which sections
     * are hidden before the reply is decided by the layout.
     */
    private void showInfo(final RecycleDetailInfo recycleDetailInfo) {
        recycle_order_info.setVisibility(View.VISIBLE);

        // A null detail still reveals the container but leaves every field as the layout has it.
        if (recycleDetailInfo != null) {
            // Prefixing "" makes the status a string whatever its type, so the string comparisons
            // below work; a null status becomes "null" and falls to the last branch.
            orderStatus = "" + recycleDetailInfo.getOrderStatus();
            String orderStatusValue = "";
            if ("10".equals(orderStatus)) {
                orderStatusValue = "\u672a\u63a5\u5355";
                recycle_order_grab.setVisibility(View.VISIBLE);
                recycle_total_str.setVisibility(View.VISIBLE);
            } else if ("20".equals(orderStatus)) {
                orderStatusValue = "\u5df2\u63a5\u5355";
                recycle_receive_info.setVisibility(View.VISIBLE);
                recycle_receive_time_info.setVisibility(View.VISIBLE);
                recycle_order_input.setVisibility(View.VISIBLE);
                recycle_total_str.setVisibility(View.VISIBLE);
            } else {
                orderStatusValue = "\u5df2\u5b8c\u7ed3";
                recycle_receive_info.setVisibility(View.VISIBLE);
                recycle_receive_time_info.setVisibility(View.VISIBLE);
                recycle_finish_time_info.setVisibility(View.VISIBLE);
                recycle_total_str.setVisibility(View.GONE);
            }

            recycle_receive_name.setText(TextUtils.isEmpty(recycleDetailInfo.getOrderReceiveUserName()) ? "" : recycleDetailInfo.getOrderReceiveUserName());
            recycle_receive_phone.setText(TextUtils.isEmpty(recycleDetailInfo.getOrderReceiveUserPhone()) ? "" : recycleDetailInfo.getOrderReceiveUserPhone());

            recycle_total_str.setText(TextUtils.isEmpty(recycleDetailInfo.getTotalWeightStr()) ? "" : recycleDetailInfo.getTotalWeightStr());

            recycle_order_status.setText(orderStatusValue + "");

            // Concatenating with "" shows a missing value as the literal text "null", unlike the
            // fields that use the TextUtils.isEmpty guards; the phone has the guard, so that
            // on_phone_click finds a missing number empty.
            recycle_place_name.setText("" + recycleDetailInfo.getOrderContactName());
            recycle_place_phone.setText(TextUtils.isEmpty(recycleDetailInfo.getOrderPhoneNum()) ? "" : recycleDetailInfo.getOrderPhoneNum());
            recycle_place_address.setText("" + recycleDetailInfo.getDetailAddress());

            // Only the exact string 1 counts as having an elevator; null or any other value shows
            // the other text.
            if ("1".equals(recycleDetailInfo.getElevatorFlag())) {
                recycle_place_elevator.setText(getString(R.string.site_has));
            } else {
                recycle_place_elevator.setText(getString(R.string.site_no));
            }

            recycle_place_floors.setText("" + recycleDetailInfo.getFloors());

            recycle_order_time.setText(TextUtils.isEmpty(recycleDetailInfo.getPlaceCreateTime()) ? "" : ("" + recycleDetailInfo.getPlaceCreateTime()));
            recycle_receive_time.setText("" + recycleDetailInfo.getReceiveTime());
            recycle_reservation_time.setText("" + recycleDetailInfo.getReservationDate());
            recycle_finish_time.setText(TextUtils.isEmpty(recycleDetailInfo.getFinishTime()) ? "" : ("" + recycleDetailInfo.getFinishTime()));
            recycle_order_no.setText(recycleDetailInfo.getOrderNo());
            // When the list is null or empty no adapter is set, so recycle_resources stays empty;
            // the item click listener does nothing.
            if (recycleDetailInfo.getResidentOrderListVo() != null && !recycleDetailInfo.getResidentOrderListVo().isEmpty()) {

                DoorOrderResourcesAdapter doorOrderResourcesAdapter = new DoorOrderResourcesAdapter(GrabOrderDetailActivity.this, recycleDetailInfo.getResidentOrderListVo(), orderStatus);

                recycle_resources.setAdapter(doorOrderResourcesAdapter);
                doorOrderResourcesAdapter.setRecycleViewItemClickListener(new DoorOrderResourcesAdapter.OnRecycleViewItemClickListener() {
                    @Override
                    public void recycleViewItemClickListener(int position, View convertView, RecyclerView.ViewHolder holder) {
                    }
                });
            }

            if (recycleDetailInfo.getPhotoImg() != null && !recycleDetailInfo.getPhotoImg().isEmpty()) {
                // A list holding one empty string counts as no photos and no adapter is set;
                // otherwise each tapped photo opens ImageLookActivity with that entry and type 1.
                if (recycleDetailInfo.getPhotoImg().size() == 1 && TextUtils.isEmpty(recycleDetailInfo.getPhotoImg().get(0))) {

                } else {
                    imgAdapter = new ImgAdapter(GrabOrderDetailActivity.this, recycleDetailInfo.getPhotoImg());
                    imgAdapter.setRecycleViewItemClickListener(new ImgAdapter.OnRecycleViewItemClickListener() {
                        @Override
                        public void recycleViewItemClickListener(int position, View convertView, RecyclerView.ViewHolder holder) {
                            Intent intent = new Intent(GrabOrderDetailActivity.this, ImageLookActivity_.class);
                            intent.putExtra("imgStr", recycleDetailInfo.getPhotoImg().get(position));
                            intent.putExtra("type", "1");
                            startActivity(intent);
                        }
                    });
                    recycle_photos.setAdapter(imgAdapter);
                }
            }


        }
    }

    /**
     * Same request as the list screen's doGrabOrder, but for this screen's orderNo and with no
     * confirmation step.
     */
    private void doGrabOrder() {
        showProgressDialog();
        Api api = RetrofitUtils.createApi();

        GrabOrderResp.GrabOrderReq req = new GrabOrderResp.GrabOrderReq();
        try {
            UserInfo userInfo = Cache.getUserInfo();
            req.getBody().setTakingAccount(userInfo.getAccount());
            req.getBody().setOrderNo(orderNo);
            req.setSign(req.genSign());
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = null;
        try {
            String json = JsonGUtil.generate(req);
            requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Call<GrabOrderResp> call = api.grabOrder(requestBody);
        call.enqueue(new AbsQueryProduce<GrabOrderResp>(getBusProviderInner()));
    }

    /**
     * On success the result goes back as operate=1 and the screen closes at once; on failure it
     * stays open and shows the server message.
     */
    @Subscribe
    public void onGrabOrderResp(GrabOrderResp resp) {
        dismissProgressDialog();
        try {
            if (resp.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra("operate", 1);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                AndroidKit.shortToast(this, resp.getMsg() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a fixed failure text rather than the error message, and covers both the detail and the
     * take requests.
     */
    @Subscribe
    public void onRetrofitErrorObj(RetrofitErrorObj retrofitErrorObj) {
        dismissProgressDialog();
        AndroidKit.shortToast(this, getString(R.string.progress_data_fail));
    }

    /**
     * Places the call directly with ACTION_CALL, only when the SDK is at least JELLY_BEAN and
     * checkPermission returns true; otherwise nothing happens here.
     */
    public void requestPermission(String orderPhoneNum) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (PermissionUtil.checkPermission(this, PermissionUtil.perms_phone)) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + orderPhoneNum));
                startActivity(intent);
            }
        }
    }

    @Click({R.id.recycle_place_phone})
    public void on_phone_click() {
        // Reads the number back from the view text, trimmed; showInfo writes a missing number as
        // empty, so that case shows the toast.
        if (TextUtils.isEmpty(recycle_place_phone.getText().toString().trim())) {
            AndroidKit.shortToast(this, getString(R.string.deliver_phone_null));
        } else {
            requestPermission(recycle_place_phone.getText().toString().trim());
        }
    }

    @Click({R.id.recycle_order_input})
    public void on_input_click() {
        // The result returns to onActivityResult under REQUEST_CODE with page set to 1, the same
        // extras the list screen sends.
        Intent intent = new Intent(this, ResourcesChooseActivity_.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("page", 1);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Click({R.id.recycle_order_grab})
    public void on_grab_click() {
        // Sends the take request straight away; there is no confirmation dialog on this screen.
        doGrabOrder();
    }

    @Click({R.id.preButton})
    @Override
    public void onPre() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the resource-entry screen is passed on; any other result keeps this
        // screen open.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                Intent intent = new Intent();
                intent.putExtra("operate", 2);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }
}
