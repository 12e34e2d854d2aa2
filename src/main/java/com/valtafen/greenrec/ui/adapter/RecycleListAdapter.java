/*
 * Feeds a recycle-list query result into a list: getListData takes the RecycleInfo entries out of
 * a RecycleListResp, and getCellView supplies the row view that shows one entry.
 */
package com.valtafen.greenrec.ui.adapter;

import android.content.Context;

import com.framework.ui.adapter.AbsQueryListAdapter;
import com.framework.ui.adapter.DataItemView;
import com.valtafen.greenrec.bean.RecycleListResp;
import com.valtafen.greenrec.ui.view.RecycleItemView_;

import java.util.List;

public class RecycleListAdapter extends AbsQueryListAdapter<RecycleListResp.RecycleInfo, RecycleListResp> {
    public RecycleListAdapter(Context context) {
        super(context);
    }

    @Override
    public List<RecycleListResp.RecycleInfo> getListData(RecycleListResp recycleListResp) {
        // The rows are whatever list getData returns for this response.
        return recycleListResp.getData();
    }

    @Override
    public int maxPage() {
        return 0;
    }

    @Override
    public DataItemView<RecycleListResp.RecycleInfo> getCellView(Context activity) {
        // Row views come from RecycleItemView_.build with the given context.
        return RecycleItemView_.build(activity);
    }
}
