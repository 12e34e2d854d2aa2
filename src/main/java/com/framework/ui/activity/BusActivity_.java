/*
 * Final subclass whose instances come from getInstance_, which stores the given context. rebind
 * swaps in a new context, and both paths call init_, which is empty.
 */
package com.framework.ui.activity;

import android.content.Context;

public final class BusActivity_
    extends BusActivity
{

    private Context context_;

    private BusActivity_(Context context) {
        context_ = context;
        init_();
    }

    public static BusActivity_ getInstance_(Context context) {
        return new BusActivity_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
