/*
 * Shows a paged, pull-to-refresh list of orders filtered by one of three status values picked from
 * a horizontal tab strip, and lets the user take an order or open its detail. Each request goes
 * out through Retrofit and its reply comes back on the event bus. The handlers read the shared
 * isRefresh, page and listKey fields to decide whether to replace or append rows and whether a
 * reply is still current. Taking an order, here after a confirm dialog or in the detail screen,
 * switches to the second tab and reloads; finishing resource entry reloads the current tab.
 */
package com.valtafen.greenrec.ui.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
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
import com.valtafen.cache.Cache;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.GrabOrderListResp;
import com.valtafen.greenrec.bean.GrabOrderResp;
import com.valtafen.greenrec.bean.vo.KeyValue;
import com.valtafen.greenrec.bean.vo.RecycleModel;
import com.valtafen.greenrec.bean.vo.UserInfo;
import com.valtafen.greenrec.ui.adapter.GrabOrderAdapter;
import com.valtafen.greenrec.ui.adapter.StatusAdapter;
import com.valtafen.greenrec.ui.view.CustomAlertDialog;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.RefreshRecyclerView;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter.Action;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter.RecyclerAdapter;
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
 * 抢单
 */
@EActivity(R.layout.activity_grab_order)
public class GrabOrderActivity extends AbsBusBaseActivity {
    @ViewById
    RecyclerView status_list;
    @ViewById
    TopBar2 topBar;
    @ViewById
    RefreshRecyclerView recycler_view;
    /**
     * Made visible only when a refresh returns no rows, and hidden again by the next refresh that
     * returns rows.
     */
    @ViewById
    View empty_view;
    @ViewById
    TextView no_data_tips;

    /**
     * Holds the tab entries; a tab's list position is how setStatusChecked finds its status value.
     */
    private StatusAdapter statusAdapter;

    private GrabOrderAdapter adapter;
    /**
     * Told apart in onActivityResult: REQUEST_CODE for the resource-entry screen opened by
     * toResourcesChooseActivity, REQUEST_CODE2 for the detail screen.
     */
    public static final int REQUEST_CODE = 111;
    public static final int REQUEST_CODE2 = 222;

    /**
     * Next page to request: reset to 1 by refreshList and advanced only when a current reply is
     * handled, so a failed load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * A reply with fewer rows than this ends load-more through showNoMore.
     */
    private int PAGE_SIZE = 10;
    /**
     * When true, the next doQueryList shows the progress dialog and clears the flag, so
     * pull-to-refresh, which passes false, relies on the swipe indicator instead.
     */
    private boolean isFirstRequest = true;
    /**
     * Records whether the latest query replaces the list or appends to it. It is read when the
     * response arrives; a reply to a query that a later refresh superseded is dropped first.
     */
    private boolean isRefresh;
    /**
     * Key of the latest refresh, carried by its queries and their replies; each refresh or tab
     * switch takes a new one.
     */
    private int listKey;
    /**
     * Status value sent with every list query; starts as the first tab's value and changes only in
     * setStatusChecked.
     */
    private String orderStatus = "10";

    @AfterViews
    @Override
    public void afterViews() {
        topBar.setText("", getString(R.string.grab_order_title), "");

        initStatus();
        initList();
    }

    private void initStatus() {

        LinearLayoutManager rcLayoutManager = new LinearLayoutManager(this);
        rcLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        status_list.setLayoutManager(rcLayoutManager);

        // Each entry pairs a label with the status value sent to the server; position 1 is the
        // second entry with value 20, the tab opened after an order is taken.
        List<KeyValue> dataList = new ArrayList<>();
        dataList.add(new KeyValue("\u672a\u63a5\u5355", "10"));
        dataList.add(new KeyValue("\u5df2\u63a5\u5355", "20"));
        dataList.add(new KeyValue("\u5df2\u5b8c\u7ed3", "60"));
        statusAdapter = new StatusAdapter(this, dataList);
        status_list.setAdapter(statusAdapter);

        statusAdapter.setRecycleViewItemClickListener(new StatusAdapter.OnRecycleViewItemClickListener() {
            @Override
            public void recycleViewItemClickListener(int position, View convertView, RecyclerView.ViewHolder holder) {
                setStatusChecked(position);
            }
        });
    }

    /**
     * Empties the list at once, so rows of the old status are not shown while the new query runs,
     * then refreshes with the progress dialog.
     */
    private void setStatusChecked(int position) {
        orderStatus = statusAdapter.getList().get(position).getValue();
        statusAdapter.setTagPosition(position);
        statusAdapter.notifyDataSetChanged();

        if (adapter != null) {
            adapter.clear();
        }
        refreshList(true);
    }

