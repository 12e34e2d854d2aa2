/*
 * Registers the application context with AndroidKit in onCreate, after the framework's own setup
 * in super.onCreate.
 */
package com.valtafen.greenrec;

import android.app.Application;

import com.framework.util.AndroidKit;

/**
 * Hands AndroidKit the application context.
 */
public class GreenRecApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AndroidKit.setContext(this);
    }
}
