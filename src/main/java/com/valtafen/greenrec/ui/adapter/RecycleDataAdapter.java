/*
 * Serves one ListView row per recycling record, showing the resource name and its quantity
 * followed by the kg unit string. A new row is inflated only when the list has no recycled view to
 * hand back, and its two TextViews are kept in a ViewHolder stored in the view's tag. The list is
 * read again on every call, so setData only swaps the reference; the caller must call
 * notifyDataSetChanged for the rows to redraw.
 */
package com.valtafen.greenrec.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.QueryRecycleDataResp;

import java.util.List;

/**
 * Adapter for the recycling totals, one row per resource with its quantity in kg.
 */
public class RecycleDataAdapter extends BaseAdapter {

    private Context context;
    private List<QueryRecycleDataResp.QueryRecycleData> list;

    public RecycleDataAdapter(Context context, List<QueryRecycleDataResp.QueryRecycleData> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference only, with no notify, so visible rows keep their old text until
     * the caller asks the ListView to redraw.
     */
    public void setData(List<QueryRecycleDataResp.QueryRecycleData> list) {
        this.list = list;
    }

    private static class ViewHolder {
        private TextView name;
        private TextView weight;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its holder
        // saved in the tag; otherwise the holder stored when that view was inflated is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recycle_data, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_recycle_data_name);
            holder.weight = (TextView) convertView.findViewById(R.id.item_recycle_data_weight);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string turns the name into a String, so a null name shows as
        // the text "null".
        holder.name.setText(list.get(position).getResourceName() + "");
        // The quantity is followed directly by the data_kg string with no space between, for
        // example 12.5 becomes "12.5" plus that unit text.
        holder.weight.setText(list.get(position).getResourceQuantity() + context.getString(R.string.data_kg));
        return convertView;
    }
}
