package com.framework.bus.event;

import android.content.Context;

/**
 * Tells the activity given as context that it is leaving to check permissions.
 */
public class GoingToCheckPermEvent {
    /**
     * Held as a plain reference for as long as the event lives.
     */
    Context context;

    public GoingToCheckPermEvent(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
