/*
 * Shows ChooseCommunityInfo items as rows with a name and a delete button, and labels the first
 * row as the default community. The adapter keeps the caller's list itself, not a copy, so a
 * delete removes the entry from that same list and then redraws every row. Row clicks go to the
 * OnRecycleViewItemClickListener given to setRecycleViewItemClickListener, which must be set
 * before the user taps a row.
 */
package com.valtafen.greenrec.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.vo.ChooseCommunityInfo;

import java.util.List;

public class ChooseCommunityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ChooseCommunityInfo> list;

    public ChooseCommunityListAdapter(Context context, List<ChooseCommunityInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Static, so every instance shares it. Nothing in this class writes it, so it stays 0 unless
     * other code changes it.
     */
    public static int tagPosition = 0;//标记的位置

    public static int getTagPosition() {
        return tagPosition;
    }

    /**
     * Returns the live list, so the caller sees deletions made from the rows.
     */
    public List<ChooseCommunityInfo> getList() {
        return list;
    }

    /**
     * Replaces the list without notifying the view, so the caller has to call notifyDataSetChanged
     * before the rows reflect the new list.
     */
    public void setList(List<ChooseCommunityInfo> list) {
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageButton delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_committee_name);
            delete = (ImageButton) itemView.findViewById(R.id.item_committee_delete);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_committee_choose, parent, false);
        final MyViewHolder rightViewHolder = new MyViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPosition is read when the click happens, so it follows the row if items have
                // moved. The listener field is read on each click.
                recycleViewItemClickListener.recycleViewItemClickListener(rightViewHolder.getPosition(), view, rightViewHolder);
            }
        });
        return rightViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Row 0 gets the default-community suffix appended to its name, and every other row shows
        // only the name.
        if (position == 0) {
            ((MyViewHolder) holder).name.setText(list.get(position).getCommunityName() + " (默认小区)");
        } else {
            ((MyViewHolder) holder).name.setText(list.get(position).getCommunityName());
        }
        ((MyViewHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time. notifyDataSetChanged then rebinds
                // all rows, so each delete button captures its new position. For example, after
                // index 1 of 3 is removed, the former index-2 row is rebound with position 1.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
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
