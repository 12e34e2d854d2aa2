/*
 * Shows a paged list of recycle orders for the logged-in account, with pull-to-refresh and
 * load-more on one list view. Both gestures call doQueryRecycleList, which posts a signed JSON
 * request; the result comes back as a bus event to onRecycleListResp, or to onRetrofitErrorObj on
 * failure. A loadMore flag rides along with each call, so the handlers know whether to append a
 * page or treat the response as a first load. The adapter keeps the pages and the current page
 * number that the next request sends.
 */
package com.valtafen.greenrec.ui.activity;

import android.graphics.drawable.ColorDrawable;

import com.framework.bus.event.RetrofitErrorObj;
import com.framework.bus.produce.AbsQueryProduce;
import com.framework.rest.Api;
import com.framework.rest.RetrofitUtils;
import com.framework.ui.activity.AbsBusBaseActivity;
import com.framework.util.AndroidKit;
import com.framework.util.JsonGUtil;
import com.framework.widget.IntegrateZListView;
import com.framework.widget.TopBar2;
import com.framework.widget.zrc.widget.ZrcListView;
import com.valtafen.cache.Cache;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.RecycleListResp;
import com.valtafen.greenrec.bean.vo.UserInfo;
import com.valtafen.greenrec.ui.adapter.RecycleListAdapter;
import com.squareup.otto.Subscribe;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

//订单查询
@EActivity(R.layout.rec_list_page)
public class RecycleListActivity extends AbsBusBaseActivity {

	@ViewById
	TopBar2 topBar;

	@ViewById
	IntegrateZListView listView;
	
	/**
	 * Starts true so that the first afterViews run triggers a full refresh; later runs only resume
	 * load-more when rows already exist.
	 */
	boolean isFirst = true;
	RecycleListAdapter adapter;
	
	@Override
	@AfterViews
	public void afterViews() {
		topBar.setText("", "订单查询", "");
		
		listView.getListView().setHeaderDividersEnabled(true);
        listView.setHeaderColor(getResources().getColor(R.color.gray_bar_splite));
        listView.setFooterColor(getResources().getColor(R.color.gray_bar_splite));
        listView.getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));//透明的分割线
        listView.getListView().setDividerHeight(12);
        
        adapter = new RecycleListAdapter(this);
		listView.setAdapter(adapter);
		
		// A refresh clears the adapter and reattaches it, and stops any load-more, so the query
		// with loadMore false starts again from the adapter's reset page.
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				adapter.reset();
				listView.setAdapter(adapter);
				listView.setLoading(true);
				listView.stopLoadMore();
				doQueryRecycleList(false);
			}
		});
		
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				doQueryRecycleList(true);
			}
		});
		
		// The refresh is only started after both listeners are attached, because its start
		// listener is what issues the request.
		if (isFirst) {
			listView.refresh();
			isFirst = false;
		} else {
			try {
				if (adapter.getCount() != 0) { 
					listView.startLoadMore();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the list request from cached user info and the adapter's current page, then enqueues
	 * it; the reply arrives asynchronously through the bus rather than as a return value.
	 */
	private void doQueryRecycleList(boolean loadMore){
		Api api =  RetrofitUtils.createApi();
		RecycleListResp.RecycleListReq req = new RecycleListResp.RecycleListReq();

		try {
            UserInfo info=Cache.getUserInfo();
			req.getBody().setCompAccount(info.getAccount());
			// Empty status and type strings are sent as the filters for every query here.
			req.getBody().setOrderStatus("");
			req.getBody().setOrderType("");
			req.getBody().setPageNo(adapter.getCurrPage()+"");
			// The sign is set after all body fields, so genSign runs on the filled body.
			req.setSign(req.genSign());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If serialisation throws, body stays null and is still passed to queryRecycleList below.
		RequestBody body = null ;
		try {
			String content=JsonGUtil.generate(req);
			body = RequestBody.create(MediaType.parse("application/json"), content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Call<RecycleListResp> call = api.queryRecycleList(body);
		// setLoadMore tags the call so the response or error event reports which kind of load it
		// answers.
		call.enqueue(new AbsQueryProduce<RecycleListResp>(getBusProviderInner()).setLoadMore(loadMore));
	}
	
	@Subscribe
    public void onRecycleListResp(RecycleListResp resp) {
		listView.setLoading(false);
		boolean loadMore = resp.getLoadMore();

		try {
			// AddPage returns how many rows the page added; that count picks one of four outcomes.
			int size = adapter.AddPage(resp);
			if (loadMore) {
				// Example: a load-more that returns 0 rows shows a toast and stops load-more,
				// while a first load with 0 rows shows the empty shortcut instead.
				if (size==0) {
					AndroidKit.Toast("没有更多的数据了");
					listView.refreshOkStopLoadMore(loadMore);
				}
				else {
					adapter.notifyDataSetChanged();
					listView.refreshOkStartLoadMore(loadMore);
				}
			}
			else {
				if (size == 0) {
					listView.refreshOkStopLoadMore(loadMore);
					listView.loadFailedShotCut("无数据");
				}
				else {
					adapter.notifyDataSetChanged();
					listView.refreshOkStartLoadMore(loadMore);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure while adding the page is handled like a network error of the same kind.
			onException(loadMore);
		}
    }
	
	@Subscribe
	public void onRetrofitErrorObj(RetrofitErrorObj error){
		try {
            onException(error.isLoadMore(),error.getError().getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	
	/**
	 * Ends the loading state in both cases; a failed load-more keeps existing rows and only stops
	 * paging, while a failed first load shows the failure shortcut.
	 */
	public void onException(boolean loadMore, String... messages){
		listView.setLoading(false);
		if (loadMore) {
			listView.setLoadMoreSuccess();
			AndroidKit.Toast("没有获取到更多的数据");
			listView.refreshOkStopLoadMore(loadMore);
		}
		else {
			listView.refreshOkStopLoadMore(loadMore);
			listView.loadFailedShotCut("加载失败");
		}
	};

	@Click(R.id.top_left_button)
	@Override
	public void onPre() {
        finish();
	}
}
