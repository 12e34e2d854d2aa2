/*
 * Subclass of TopBar2 that inflates w_topbar2 and binds its six views. Each constructor registers
 * the instance as a listener with its own notifier. onFinishInflate inflates the layout once and
 * fires the notifier, and onViewChanged then looks up the views by id. The build factories call
 * onFinishInflate straight after construction, so a bar made in code is bound before setText or
 * the other setters touch its fields.
 */
package com.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtafen.greenrec.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopBar2_ extends TopBar2
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TopBar2_(Context context)
    {
        super(context);
        init_();
    }

    public TopBar2_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init_();
    }

    public TopBar2_(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init_();
    }

    public static TopBar2 build(Context context)
    {
        TopBar2_ instance = new TopBar2_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        // Without this flag a second call would append another copy of the layout to the bar.
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            // TopBar2 does not hide inflate, so View.inflate runs and attaches the layout's
            // children to this bar.
            inflate(getContext(), R.layout.w_topbar2, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // The private notifier is current only while this instance registers, then the previous
        // one is restored so nested views are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TopBar2 build(Context context, AttributeSet attrs)
    {
        TopBar2_ instance = new TopBar2_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TopBar2 build(Context context, AttributeSet attrs, int defStyle)
    {
        TopBar2_ instance = new TopBar2_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Unchecked cast; a wrong type fails where the result is assigned.
     */
    public <T extends View> T internalFindViewById(int id)
    {
        return (T) findViewById(id);
    }

    /**
     * Only looks views up and sets no click listeners; any id the layout lacks leaves its field
     * null, and the setters that use it then throw.
     */
    public void onViewChanged(HasViews hasViews)
    {
        prev = (LinearLayout) hasViews.internalFindViewById(R.id.prev);
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        prev_tx = (TextView) hasViews.internalFindViewById(R.id.prev_tx);
        next = (TextView) hasViews.internalFindViewById(R.id.next);
        nextimg = (ImageView) hasViews.internalFindViewById(R.id.nextimg);
        pre_img = (ImageView) hasViews.internalFindViewById(R.id.pre_img);
    }
}
