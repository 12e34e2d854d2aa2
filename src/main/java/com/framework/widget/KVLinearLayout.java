/*
 * Shows key/value rows placed into the kv_linear container. The attrs constructor reads the
 * container layout, the key width in ems and the row layout into static maps keyed by the view;
 * the static inflate and addDetailRow read them back. addDetailRow builds, fills and appends one
 * row and records it in cache, and clear removes exactly the recorded rows.
 */
package com.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valtafen.greenrec.R;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Rows are added through addDetailRow into kv_linear; per-instance attributes sit in static maps
 * weakly keyed by the view, so a closed screen's views go.
 */
@EViewGroup(R.layout.kv_linear)
public class KVLinearLayout extends LinearLayout {

    public KVLinearLayout(Context context) {
        super(context);
    }

    static WeakHashMap<ViewGroup, Integer> layoutResMap = new WeakHashMap<ViewGroup, Integer>();
    static WeakHashMap<ViewGroup, Integer> emsResMap = new WeakHashMap<ViewGroup, Integer>();
    static WeakHashMap<ViewGroup, Integer> itemLayoutResMap = new WeakHashMap<ViewGroup, Integer>();

    public KVLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.EViewgroupLayout);

        int layoutRes = mTypedArray.getResourceId(R.styleable.EViewgroupLayout_ev_layout, R.layout.kv_linear);
        // Views made with the other constructors have no map entries: they get kv_linear, no ems
        // change and the row group's own layout.
        layoutResMap.put(this, layoutRes);

        // The key width in ems; 0 means leave the row's own width.
        int ems = mTypedArray.getInteger(R.styleable.EViewgroupLayout_ev_key_ems, 0);
        emsResMap.put(this, ems);

        // The row layout picks each row's layout, defaulting to the key/value group layout.
        int itemLayoutRes = mTypedArray.getResourceId(R.styleable.EViewgroupLayout_ev_row_layout,
                R.layout.key_value_group);
        itemLayoutResMap.put(this, itemLayoutRes);

        mTypedArray.recycle();
    }

    public KVLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static View inflate(Context context, int resource, ViewGroup root) {

        LayoutInflater factory = LayoutInflater.from(context);
        // The resource argument does not choose the layout; the map entry for root does, with
        // kv_linear as the fallback.
        View v = factory.inflate(
                layoutResMap.get(root) == null ? R.layout.kv_linear
                        : layoutResMap.get(root), root);
        return v;
    }

    @ViewById
    LinearLayout kv_linear;

    /**
     * Holds the rows added by addDetailRow so that clear removes only them and leaves any other
     * children of kv_linear.
     */
    ArrayList<View> cache = new ArrayList<View>();

    public KeyValueGroup addDetailRow(String key, CharSequence value) {
        try {

            // item layout has to be set before the group inflates itself
            KeyValueGroup_ keyValueGroup = new KeyValueGroup_(getContext());

            if (itemLayoutResMap.get(this) != null) {

                keyValueGroup.setLayoutRes(itemLayoutResMap.get(this));
            }
            // Inflation happens here, so the row layout chosen above takes effect, and the key and
            // value can be set only after this call.
            keyValueGroup.onFinishInflate();

            keyValueGroup.setKeyTx(key);
            keyValueGroup.setValueTx(value);

            Integer ems = emsResMap.get(this);
            // An ems of 0, the attribute's default, leaves the key width as the row layout defines
            // it; for example, ev_key_ems of 4 sets the key to 4 ems.
            if (ems != null && ems != 0) {
                keyValueGroup.setKeyEms(ems);

            }

            kv_linear.addView(keyValueGroup);
            cache.add(keyValueGroup);

            return keyValueGroup;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    public void clear() {

        try {
            for (View view : cache) {
                kv_linear.removeView(view);
            }
            // Emptying the list after removal means a second clear removes nothing.
            cache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
