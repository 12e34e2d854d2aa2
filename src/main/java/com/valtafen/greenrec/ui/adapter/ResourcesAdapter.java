/*
 * Shows a list of resource groups, each row with the group's name, its image and a nested list of
 * the group's child items. The image is loaded with Picasso: a round-cropped picture from the
 * item's image string, or a bundled default icon when that string is empty. On every bind, a new
 * ResourcesChildAdapter is built over the group's child list and attached to the row's inner
 * RecyclerView, and the context and activity are passed down to it. Row clicks are forwarded to
 * the listener registered through setRecycleViewItemClickListener.
 */
package com.valtafen.greenrec.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.vo.ResourcesInfo;
import com.valtafen.greenrec.ui.activity.ResourcesChooseActivity;
import com.valtafen.greenrec.ui.view.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ResourcesAdapter
        extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Group rows, held by reference: getItemCount and every bind read this list directly. setList
     * swaps the list but does not notify the adapter itself.
     */
    private List<ResourcesInfo> list;
    public static int tagPosition;

    public OnRecycleViewItemClickListener recycleViewItemClickListener;
    private ResourcesChooseActivity resourcesChooseActivity;
    private Context context;

    /**
     * The context is used for Picasso and the nested layout managers. The activity is only handed
     * on to each child adapter built in onBindViewHolder.
     */
    public ResourcesAdapter(Context context, List<ResourcesInfo> list, ResourcesChooseActivity resourcesChooseActivity) {
        this.context = context;
        this.list = list;
        this.resourcesChooseActivity = resourcesChooseActivity;
    }
    public List<ResourcesInfo> getList() {
        return list;
    }

    public void setList(List<ResourcesInfo> list) {
        this.list = list;
    }
    public static int getTagPosition() {
        return tagPosition;
    }

    public static void setTagPosition(int tagPosition) {
        ResourcesAdapter.tagPosition = tagPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_resources, parent, false);
        final MyRightViewHolder rightViewHolder = new MyRightViewHolder(view);
        // The click handler is set once per created holder, not per bind. It reads the holder's
        // position when the click happens, so it still reports the right row after the holder is
        // rebound.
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
        ((MyRightViewHolder) holder).resourcesName.setText("" + list.get(position).getParentName());

        String imgStr=list.get(position).getParentImage();
        // TextUtils.isEmpty treats null and the empty string alike, so both fall back to the
        // default icon. The default icon is loaded without the circle crop.
        if (!TextUtils.isEmpty(imgStr)){
            Picasso.with(context).load(imgStr).transform(new CircleTransform()).into(((MyRightViewHolder) holder).img);
        }else {
            Picasso.with(context).load(R.drawable.icon_default).into(((MyRightViewHolder) holder).img);
        }

        // A fresh child adapter is built on every bind and wraps the group's own child list by
        // reference. Quantities typed into a nested row are therefore written straight into this
        // group's objects, which are the same objects held in list. The layout manager is also
        // replaced on each bind.
        ResourcesChildAdapter resourcesChildAdapter=new ResourcesChildAdapter(context,list.get(position).getResourceCatalogVoList(),resourcesChooseActivity);
        ((MyRightViewHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((MyRightViewHolder) holder).recyclerView.setAdapter(resourcesChildAdapter);

        // The nested rows need a click listener set, because their click handler calls it
        // unconditionally. The one set here does nothing.
        resourcesChildAdapter.setRecycleViewItemClickListener(new ResourcesChildAdapter.OnRecycleViewItemClickListener() {
            @Override
            public void recycleViewItemClickListener(int position, View view, RecyclerView.ViewHolder holder) {

            }

        });
    }

    @Override
    public int getItemCount() {
        // Counts groups only; each nested list is counted by its own child adapter.
        return list.size();
    }

    /**
     * Caches the image, name and nested list views, looked up once per inflated row rather than on
     * every bind.
     */
    public class MyRightViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView resourcesName;
        private RecyclerView recyclerView;

        public MyRightViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.item_resources_img);
            resourcesName = (TextView) itemView.findViewById(R.id.item_resources_name);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_resources_child);
        }
    }

    public void setRecycleViewItemClickListener(
            OnRecycleViewItemClickListener recycleViewItemClickListener) {
        this.recycleViewItemClickListener = recycleViewItemClickListener;
    }

    /**
     * The position passed in is the holder's position at click time.
     */
    public interface OnRecycleViewItemClickListener {
        public void recycleViewItemClickListener(int position, View view,
                                                 RecyclerView.ViewHolder holder);
    }

}
