/*
 * Binds IntegrateZListView to its layout. init_ registers this instance with its own notifier, and
 * onFinishInflate inflates the layout once and notifies. onViewChanged then looks up the tip view,
 * the list and the error and no-data views before running calledAfterViews. The build methods run
 * the same inflation for views made in code.
 */
package com.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.bus.event.NoDataRetryEvent;
import com.framework.widget.zrc.widget.ZrcListView;
import com.squareup.otto.Subscribe;
import com.valtafen.greenrec.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntegrateZListView_ extends IntegrateZListView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IntegrateZListView_(Context context) {
        super(context);
        init_();
    }

    public IntegrateZListView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IntegrateZListView_(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Constructs with attributes and style, then inflates and binds at once, since no layout
     * inflater will call onFinishInflate for this instance.
     */
    public static IntegrateZListView build(Context context, AttributeSet attrs,
                                           int defStyle) {
        IntegrateZListView_ instance = new IntegrateZListView_(context, attrs,
                defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guarded so a second call does not inflate another copy of the layout into this view.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // IntegrateZListView.inflate chooses the layout from this view's map entry, so this
            // argument does not decide it.
            inflate(getContext(), R.layout.integrate_listview, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static IntegrateZListView build(Context context, AttributeSet attrs) {
        IntegrateZListView_ instance = new IntegrateZListView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IntegrateZListView build(Context context) {
        IntegrateZListView_ instance = new IntegrateZListView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The forwarding methods in IntegrateZListView use these fields, so they work only after
        // this binding has run.
        tip_no_data_view_inte = (TipNoDataView) hasViews
                .internalFindViewById(R.id.tip_no_data_view_inte);
        zlistview = (ZrcListView) hasViews.internalFindViewById(R.id.zlistview);
        net_error_text = (TextView) hasViews
                .internalFindViewById(R.id.net_error_text);
        txt_nodata = (TextView) hasViews.internalFindViewById(R.id.txt_nodata);
        error_net_but = (Button) hasViews
                .internalFindViewById(R.id.error_net_but);
        calledAfterViews();
    }

    @Subscribe
    @Override
    public void onNoDataRetryEvent(NoDataRetryEvent event) {
        super.onNoDataRetryEvent(event);
    }

}
