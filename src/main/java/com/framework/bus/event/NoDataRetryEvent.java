package com.framework.bus.event;

import com.framework.widget.TipNoDataView;

/**
 * Posted by a TipNoDataView whose retry button was pressed; carries that view.
 */
public class NoDataRetryEvent {
    /**
     * Despite its name this field holds the view, not a Context.
     */
    TipNoDataView context;

    public NoDataRetryEvent(TipNoDataView context) {
        this.context = context;
    }

    public TipNoDataView getContext() {
        return context;
    }
}
