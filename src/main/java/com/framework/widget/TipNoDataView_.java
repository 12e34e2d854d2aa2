/*
 * Subclass of TipNoDataView that inflates nodata_layout, binds its views and connects the retry
 * button. Each constructor registers the instance with a private notifier. onFinishInflate
 * inflates once and fires the notifier, and onViewChanged then looks up the text, button, spinner
 * and panel views and sets the button's click listener. The build factories call onFinishInflate
 * right after construction, so a view made in code has its fields bound before any state method
 * runs.
 */
package com.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valtafen.greenrec.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TipNoDataView_ extends TipNoDataView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TipNoDataView_(Context context)
    {
        super(context);
        init_();
    }

    public TipNoDataView_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init_();
    }

    public TipNoDataView_(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init_();
    }

    public static TipNoDataView build(Context context, AttributeSet attrs, int defStyle)
    {
        TipNoDataView_ instance = new TipNoDataView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        // Guards against a repeated call inflating the layout a second time into this same view.
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            // TipNoDataView does not hide inflate, so this is View.inflate, which adds the
            // layout's views as children of this view.
            inflate(getContext(), R.layout.nodata_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Swaps the private notifier in only for the registration and restores the old one, so
        // views built around this one keep their own listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TipNoDataView build(Context context, AttributeSet attrs)
    {
        TipNoDataView_ instance = new TipNoDataView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TipNoDataView build(Context context)
    {
        TipNoDataView_ instance = new TipNoDataView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Unchecked cast; a mismatched type surfaces as ClassCastException at the assignment in
     * onViewChanged.
     */
    public <T extends View> T internalFindViewById(int id)
    {
        return (T) findViewById(id);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // Each field becomes null if the layout lacks its id.
        net_error_text = (TextView) hasViews.internalFindViewById(R.id.net_error_text);
        txt_nodata = (TextView) hasViews.internalFindViewById(R.id.txt_nodata);
        error_net_but = (Button) hasViews.internalFindViewById(R.id.error_net_but);
        rotateloading = (RotateLoadingView) hasViews.internalFindViewById(R.id.rotateloading);
        error_net = hasViews.internalFindViewById(R.id.error_net);
        tip_nodata = hasViews.internalFindViewById(R.id.tip_nodata);
        loading = hasViews.internalFindViewById(R.id.loading);
        // The button's listener is the only path in this code to onError_net_butClick, so a layout
        // without error_net_but has no way to retry.
        if (error_net_but!= null ) {
            error_net_but.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    onError_net_butClick();
                }

            });
        }
    }
}