    private void initList() {
        adapter = new GrabOrderAdapter(this, this);

        recycler_view.setItemSpace(0, 0, 0, 10);
        recycler_view.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.bg_gray2));
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter);
        // Pull-to-refresh reloads page 1 without the progress dialog.
        recycler_view.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                refreshList(false);
            }
        });
        // Load-more asks for the page held in page, which getListSuccess has already moved past
        // the last page shown.
        recycler_view.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                doQueryList(false, page);
            }
        });

        recycler_view.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object parameter) {
                RecycleModel model = (RecycleModel) parameter;
                // Rows whose status is 10 open nothing on click; every other status opens the
                // detail screen, whose result comes back under REQUEST_CODE2.
                if (!"10".equals(model.getOrderStatus())) {
                    Intent intent = new Intent(GrabOrderActivity.this, GrabOrderDetailActivity_.class);
                    intent.putExtra("orderNo", model.getOrderNo());
                    startActivityForResult(intent, REQUEST_CODE2);
                }
            }
        });
        refreshList(true);
    }

    /**
     * Resets paging to page 1 and sends a replacing query; the argument only chooses whether the
     * progress dialog is shown.
     */
    private void refreshList(boolean isFirstRequest) {
        this.isFirstRequest = isFirstRequest;
        page = 1;
        doQueryList(true, page);
    }

    private void doQueryList(boolean isRefresh, int page) {
        // Stored before sending because onListResp and getListSuccess read it when the reply
        // arrives; a later query overwrites it.
        this.isRefresh = isRefresh;
        if (isFirstRequest) {
            isFirstRequest = false;
            showProgressDialog();
        }

        Api api = RetrofitUtils.createApi();

        GrabOrderListResp.GrabOrderListReq req = new GrabOrderListResp.GrabOrderListReq();
        try {
            UserInfo userInfo = Cache.getUserInfo();
            req.getBody().setAccount(userInfo.getAccount());
            req.getBody().setCompanyNo(userInfo.getCompanyNo());
            req.getBody().setOrderStatus(orderStatus);
            req.getBody().setOrderType("0");
            req.getBody().setPageNo(page);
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

        Call<GrabOrderListResp> call = api.getGrabOrderList(requestBody);
        // A refresh takes a new key while load-more reuses the current one. Example: a refresh
        // sends key 3, the user switches tab before it returns, which sends key 4; the key-3 reply
        // then fails the check in onListResp and is dropped.
        call.enqueue(new AbsQueryProduce<GrabOrderListResp>(getBusProviderInner()).setKeyInt(isRefresh ? ++listKey : listKey));
    }

    @Subscribe
    public void onListResp(GrabOrderListResp resp) {
        if (resp.getKeyInt() != listKey) {
            return;
        }
        // Both indicators are dismissed, whichever kind of query started.
        dismissProgressDialog();
        recycler_view.dismissSwipeRefresh();
        try {
            if (resp.isSuccess()) {
                getListSuccess(resp.getData());
            } else {
                AndroidKit.shortToast(this, resp.getMsg() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * page is advanced first so the next load-more asks for the following page. Example with
     * PAGE_SIZE 10: a reply of 7 rows calls showNoMore; a reply of 10 leaves load-more on. An
     * empty refresh shows empty_view and returns before showNoMore.
     */
    private void getListSuccess(List<RecycleModel> list) {
        page++;
        if (isRefresh) {
            adapter.clear();
            if (list != null) {
                adapter.addAll(list);
            }
            recycler_view.getRecyclerView().scrollToPosition(0);

            if (list == null || list.size() == 0) {
                empty_view.setVisibility(View.VISIBLE);
                return;
            } else {
                empty_view.setVisibility(View.GONE);
            }

        } else {
            if (list != null) {
                adapter.addAll(list);
            }
        }

        if(list==null || list.size()<PAGE_SIZE){
            recycler_view.showNoMore();
        }
    }


    /**
     * Unlike onListResp it checks no key, so any RetrofitErrorObj delivered here dismisses the
     * dialog and the refresh indicator and shows the error message.
     */
    @Subscribe
    public void onRetrofitErrorObj(RetrofitErrorObj retrofitErrorObj) {
        dismissProgressDialog();
        try{
            recycler_view.dismissSwipeRefresh();
            AndroidKit.shortToast(this, retrofitErrorObj.getError().getMessage() + "");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only the positive button sends the request; cancel closes the dialog and does nothing else.
     */
    public void grabOrder(final String orderNo) {
        new CustomAlertDialog(GrabOrderActivity.this, getString(R.string.item_grab_tip), getString(R.string.item_grab_tip2), true) {
            @Override
            public void setPositiveListener() { //确定
                doGrabOrder(orderNo);
            }

            @Override
            public void setNegativeListener() { //取消
            }
        };
    }

    /**
     * The reply is not keyed and arrives at onGrabOrderResp.
     */
    private void doGrabOrder(String orderNo) {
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

    @Subscribe
    public void onGrabOrderResp(GrabOrderResp resp) {
        dismissProgressDialog();
        try {
            if (resp.isSuccess()) {
                AndroidKit.shortToast(this, getString(R.string.grab_order_success));

                // Moves to the second tab, value 20, and reloads it from page 1.
                setStatusChecked(1);
            } else {
                AndroidKit.shortToast(this, resp.getMsg() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A RESULT_OK reply from this screen reloads the current tab in onActivityResult.
     */
    public void toResourcesChooseActivity(String orderNo){
        Intent intent = new Intent(this, ResourcesChooseActivity_.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("page",1);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Click({R.id.preButton})
    @Override
    public void onPre() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out, leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            if(requestCode == REQUEST_CODE){
                AndroidKit.shortToast(this, getString(R.string.order_input_success));

                refreshList(true);
            }else if(requestCode == REQUEST_CODE2) {
                // The detail screen sets operate to 1 after taking the order and 2 after resource
                // entry; a missing extra reads as 0 and does nothing.
                int operate = data.getIntExtra("operate", 0);
                if (operate == 1) { //抢单
                    AndroidKit.shortToast(this, getString(R.string.grab_order_success));
                    setStatusChecked(1);

                } else if(operate == 2){ //录入
                    AndroidKit.shortToast(this, getString(R.string.order_input_success));
                    refreshList(true);
                }
            }

        }
    }

}
