/*
 * Lists the resource lines of a recycle order, and each row shows a name, a unit price, an edited
 * count and a total. The adapter keeps the caller's list directly and sends row clicks to the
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
import com.valtafen.greenrec.bean.vo.RecycleOrderDetail;

import java.util.List;

public class OrderResourcesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RecycleOrderDetail> list;

    public OrderResourcesAdapter(Context context, List<RecycleOrderDetail> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Static and shared by all instances. Nothing in this class uses it after initialisation.
     */
    public static int tagPosition = 0;//标记的位置


    public List<RecycleOrderDetail> getList() {
        return list;
    }

    /**
     * Replaces the list without notifying the view, so the caller must refresh it.
     */
    public void setList(List<RecycleOrderDetail> list) {
        this.list = list;
    }

    public class MyResourcesViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView price;
        private TextView weight;
        private TextView total;

        public MyResourcesViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_resources_name);
            price = (TextView) itemView.findViewById(R.id.item_resources_price);
            weight = (TextView) itemView.findViewById(R.id.item_resources_weight);
            total = (TextView) itemView.findViewById(R.id.item_resources_total);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_resources, parent, false);
        final MyResourcesViewHolder rightViewHolder = new MyResourcesViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from getPosition at click time. A listener must be set before
                // the first tap.
                recycleViewItemClickListener.recycleViewItemClickListener(rightViewHolder.getPosition(), view, rightViewHolder);
            }
        });
        return rightViewHolder;
    }

    /**
     * Price and total get "¥" prepended, so a unit price of 1.2 shows as "¥1.2/KG". The weight
     * column shows getAfterEditCount, and a null name shows as "null".
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((MyResourcesViewHolder) holder).name.setText(list.get(position).getResourceName() + "");
        ((MyResourcesViewHolder) holder).price.setText("¥" + list.get(position).getUnitPrice() + "/KG");
        ((MyResourcesViewHolder) holder).weight.setText(list.get(position).getAfterEditCount()+ "");
        ((MyResourcesViewHolder) holder).total.setText("¥" + list.get(position).getTotalMoney());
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
