/*
 * List row view that shows one recycle order: its number, green card number, points, creator and
 * finish time. It implements DataItemView, so an adapter can hand it a RecycleInfo through
 * bindData and read the item back with getData. Its TextViews are bound only by the generated
 * RecycleItemView_ subclass.
 */
package com.valtafen.greenrec.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.ui.adapter.DataItemView;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.RecycleListResp;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 回收单view
 */
@EViewGroup(R.layout.rec_item)
public class RecycleItemView extends LinearLayout  implements DataItemView<RecycleListResp.RecycleInfo> {


    @ViewById
    TextView recycle_item_no,recycle_item_time,recycle_item_card,recycle_item_company,recycle_item_contact,recycle_item_detail;
    RecycleListResp.RecycleInfo data;
    public RecycleItemView(Context context){
        super(context);
    }

    public RecycleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(RecycleListResp.RecycleInfo data) {
        // The data is stored before the views are filled, so getData returns it even if filling
        // fails.
        this.data = data;
        // Any exception, such as from null data or an unbound view, is printed and stops the
        // remaining fields from being set, so those fields keep their earlier text.
        try {
            recycle_item_no.setText(data.getOrderNo());
            recycle_item_card.setText(data.getGreenCardNo());
            // Concatenating with "" turns any value into text, including null, which becomes
            // "null".
            recycle_item_company.setText(data.getOrderPoints()+"");
            recycle_item_contact.setText(data.getOrderCreateUser()+"");
            recycle_item_time.setText(data.getOrderFinshTime()+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecycleListResp.RecycleInfo getData() {
        return data;
    }
}
