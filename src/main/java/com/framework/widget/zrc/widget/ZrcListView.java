/*
 * Extends ListView with a header row and a footer row whose heights it sets itself, plus touch
 * handling for pulls. A downward drag at the top that passes the touch slop cancels the list's own
 * gesture and sizes the header to half the drag. Releasing at or past the header height calls
 * refresh, which keeps the header open and calls the refresh listener until setRefreshSuccess
 * hides it. Load-more fires from the scroll callbacks when the last data row shows, and only after
 * setLoadMoreSuccess clears the running load can it fire again.
 */
package com.framework.widget.zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * ListView with pull-to-refresh and load-more. A Headable is drawn in a header row whose height
 * follows the pull; a Footable in a footer row shown while more rows load. Both are drawn with
 * draw(canvas, left, top, right, bottom) of their row, and redrawn while draw returns true.
 */
public class ZrcListView extends ListView {

    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    /**
     * Both start as empty implementations, so the drawing and touch code needs no null check
     * before setHeadable or setFootable is called.
     */
    private Headable headable = new EmptyHeader();
    private Footable footable = new EmptyFooter();
    private final StateRow headerRow;
    private final StateRow footerRow;
    private OnStartListener refreshListener;
    private OnStartListener loadMoreListener;

    /**
     * loadMoreOn means load-more is armed, loadingMore blocks a second start while one load runs,
     * and checkLoadMore forces one check even while the list is idle.
     */
    private boolean loadMoreOn = false;
    private boolean loadingMore = false;
    private boolean checkLoadMore = false;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private final int touchSlop;
    private float startY;
    /**
     * This becomes true once the current gesture is a pull; from then on, moves size the header
     * instead of scrolling the list.
     */
    private boolean pulling = false;

    /**
     * Collapses the header and resets its state. setRefreshSuccess posts it with a delay, and each
     * new refresh removes it first so that a stale run cannot close a fresh refresh.
     */
    private final Runnable hideHeader = new Runnable() {
        @Override
        public void run() {
            headerRow.setRowHeight(0);
            headable.stateChange(Headable.STATE_REST, null);
        }
    };

    /**
     * This runs through post, so the footer height change and the listener call happen after the
     * current scroll callback or layout pass, not inside it.
     */
    private final Runnable startLoadMoreRun = new Runnable() {
        @Override
        public void run() {
            footerRow.setRowHeight(footable.getHeight());
            if (loadMoreListener != null) {
                loadMoreListener.onStart();
            }
        }
    };

    public ZrcListView(Context context) {
        this(context, null);
    }

