/*
 * Shows companies with their recoverable points, one row each holding the company abbreviation and
 * the point value. It also exposes a static tagPosition with a getter and setter that all
 * instances share, and the rows themselves never read it. Row clicks go to the
 * OnRecycleViewItemClickListener set through setRecycleViewItemClickListener.
 */
package com.valtafen.greenrec.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.vo.RecyclePointInfo;

import java.util.List;

public class RecyclePointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RecyclePointInfo> list;

    public RecyclePointAdapter(Context context, List<RecyclePointInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Static, so a value stored with setTagPosition is seen by every instance and outlives any
     * single adapter while the process runs.
     */
    public static int tagPosition = 0;//标记的位置


    public List<RecyclePointInfo> getList() {
        return list;
    }

    public void setList(List<RecyclePointInfo> list) {
        this.list = list;
    }

    public static int getTagPosition() {
        return tagPosition;
    }

    /**
     * Assigns through the class name because the parameter has the same name as the field.
     */
    public static void setTagPosition(int tagPosition) {
        RecyclePointAdapter.tagPosition = tagPosition;
    }

    public class MyRightViewHolder extends RecyclerView.ViewHolder {
        private TextView companyName;
        private TextView pointValue;

        public MyRightViewHolder(View itemView) {
            super(itemView);
            companyName = (TextView) itemView.findViewById(R.id.item_point_company);
            pointValue = (TextView) itemView.findViewById(R.id.item_point_value);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point, parent, false);
        final MyRightViewHolder rightViewHolder = new MyRightViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from getPosition at click time, so it follows the row if it
                // has moved. The listener must be set before any tap.
                recycleViewItemClickListener.recycleViewItemClickListener(rightViewHolder.getPosition(), view, rightViewHolder);
            }
        });
        return rightViewHolder;
    }

    /**
     * Both values are concatenated with "", so a numeric point value becomes text and a null shows
     * as "null".
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((MyRightViewHolder) holder).companyName.setText(list.get(position).getCompanyAbbreviation() + "");
        ((MyRightViewHolder) holder).pointValue.setText(list.get(position).getRecoverablePoint()+ "");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public OnRecycleViewItemClickListener recycleViewItemClickListener;

    public interface OnRecycleViewItemClickListener {
        void recycleViewItemClickListener(int position, View view, RecyclerView.ViewHolder viewHolder);
    }

    public void setRecycleViewItemClickListener(OnRecycleViewItemClickListener recycleViewItemClickListener) {
        this.recycleViewItemClickListener = recycleViewItemClickListener;
    }

}
