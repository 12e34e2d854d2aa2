/*
 * Turns a list of ResourceCatalog items into ListView rows, each with a name and an EditText for
 * the weight, and writes every edit back into the matching item. Each inflated row gets one
 * WeightWatcher, and getView points it at the item the row is showing. While the stored weight is
 * being put into the field, the watcher's position is -1, so a recycled row cannot write one
 * item's weight into another. getData returns the same list the edits go into, so callers read the
 * typed weights from it.
 */
package com.valtafen.greenrec.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.util.CashierInputFilter;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.ResourceCatalog;

import java.util.List;

/**
 * Adapter for the scan-recycle input: each row shows a resource name and a field for its weight,
 * and typed weights are written back into the row's ResourceCatalog.
 */
public class ScanResultInputAdapter extends BaseAdapter {

    private Context context;
    private List<ResourceCatalog> list;

    public ScanResultInputAdapter(Context context, List<ResourceCatalog> list) {
        this.context = context;
        this.list = list;
    }

    public List<ResourceCatalog> getData() {
        return list;
    }

    public void setData(List<ResourceCatalog> list) {
        this.list = list;
    }

    /**
     * One watcher per row view, pointed at the item the view currently shows; -1 while binding.
     */
    private class WeightWatcher implements TextWatcher {
        /**
         * Index of the item this row edits. Any value outside 0..size-1, including the -1 used
         * during binding, makes afterTextChanged drop the edit.
         */
        private int position = -1;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The bounds check also covers a row that still holds a position from a longer list
            // replaced by setData.
            if (position < 0 || position >= list.size()) {
                return;
            }
            // A cleared field stores 0.0, which matches getView showing a weight of 0 as an empty
            // field.
            if (TextUtils.isEmpty(s)) {
                list.get(position).setResourceWeight(0.0);
            } else {
                // Parses the trimmed text as a double, so "3.5" stores 3.5 in this row's item.
                list.get(position).setResourceWeight(Double.parseDouble(s.toString().trim()));
            }
        }
    }

    private static class ViewHolder {
        private TextView name;
        private EditText weight;
        /**
         * Kept in the holder so each bind can re-point the one watcher rather than add another.
         */
        private WeightWatcher watcher;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scan_input, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_scan_input_name);
            holder.weight = (EditText) convertView.findViewById(R.id.item_scan_input_weight);
            // The filter is set once, at inflate time, because it stays on the EditText when the
            // row is recycled.
            holder.weight.setFilters(new InputFilter[]{new CashierInputFilter()});
            holder.watcher = new WeightWatcher();
            // Added only when the row is inflated; adding it in the recycled branch too would
            // stack several watchers on one field.
            holder.weight.addTextChangedListener(holder.watcher);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ResourceCatalog item = list.get(position);
        holder.name.setText(item.getResourceName() + "");
        // Disarm before setText, because setText fires afterTextChanged and would otherwise write
        // this item's weight into the item the row showed before.
        holder.watcher.position = -1;
        // A weight of 0 shows as an empty field, which the watcher stores back as 0.
        holder.weight.setText(item.getResourceWeight() == 0.0 ? "" : "" + item.getResourceWeight());
        // Re-armed only once the text is in place, so later typing updates this item.
        holder.watcher.position = position;
        return convertView;
    }
}
