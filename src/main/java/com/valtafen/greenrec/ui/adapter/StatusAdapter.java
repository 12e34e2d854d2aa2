/*
 * Shows a row of status labels taken from KeyValue keys, with one entry, at tagPosition,
 * highlighted. The highlighted entry shows its indicator view and the darker text colour, while
 * the others hide the indicator and use the lighter colour. Unlike the static field in the
 * resource adapters, the selected index here belongs to each instance. Every item is sized to a
 * third of the display width. Clicks go to the listener set through
 * setRecycleViewItemClickListener.
 */
package com.valtafen.greenrec.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.util.AndroidKit;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.vo.KeyValue;

import java.util.List;

public class StatusAdapter
        extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; setList replaces it without notifying the adapter.
     */
    private List<KeyValue> list;
    /**
     * Starts at 0, so the first status is highlighted until changed. Any value outside 0 to size-1
     * leaves every item unhighlighted.
     */
    public int tagPosition=0;

    public OnRecycleViewItemClickListener recycleViewItemClickListener;
    private Context context;

    public StatusAdapter(Context context, List<KeyValue> list) {
        this.context = context;
        this.list = list;
    }

    public int getTagPosition() {
        return tagPosition;
    }

    /**
     * Only stores the index. Items already drawn keep their old highlight until they are rebound.
     */
    public void setTagPosition(int tagPosition) {
        this.tagPosition = tagPosition;
    }
    public List<KeyValue> getList() {
        return list;
    }

    public void setList(List<KeyValue> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // The click handler is set once per created holder and reads the holder's position when
        // the click happens.
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_status, parent, false);
        final MyViewHolder rightViewHolder = new MyViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycleViewItemClickListener.recycleViewItemClickListener(
                        rightViewHolder.getPosition(), view, rightViewHolder);
            }
        });
        return rightViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {

        // each item takes a third of the screen width
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((MyViewHolder) holder).all.getLayoutParams();
        // Uses integer division: a 1080 px wide display gives 360 px per item, and 1081 px also
        // gives 360.
        layoutParams.width = AndroidKit.getDisplayMetrics().widthPixels/3;
        ((MyViewHolder) holder).all.setLayoutParams(layoutParams);
        ((MyViewHolder) holder).text.setText(list.get(position).getKey());
        // INVISIBLE, rather than GONE, keeps the indicator's space in the layout whether or not
        // the item is selected.
        if (tagPosition==position){
            ((MyViewHolder) holder).img.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).text.setTextColor(context.getResources().getColor(R.color.font_black1));
        }else {
            ((MyViewHolder) holder).img.setVisibility(View.INVISIBLE);
            ((MyViewHolder) holder).text.setTextColor(context.getResources().getColor(R.color.font_black3));
        }
    }

    @Override
    public int getItemCount() {
        // One item per KeyValue entry in the current list.
        return list.size();
    }

    /**
     * Caches the label, the indicator (a TextView) and the root layout whose width is set on each
     * bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private TextView img;
        private RelativeLayout all;

        public MyViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.item_resources_text);
            img = (TextView) itemView.findViewById(R.id.item_resources_bottom);
            all = (RelativeLayout) itemView.findViewById(R.id.item_status_all);
        }
    }

    public void setRecycleViewItemClickListener(
            OnRecycleViewItemClickListener recycleViewItemClickListener) {
        this.recycleViewItemClickListener = recycleViewItemClickListener;
    }

    /**
     * The position passed in is the holder's position at click time; callers can pass it to
     * setTagPosition.
     */
    public interface OnRecycleViewItemClickListener {
        public void recycleViewItemClickListener(int position, View view,
                                                 RecyclerView.ViewHolder holder);
    }

}
