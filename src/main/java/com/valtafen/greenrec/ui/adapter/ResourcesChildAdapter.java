/*
 * Lists the child resource items of one group, each row showing a price, a name and an editable
 * quantity field. Typed quantities are written back into the ResourcesDetailInfo objects of the
 * list passed in, so whoever holds that list can read the entered values. A TextWatcher is created
 * on every bind and kept in the EditText's tag. The next bind of the same holder detaches that
 * watcher before setting new text. Row clicks go to the listener set through
 * setRecycleViewItemClickListener.
 */
package com.valtafen.greenrec.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.util.CashierInputFilter;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.vo.ResourcesDetailInfo;
import com.valtafen.greenrec.ui.activity.ResourcesChooseActivity;

import java.util.List;

public class ResourcesChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied. The watchers below write quantities into its elements.
     */
    private List<ResourcesDetailInfo> list;

    public static int tagPosition;

    public OnRecycleViewItemClickListener recycleViewItemClickListener;
    private Context context;
    private ResourcesChooseActivity resourcesChooseActivity;

    /**
     * The context and activity are only stored here. Binding reads the list alone.
     */
    public ResourcesChildAdapter(Context context, List<ResourcesDetailInfo> list, ResourcesChooseActivity resourcesChooseActivity) {
        this.context = context;
        this.list = list;
        this.resourcesChooseActivity = resourcesChooseActivity;
    }

    public static int getTagPosition() {
        return tagPosition;
    }

    public static void setTagPosition(int tagPosition) {
        ResourcesChildAdapter.tagPosition = tagPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // The row is inflated without attaching it to the parent. The click handler is set once
        // per holder and reads the holder's position at click time.
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_resources_child, parent, false);
        final MyChildRightViewHolder rightViewHolder = new MyChildRightViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycleViewItemClickListener.recycleViewItemClickListener(
                        rightViewHolder.getPosition(), view, rightViewHolder);
            }
        });
        return rightViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {

        ((MyChildRightViewHolder) holder).price.setText("" + list.get(position).getResourcePrice());
        ((MyChildRightViewHolder) holder).name.setText("" + list.get(position).getResourceName());

        // The watcher writes the field's text back into the item at the bound position. Clearing
        // the field stores 0.0, and any other text is parsed as a double after trimming. The
        // watcher of the row's earlier binding is removed first, so it writes to no other item.
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, for example after every character is deleted, stores 0.0. The bind
                // below shows 0.0 as an empty field, so a cleared field stays blank instead of
                // reappearing as "0.0".
                if (TextUtils.isEmpty(s)){
                    list.get(position).setResourceQuantity(0.0);
                }else {
                    // Spaces around the number are trimmed before parsing, so " 2.5" stores 2.5.
                    list.get(position).setResourceQuantity(Double.parseDouble(s.toString().trim()));
                }
            }
        };
        ((MyChildRightViewHolder) holder).weight.removeTextChangedListener((TextWatcher) ((MyChildRightViewHolder) holder).weight.getTag());
        // No watcher is attached at this moment, so this setText writes nothing back. A stored 3.0
        // shows as "3.0".
        if (list.get(position).getResourceQuantity()==0.0){
            ((MyChildRightViewHolder) holder).weight.setText("" );
        }else {
            ((MyChildRightViewHolder) holder).weight.setText("" + list.get(position).getResourceQuantity());
        }
        ((MyChildRightViewHolder) holder).weight.addTextChangedListener(watcher);
        ((MyChildRightViewHolder) holder).weight.setTag(watcher);

        ((MyChildRightViewHolder) holder).weight.setFilters(new InputFilter[]{new CashierInputFilter()});
    }

    @Override
    public int getItemCount() {
        // One row per child item in the wrapped list.
        return list.size();
    }

    /**
     * Caches the price, name and quantity views of a row, looked up once per inflation.
     */
    public class MyChildRightViewHolder extends RecyclerView.ViewHolder {
        private TextView price;
        private TextView name;
        private EditText weight;

        public MyChildRightViewHolder(View itemView) {
            super(itemView);
            price = (TextView) itemView.findViewById(R.id.item_child_price);
            name = (TextView) itemView.findViewById(R.id.item_child_name);
            weight = (EditText) itemView.findViewById(R.id.item_resources_weight);
        }
    }

    /**
     * Rows call this listener on every click, so it has to be set before the list can be tapped.
     */
    public void setRecycleViewItemClickListener(
            OnRecycleViewItemClickListener recycleViewItemClickListener) {
        this.recycleViewItemClickListener = recycleViewItemClickListener;
    }

    /**
     * Stores the listener in the public field declared just below.
     */
    public void setRecycleViewItemCheckListener(
            OnRecycleViewItemCheckListener listener) {
        this.recycleViewItemCheckListener = listener;
    }

    public OnRecycleViewItemCheckListener recycleViewItemCheckListener;
    /**
     * The position passed in is the holder's position when the click happens.
     */
    public interface OnRecycleViewItemClickListener {
        public void recycleViewItemClickListener(int position, View view,
                                                 RecyclerView.ViewHolder holder);
    }

    /**
     * Has the same signature as the click listener and is kept in its own field.
     */
    public interface OnRecycleViewItemCheckListener {
        public void recycleViewItemCheckListener(int position, View view,
                                                 RecyclerView.ViewHolder holder);
    }

}
