/*
 * Holds a text input whose layout, hint and starting text come from XML attributes. The attrs
 * constructor stores those values in static maps keyed by the view, because the static inflate
 * receives only the root view and must look its layout up there. afterViews later reads the hint
 * and text back once editText is bound. Views built with the other constructors have no entries,
 * so they get the default layout and an empty hint and text.
 */
package com.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtafen.greenrec.R;

import java.util.WeakHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.w_input8)
public class Input5 extends LinearLayout {

    // XML attributes per instance, looked up by the static inflate(); weak keys, so a closed
    // screen's views go
    static WeakHashMap<ViewGroup, Integer> layoutResMap = new WeakHashMap<ViewGroup, Integer>();
    static WeakHashMap<ViewGroup, String> ehintMap = new WeakHashMap<ViewGroup, String>();
    static WeakHashMap<ViewGroup, String> etextMap = new WeakHashMap<ViewGroup, String>();

    public Input5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Input5(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.EViewgroupLayout);

        int layoutRes = mTypedArray.getResourceId(R.styleable.EViewgroupLayout_ev_layout, R.layout.w_input8);
        layoutResMap.put(this, layoutRes);

        // The hint and the text are null when absent.
        ehintMap.put(this, mTypedArray.getString(R.styleable.EViewgroupLayout_ev_hint)) ;
        etextMap.put(this, mTypedArray.getString(R.styleable.EViewgroupLayout_ev_text)) ;

        mTypedArray.recycle();
    }

    public static View inflate(Context context, int resource, ViewGroup root) {

        LayoutInflater factory = LayoutInflater.from(context);
        // The resource argument is not used: the layout comes from the root's map entry, or
        // w_input8 when root has none, for example a view made with the context-only constructor.
        View v = factory.inflate(layoutResMap.get(root) == null ? R.layout.w_input8 : layoutResMap.get(root), root);
        return v;
    }

    @AfterViews
    public void afterViews() {
        // A missing or empty attribute becomes "", so null never reaches the EditText.
        editText.setHint(TextUtils.isEmpty(ehintMap.get(this)) ? "" : ehintMap.get(this));
        editText.setText(TextUtils.isEmpty(etextMap.get(this)) ? "" : etextMap.get(this));
    }

    public Input5(Context context) {
        super(context);
    }

    @ViewById
    EditText editText;

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Combining the text class with the password variation masks the typed characters.
     */
    public void setPasswordType() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setEditText(String tx) {
        editText.setText(tx);
    }

    public TextView getEditText() {
        return editText;
    }

}
