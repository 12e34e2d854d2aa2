/*
 * Drives a pull-to-refresh list: its gestures call onRefresh or onLoadMore, which ask the
 * RequestDataLstnr for a page with the matching loadMore flag. The caller hands the answer to
 * onListQuery as a TagQuery, or reports it through onException, and that flag decides whether the
 * page is handled as a fresh first page or as an appended one. Rows live in the adapter; the
 * helper itself tracks only isFirst.
 */
package com.framework.interf;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.framework.bus.bean.TagQuery;
import com.framework.ui.adapter.AbsQueryListAdapter;
import com.framework.util.AndroidKit;
import com.framework.util.GlobalUtils;
import com.framework.widget.IntegrateZListView;
import com.framework.widget.zrc.widget.ZrcListView;
import com.valtafen.greenrec.R;

public class ListDataReqHelper {

    AbsQueryListAdapter adapter;
    IntegrateZListView listView;
    /**
     * True until the first init call, which then runs a full refresh instead of a load-more.
     */
    boolean isFirst = true;
    RequestDataLstnr lstnr;

    public ListDataReqHelper(IntegrateZListView listView, AbsQueryListAdapter adapter, RequestDataLstnr lstnr) {
        this.listView = listView;
        this.adapter = adapter;
        this.lstnr = lstnr;
    }

    /**
     * Resets and reattaches the adapter before requesting, so a refresh replaces the rows rather
     * than appending to them; load-more is stopped while the first page loads.
     */
    public void onRefresh() {
        adapter.reset();
        listView.setAdapter(adapter);
        listView.setLoading(true);
        listView.stopLoadMore();
        lstnr.requestData(false);
    }

    public void onLoadMore() {
        lstnr.requestData(true);
    }


    public void setCommonHeaderFooter() {
        listView.setHeaderColor(lstnr.getActivity().getResources().getColor(R.color.gray_bar_splite));
        listView.setFooterColor(lstnr.getActivity().getResources().getColor(R.color.gray_bar_splite));
    }

    public void usuAutoInit(boolean loadAble) {
        listView.setHeaderColor(lstnr.getActivity().getResources().getColor(R.color.gray_bar_splite));
        listView.setFooterColor(lstnr.getActivity().getResources().getColor(R.color.gray_bar_splite));

        listView.getListView().setDivider(new ColorDrawable(lstnr.getActivity().getResources().getColor(R.color.gray_bar_splite)));
        listView.getListView().setDividerHeight(GlobalUtils.dip2px(lstnr.getActivity(), 1));
        listView.setAdapter(adapter);
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                onRefresh();
            }
        });
        if (loadAble)
            listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

                @Override
                public void onStart() {
                    onLoadMore();
                }
            });

        init(loadAble);
    }

    public void init(boolean loadMore) {
        if (isFirst) {
            listView.refresh();
            isFirst = false;
        } else {
            // Later calls only resume load-more, and only when it is enabled and the adapter
            // already has rows; any exception is printed and swallowed.
            try {
                if (loadMore && adapter.getCount() != 0)
                    listView.startLoadMore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void onListQuery(TagQuery query) {

        listView.setLoading(false);

        boolean loadMore = query.getLoadMore();

        try {
            // The count from AddPage decides the outcome. A load-more that adds 0 toasts a
            // no-more-data message and stops load-more, and a refresh that adds 0 shows the
            // no-data placeholder. Any count above 0 notifies the adapter and re-enables
            // load-more.
            int size = adapter.AddPage(query);
            if (loadMore) {
                if (size == 0) {
                    AndroidKit.Toast("没有更多的数据了");
                    listView.refreshOkStopLoadMore(loadMore);
                } else {
                    adapter.notifyDataSetChanged();
                    listView.refreshOkStartLoadMore(loadMore);
                }
            } else {
                if (size == 0) {
                    listView.refreshOkStopLoadMore(loadMore);
                    listView.loadFailedShotCut("无数据");
                } else {
                    adapter.notifyDataSetChanged();
                    listView.refreshOkStartLoadMore(loadMore);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Empty text makes onException fall back to its default failure message.
            onException(loadMore, "");
        }
    }

    /**
     * A failed load-more keeps the existing rows and only shows a toast. A failed refresh shows a
     * placeholder with errtxt, or the default text when errtxt is null or empty.
     */
    public void onException(boolean loadMore, String errtxt) {
        listView.setLoading(false);
        if (loadMore) {
            listView.setLoadMoreSuccess();
            AndroidKit.Toast("加载更多数据失败");
            listView.refreshOkStopLoadMore(loadMore);
        } else {
            listView.refreshOkStopLoadMore(loadMore);
            listView.loadFailedShotCut(TextUtils.isEmpty(errtxt) ? "加载失败" : errtxt);
        }
    }
}
