/*
 * Stand-in for the bigkoo Android-PickerView library (com.bigkoo.pickerview), which no registry
 * here serves: only the members that RegisterActivity uses, written from its calls.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level options picker: a dialog at the bottom of the screen with a column per level (the
 * second column lists the children of the option chosen in the first), 取消 and 确定. 确定 closes
 * it and calls the listener with the chosen positions (the third is always 0).
 */
public class OptionsPickerView extends Dialog {

    private final OnOptionsSelectListener listener;
    private final int dividerColor;
    private final int textColorCenter;
    private final int contentTextSize;
    private final LinearLayout columns;
    private List<? extends List<?>> options2Items = new ArrayList<>();
    private Column column1;
    private Column column2;

    /**
     * Built here as a Dialog held at the bottom of its window, whereas the library's
     * OptionsPickerView adds its view to the activity's decor view unless dialog mode is set.
     */
    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int submitColor, int cancelColor,
                             int subCalSize, String titleText, int dividerColor, int textColorCenter,
                             int contentTextSize) {
        super(context);
        this.listener = listener;
        this.dividerColor = dividerColor;
        this.textColorCenter = textColorCenter;
        this.contentTextSize = contentTextSize;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barText(context, "取消", cancelColor, subCalSize);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = barText(context, titleText, 0xFF000000, subCalSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(context, "确定", submitColor, subCalSize);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (OptionsPickerView.this.listener != null) {
                    OptionsPickerView.this.listener.onOptionsSelect(column1.selected,
                            column2 == null ? 0 : column2.selected, 0, v);
                }
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        columns = new LinearLayout(context);
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));
        setContentView(root);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView barText(Context context, String text, int color, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * First-level options, and for each of them the list of its second-level options. Options
     * show IPickerViewData.getPickerViewText(), other objects their toString().
     */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        this.options2Items = options2Items;
        columns.removeAllViews();
        column1 = new Column(options1Items);
        column2 = new Column(options2Items.isEmpty() ? new ArrayList<>() : options2Items.get(0));
        // Options are chosen here by clicking a list row, whereas the library uses scrolling wheel
        // columns whose centred item is the selection. Picking a first-level row resets the second
        // column to its row 0.
        column1.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                column1.select(position);
                column2.setItems(position < OptionsPickerView.this.options2Items.size()
                        ? OptionsPickerView.this.options2Items.get(position) : new ArrayList<>());
            }
        });
        column2.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                column2.select(position);
            }
        });
    }

    /**
     * One column: a list whose selected row is drawn in the centre text colour.
     */
    private class Column extends BaseAdapter {
        private final ListView listView;
        private List<?> items;
        private int selected;

        Column(List<?> items) {
            this.items = items;
            listView = new ListView(getContext());
            listView.setDivider(new ColorDrawable(dividerColor));
            listView.setDividerHeight(1);
            listView.setAdapter(this);
            columns.addView(listView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        void select(int position) {
            selected = position;
            notifyDataSetChanged();
        }

        void setItems(List<?> items) {
            this.items = items;
            selected = 0;
            notifyDataSetChanged();
            listView.setSelection(0);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView == null ? new TextView(getContext()) : (TextView) convertView;
            Object item = items.get(position);
            view.setText(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
            view.setTextColor(position == selected ? textColorCenter : 0xFFA8A8A8);
            view.setPadding(0, dp(10), 0, dp(10));
            return view;
        }
    }
}
