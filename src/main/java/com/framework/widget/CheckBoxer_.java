/*
 * Builds and wires a checkbox view. A constructor stores the XML attributes through CheckBoxer,
 * and init_ attaches this instance to its own change notifier. onFinishInflate inflates the chosen
 * layout into the view once and fires that notifier. The notifier calls onViewChanged, which looks
 * up the image, label and root views, makes a tap on the root toggle the image's selected state,
 * and applies the label. The build methods give views made in code the same path by calling
 * onFinishInflate themselves.
 */
package com.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtafen.greenrec.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckBoxer_ extends CheckBoxer
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CheckBoxer_(Context context) {
        super(context);
        init_();
    }

    public CheckBoxer_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CheckBoxer_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Views created in code get no onFinishInflate from a layout inflater, so build calls it to
     * inflate and bind before returning.
     */
    public static CheckBoxer build(Context context, AttributeSet attrs,
                                   int defStyle) {
        CheckBoxer_ instance = new CheckBoxer_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being added a second time if this method runs again on
        // the same view.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Resolves to CheckBoxer.inflate, with this instance's layout.
            inflate(getContext(), layoutRes, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier as the current one just long enough to register this
        // view with it, then restores the previous one so other views built at the same time keep
        // theirs.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static CheckBoxer build(Context context, AttributeSet attrs) {
        CheckBoxer_ instance = new CheckBoxer_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CheckBoxer build(Context context) {
        CheckBoxer_ instance = new CheckBoxer_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        check_img = (ImageView) hasViews.internalFindViewById(R.id.check_img);
        check_tx = (TextView) hasViews.internalFindViewById(R.id.check_tx);
        chb_root = (hasViews.internalFindViewById(R.id.chb_root));
        // chb_root is null when the chosen layout has no view with that id; then taps do nothing.
        if (chb_root != null) {
            chb_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBoxer_.this.onCheck();
                }
            });
        }

        // Runs last, after check_tx is found, because afterViews writes the label into it.
        afterViews();
    }

}
