/*
 * Shows the details of one delivery order, identified by the "orderNo" intent extra. After the
 * views bind, afterViews sets the title and the list layout, then calls doQueryDeliverDetail. That
 * method builds and signs a JSON request and enqueues it with an AbsQueryProduce tied to the
 * activity's bus. The reply comes back through the bus to onQueryDeliverDetailResp, which renders
 * it via showInfo, or to onRetrofitErrorObj on a network error; both close the progress dialog
 * opened before the request. showInfo also stores the contact phone in phoneStr, which the call
 * button reads later.
 */
package com.valtafen.greenrec.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.QueryDeliverDetailResp;
import com.valtafen.greenrec.bean.vo.DeliverDetailInfo;
import com.valtafen.greenrec.ui.adapter.OrderResourcesAdapter;
import com.squareup.otto.Subscribe;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EActivity(R.layout.activity_deliver_detail)
public class DeliverDetailActivity extends AbsBusBaseActivity {

    /**
     * AndroidAnnotations injects these views by matching field names to layout ids before
     * afterViews runs, so they must not be touched earlier.
     */
    @ViewById
    TopBar2 topBar;
    @ViewById
    TextView deliver_transfer_name, deliver_contact_name, deliver_contact_phone;
    @ViewById
    TextView deliver_transfer_address, deliver_order_price, deliver_finish_time, deliver_order_no;
    @ViewById
    RecyclerView deliver_order_resources;


    @Override
    @AfterViews
    public void afterViews() {
        topBar.setText("", getString(R.string.deliver_detail_title), "");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The layout manager has to be in place before showInfo attaches the adapter, or the
        // RecyclerView lays out no rows.
        deliver_order_resources.setLayoutManager(linearLayoutManager);
        doQueryDeliverDetail();
    }

    private void doQueryDeliverDetail() {
        // The dialog stays up until either the response subscriber or the error subscriber
        // dismisses it.
        showProgressDialog();
        Api api = RetrofitUtils.createApi();
        QueryDeliverDetailResp.QueryDeliverDetailReq req = new QueryDeliverDetailResp.QueryDeliverDetailReq();
        // genSign runs after the order number and type "0" are set, so it is computed from the
        // filled body; if any step throws, the trace is printed and the request is still
        // serialized and sent.
        try {
            req.getBody().setOrderNo(getIntent().getStringExtra("orderNo"));
            req.getBody().setType("0");
            req.setSign(req.genSign());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = null;
        try {
            String json = JsonGUtil.generate(req);
            body = RequestBody.create(MediaType.parse("application/json"), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Call<QueryDeliverDetailResp> call = api.getDeliverRecordDetail(body);
        // enqueue is asynchronous, so this method returns at once; the outcome reaches the
        // subscriber methods below through the bus from getBusProviderInner.
        call.enqueue(new AbsQueryProduce(getBusProviderInner()));
    }

    /**
     * On success the data goes to showInfo; otherwise a toast shows the server message after a
     * fixed prefix. Exceptions while rendering are printed, not rethrown.
     */
    @Subscribe
    public void onQueryDeliverDetailResp(QueryDeliverDetailResp res) {
        dismissProgressDialog();
        try {
            if (res.isSuccess()) {
                showInfo(res.getData());
            } else {
                AndroidKit.shortToast(DeliverDetailActivity.this, "获取出货详情失败:" + res.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showInfo(DeliverDetailInfo data) {
        // Null data leaves every field and phoneStr as they were, so the call button then reports
        // a missing number if none was loaded before.
        if (data != null) {
            deliver_transfer_name.setText(TextUtils.isEmpty(data.getStationName()) ? "" : data.getStationName());
            deliver_contact_name.setText(TextUtils.isEmpty(data.getStationWaiterName()) ? "" : data.getStationWaiterName());
            // The full number is kept for dialing, while only the masked form is displayed.
            phoneStr = data.getStationWaiterPhone();
            // Masking keeps the first three characters and everything from index 7 on, so
            // 12345678901 displays as 123****8901.
            deliver_contact_phone.setText(TextUtils.isEmpty(phoneStr) ? "" : phoneStr.substring(0, 3) + "****" + phoneStr.substring(7));
            deliver_transfer_address.setText("" + data.getStationFullAddress());
            // The cash amount gets a yuan prefix, so "25.00" shows as "¥ 25.00".
            deliver_order_price.setText(TextUtils.isEmpty(data.getCashPayment()) ? "" : "¥ " + data.getCashPayment());
            deliver_finish_time.setText(TextUtils.isEmpty(data.getFinishTime()) ? "" : data.getFinishTime());
            deliver_order_no.setText("" + data.getOrderNo());

            // A new adapter is built for each successful reply, replacing the previous rows.
            final OrderResourcesAdapter adapter = new OrderResourcesAdapter(DeliverDetailActivity.this, data.getDetails());
            deliver_order_resources.setAdapter(adapter);
            adapter.setRecycleViewItemClickListener(new OrderResourcesAdapter.OnRecycleViewItemClickListener() {
                @Override
                public void recycleViewItemClickListener(int pos, View view, RecyclerView.ViewHolder holder) {

                }
            });
        }
    }

    /**
     * A network failure dismisses the dialog and shows a fixed message, leaving the displayed
     * fields unchanged.
     */
    @Subscribe
    public void onRetrofitErrorObj(RetrofitErrorObj res) {
        dismissProgressDialog();
        AndroidKit.shortToast(this, getString(R.string.deliver_get_fail));
    }

    @Override
    @Click({R.id.topBar_tv_pre})
    public void onPre() {
        finish();
    }

    /**
     * Set only by showInfo, and null until a reply with data has been shown.
     */
    private String phoneStr;

    /**
     * Starts the call directly with ACTION_CALL rather than opening a dialer. This happens only on
     * API 16 or later and only when PermissionUtil.checkPermission returns true for the phone
     * permissions; otherwise the method does nothing.
     */
    public void requestPermission(String phone) {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.JELLY_BEAN) {
            String[] perms = PermissionUtil.perms_phone;
            if (PermissionUtil.checkPermission(DeliverDetailActivity.this, perms)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }
    }

    /**
     * Dials the full stored number. A null or empty number shows a toast instead.
     */
    @Click(R.id.deliver_call_bt)
    public void on_phone_click() {
        if (TextUtils.isEmpty(phoneStr)) {
            AndroidKit.shortToast(this, getString(R.string.deliver_phone_null));
        } else {
            requestPermission(phoneStr);
        }
    }
}
