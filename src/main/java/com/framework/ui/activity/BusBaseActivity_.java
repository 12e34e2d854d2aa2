/*
 * Final subclass whose instances come from getInstance_, which stores the given context. rebind
 * replaces that context, and both paths call init_, which is empty.
 */
package com.framework.ui.activity;

import android.content.Context;

public final class BusBaseActivity_
    extends BusBaseActivity
{

    private Context context_;

    private BusBaseActivity_(Context context) {
        context_ = context;
        init_();
    }

    public static BusBaseActivity_ getInstance_(Context context) {
        return new BusBaseActivity_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
