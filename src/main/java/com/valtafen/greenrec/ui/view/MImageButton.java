/*
 * Compound button with an icon and a text label, whose layout, icon drawable and text can be set
 * through XML attributes. The two-argument constructor reads those attributes into static maps
 * keyed by the instance. The generated subclass later inflates its children through the static
 * inflate here, which looks up the layout for that root. afterViews then copies the stored icon
 * and text into the bound views. Instances created without attributes fall back to w_imgbutton,
 * keep the layout's own icon and get an empty label.
 */
package com.valtafen.greenrec.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtafen.greenrec.R;

import java.util.WeakHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.w_imgbutton)
public class MImageButton extends RelativeLayout {

    /**
     * These static maps are keyed by view instance and are filled only by the two-argument (XML)
     * constructor. The keys are weak, so a button goes from the maps with its closed screen.
     */
    static WeakHashMap<ViewGroup, Integer> layoutResMap = new WeakHashMap<ViewGroup, Integer>();
    static WeakHashMap<ViewGroup, Drawable> eiconMap = new WeakHashMap<ViewGroup, Drawable>() ;
    static WeakHashMap<ViewGroup, String> etextMap = new WeakHashMap<ViewGroup, String>() ;


    @ViewById
    public ImageView icon;
    @ViewById
    public TextView iconText;

    public MImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.EViewgroupLayout);
        // Falls back to w_imgbutton when ev_layout is absent. The icon and text are stored even
        // when they are null.
        int layoutRes = mTypedArray.getResourceId(R.styleable.EViewgroupLayout_ev_layout,R.layout.w_imgbutton);
        layoutResMap.put(this, layoutRes);
        eiconMap.put(this, mTypedArray.getDrawable(R.styleable.EViewgroupLayout_ev_icon));
        etextMap.put(this, mTypedArray.getString(R.styleable.EViewgroupLayout_ev_text));
        mTypedArray.recycle();
    }

    public MImageButton(Context context) {
        super(context);
    }

    /**
     * This has the same signature as View.inflate, so inside this class and its subclass it hides
     * that method and ignores the resource argument. The layout comes from layoutResMap for the
     * given root: a button declared with ev_layout inflates that layout even though the generated
     * code passes w_imgbutton.
     */
    public static View inflate(Context context, int resource, ViewGroup root) {
        LayoutInflater factory = LayoutInflater.from(context);
        return factory.inflate(layoutResMap.get(root) == null ? R.layout.w_imgbutton : layoutResMap.get(root), root);
    }

    @AfterViews
    public void afterViews(){
        // Runs after the child views are bound. A missing icon leaves the layout's default image
        // in place.
        if(eiconMap.get(this)  != null){
            icon.setImageDrawable(eiconMap.get(this));
        }
        // Null and empty text both become "", so the label is overwritten on every call.
        iconText.setText(
                TextUtils.isEmpty(etextMap.get(this)) ? "" : etextMap.get(this)
        );
    }
}
