/*
 * Binds KVLinearLayout to its layout. init_ registers this instance with its own notifier, and
 * onFinishInflate inflates once and notifies. onViewChanged then finds the kv_linear container
 * that addDetailRow appends to. The build methods give views made in code the same path.
 */
package com.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valtafen.greenrec.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KVLinearLayout_ extends KVLinearLayout
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KVLinearLayout_(Context context) {
        super(context);
        init_();
    }

    public KVLinearLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public KVLinearLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static KVLinearLayout build(Context context, AttributeSet attrs,
                                       int defStyle) {
        KVLinearLayout_ instance = new KVLinearLayout_(context, attrs,
                defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // KVLinearLayout.inflate picks the layout from this view's map entry, falling back to
            // kv_linear, so this argument has no effect.
            inflate(getContext(), R.layout.kv_linear, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap makes registerOnViewChangedListener attach this view to its own notifier;
        // restoring the previous notifier afterward leaves other views unaffected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static KVLinearLayout build(Context context, AttributeSet attrs) {
        KVLinearLayout_ instance = new KVLinearLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Without attributes the maps have no entry for this instance, so it gets the default
     * container and row layouts.
     */
    public static KVLinearLayout build(Context context) {
        KVLinearLayout_ instance = new KVLinearLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // addDetailRow and clear use kv_linear, so rows can be added only once this lookup has
        // run.
        kv_linear = (LinearLayout) hasViews.internalFindViewById(R.id.kv_linear);
    }

}
