/*
 * Shows recycled-resource weights for the cached user's account over one day, a range of days, or
 * a month. afterViews sets up an empty adapter, puts today's date in the start field with an empty
 * end, and queries. queryRecycleData turns the shown start and end text plus switchTime into full
 * timestamps and sends a signed request; the reply reaches onQueryRecycleDataResp or
 * onRetrofitError through the bus. timeChooseClick opens TimeChooseActivity_ with the current
 * selection, and onActivityResult copies its result back into the fields and switchTime, then
 * queries again. queryDataSuccess and haveNoData switch between showing the list with its total
 * and showing a message.
 */
package com.valtafen.greenrec.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.bus.event.RetrofitErrorObj;
import com.framework.bus.produce.AbsQueryProduce;
import com.framework.rest.Api;
import com.framework.rest.RetrofitUtils;
import com.framework.ui.activity.AbsBusBaseActivity;
import com.framework.util.AndroidKit;
import com.framework.util.JsonGUtil;
import com.framework.util.TimeUtil;
import com.framework.util.ViewSpecialUtil;
import com.framework.widget.MeasureHeightListView;
import com.framework.widget.TopBar2;
import com.valtafen.cache.Cache;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.QueryRecycleDataResp;
import com.valtafen.greenrec.bean.vo.UserInfo;
import com.valtafen.greenrec.ui.adapter.RecycleDataAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * 资源回收量数据
 */

@EActivity(R.layout.activity_recycle_data)
public class RecycleDataActivity extends AbsBusBaseActivity {

    @ViewById
    TopBar2 topBar;
    @ViewById
    TextView recycle_time_start;
    @ViewById
    TextView recycle_time_divide;
    @ViewById
    TextView recycle_time_end;
    @ViewById
    ImageButton recycle_time_choose;
    @ViewById
    MeasureHeightListView recycle_data_list;
    @ViewById
    LinearLayout recycle_total_all;
    @ViewById
    TextView recycle_weight_total;
    @ViewById
    TextView recycle_weight_error;


    /**
     * Identifies the TimeChooseActivity_ request; onActivityResult acts only on results carrying
     * this code.
     */
    private static final int REQUEST_CODE = 1;
    private RecycleDataAdapter recycleDataAdapter;
    /**
     * 1 selects month mode in queryRecycleData; any other value selects day mode. It starts at 0
     * and changes only through onActivityResult.
     */
    private int switchTime;
    private String code;
    /**
     * Added to end dates to cover the whole last day. The leading space separates the time from
     * the date.
     */
    public static final String END_OF_DAY = " 23:59:59";

    @AfterViews
    @Override
    public void afterViews() {
        topBar.setText("", getString(R.string.recycle_data_title), "");

        List<QueryRecycleDataResp.QueryRecycleData> mData = new ArrayList<>();
        recycleDataAdapter = new RecycleDataAdapter(RecycleDataActivity.this, mData);
        recycle_data_list.setAdapter(recycleDataAdapter);
        ViewSpecialUtil.setListViewHeightBasedOnChildren(recycle_data_list);
        // The start shows the current date, and the empty end makes the first query cover that
        // single day.
        recycle_time_start.setText(TimeUtil.getDate());
        recycle_time_end.setText("");
        queryRecycleData();
    }

