package com.framework.bus;

import com.squareup.otto.Bus;

/**
 * The app-wide Otto bus, used on the main thread.
 */
public final class BusProvider {
    /**
     * One bus for the whole process; posters and subscribers must share it.
     */
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }
}
