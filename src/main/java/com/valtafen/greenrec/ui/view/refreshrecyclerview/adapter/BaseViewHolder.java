package com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View holder of a RecyclerAdapter row: inflates the row layout, lets the subclass find its views
 * in onInitializeView and binds one item in setData.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        // Runs inside this constructor, before the subclass's field initializers; a field declared
        // with an initializer, even = null, is reset afterwards.
        onInitializeView();
    }

    public BaseViewHolder(View itemView) {
        // Does not call onInitializeView; the footer row uses this constructor.
        super(itemView);
    }

    public void onInitializeView() {
    }

    public void setData(T data) {
    }

    /**
     * Unchecked: a wrong target type throws ClassCastException where the caller assigns it.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewById(int id) {
        return (V) itemView.findViewById(id);
    }
}
