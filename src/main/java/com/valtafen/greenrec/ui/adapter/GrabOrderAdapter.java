/*
 * Shows orders a collector can take. Each row has status, elevator, floor, reservation time and
 * address, plus a grab button and an input button inside a shared container. The order status
 * decides which button appears: grab calls grabOrderActivity.grabOrder and input calls
 * toResourcesChooseActivity, both with the row's order number. Holders are reused, so setData
 * first resets the buttons, the container and the status text, and only then applies the current
 * status.
 */
package com.valtafen.greenrec.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.vo.RecycleModel;
import com.valtafen.greenrec.ui.activity.GrabOrderActivity;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter.BaseViewHolder;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.adapter.RecyclerAdapter;

public class GrabOrderAdapter extends RecyclerAdapter<RecycleModel> {

    /**
     * Handles both button actions for every row.
     */
    private GrabOrderActivity grabOrderActivity;

    public GrabOrderAdapter(Context context, GrabOrderActivity grabOrderActivity) {
        super(context);
        this.grabOrderActivity = grabOrderActivity;
    }

    @Override
    public BaseViewHolder<RecycleModel> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new RecycleModelHolder(parent);
    }

    private class RecycleModelHolder extends BaseViewHolder<RecycleModel> {
        private TextView status;
        private TextView elevator;
        private TextView floor;
        private TextView time;
        private TextView address;
        private Button grab;
        private Button input;
        private RelativeLayout all;

        RecycleModelHolder(ViewGroup parent) {
            super(parent, R.layout.item_grab_order);
        }

        @Override
        public void setData(final RecycleModel recycleModel) {
            // Final so both listeners can capture it. Each bind installs new listeners, so a
            // reused holder acts on the order bound most recently.
            final String orderNo = recycleModel.getOrderNo();
            // An elevator flag of "1" shows "有", and any other value, including null, shows "无".
            elevator.setText("1".equals(recycleModel.getElevatorFlag()) ? "有" : "无");
            floor.setText(recycleModel.getFloors() + "");
            time.setText(recycleModel.getReservationTime() + "");
            address.setText(recycleModel.getPlaceUserAddress());
            // Hidden first so a holder that last showed a status "10" row does not keep its grab
            // button for a different status.
            grab.setVisibility(View.GONE);
            grab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    grabOrderActivity.grabOrder(orderNo);
                }
            });
            input.setVisibility(View.GONE);
            input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    grabOrderActivity.toResourcesChooseActivity(orderNo);
                }
            });
            // The container that holds the buttons is reset together with them and shown only when
            // one of the buttons is shown.
            all.setVisibility(View.GONE);
            // With a null status the buttons stay hidden and the status text stays empty.
            status.setText("");
            if(recycleModel.getOrderStatus() != null) {
                String orderStatus = recycleModel.getOrderStatus();
                String statusStr = "";
                // Status "10" shows the grab button and its container, and "20" shows the input
                // button and its container. Any other non-null value only sets the finished label
                // and keeps both hidden.
                if ("10".equals(orderStatus)) {
                    statusStr = "未接单";
                    grab.setVisibility(View.VISIBLE);
                    all.setVisibility(View.VISIBLE);
                } else if ("20".equals(orderStatus)) {
                    statusStr = "已接单";
                    input.setVisibility(View.VISIBLE);
                    all.setVisibility(View.VISIBLE);
                } else {
                    statusStr = "已完结";
                }
                status.setText(statusStr);
            }
        }

        @Override
        public void onInitializeView() {
            status = findViewById(R.id.item_grab_status);
            elevator = findViewById(R.id.item_grab_elevator);
            floor = findViewById(R.id.item_grab_floor);
            time = findViewById(R.id.item_grab_time);
            address = findViewById(R.id.item_grab_address);
            grab = findViewById(R.id.item_grab_grab);
            input = findViewById(R.id.item_grab_input);
            all = findViewById(R.id.item_button_all);
        }
    }
}
