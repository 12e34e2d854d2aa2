package com.valtafen.greenrec;

import android.app.Activity;

import com.framework.util.PermissionUtil;
import com.valtafen.greenrec.ui.activity.SplashActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Backend;

/**
 * The start: the stand-in backend, then the launcher activity with the permissions granted as a
 * user allows them, through the version check to the login screen, which it prints and saves to
 * target/screens/start.png. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        // Started before the launcher activity, so the very first request already goes to this
        // backend.
        Backend backend = AppRun.startBackend();
        try {
            SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().visible().get();
            AppRun.allowPermissions();
            // Robolectric shows no permission dialog, so the result is delivered by hand. A new
            // int array is all zeros, and 0 is PERMISSION_GRANTED for every entry.
            splash.onRequestPermissionsResult(0, PermissionUtil.perms_user, new int[PermissionUtil.perms_user.length]);
            Activity screen = AppRun.follow(splash);
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            System.out.println("Texts: " + AppRun.texts(screen));
            System.out.println("Screenshot: " + AppRun.shot(screen, "start").getAbsolutePath());
        } finally {
            // Runs in finally so the backend stops even when a step above fails.
            backend.stop();
        }
    }
}
