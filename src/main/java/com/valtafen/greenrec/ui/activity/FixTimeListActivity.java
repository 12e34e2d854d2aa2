/*
 * Shows the logged-in user's recycle orders in a paged pull-to-refresh list under an order-query
 * title. initList sets up the refresh and load-more actions and starts the first load.
 * doQueryRecycleList then sends a signed JSON request carrying the account, company number and
 * page through an AbsQueryProduce tied to the activity's bus. onRecycleListResp or
 * onRetrofitErrorObj receive the outcome, and getOrderListSuccess either clears and refills the
 * adapter for a refresh or appends rows for a load-more. The page, isRefresh and isFirstRequest
 * fields are written when a request is sent and read when its reply arrives.
 */
package com.valtafen.greenrec.ui.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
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
import com.valtafen.greenrec.bean.RecycleListResp;
import com.valtafen.greenrec.bean.vo.UserInfo;
import com.valtafen.greenrec.ui.adapter.FixTimeAdapter;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.RefreshRecyclerView;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter.Action;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter.RecyclerAdapter;
import com.squareup.otto.Subscribe;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EActivity(R.layout.activity_fix_time_list)
public class FixTimeListActivity extends AbsBusBaseActivity {


    @ViewById
    TopBar2 topBar;
    @ViewById
    View empty_view;
    @ViewById
    TextView no_data_tips;
    @ViewById
    RefreshRecyclerView recycler_view;

    @Override
    @AfterViews
    public void afterViews() {
        topBar.setText("", "订单查询", "");
        initList();
    }

    private FixTimeAdapter adapter;

    private void initList() {
        adapter = new FixTimeAdapter(this);
        // Only the bottom inset is set, leaving 15 units below each row.
        recycler_view.setItemSpace(0, 0, 0, 15);
        recycler_view.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.bg_gray2));
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter);
        // A swipe refresh passes false, so the progress dialog is not shown on top of the swipe
        // indicator.
        recycler_view.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                refreshList(false);
            }
        });

        // Requests whatever page the last successful reply advanced to.
        recycler_view.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                doQueryRecycleList(false, page);
            }
        });

        recycler_view.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object obj) {
            }
        });
        // The initial load passes true and is the only one that raises the progress dialog.
        refreshList(true);
    }

    /**
     * page starts at 1 and names the next page to fetch; PAGE_SIZE is the row count below which
     * paging stops.
     */
    private int page = 1;
    private int PAGE_SIZE = 10;
    private boolean isFirstRequest = true;

    private void refreshList(boolean firstRequest) {
        isFirstRequest = firstRequest;
        this.page = 1;
        doQueryRecycleList(true, page);
    }

    /**
     * Records whether the request in flight replaces or extends the list; the reply handler reads
     * it.
     */
    private boolean isRefresh;

    private void doQueryRecycleList(boolean refresh, int currentPage) {
        isRefresh = refresh;
        // Clearing the flag here means every later request runs without the dialog.
        if (isFirstRequest) {
            isFirstRequest = false;
            showProgressDialog();
        }
        Api api = RetrofitUtils.createApi();
        RecycleListResp.RecycleListReq req = new RecycleListResp.RecycleListReq();
        try {
            // The company number is sent alongside the account; a failure while reading the user
            // or signing is printed, and the request is still sent.
            UserInfo user = Cache.getUserInfo();
            req.getBody().setAccount(user.getAccount());
            req.getBody().setCompanyNo(user.getCompanyNo());
            req.getBody().setPageNo(currentPage + "");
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
        Call<RecycleListResp> call = api.queryRecycleList(body);
        // The load-more flag is the inverse of refresh, so page-1 reloads are not marked as
        // load-more.
        call.enqueue(new AbsQueryProduce(getBusProviderInner()).setLoadMore(!refresh));
    }

    @Subscribe
    public void onRecycleListResp(RecycleListResp resp) {
        dismissProgressDialog();
        // The swipe indicator is closed for every reply, including failed ones.
        recycler_view.dismissSwipeRefresh();
        try {
            if (resp.isSuccess()) {
                getOrderListSuccess(resp.getData());
            } else {
                AndroidKit.shortToast(FixTimeListActivity.this, resp.getMsg() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getOrderListSuccess(List<RecycleListResp.RecycleInfo> data) {
        // page moves forward on any successful reply. Example: a refresh returns 7 rows, so page
        // becomes 2 and showNoMore runs because 7 < 10.
        page++;
        if (isRefresh) {
            adapter.clear();
            if (data != null) {
                adapter.addAll(data);
            }
            // Scrolling to the top follows every refresh so the first page is in view.
            recycler_view.getRecyclerView().scrollToPosition(0);
            if (data == null || data.size() == 0) {
                empty_view.setVisibility(View.VISIBLE);
                // An empty first page shows the empty view and skips the end-of-list check.
                return;
            } else {
                empty_view.setVisibility(View.GONE);
            }
        } else {
            if (data != null) {
                adapter.addAll(data);
            }
        }
        // A reply with exactly 10 rows leaves load-more enabled, so the marker appears only when a
        // following page comes back shorter or null.
        if (data == null || data.size() < PAGE_SIZE) {
            recycler_view.showNoMore();
        }
    }

    /**
     * Any exception while reading the error message is printed, and the dialog and swipe indicator
     * are already closed.
     */
    @Subscribe
    public void onRetrofitErrorObj(RetrofitErrorObj res) {
        dismissProgressDialog();
        try {
            recycler_view.dismissSwipeRefresh();
            AndroidKit.shortToast(FixTimeListActivity.this, res.getError().getMessage() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Click({R.id.topBar_tv_pre})
    public void onPre() {
        finish();
    }

    boolean isFirst = true;
}
