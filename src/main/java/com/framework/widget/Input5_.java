/*
 * Inflates and binds an Input5. init_ registers this instance with its own notifier, and
 * onFinishInflate inflates once and notifies. onViewChanged then binds editText before calling
 * afterViews to apply the stored hint and text.
 */
package com.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.valtafen.greenrec.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Input5_ extends Input5
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Input5_(Context context) {
        super(context);
        init_();
    }

    public Input5_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Input5_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * For views created in code, build triggers the inflation that a layout inflater would
     * otherwise start.
     */
    public static Input5 build(Context context, AttributeSet attrs,
                               int defStyle) {
        Input5_ instance = new Input5_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guarded so a second call does not add another copy of the layout to this view.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The passed resource does not decide the layout; Input5.inflate takes it from this
            // view's map entry, falling back to w_input8.
            inflate(getContext(), R.layout.w_input8, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restoring the previous notifier keeps the registration limited to this instance.
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static Input5 build(Context context, AttributeSet attrs) {
        Input5_ instance = new Input5_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Input5 build(Context context) {
        Input5_ instance = new Input5_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        editText = (EditText) hasViews.internalFindViewById(R.id.editText);
        // afterViews reads editText, so it runs only after the lookup above.
        afterViews();
    }

}
