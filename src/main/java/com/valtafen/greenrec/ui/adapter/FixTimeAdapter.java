/*
 * Shows recycle orders from RecycleListResp as rows with the order number, card number, points,
 * creator and finish time. RecycleModelHolder looks up the text views in onInitializeView, and
 * setData writes one RecycleInfo into them.
 */
package com.valtafen.greenrec.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.RecycleListResp;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter.BaseViewHolder;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter.RecyclerAdapter;

public class FixTimeAdapter extends RecyclerAdapter<RecycleListResp.RecycleInfo> {

    public FixTimeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<RecycleListResp.RecycleInfo> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new RecycleModelHolder(parent);
    }

    private class RecycleModelHolder extends BaseViewHolder<RecycleListResp.RecycleInfo> {
        /**
         * The fields follow the view ids, not the content. setData puts the order points into the
         * company view and the creating user into the contact view.
         */
        private TextView recycle_item_no;
        private TextView recycle_item_time;
        private TextView recycle_item_card;
        private TextView recycle_item_company;
        private TextView recycle_item_contact;
        private TextView recycle_item_detail;

        RecycleModelHolder(ViewGroup parent) {
            super(parent, R.layout.rec_item);
        }

        @Override
        public void setData(RecycleListResp.RecycleInfo recycleModel) {
            // Each value is concatenated with "", so numbers become text and a null shows as
            // "null".
            recycle_item_no.setText(recycleModel.getOrderNo() + "");
            recycle_item_card.setText(recycleModel.getGreenCardNo()+ "");
            recycle_item_company.setText(recycleModel.getOrderPoints() + "");
            recycle_item_contact.setText(recycleModel.getOrderCreateUser() + "");
            recycle_item_time.setText(recycleModel.getOrderFinshTime() + "");
        }

        @Override
        public void onInitializeView() {
            recycle_item_no = findViewById(R.id.recycle_item_no);
            recycle_item_time = findViewById(R.id.recycle_item_time);
            recycle_item_card = findViewById(R.id.recycle_item_card);
            recycle_item_company = findViewById(R.id.recycle_item_company);
            recycle_item_contact = findViewById(R.id.recycle_item_contact);
            recycle_item_detail = findViewById(R.id.recycle_item_detail);
        }
    }
}