    /**
     * 查询回收站资源量
     */
    private void queryRecycleData() {
        // This dialog is closed by onQueryRecycleDataResp or onRetrofitError.
        showProgressDialog();
        Api api = RetrofitUtils.createApi();
        UserInfo userInfo = Cache.getUserInfo();

        QueryRecycleDataResp.QueryRecycleDataReq req = new QueryRecycleDataResp.QueryRecycleDataReq();
        // StringBuilders let the time suffixes below be appended in place to the shown text.
        StringBuilder startTime = new StringBuilder(recycle_time_start.getText().toString());
        StringBuilder endTime = new StringBuilder(recycle_time_end.getText().toString());
        // Builds the full start and end timestamps from the shown text. For example, in month mode
        // with a start of "2020-02" (TimeUtil's month format), the month's last day is appended to
        // the end, giving a start of "2020-02-01 00:00:00" and an end of that last day plus "
        // 23:59:59".
        if (switchTime == 1) {

            // In month mode a non-empty end text adds no suffix to either value, so both are sent
            // exactly as shown.
            if ("".equals(endTime.toString())) {

                endTime.append(TimeUtil.getLastDayOfMonth(startTime.toString()));
                startTime.append("-01 00:00:00");
                endTime.append(END_OF_DAY);
            }
        } else {

            // In day mode an empty end means a single day. For a start of D, the request becomes
            // "D 00:00:00" to "D 23:59:59".
            if ("".equals(endTime.toString())) {

                // The end copies the start before the start gets its time suffix, so the end
                // receives only the bare date.
                endTime.append(startTime.toString());

                startTime.append(" 00:00:00");
                endTime.append(END_OF_DAY);
            } else {

                // A day range runs from the start day's first second to the end day's last second.
                startTime.append(" 00:00:00");
                endTime.append(END_OF_DAY);
            }
        }
        req.getBody().setStartDate(startTime.toString());
        req.getBody().setEndDate(endTime.toString());
        req.getBody().setAccount(userInfo.getAccount());
        // The sign is generated after the dates and account are set, so it is computed over the
        // completed body.
        req.setSign(req.genSign());
        try {
            String contentJson = JsonGUtil.generate(req);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), contentJson);
            Call<QueryRecycleDataResp> call = api.queryRecycleData(requestBody);
            call.enqueue(new AbsQueryProduce<QueryRecycleDataResp>(getBusProviderInner()).setReqJson(contentJson).setKeyInt(1001));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty or null data list, a failure reply, and a thrown exception all end in haveNoData.
     * The first shows the no-data text; the other two show the failure text.
     */
    @Subscribe
    public void onQueryRecycleDataResp(QueryRecycleDataResp resp) {
        dismissProgressDialog();
        try {
            if (resp.isSuccess()) {
                List<QueryRecycleDataResp.QueryRecycleData> data = resp.getData();
                if (data == null || data.size() == 0) {
                    AndroidKit.shortToast(RecycleDataActivity.this, getString(R.string.recycle_data_no));
                    haveNoData(getString(R.string.recycle_data_no));
                } else {
                    queryDataSuccess(data);
                }
            } else {
                AndroidKit.shortToast(RecycleDataActivity.this, getString(R.string.recycle_check_fail) + resp.getMsg());
                haveNoData(getString(R.string.recycle_data_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            haveNoData(getString(R.string.recycle_data_fail));
        }
    }

    /**
     * Rows with a zero quantity are dropped before display and totalling. For example, quantities
     * 2.5, 0 and 1.5 leave two rows. If every row is zero, the result is treated as no data.
     */
    private void queryDataSuccess(List<QueryRecycleDataResp.QueryRecycleData> data) {
        List<QueryRecycleDataResp.QueryRecycleData> dataList = new ArrayList<>();

        for (QueryRecycleDataResp.QueryRecycleData recycleData : data) {
            if (recycleData.getResourceQuantity() != 0) {
                dataList.add(recycleData);
            }
        }

        if (dataList.size() == 0) {
            AndroidKit.shortToast(RecycleDataActivity.this, getString(R.string.recycle_data_no));
            haveNoData(getString(R.string.recycle_data_no));
        } else {
            recycleDataAdapter.setData(dataList);
            recycleDataAdapter.notifyDataSetChanged();

            // The total starts at 0 and each kept quantity is folded in through AndroidKit.add.
            double totalWeight = 0;
            for (QueryRecycleDataResp.QueryRecycleData queryRecycleData : dataList) {
                totalWeight = AndroidKit.add(totalWeight, queryRecycleData.getResourceQuantity());
            }
            // Shows the total's double string followed by the kilogram unit string, and makes the
            // list and total visible again after an earlier haveNoData.
            recycle_weight_total.setText(totalWeight + getString(R.string.data_kg));
            recycle_data_list.setVisibility(View.VISIBLE);
            recycle_total_all.setVisibility(View.VISIBLE);
            recycle_weight_error.setVisibility(View.GONE);
        }
    }

    /**
     * The current mode and shown dates are passed along so the chooser can open on the present
     * selection.
     */
    @Click(R.id.recycle_time_choose)
    public void timeChooseClick() {
        Intent intent = new Intent(RecycleDataActivity.this, TimeChooseActivity_.class);
        intent.putExtra("switchTime", switchTime);
        intent.putExtra("startTime", recycle_time_start.getText().toString());
        intent.putExtra("endTime", recycle_time_end.getText().toString());
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    @Click(R.id.img_btn_pre)
    public void onPre() {
        finish();
    }


    /**
     * On a network error the dialog closes, the list and total are hidden, and the failure text is
     * shown.
     */
    @Subscribe
    public void onRetrofitError(RetrofitErrorObj obj) {
        dismissProgressDialog();
        haveNoData(getString(R.string.recycle_data_fail));
        AndroidKit.shortToast(RecycleDataActivity.this, getString(R.string.progress_data_fail));
    }

    /**
     * Reverses the visibility that queryDataSuccess sets: the list and total are hidden, and the
     * message view shows the given text.
     */
    private void haveNoData(String string) {
        recycle_data_list.setVisibility(View.GONE);
        recycle_total_all.setVisibility(View.GONE);
        recycle_weight_error.setVisibility(View.VISIBLE);
        recycle_weight_error.setText(string);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results for other request codes are ignored, and no new query is
        // made.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {

            String startTime = data.getStringExtra("startTime");
            String endTime = data.getStringExtra("endTime");
            // A missing extra defaults to 0, which means day mode.
            switchTime = data.getIntExtra("switchTime", 0);
            recycle_time_start.setText(startTime);
            recycle_time_end.setText(endTime);
            if (switchTime == 0) {
                // In day mode, an empty end or an end equal to the start collapses to one day. The
                // end text is cleared so queryRecycleData takes its single-day path, and the end
                // and divider are hidden.
                if ("".equals(endTime) || endTime == null || startTime.equals(endTime)) {
                    endTime = "";
                    recycle_time_end.setText(endTime);
                    recycle_time_end.setVisibility(View.GONE);
                    recycle_time_divide.setVisibility(View.GONE);
                } else {
                    recycle_time_end.setVisibility(View.VISIBLE);
                    recycle_time_divide.setVisibility(View.VISIBLE);
                }

            } else if (switchTime == 1) {
                recycle_time_end.setVisibility(View.GONE);
                recycle_time_divide.setVisibility(View.GONE);
            }
            // Queries again with the new selection for every accepted result, even when it is
            // unchanged.
            queryRecycleData();
        }
    }
}
