/*
 * Paged list adapter. Each page object passed to AddPage is turned into rows by the subclass's
 * getListData, and those rows are appended to one flat list that backs the list view. getView
 * reuses a recycled row view or asks getCellView for a new one, then binds the row's item to it.
 * reset returns to an empty list and page 1.
 */
package com.framework.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.framework.util.ViewSpecialUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsQueryListAdapter<TUNIT, TPAGE> extends BaseAdapter {
    public Context context;
    private List<TPAGE> pages = new ArrayList<TPAGE>();
    private List<TUNIT> rows = new ArrayList<TUNIT>();
    /**
     * Starts at 1 and rises by one for each page that yields rows, so after two loaded pages it is
     * 3.
     */
    private int currPage = 1;

    public AbsQueryListAdapter(Context context) {
        this.context = context;
    }

    public abstract int maxPage();

    public abstract List<TUNIT> getListData(TPAGE qPage);

    public int getCurrPage() {
        return currPage;
    }

    public int getMaxPage() {
        return maxPage();
    }

    public List<TUNIT> findAll() {
        return getRows();
    }

    public List<TUNIT> getRows() {
        return rows;
    }

    /**
     * Returns the number of rows added. A null page, or one for which getListData gives null or an
     * empty list, adds nothing, leaves currPage unchanged and returns 0.
     */
    public int AddPage(TPAGE qPage) {
        int result = 0;
        if (qPage != null
                && getListData(qPage) != null
                && getListData(qPage).size() != 0) {
            result = getListData(qPage).size();
            if (result > 0) {
                pages.add(qPage);
                currPage++;
                for (int i = 0; i < result; i++) {
                    rows.add(getListData(qPage).get(i));
                }
            }
        }
        return result;
    }

    public void reset() {
        currPage = 1;
        rows.clear();
        pages.clear();
    }

    public abstract DataItemView<TUNIT> getCellView(Context context);

    @Override
    public int getCount() {
        return getRows().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * An out-of-range position is caught and gives null.
     */
    @Override
    public TUNIT getItem(int position) {
        TUNIT item = null;
        try {
            item = getRows().get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            DataItemView<TUNIT> cellView;
            if (convertView == null) {
                cellView = getCellView(context);
            } else {
                // Recycled views are cast on the assumption that getCellView made them.
                cellView = (DataItemView<TUNIT>) convertView;
            }
            TUNIT data = getItem(position);
            cellView.bindData(data);
            ViewSpecialUtil.optimizeView((View) cellView);
            return (View) cellView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
