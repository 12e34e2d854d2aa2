package com.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtafen.greenrec.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Layout views are inflated only from the subclass's onFinishInflate, so instances must come from
 * the underscore subclass or its build methods or all view fields stay null.
 */
@EViewGroup(R.layout.checkbox_pw)
public class CheckBoxer extends LinearLayout {

    /**
     * This instance's layout and label, from its XML attributes or the defaults; the subclass
     * passes layoutRes to inflate.
     */
    int layoutRes = R.layout.checkbox_pw;
    String custom_tx = "";

    public CheckBoxer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CheckBoxer(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.EViewgroupLayout);
        // The layout attribute picks the layout; when it is absent the default layout is used.
        layoutRes = mTypedArray.getResourceId(R.styleable.EViewgroupLayout_ev_layout, R.layout.checkbox_pw);

        // The label is null when the attribute is absent.
        custom_tx = mTypedArray.getString(R.styleable.EViewgroupLayout_ev_label) ;

        mTypedArray.recycle();
    }

    @AfterViews
    public void afterViews(){
        // A null or empty label becomes "" so a previous label never shows through.
        check_tx.setText(TextUtils.isEmpty(custom_tx) ? "": custom_tx);
    }

    public CheckBoxer(Context context) {
        super(context);

    }

    /**
     * Hides LinearLayout's static inflate; the subclass's unqualified call resolves here.
     */
    public static View inflate(Context context, int resource, ViewGroup root) {

        LayoutInflater factory = LayoutInflater.from(context);
        View v = factory.inflate(resource, root);
        return v;
    }

    @ViewById
    ImageView check_img;

    @ViewById
    TextView check_tx ;

    @ViewById
    View chb_root ;

    @Click(R.id.chb_root)
    public void onCheck(){
         // Selection state of the image is the only checked state kept; there is no separate flag.
         boolean selected = !check_img.isSelected();
         check_img.setSelected(selected);
    }

    public boolean isChecked(){
        return check_img.isSelected();
    }

    public void setChecked(boolean selected){
        check_img.setSelected(selected);
    }

    public void setText(String txt) {
        check_tx.setText(txt);
    }

    public String getText(){
        return check_tx.getText().toString();
    }

    /**
     * Goes through the click listener, so it toggles the state rather than setting it.
     */
    public void performCheck(){
        chb_root.performClick();
    }
}
