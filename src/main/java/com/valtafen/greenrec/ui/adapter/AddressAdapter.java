/*
 * Binds AddressInfo items to rows that show the full address and a checkbox for the default
 * address, and passes a tick on that box to the hosting AddressListActivity.
 * onCreateBaseViewHolder creates one AddressHolder per row. That holder's onInitializeView looks
 * up the two views, and setData fills them and attaches a fresh checkbox listener. A tick calls
 * defaultAddress with the item's id, and an exception from that call shows a short toast.
 */
package com.valtafen.greenrec.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.framework.util.AndroidKit;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.vo.AddressInfo;
import com.valtafen.greenrec.ui.activity.AddressListActivity;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter.BaseViewHolder;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter.RecyclerAdapter;

public class AddressAdapter extends RecyclerAdapter<AddressInfo> {

    /**
     * Receives every default-address request from the rows and is held from construction for the
     * life of the adapter.
     */
    private AddressListActivity addressListActivity;

    public AddressAdapter(Context context, AddressListActivity addressListActivity) {
        super(context);
        this.addressListActivity = addressListActivity;
    }

    @Override
    public BaseViewHolder<AddressInfo> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new AddressHolder(parent);
    }

    private class AddressHolder extends BaseViewHolder<AddressInfo> {
        private TextView address;
        private CheckBox addressDefault;

        AddressHolder(ViewGroup parent) {
            super(parent, R.layout.item_address);
        }

        @Override
        public void setData(final AddressInfo addressInfo) {
            // Appending "" turns a null address into the text "null" instead of passing null to
            // setText.
            address.setText(addressInfo.getFullAddress() + "");
            // Holders are reused, so the old listener is detached first. Otherwise setChecked
            // below would fire the previous item's listener and call defaultAddress for that item.
            addressDefault.setOnCheckedChangeListener(null);
            // A flag of "1" shows the box ticked and disabled, so it cannot be unticked. Any other
            // value, including null, leaves it unticked and enabled.
            if ("1".equals(addressInfo.getDefaultFlag())) {
                addressDefault.setChecked(true);
                addressDefault.setEnabled(false);
            } else {
                addressDefault.setChecked(false);
                addressDefault.setEnabled(true);
            }
            addressDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a tick sends a request and unticking does nothing. The item is captured
                    // at bind time, so the id is the one bound most recently.
                    if (isChecked) {
                        try {
                            String id = addressInfo.getId();
                            addressListActivity.defaultAddress(id);
                        } catch (Exception e) {
                            AndroidKit.shortToast(addressListActivity, "删除地址失败！");
                        }
                    }
                }
            });
        }

        @Override
        public void onInitializeView() {
            address = findViewById(R.id.item_address_detail);
            addressDefault = findViewById(R.id.item_address_default);
        }
    }
}
