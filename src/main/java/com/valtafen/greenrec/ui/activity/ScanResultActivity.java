/*
 * Lets an operator record a recycling order for a scanned code. On start, the scanned code is read
 * from the intent, the list is seeded with six locally built entries, and the resource catalog is
 * queried. A successful catalog reply replaces the list data and shows the main panel; a failure
 * shows the failure panel, whose redo button repeats the query. The confirm button copies the
 * adapter's current entries into ResourceItem objects and submits them with the scanned code and
 * the operator's account; success closes the page. On a network error, the request JSON goes to
 * Cache.addUploadQueue, and only a catalog-query error, tagged with key 1001, switches the panels.
 */
package com.valtafen.greenrec.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import com.valtafen.greenrec.bean.CreateScanFixResp;
import com.valtafen.greenrec.bean.QueryResCatalogResp;
import com.valtafen.greenrec.bean.ResourceCatalog;
import com.valtafen.greenrec.bean.ResourceItem;
import com.valtafen.greenrec.bean.vo.UserInfo;
import com.valtafen.greenrec.ui.adapter.ScanResultInputAdapter;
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

//扫码回收结果页面
@EActivity(R.layout.scan_result_page)
public class ScanResultActivity extends AbsBusBaseActivity {

    @ViewById
    TopBar2 topBar;

    @ViewById
    ListView scan_result_data;

    @ViewById
    Button scan_result_sure;

    @ViewById
    LinearLayout scan_result_all;

    @ViewById
    RelativeLayout scan_result_failall;

    /**
     * Scanned value from the "code" intent extra; it is sent as the account field when the order
     * is submitted.
     */
    private String code;

    private ScanResultInputAdapter resultInputAdapter;

    @Override
    @AfterViews
    public void afterViews() {
        topBar.setText("", getString(R.string.scan_result_title), "");
        code = getIntent().getStringExtra("code");
        List<ResourceCatalog> mData = new ArrayList<ResourceCatalog>();
        // Each entry gets its index as both name and weight, so i = 3 yields name "3" with weight
        // 3.
        for (int i = 0; i < 6; i++) {
            ResourceCatalog inputItem = new ResourceCatalog();
            inputItem.setResourceName("" + i);
            inputItem.setResourceWeight(i);
            mData.add(inputItem);
        }
        resultInputAdapter = new ScanResultInputAdapter(this, mData);
        scan_result_data.setAdapter(resultInputAdapter);
        queryResourceCatalog();
    }

    /**
     * ：查询回收清单。
     */
    private void queryResourceCatalog() {
        showProgressDialog();
        Api api = RetrofitUtils.createApi();
        QueryResCatalogResp.QueryResCatalogReq req = new QueryResCatalogResp.QueryResCatalogReq();
        // The sign is generated before the request is serialised, so the JSON sent includes it.
        req.setSign(req.genSign());

        try {
            String content = JsonGUtil.generate(req);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
            Call<QueryResCatalogResp> call = api.queryResourceCatalog(body);
            // setReqJson attaches the sent JSON so an error event can return it, and key 1001 lets
            // onRetrofitError know the failure came from this catalog query.
            call.enqueue(new AbsQueryProduce<QueryResCatalogResp>(getBusProviderInner()).setReqJson(content).setKeyInt(1001));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onQueryResCatalogResp(QueryResCatalogResp resp) {
        // Closes the dialog opened in queryResourceCatalog, whether the reply reports success or
        // failure.
        dismissProgressDialog();

        try {
            if(resp.isSuccess()){
                Log.w(getClass().getSimpleName(), "ok");
                List<ResourceCatalog> data = resp.getData();
                // Replaces the seeded entries with the server catalog; these entries are what
                // createScanFix later submits.
                resultInputAdapter.setData(data);
                resultInputAdapter.notifyDataSetChanged();
                scan_result_all.setVisibility(View.VISIBLE);
                scan_result_failall.setVisibility(View.GONE);

            }else{
                // On a server-side failure, the failure panel takes the main panel's place, so the
                // redo button becomes available.
                AndroidKit.Toast("回收清单获取失败:"+resp.getMsg());
                scan_result_failall.setVisibility(View.VISIBLE);
                scan_result_all.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.scan_result_sure)
    public void sureClick() {
        createScanFix();
    }
    @Click(R.id.scan_result_redo)
    public void redoClick() {
        // Re-runs the same catalog request; the panels change again only when its reply or error
        // arrives.
        queryResourceCatalog();
    }
    /**
     * ：提交扫码回收订单
     */
    private void createScanFix() {
        // The dialog stays up until onCreateScanFixResp or onRetrofitError dismisses it.
        showProgressDialog();
        Api api = RetrofitUtils.createApi();
        CreateScanFixResp.CreateScanFixReq req = new CreateScanFixResp.CreateScanFixReq();
        UserInfo userInfo = Cache.getUserInfo();
        req.getBody().setAccount(code); // 扫码得到的编码
        req.getBody().setCompAccount(userInfo.getAccount()); // 移动端操作人员登录账号
        List<ResourceItem> mData = new ArrayList<ResourceItem>();
        List<ResourceCatalog> resourceCatalogs = resultInputAdapter.getData();
        // Only resourceNo and weight are carried over from each catalog entry, in adapter order;
        // an empty adapter gives an empty resources list.
        for (ResourceCatalog resourceCatalog : resourceCatalogs) {
            ResourceItem resourceItem = new ResourceItem();
            resourceItem.setResourceNo(resourceCatalog.getResourceNo());
            resourceItem.setWeight(resourceCatalog.getResourceWeight());
            mData.add(resourceItem);
        }
        req.getBody().setResources(mData);// 采集项目相关资源明细数据
        // Signed after the resources are set, so genSign runs on the complete body.
        req.setSign(req.genSign());

        try {
            String content = JsonGUtil.generate(req);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
            Call<CreateScanFixResp> call = api.createScanFix(body);
            // No key is set on this call, so a network error here only queues and toasts, without
            // switching panels.
            call.enqueue(new AbsQueryProduce<CreateScanFixResp>(getBusProviderInner()).setReqJson(content));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onCreateScanFixResp(CreateScanFixResp resp) {
        dismissProgressDialog();

        try {
            if(resp.isSuccess()){
                Log.w(getClass().getSimpleName(), "ok");
                AndroidKit.showLongToast(getString(R.string.scan_result_finish));
                // The page closes only on success; on failure it stays open with the entered data
                // so the operator can confirm again.
                finish();
            }else{
                AndroidKit.Toast("订单创建失败:"+resp.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorObj error) {
        dismissProgressDialog();
        String reqJson = error.getReqJson();
        // The failed request's JSON is handed to Cache.addUploadQueue for every network error,
        // whichever call produced it.
        Cache.addUploadQueue(reqJson);
        AndroidKit.Toast("网络连接失败");
        // Only the catalog query sets key 1001, so only its failure hides the list and shows the
        // retry panel.
        if(error.getKeyInt()==1001){
            scan_result_failall.setVisibility(View.VISIBLE);
            scan_result_all.setVisibility(View.GONE);
        }
    }

    @Click(R.id.top_left_button)
    @Override
    public void onPre() {
        finish();
    }
}
