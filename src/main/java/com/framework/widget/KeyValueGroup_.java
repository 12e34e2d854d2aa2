/*
 * Subclass of KeyValueGroup that inflates its layout and binds key_tx and value_tx. Each
 * constructor registers the instance as a listener on its own notifier. onFinishInflate inflates
 * the content once and then fires that notifier, which calls onViewChanged to look up the two
 * labels. The build factories construct an instance and call onFinishInflate at once, so a view
 * made in code is ready to use as soon as build returns, just like one inflated from XML.
 */
package com.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valtafen.greenrec.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KeyValueGroup_ extends KeyValueGroup
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KeyValueGroup_(Context context)
    {
        super(context);
        init_();
    }

    public KeyValueGroup_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init_();
    }

    public KeyValueGroup_(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init_();
    }

    public static KeyValueGroup build(Context context, AttributeSet attrs)
    {
        KeyValueGroup_ instance = new KeyValueGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        // The flag stops a second call from adding the layout's children to this group again.
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            // This call resolves to KeyValueGroup's static inflate, so a resource stored through
            // setLayoutRes replaces key_value_group here.
            inflate(getContext(), R.layout.key_value_group, this);
            // Fires onViewChanged on this instance, which fills the label fields from the views
            // just added.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Makes the private notifier the current static one only for the next registration, then
        // puts the previous one back, so views built while this one is being built keep their own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static KeyValueGroup build(Context context)
    {
        KeyValueGroup_ instance = new KeyValueGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static KeyValueGroup build(Context context, AttributeSet attrs, int defStyle)
    {
        KeyValueGroup_ instance = new KeyValueGroup_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The cast is unchecked, so a view of the wrong type fails with ClassCastException where the
     * caller assigns it, not here.
     */
    public <T extends View> T internalFindViewById(int id)
    {
        return (T) findViewById(id);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // findViewById returns null for an id the inflated layout lacks, which leaves the label
        // null and makes the guarded setters print instead of setting.
        key_tx = (TextView) hasViews.internalFindViewById(R.id.key_tx);
        value_tx = (TextView) hasViews.internalFindViewById(R.id.value_tx);
    }
}