    public ZrcListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ZrcListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerRow = new StateRow(context, true);
        footerRow = new StateRow(context, false);
        // Both rows are added without data and as not selectable. They still count in getCount and
        // getHeaderViewsCount, which the click mapping and the last-row check subtract.
        addHeaderView(headerRow, null, false);
        addFooterView(footerRow, null, false);
        // The list keeps one scroll listener, and load-more depends on this one; a listener set
        // later through setOnScrollListener replaces it.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
                checkLoadMore();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                checkLoadMore();
            }
        });
    }

    public void setHeadable(Headable headable) {
        this.headable = headable;
        headerRow.invalidate();
    }

    public void setFootable(Footable footable) {
        this.footable = footable;
        footerRow.invalidate();
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Item positions given to the listener count data rows only.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting the header count maps the first data row to position 0.
                listener.onItemClick(ZrcListView.this, view, position - getHeaderViewsCount(), id);
            }
        });
    }

    /**
     * Shows the header in its loading state and calls the refresh listener.
     */
    public void refresh() {
        // Dropping any pending hide stops an earlier success from collapsing this refresh.
        removeCallbacks(hideHeader);
        headerRow.setRowHeight(headable.getHeight());
        headable.stateChange(Headable.STATE_LOADING, null);
        // Scrolls to the top so the open header is in view.
        setSelection(0);
        if (refreshListener != null) {
            refreshListener.onStart();
        }
    }

    public void setRefreshSuccess() {
        setRefreshSuccess(null);
    }

    /**
     * Ends the refresh; a message stays in the header for a moment, or goes to the header's other
     * way when the header is scrolled out of sight.
     */
    public void setRefreshSuccess(String msg) {
        removeCallbacks(hideHeader);
        headable.stateChange(Headable.STATE_SUCCESS, msg);
        // With no message, or with the header already closed, the header hides at once. If the
        // header row at position 0 is scrolled away, the message goes to the toast instead.
        // Otherwise the message stays in view for 1 s.
        if (msg == null || headerRow.getRowHeight() == 0) {
            hideHeader.run();
        } else if (getFirstVisiblePosition() > 0) {
            headable.toastResultInOtherWay(getContext(), Headable.STATE_SUCCESS);
            hideHeader.run();
        } else {
            headerRow.invalidate();
            postDelayed(hideHeader, 1000);
        }
    }

    /**
     * Arms load-more: it starts when the last row is in sight, checked at the next layout and on
     * each scroll.
     */
    public void startLoadMore() {
        loadMoreOn = true;
        checkLoadMore = true;
        requestLayout();
    }

    /**
     * The current load is done; the next one starts when the user scrolls to the end.
     */
    public void setLoadMoreSuccess() {
        loadingMore = false;
        // loadMoreOn stays true, so another load starts once the last row is reached again.
        footerRow.setRowHeight(0);
    }

    public void stopLoadMore() {
        loadMoreOn = false;
        loadingMore = false;
        // Removes a start that was posted but has not run, so the listener is not called after
        // stopping.
        removeCallbacks(startLoadMoreRun);
        footerRow.setRowHeight(0);
    }

    private void checkLoadMore() {
        // While the list is idle, a check runs only when startLoadMore forced it; during a scroll
        // or fling, every callback checks.
        if (!checkLoadMore && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }
        // With no children laid out, or only the header and footer rows, there is nothing to load
        // after yet.
        if (!loadMoreOn || loadingMore || getChildCount() == 0
                || getCount() <= getHeaderViewsCount() + getFooterViewsCount()) {
            return;
        }
        // The last data row is at getCount() - 1 - footers. For example, 1 header, 10 data rows
        // and 1 footer give a count of 12 and a last data position of 10.
        if (getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount()) {
            checkLoadMore = false;
            loadingMore = true;
            post(startLoadMoreRun);
        } else if (getChildCount() > 1) {
            checkLoadMore = false;
        }
    }

    private boolean atTop() {
        // The first row's top at or below the top padding means the list is fully scrolled up; an
        // empty list counts as at the top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    int state = headable.getState();
                    // A pull may start only with a header of non-zero height, a refresh listener
                    // set, no refresh running and the header row closed.
                    boolean canPull = headable.getHeight() > 0 && refreshListener != null
                            && state != Headable.STATE_LOADING && headerRow.getRowHeight() == 0;
                    if (!canPull || !atTop()) {
                        // Moving startY while a pull is not allowed makes the slop count from the
                        // point where pulling became possible, not from the down point.
                        startY = ev.getY();
                    } else if (ev.getY() - startY > touchSlop) {
                        pulling = true;
                        startY = ev.getY();
                        // A copied CANCEL event ends the list's own press and scroll tracking
                        // before the pull takes over the gesture.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (pulling) {
                    // The header height is half the drag, and upward drags are floored at 0; with
                    // a 50dp header, a 100dp drag reaches RELEASE.
                    int height = Math.max(0, (int) ((ev.getY() - startY) / 2));
                    int newState = height >= headable.getHeight() ? Headable.STATE_RELEASE : Headable.STATE_PULL;
                    if (newState != headable.getState()) {
                        headable.stateChange(newState, null);
                    }
                    headerRow.setRowHeight(height);
                    // Returning true consumes the move, so the list does not scroll while the
                    // header is being pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // A release at or past full height starts a refresh; a shorter pull collapses
                    // the header.
                    if (headerRow.getRowHeight() >= headable.getHeight()) {
                        refresh();
                    } else {
                        hideHeader.run();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Header or footer row whose height is set by the list and whose content is drawn by the
     * Headable or Footable.
     */
    private class StateRow extends View {
        private final boolean header;
        private int rowHeight = 0;

        StateRow(Context context, boolean header) {
            super(context);
            this.header = header;
            // The row is laid out as WRAP_CONTENT, but onMeasure replaces the height with
            // rowHeight.
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        }

        int getRowHeight() {
            return rowHeight;
        }

        void setRowHeight(int height) {
            // Only a height change needs a relayout; invalidate always runs because the drawn
            // state can change at the same height.
            if (height != rowHeight) {
                rowHeight = height;
                requestLayout();
            }
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height spec is ignored and rowHeight is used, so a height of 0 hides the row
            // completely.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            boolean animating = header
                    ? headable.draw(canvas, 0, 0, getWidth(), getHeight())
                    : footable.draw(canvas, 0, 0, getWidth(), getHeight());
            // The row redraws about every 16 ms while the drawer asks for it and the row has
            // height; collapsing the row ends the loop.
            if (animating && getHeight() > 0) {
                postInvalidateDelayed(16);
            }
        }
    }
}
