/*
 * Holds its own list of T for a RefreshRecyclerView. Subclasses build row holders in
 * onCreateBaseViewHolder, and each holder's setData binds one item. When showNoMore is on,
 * getItemCount adds one position past the data, getItemViewType marks it with the footer type, and
 * onCreateViewHolder answers that type with a plain centred text row that is never bound. Every
 * change to the list or the flag calls notifyDataSetChanged, so the whole list redraws.
 */
package com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a RefreshRecyclerView: owns the data list, binds rows through BaseViewHolder and,
 * after showNoMore, ends the list with a "没有更多了" footer row.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /**
     * Any view type a subclass uses must differ from this value, or its rows would be built as
     * footers.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    protected Context context;
    /**
     * addAll copies the passed items into this list, so later changes to the caller's list are not
     * seen here.
     */
    private List<T> data = new ArrayList<>();
    private boolean showNoMore;
    private OnItemClickListener onItemClickListener;

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 12 dp of vertical padding in pixels; at density 3 that is 36 px.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(0, padding, 0, padding);
            footer.setGravity(Gravity.CENTER);
            footer.setTextColor(0xFF999999);
            footer.setText("没有更多了");
            // An anonymous subclass because BaseViewHolder is abstract; it uses the View
            // constructor, so onInitializeView is not called.
            return new BaseViewHolder<T>(footer) {
            };
        }
        return onCreateBaseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // The footer has no data item, so binding stops here.
            return;
        }
        // The item is captured at each bind, so a click reports the item the row shows now, not
        // the one it showed when it was created.
        final T item = data.get(position);
        holder.setData(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the data are the footer; all data rows share type 0.
        return position >= data.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public int getItemCount() {
        return data.size() + (showNoMore ? 1 : 0);
    }

    /**
     * Empties the list and removes the no-more footer, so load-more works again.
     */
    public void clear() {
        data.clear();
        showNoMore = false;
        // Clearing showNoMore lets RefreshRecyclerView call load-more again.
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return data.size();
    }

    public boolean isShowNoMore() {
        return showNoMore;
    }

    public void setShowNoMore(boolean showNoMore) {
        // Only a real change redraws, so repeated calls with the same value do nothing.
        if (this.showNoMore != showNoMore) {
            this.showNoMore = showNoMore;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the data item of the clicked row.
     */
    public interface OnItemClickListener {
        void onItemClick(Object data);
    }
}
