/*
 * Lists the logged-in account's delivery records page by page in a pull-to-refresh list, and opens
 * the detail screen for a tapped record. initList wires the refresh, load-more and item-click
 * actions and then starts the first load. refreshList resets to page 1, and doQueryList sends a
 * signed JSON request for a given page through an AbsQueryProduce bound to the activity's bus.
 * Replies return to onListResp or onRetrofitErrorObj, where getListSuccess replaces or appends
 * rows. The page, isRefresh and isFirstRequest fields carry state from the request side to the
 * response side.
 */
package com.valtafen.greenrec.ui.activity;

import android.content.Intent;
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
import com.valtafen.greenrec.bean.DeliverRecordResp;
import com.valtafen.greenrec.bean.vo.DeliverRecordInfo;
import com.valtafen.greenrec.bean.vo.UserInfo;
import com.valtafen.greenrec.ui.adapter.DeliverRecordAdapter;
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

@EActivity(R.layout.activity_deliver_record)
public class DeliverRecordActivity extends AbsBusBaseActivity {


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
        topBar.setText("", getString(R.string.deliver_record_title2), "");
        initList();
    }

    private DeliverRecordAdapter adapter;

    private void initList() {
        adapter = new DeliverRecordAdapter(this);
        // Only the bottom spacing is non-zero, which puts 2 units between rows.
        recycler_view.setItemSpace(0, 0, 0, 2);
        recycler_view.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.bg_gray2));
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter);
        // Pull-to-refresh passes false, so only the swipe indicator shows and no progress dialog
        // appears.
        recycler_view.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                refreshList(false);
            }
        });
        // Load-more asks for the current page value, which getListSuccess has already moved past
        // the last page loaded.
        recycler_view.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                doQueryList(false, page);
            }
        });
        recycler_view.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object obj) {
                // The cast relies on the adapter holding DeliverRecordInfo rows. The generated
                // DeliverDetailActivity_ subclass is started, and it receives the order number in
                // the "orderNo" extra it reads.
                DeliverRecordInfo info = (DeliverRecordInfo) obj;
                Intent intent = new Intent(DeliverRecordActivity.this, DeliverDetailActivity_.class);
                intent.putExtra("orderNo", info.getOrderNo());
                startActivity(intent);
            }
        });

        // This is the only call passing true, so the progress dialog appears for the initial load
        // alone.
        refreshList(true);
    }


    /**
     * page is the next page to request, starting at 1; a reply shorter than PAGE_SIZE is taken as
     * the last page.
     */
    private int page = 1;
    private int PAGE_SIZE = 10;
    private boolean isFirstRequest = true;

    private void refreshList(boolean firstRequest) {
        isFirstRequest = firstRequest;
        this.page = 1;
        doQueryList(true, page);
    }

    /**
     * Holds the mode of the most recently sent request; getListSuccess reads it when a reply
     * arrives.
     */
    private boolean isRefresh;

    private void doQueryList(boolean refresh, int currentPage) {
        isRefresh = refresh;
        // The flag is cleared on first use, so later refreshes and every load-more skip the
        // dialog.
        if (isFirstRequest) {
            isFirstRequest = false;
            showProgressDialog();
        }
        Api api = RetrofitUtils.createApi();
        DeliverRecordResp.DeliverRecordReq req = new DeliverRecordResp.DeliverRecordReq();
        try {
            // If reading the cached user or signing throws, the trace is printed and the request
            // is still sent with whatever fields were set.
            UserInfo user = Cache.getUserInfo();
            req.getBody().setAccount(user.getAccount());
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
        Call<DeliverRecordResp> call = api.getDeliverRecordLists(body);
        // setLoadMore receives true for load-more calls and false for refreshes.
        call.enqueue(new AbsQueryProduce(getBusProviderInner()).setLoadMore(!refresh));
    }

    @Subscribe
    public void onListResp(DeliverRecordResp resp) {
        dismissProgressDialog();
        // The swipe indicator is dismissed on every reply, whether a refresh or a load-more
        // triggered it.
        recycler_view.dismissSwipeRefresh();
        try {
            if (resp.isSuccess()) {
                getListSuccess(resp.getData());
            } else {
                AndroidKit.shortToast(DeliverRecordActivity.this, resp.getMsg() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getListSuccess(List<DeliverRecordInfo> data) {
        // page advances on every successful reply, even an empty one. Example: the first refresh
        // returns 10 rows, so page becomes 2 and no end marker shows; load-more then fetches page
        // 2, gets 4 rows, appends them, and page becomes 3. showNoMore then runs because 4 < 10.
        page++;
        if (isRefresh) {
            adapter.clear();
            if (data != null) {
                adapter.addAll(data);
            }
            // After a refresh the list jumps back to the top so that the first page is visible.
            recycler_view.getRecyclerView().scrollToPosition(0);
            if (data == null || data.size() == 0) {
                empty_view.setVisibility(View.VISIBLE);
                // An empty refresh shows the empty view and returns before the end-of-list check.
                return;
            } else {
                empty_view.setVisibility(View.GONE);
            }
        } else {
            if (data != null) {
                adapter.addAll(data);
            }
        }
        if (data == null || data.size() < PAGE_SIZE) {
            recycler_view.showNoMore();
        }
    }

    /**
     * Shows the error's message text; any exception while reading it is printed.
     */
    @Subscribe
    public void onRetrofitErrorObj(RetrofitErrorObj res) {
        dismissProgressDialog();
        try {
            recycler_view.dismissSwipeRefresh();
            AndroidKit.shortToast(DeliverRecordActivity.this, res.getError().getMessage() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Click({R.id.topBar_tv_pre})
    public void onPre() {
        finish();
    }
}
