/*
 * Contract for the row views that AbsQueryListAdapter binds items to.
 */
package com.framework.ui.adapter;

public interface DataItemView<TUNIT> {

    void bindData(TUNIT d);

    TUNIT getData();
}
