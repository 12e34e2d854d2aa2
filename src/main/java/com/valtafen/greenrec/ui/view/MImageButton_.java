/*
 * Generated AndroidAnnotations subclass that inflates MImageButton's children, binds icon and
 * iconText, and then runs afterViews. Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate is called by the framework after XML inflation, or
 * directly by the build factories. It inflates the children once and fires that notifier, which
 * leads to onViewChanged. The parent constructor has already filled the attribute maps by then, so
 * the inflated layout, icon and text reflect the XML attributes.
 */
package com.valtafen.greenrec.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtafen.greenrec.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MImageButton_ extends MImageButton implements HasViews, OnViewChangedListener {

    /**
     * Stops the children from being inflated a second time if onFinishInflate is called more than
     * once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MImageButton_(Context context) {
        super(context);
        init_();
    }

    public MImageButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MImageButton_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MImageButton build(Context context) {
        MImageButton_ instance = new MImageButton_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Resolves to MImageButton's static inflate, so the layout actually used comes from
            // layoutResMap for this instance, not from this argument.
            inflate(getContext(), R.layout.w_imgbutton, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only long enough for
        // registerOnViewChangedListener to attach to it, then restores the previous one so that
        // other views under construction are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static MImageButton build(Context context, AttributeSet attrs, int defStyle) {
        MImageButton_ instance = new MImageButton_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static MImageButton build(Context context, AttributeSet attrs) {
        MImageButton_ instance = new MImageButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are bound before afterViews runs, which needs them to be non-null.
        icon = (ImageView) hasViews.internalFindViewById(R.id.icon);
        iconText = (TextView) hasViews.internalFindViewById(R.id.iconText);
        afterViews();
    }
}
