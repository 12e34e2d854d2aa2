/*
 * Lets a cleaner enter the weight of each resource for one order and submit them. After the views
 * bind, the order number is read from the intent and the resource catalogue for that order is
 * queried. The reply's list is kept in a field and handed to ResourcesAdapter, and submit later
 * reads the entered quantities from those same objects. Every sub-resource with a quantity above
 * zero becomes one PublishDoorResourcesInfo, and the lot is sent with the cleaner's account from
 * Cache. Both calls share one network-error handler.
 */
package com.valtafen.greenrec.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.valtafen.greenrec.bean.PublishDoorOrderResp;
import com.valtafen.greenrec.bean.QueryResourcesInfoResp;
import com.valtafen.greenrec.bean.vo.PublishDoorResourcesInfo;
import com.valtafen.greenrec.bean.vo.ResourcesDetailInfo;
import com.valtafen.greenrec.bean.vo.ResourcesInfo;
import com.valtafen.greenrec.ui.adapter.ResourcesAdapter;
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
 * 录入: weights typed per resource of the catalogue, sent for the order (extra "orderNo");
 * RESULT_OK once the server accepts them.
 */
@EActivity(R.layout.resources_choose_page)
public class ResourcesChooseActivity extends AbsBusBaseActivity {

    @ViewById
    TopBar2 topBar;
    @ViewById
    RecyclerView resources_list;

    /**
     * Read once in afterViews and reused by both requests and by every submitted line.
     */
    private String orderNo;
    /**
     * Null until a successful catalogue reply arrives; submit reads quantities back from these
     * objects, which are the instances passed to the adapter.
     */
    private List<ResourcesInfo> list;

    @Override
    @AfterViews
    public void afterViews() {
        topBar.setText("", "录入", "");
        orderNo = getIntent().getStringExtra("orderNo");
        resources_list.setLayoutManager(new LinearLayoutManager(this));
        doQueryResources();
    }

    private void doQueryResources() {
        // Stays shown until a response or network-error handler dismisses it.
        showProgressDialog();
        Api api = RetrofitUtils.createApi();
        QueryResourcesInfoResp.QueryResourcesInfoReq req = new QueryResourcesInfoResp.QueryResourcesInfoReq();
        try {
            req.getBody().setOrderNo(orderNo);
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
        Call<QueryResourcesInfoResp> call = api.queryResourcesInfo(body);
        call.enqueue(new AbsQueryProduce<QueryResourcesInfoResp>(getBusProviderInner()));
    }

    @Subscribe
    public void onQueryResourcesInfoResp(QueryResourcesInfoResp res) {
        dismissProgressDialog();
        try {
            if (res.isSuccess()) {
                // A success with no data leaves list null, so a later submit finds nothing and
                // shows the weight prompt.
                if (res.getData() != null) {
                    list = res.getData();
                    ResourcesAdapter adapter = new ResourcesAdapter(this, list, this);
                    adapter.setRecycleViewItemClickListener(new ResourcesAdapter.OnRecycleViewItemClickListener() {
                        @Override
                        public void recycleViewItemClickListener(int position, View view, RecyclerView.ViewHolder holder) {

                        }
                    });
                    resources_list.setAdapter(adapter);
                }
            } else {
                AndroidKit.shortToast(this, "获取资源信息失败:" + res.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens the two-level catalogue into one line per entered weight. Example: a category whose
     * sub-resources hold 2.5, 0 and 1.0 gives two lines, 2.5 and 1.0, each tagged with orderNo and
     * its resource code.
     */
    @Click(R.id.resources_submit)
    public void on_submit_click() {
        List<PublishDoorResourcesInfo> resourceInfo = new ArrayList<>();
        if (list != null) {
            for (ResourcesInfo info : list) {
                // A category without sub-resources is skipped rather than iterated.
                if (info.getResourceCatalogVoList() == null) {
                    continue;
                }
                for (ResourcesDetailInfo detail : info.getResourceCatalogVoList()) {
                    // Zero (the default) and negative quantities are left out, so untouched rows
                    // are not sent.
                    if (detail.getResourceQuantity() > 0) {
                        PublishDoorResourcesInfo item = new PublishDoorResourcesInfo();
                        item.setOrderNo(orderNo);
                        item.setResourceNo(detail.getResourceNo());
                        item.setResourceQuantity(detail.getResourceQuantity());
                        resourceInfo.add(item);
                    }
                }
            }
        }
        // Nothing to send: prompt for a weight and make no request.
        if (resourceInfo.isEmpty()) {
            AndroidKit.shortToast(this, "请输入回收重量");
            return;
        }
        doPublishDoorOrder(resourceInfo);
    }

    private void doPublishDoorOrder(List<PublishDoorResourcesInfo> resourceInfo) {
        showProgressDialog();
        Api api = RetrofitUtils.createApi();
        PublishDoorOrderResp.PublishDoorOrderReq req = new PublishDoorOrderResp.PublishDoorOrderReq();
        try {
            req.getBody().setOrderNo(orderNo);
            // If reading the cached account throws, the resource lines and the sign are not set
            // before the request is serialized.
            req.getBody().setCleanerAccount(Cache.getUserInfo().getAccount());
            req.getBody().setResourceInfo(resourceInfo);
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
        Call<PublishDoorOrderResp> call = api.publishDoorOrder(body);
        call.enqueue(new AbsQueryProduce<PublishDoorOrderResp>(getBusProviderInner()));
    }

    @Subscribe
    public void onPublishDoorOrderResp(PublishDoorOrderResp res) {
        dismissProgressDialog();
        try {
            if (res.isSuccess()) {
                AndroidKit.shortToast(this, "提交成功");
                // RESULT_OK tells the caller the weights were accepted; on failure the screen
                // stays open so the user can change values and submit again.
                setResult(RESULT_OK);
                finish();
            } else {
                AndroidKit.shortToast(this, "提交失败:" + res.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onRetrofitErrorObj(RetrofitErrorObj res) {
        dismissProgressDialog();
        AndroidKit.shortToast(this, "网络请求失败");
    }

    @Override
    @Click(R.id.top_left)
    public void onPre() {
        finish();
    }
}
