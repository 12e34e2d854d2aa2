package com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter;

/**
 * An action run by RefreshRecyclerView on pull-to-refresh or load-more.
 */
public interface Action {
    /**
     * The run must end with dismissSwipeRefresh, or the spinner stays and load-more stays blocked.
     */
    void onAction();
}
