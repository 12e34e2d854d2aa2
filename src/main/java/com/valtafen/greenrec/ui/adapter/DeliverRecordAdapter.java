/*
 * Shows delivery records as rows with a description, an amount, a finish time and an order number.
 * Each RecycleModelHolder finds its four text views in onInitializeView, and setData writes one
 * record into them.
 */
package com.valtafen.greenrec.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.vo.DeliverRecordInfo;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter.BaseViewHolder;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter.RecyclerAdapter;

public class DeliverRecordAdapter extends RecyclerAdapter<DeliverRecordInfo> {

    public DeliverRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<DeliverRecordInfo> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new RecycleModelHolder(parent);
    }

    private class RecycleModelHolder extends BaseViewHolder<DeliverRecordInfo> {
        private TextView name;
        private TextView price;
        private TextView time;
        private TextView no;

        RecycleModelHolder(ViewGroup parent) {
            super(parent, R.layout.item_deliver_record);
        }

        @Override
        public void setData(DeliverRecordInfo deliverRecordInfo) {
            // An empty or null description is shown as blank text.
            name.setText(TextUtils.isEmpty(deliverRecordInfo.getOrderDescribe()) ? "" : deliverRecordInfo.getOrderDescribe());
            // The currency prefix is added only when an amount is present. For example, "12.5"
            // shows as "¥ 12.5", while null or "" shows nothing.
            price.setText(TextUtils.isEmpty(deliverRecordInfo.getOrderAmount()) ? "" : "¥ " + deliverRecordInfo.getOrderAmount());
            // Time and order number have no empty check, so concatenating with "" turns a null
            // into the text "null".
            time.setText(deliverRecordInfo.getFinishTime() + "");
            no.setText(deliverRecordInfo.getOrderNo() + "");
        }

        @Override
        public void onInitializeView() {
            name = findViewById(R.id.item_deliver_name);
            price = findViewById(R.id.item_deliver_price);
            time = findViewById(R.id.item_deliver_time);
            no = findViewById(R.id.item_deliver_no);
        }
    }
}
