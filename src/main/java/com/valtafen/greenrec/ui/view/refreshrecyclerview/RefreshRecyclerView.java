/*
 * Wraps a RecyclerView in a SwipeRefreshLayout inside this FrameLayout and drives the no-more
 * footer of a RecyclerAdapter. A pull clears loadingMore and the footer, then runs the refresh
 * action. Every scroll event calls checkLoadMore, which runs the load-more action once the last
 * row is visible and sets loadingMore so later scrolls wait. The caller ends each round with
 * dismissSwipeRefresh, and with showNoMore when no data is left, which keeps the state the two
 * listeners share consistent.
 */
package com.valtafen.greenrec.ui.view.refreshrecyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter.Action;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter.RecyclerAdapter;

/**
 * A RecyclerView inside a SwipeRefreshLayout. Pulling down runs the refresh action; scrolling to
 * the last row runs the load-more action once, until the next dismissSwipeRefresh; showNoMore ends
 * the list with a footer and stops load-more until the list is refreshed or cleared.
 */
public class RefreshRecyclerView extends FrameLayout {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RecyclerAdapter adapter;
    private Action refreshAction;
    private Action loadMoreAction;
    private RecyclerView.ItemDecoration itemSpace;
    /**
     * True from a load-more call until dismissSwipeRefresh or a pull, which stops every scroll
     * event from calling load-more again.
     */
    private boolean loadingMore;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset first, so a load-more still in progress does not block load-more after the
                // refresh.
                loadingMore = false;
                if (adapter != null) {
                    adapter.setShowNoMore(false);
                }
                if (refreshAction != null) {
                    refreshAction.onAction();
                } else {
                    // With no refresh action the spinner stops at once; otherwise it would spin
                    // until dismissSwipeRefresh.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        // Load-more is skipped while a refresh runs, after the footer is shown, on an empty list,
        // and when the layout manager is not a LinearLayoutManager, whose last visible position is
        // read below.
        if (loadMoreAction == null || adapter == null || loadingMore || adapter.isShowNoMore()
                || swipeRefreshLayout.isRefreshing() || adapter.getDataCount() == 0
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // Compared with getItemCount, which counts the footer; with 20 data rows and no footer,
        // making position 19 visible triggers load-more.
        if (last >= adapter.getItemCount() - 1) {
            loadingMore = true;
            loadMoreAction.onAction();
        }
    }

    /**
     * Space around every row, in dp.
     */
    public void setItemSpace(int left, int top, int right, int bottom) {
        // Converts dp to pixels and truncates, so a left of 8 at density 2.75 gives 22 px.
        float density = getResources().getDisplayMetrics().density;
        final Rect space = new Rect((int) (left * density), (int) (top * density),
                (int) (right * density), (int) (bottom * density));
        // The previous decoration is removed, so calling this again replaces the spacing rather
        // than adding to it.
        if (itemSpace != null) {
            recyclerView.removeItemDecoration(itemSpace);
        }
        itemSpace = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, the footer included, gets the same offsets.
                outRect.set(space);
            }
        };
        recyclerView.addItemDecoration(itemSpace);
    }

    public void setSwipeRefreshColors(int... colors) {
        swipeRefreshLayout.setColorSchemeColors(colors);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setRefreshAction(Action action) {
        this.refreshAction = action;
    }

    public void setLoadMoreAction(Action action) {
        this.loadMoreAction = action;
    }

    /**
     * Set after setAdapter: the listener goes to the adapter.
     */
    public void setOnItemClickListener(RecyclerAdapter.OnItemClickListener listener) {
        // The listener is held by the adapter, so setting a different adapter later leaves it
        // behind.
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Hides the refresh spinner and re-arms load-more; called when any answer arrives.
     */
    public void dismissSwipeRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        loadingMore = false;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void showNoMore() {
        if (adapter != null) {
            // setShowNoMore redraws the list with the footer, and from then on checkLoadMore
            // returns early.
            adapter.setShowNoMore(true);
        }
    }
}
