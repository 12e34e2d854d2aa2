/*
 * Binds a list of image URL strings to RecyclerView rows, one ImageView per row, loaded with
 * Picasso. Each row's click is forwarded, with its current adapter position, to an optional
 * listener set through setRecycleViewItemClickListener. The adapter keeps the list reference it is
 * given, so changes made by the caller need an adapter notify call to appear.
 */
package com.valtafen.greenrec.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valtafen.greenrec.R;

import java.util.List;

/**
 * Adapter for a strip of order photos, each loaded from its URL.
 */
public class ImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> list;

    public ImgAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public class MyImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;

        public MyImgViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.item_img);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img, parent, false);
        final MyImgViewHolder imgViewHolder = new MyImgViewHolder(view);
        // The click listener is attached once per created view and reads the position only at
        // click time, so the position stays correct after rows are recycled or moved.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks are ignored.
                if (recycleViewItemClickListener != null) {
                    recycleViewItemClickListener.recycleViewItemClickListener(imgViewHolder.getAdapterPosition(), view, imgViewHolder);
                }
            }
        });
        return imgViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String imgStr = list.get(position);
        // A null or empty URL loads the default icon directly; otherwise that icon is only shown
        // while the URL loads.
        if (!TextUtils.isEmpty(imgStr)) {
            Picasso.with(context).load(imgStr).placeholder(R.drawable.icon_default).into(((MyImgViewHolder) holder).img);
        } else {
            Picasso.with(context).load(R.drawable.icon_default).into(((MyImgViewHolder) holder).img);
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the list passed in, so the constructor needs a non-null list.
        return list.size();
    }

    public OnRecycleViewItemClickListener recycleViewItemClickListener;

    public interface OnRecycleViewItemClickListener {
        void recycleViewItemClickListener(int position, View convertView, RecyclerView.ViewHolder holder);
    }

    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public void setRecycleViewItemClickListener(OnRecycleViewItemClickListener recycleViewItemClickListener) {
        this.recycleViewItemClickListener = recycleViewItemClickListener;
    }
}
