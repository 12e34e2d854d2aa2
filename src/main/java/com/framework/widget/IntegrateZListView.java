/*
 * Wraps a pull-to-refresh list together with a tip view for loading, no-data and error states, and
 * forwards list calls to them. The layout comes from an XML attribute stored in a static map keyed
 * by the view, which the static inflate reads. While attached to a window the view is registered
 * on the event bus, and a NoDataRetryEvent from its own tip view hides the tip and starts a new
 * refresh. Callers supply data loading either through listeners or through a ListDataReqHelper
 * whose onRefresh and onLoadMore the list's start callbacks invoke.
 */
package com.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.bus.BusProvider;
import com.framework.bus.event.NoDataRetryEvent;
import com.framework.interf.ListDataReqHelper;
import com.framework.widget.zrc.widget.SimpleFooter;
import com.framework.widget.zrc.widget.SimpleHeader;
import com.framework.widget.zrc.widget.ZrcListView;
import com.valtafen.greenrec.R;
import com.squareup.otto.Subscribe;

import java.util.WeakHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.integrate_listview)
public class IntegrateZListView extends RelativeLayout {

    /**
     * Per-instance layout choice keyed by the view; weak keys, so a closed screen's views go.
     */
    static WeakHashMap<ViewGroup, Integer> layoutResMap = new WeakHashMap<ViewGroup, Integer>();
    String TAG = IntegrateZListView.class.getSimpleName();

    public IntegrateZListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IntegrateZListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.EViewgroupLayout);

        int layoutRes = mTypedArray.getResourceId(R.styleable.EViewgroupLayout_ev_layout, R.layout.integrate_listview);
        // Only this constructor stores an entry; views made with the other constructors inflate
        // integrate_listview.
        layoutResMap.put(this, layoutRes);

        mTypedArray.recycle();
    }

    // receives NoDataRetryEvent from the no-data tip view while it is on screen
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before super pairs with the register on attach, so the bus stops holding
        // and calling this view once it leaves the window.
        BusProvider.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    public IntegrateZListView(Context context) {
        super(context);

    }

    public static View inflate(Context context, int resource, ViewGroup root) {

        LayoutInflater factory = LayoutInflater.from(context);
        // The resource argument is not used; the layout is the root's map entry, or
        // integrate_listview when none was stored.
        View v = factory.inflate(layoutResMap.get(root) == null ? R.layout.integrate_listview : layoutResMap.get(root),
                root);
        return v;
    }

    @ViewById
    TextView net_error_text;

    @ViewById
    TextView txt_nodata;

    @ViewById
    Button error_net_but;

    @ViewById
    TipNoDataView tip_no_data_view_inte;

    @ViewById
    public ZrcListView zlistview;

    @AfterViews
    public void calledAfterViews() {
    }

    public void setLoading(boolean isLoading) {
        tip_no_data_view_inte.setLoading(isLoading);
    }

    public void setNoData(String... msg) {
        tip_no_data_view_inte.setNoData(msg);
    }

    public void setOnRefreshStartListener(ZrcListView.OnStartListener listener) {
        zlistview.setOnRefreshStartListener(listener);
    }

    /**
     * Each refresh start on the list calls helper.onRefresh; the anonymous listener keeps the
     * helper it was given.
     */
    public void setOnRefreshStartListener(final ListDataReqHelper helper) {
        zlistview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                helper.onRefresh();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        zlistview.setAdapter(adapter);
    }

    public void setOnItemClickListener(ZrcListView.OnItemClickListener listener) {
        zlistview.setOnItemClickListener(listener);
    }

    public void setOnLoadMoreStartListener(ZrcListView.OnStartListener listener) {
        zlistview.setOnLoadMoreStartListener(listener);
    }

    public void setOnLoadMoreStartListener(final ListDataReqHelper helper) {
        zlistview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                helper.onLoadMore();
            }
        });

    }

    public ZrcListView getListView() {

        return zlistview;
    }

    /**
     * Hides the tip first so it does not cover the list, and stops any load-more in progress
     * before the new refresh starts.
     */
    public void refresh() {
        tip_no_data_view_inte.setVisibility(View.GONE);
        zlistview.stopLoadMore();
        zlistview.refresh();

    }

    public void stopLoadMore() {
        zlistview.stopLoadMore();
    }

    public void setLoadMoreSuccess() {
        zlistview.setLoadMoreSuccess();
    }

    public void setRefreshSuccess() {
        zlistview.setRefreshSuccess();
    }

    public void setRefreshSuccess(String msg) {
        zlistview.setRefreshSuccess(msg);
    }

    public void startLoadMore() {
        zlistview.startLoadMore();
    }

    /**
     * Ends the refresh state on the list and passes info to the tip view as an error.
     */
    public void loadFailedShotCut(String info) {
        zlistview.setRefreshSuccess();
        tip_no_data_view_inte.setError(info);
    }

    /**
     * After a first-page refresh (isLoadMore false), the refresh is marked done and a load-more is
     * started; after a load-more, only that load-more is marked done.
     */
    public void refreshOkStartLoadMore(boolean isLoadMore) {
        if (isLoadMore == false) {
            zlistview.setRefreshSuccess();
            zlistview.startLoadMore();
        } else {
            zlistview.setLoadMoreSuccess();
        }
    }

    /**
     * Stops load-more in both cases; when the call follows a refresh (isLoadMore false), the
     * refresh is also marked done first.
     */
    public void refreshOkStopLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            zlistview.stopLoadMore();
        } else {
            zlistview.setRefreshSuccess();
            zlistview.stopLoadMore();
        }
    }

    private SimpleHeader header;
    private SimpleFooter footer;

    /**
     * Each call creates a new SimpleHeader that uses the given color for text and circle, and
     * installs it with setHeadable, overwriting the header field.
     */
    public void setHeaderColor(int color) {

        header = new SimpleHeader(getContext());
        header.setTextColor(color);
        header.setCircleColor(color);
        zlistview.setHeaderDividersEnabled(true);
        zlistview.setHeadable(header);

    }

    /**
     * Like setHeaderColor, but the footer's color applies only to its circle.
     */
    public void setFooterColor(int color) {

        footer = new SimpleFooter(getContext());
        footer.setCircleColor(color);
        zlistview.setFooterDividersEnabled(true);
        zlistview.setFootable(footer);

    }

    @Subscribe
    public void onNoDataRetryEvent(NoDataRetryEvent event) {
        // Every registered IntegrateZListView receives the event, so the identity check on the
        // sender limits each view to retries from its own tip view.
        if (event.getContext() == tip_no_data_view_inte) {
            refresh();
        }

    }

}
