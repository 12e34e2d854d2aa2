/*
 * Lists the resources of a door order, and each row shows a name and a quantity with its unit.
 * Whether the quantity is written depends on the order status fixed at construction. The adapter
 * keeps the caller's list directly and reports row clicks to the OnRecycleViewItemClickListener
 * set through setRecycleViewItemClickListener.
 */
package com.valtafen.greenrec.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.vo.ResourcesDetailInfo;

import java.util.List;

public class DoorOrderResourcesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ResourcesDetailInfo> list;
    /**
     * Set once in the constructor. setList does not change it, so a different status needs a new
     * adapter.
     */
    private String orderStatus;

    public DoorOrderResourcesAdapter(Context context, List<ResourcesDetailInfo> list, String orderStatus) {
        this.context = context;
        this.list = list;
        this.orderStatus = orderStatus;
    }

    /**
     * Static and shared by all instances. This class neither reads nor writes it afterwards.
     */
    public static int tagPosition = 0;//标记的位置


    public List<ResourcesDetailInfo> getList() {
        return list;
    }

    /**
     * Swaps the list without notifying the view, so the caller must trigger the refresh.
     */
    public void setList(List<ResourcesDetailInfo> list) {
        this.list = list;
    }

    public class MyResourcesViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView quality;

        public MyResourcesViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.order_resources_name);
            quality = (TextView) itemView.findViewById(R.id.order_resources_quality);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_door_resources, parent, false);
        final MyResourcesViewHolder rightViewHolder = new MyResourcesViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from getPosition at click time. The listener must be set
                // before the first tap.
                recycleViewItemClickListener.recycleViewItemClickListener(rightViewHolder.getPosition(), view, rightViewHolder);
            }
        });
        return rightViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((MyResourcesViewHolder) holder).name.setText(list.get(position).getResourceName() + "");
        // For status "10" or "20" the quantity text is left as it is. Any other value, including
        // null, shows the quantity followed by the unit, so 3 and "kg" become "3kg".
        if (!"10".equals(orderStatus) && !"20".equals(orderStatus)) {
            ((MyResourcesViewHolder) holder).quality.setText(list.get(position).getResourceQuantity() + list.get(position).getResourceUnit());
        }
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
