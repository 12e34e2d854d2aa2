/*
 * Generated AndroidAnnotations subclass of RecycleItemView that inflates rec_item into the
 * instance and binds its six TextViews by id. Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate is reached from XML inflation or from the build
 * factories; it inflates the layout once and fires that notifier, so onViewChanged fills the
 * fields. A row created with a plain RecycleItemView constructor never gets its fields bound.
 */
package com.valtafen.greenrec.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valtafen.greenrec.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * RecycleItemView 的 @EViewGroup 生成类
 */
public final class RecycleItemView_ extends RecycleItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls only reach the superclass and the layout is
     * not added a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RecycleItemView_(Context context) {
        super(context);
        init_();
    }

    public RecycleItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RecycleItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate directly, because a view created in code is not inflated from XML and
     * would otherwise never get its children.
     */
    public static RecycleItemView build(Context context) {
        RecycleItemView_ instance = new RecycleItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.rec_item, this);
            // Fires synchronously, so the fields are set before onFinishInflate returns and
            // bindData can be called right after build.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only long enough to register the listener, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static RecycleItemView build(Context context, AttributeSet attrs) {
        RecycleItemView_ instance = new RecycleItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RecycleItemView build(Context context, AttributeSet attrs, int defStyle) {
        RecycleItemView_ instance = new RecycleItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recycle_item_no = (TextView) hasViews.internalFindViewById(R.id.recycle_item_no);
        recycle_item_time = (TextView) hasViews.internalFindViewById(R.id.recycle_item_time);
        recycle_item_card = (TextView) hasViews.internalFindViewById(R.id.recycle_item_card);
        recycle_item_company = (TextView) hasViews.internalFindViewById(R.id.recycle_item_company);
        recycle_item_contact = (TextView) hasViews.internalFindViewById(R.id.recycle_item_contact);
        recycle_item_detail = (TextView) hasViews.internalFindViewById(R.id.recycle_item_detail);
    }
}
