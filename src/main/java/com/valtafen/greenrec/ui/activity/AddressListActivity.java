/*
 * Shows the user's delivery addresses in a pull-to-refresh list and lets one of them be made the
 * default. Loading runs afterViews, then initList, refreshList and doQueryList. The signed list
 * query is tagged REQUEST_CODE2, and onListResp passes the data to getListSuccess. Setting a
 * default runs defaultAddress, which asks for confirmation, then requestDefault, tagged
 * REQUEST_CODE. A successful reply reloads the list. The fields isFirstRequest and isRefresh carry
 * state from the request to its response, and onRetrofitErrorObj routes failures by their key.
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
import com.valtafen.greenrec.bean.AddressListResp;
import com.valtafen.greenrec.bean.SetDefaultAddressResp;
import com.valtafen.greenrec.bean.vo.AddressInfo;
import com.valtafen.greenrec.bean.vo.UserInfo;
import com.valtafen.greenrec.ui.adapter.AddressAdapter;
import com.valtafen.greenrec.ui.view.CustomAlertDialog;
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

/**
 * 功能：收件地址列表
 */
@EActivity(R.layout.activity_address_list)
public class AddressListActivity extends AbsBusBaseActivity {
    private AddressAdapter adapter;
    @ViewById
    RefreshRecyclerView recycler_view;
    @ViewById
    View empty_view;
    @ViewById
    TopBar2 topBar;
    @ViewById
    TextView no_data_tips;
    /**
     * Shows the progress dialog only for the first load; later refreshes rely on the swipe
     * indicator.
     */
    private boolean isFirstRequest = true;
    /**
     * Tells getListSuccess whether the pending response replaces the list or is appended to it.
     */
    private boolean isRefresh;
    /**
     * 1:设置默认地址
     */
    public static final int REQUEST_CODE = 1111;
    public static final int REQUEST_CODE2 = 2222;
    boolean isFirst = true;

    @Override
    @AfterViews
    public void afterViews() {
        topBar.setText("", getString(R.string.address_list_title), "");
        initList();
    }

    private void initList() {
        adapter = new AddressAdapter(this, this);
        recycler_view.setItemSpace(0, 0, 0, 15);
        recycler_view.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.bg_gray2));
        recycler_view.setLayoutManager(new LinearLayoutManager(AddressListActivity.this));
        recycler_view.setAdapter(adapter);
        recycler_view.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                refreshList(false);
            }
        });
        // Load-more and item click are left empty, so the list only changes through refreshes.
        recycler_view.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {

            }
        });
        recycler_view.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object o) {

            }
        });
        // The initial load passes true, so the progress dialog is shown once.
        refreshList(true);
    }

    /**
     * 刷新列表
     */
    private void refreshList(boolean isFirstRequest) {
        this.isFirstRequest = isFirstRequest;
        // Always passes true, so every response from this path clears and replaces the adapter
        // contents.
        doQueryList(true);
    }

    private void doQueryList(boolean isRefresh) {
        this.isRefresh = isRefresh;
        // The flag is cleared before sending, so a later call shows no dialog unless
        // refreshList(true) sets it again.
        if (isFirstRequest) {
            isFirstRequest = false;
            showProgressDialog();
        }
        Api api = RetrofitUtils.createApi();
        AddressListResp.AddressListReq req = new AddressListResp.AddressListReq();
        try {
            UserInfo userInfo = Cache.getUserInfo();
            req.getBody().setAccount(userInfo.getAccount());
            req.getBody().setCompanyNo(userInfo.getCompanyNo());
            req.getBody().setCompanyName(userInfo.getCompanyName());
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
        Call<AddressListResp> call = api.queryAddressList(reqBody);
        // REQUEST_CODE2 is any key other than REQUEST_CODE. onRetrofitErrorObj handles it in its
        // else branch, which stops the swipe indicator.
        call.enqueue(new AbsQueryProduce<AddressListResp>(getBusProviderInner()).setKeyInt(AddressListActivity.REQUEST_CODE2));
    }

    @Subscribe
    public void onListResp(AddressListResp resp) {
        // Both indicators are dismissed whatever the outcome; on failure the current rows stay and
        // only a toast appears.
        dismissProgressDialog();
        recycler_view.dismissSwipeRefresh();
        try {
            if (resp.isSuccess()) {
                getListSuccess(resp.getData());
            } else {
                AndroidKit.shortToast(this,""+resp.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In refresh mode the list is cleared and refilled, then scrolled to the top. A null or empty
     * list shows empty_view; for example, zero addresses leave the adapter empty with empty_view
     * visible. A non-empty list hides empty_view and shows the no-more footer. In append mode the
     * items are only added.
     */
    private void getListSuccess(final List<AddressInfo> infoList) {
        if (isRefresh) {
            adapter.clear();
            if (infoList != null) {
                adapter.addAll(infoList);
            }
            recycler_view.getRecyclerView().scrollToPosition(0);
            if (infoList == null || infoList.size() == 0) {
                empty_view.setVisibility(View.VISIBLE);
            } else {
                empty_view.setVisibility(View.GONE);
                recycler_view.showNoMore();
            }
        } else {
            if (infoList != null) {
                adapter.addAll(infoList);
            }
        }
    }

    /**
     * 设置默认地址
     */
    public void defaultAddress(final String id) {
        new CustomAlertDialog(this, "提示", "确定要设置为默认地址吗？", true) {
            @Override
            public void setNegativeListener() {
                adapter.notifyDataSetChanged();
            }
            @Override
            public void setPositiveListener() {
                requestDefault(id);
            }
        };
    }

    private void requestDefault(String id) {
        showProgressDialog();
        Api api = RetrofitUtils.createApi();
        SetDefaultAddressResp.SetDefaultAddressReq req = new SetDefaultAddressResp.SetDefaultAddressReq();
        try {
            // Only the address id and the sign are sent; the account is not filled in here.
            req.getBody().setId(id);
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
        Call<SetDefaultAddressResp> call = api.defaultAddress(reqBody);
        call.enqueue(new AbsQueryProduce<SetDefaultAddressResp>(getBusProviderInner()).setKeyInt(REQUEST_CODE));
    }

    @Subscribe
    public void onDefaultAddressResp(SetDefaultAddressResp resp) {
        dismissProgressDialog();
        try {
            if (resp.isSuccess()) {
                // Passing false reloads the list without the progress dialog. On failure the rows
                // are redrawn from the unchanged adapter data instead.
                refreshList(false);
                AndroidKit.shortToast(this,"设置成功");
            } else {
                adapter.notifyDataSetChanged();
                AndroidKit.shortToast(this,"设置失败:"+resp.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onRetrofitErrorObj(RetrofitErrorObj error) {
        dismissProgressDialog();
        try {
            // A failure of the set-default call redraws the rows. Any other key, including the
            // list query, stops the swipe indicator. Every failure toasts the exception message.
            if(error.getKeyInt()== REQUEST_CODE){
                adapter.notifyDataSetChanged();
            }else{
                recycler_view.dismissSwipeRefresh();
            }
            AndroidKit.shortToast(this,""+error.getError().getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Click(R.id.top_left)
    public void onPre() {
        finish();
    }
}
