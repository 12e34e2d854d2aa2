package com.valtafen.greenrec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.util.PermissionUtil;
import com.valtafen.greenrec.ui.activity.HomeActivity_;
import com.valtafen.greenrec.ui.activity.LoginActivity_;
import com.valtafen.greenrec.ui.view.refreshrecyclerview.RefreshRecyclerView;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import standin.Backend;

/** What the tests and the start share: the stand-in backend, waiting for replies, following screens. */
public class AppRun {

    /** Starts the stand-in from its data file and points the app's server setting at it. */
    public static Backend startBackend() throws Exception {
        // The app reads its server address from this property, so it must be set before any screen
        // makes a request.
        Backend backend = new Backend(new File("stubs/server/standin/seed.json")).start();
        System.setProperty("greenrec.base_url", backend.getBaseUrl());
        return backend;
    }

    /** Runs the main looper, with short sleeps for the network, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall time. The loop fails through Assert.fail rather than spinning
        // forever.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The main looper alone cannot bring replies in. The sleep gives the network threads
            // time to post them.
            Thread.sleep(20);
        }
        // One more pass runs whatever the reply that satisfied the condition posted after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Grants the permissions that the app asks for, as a user taps "allow". */
    public static void allowPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.perms_user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.perms_phone);
    }

    /** Waits until the activity starts another screen of the app, then opens it as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                // Intents with no component, such as the dial intent, are skipped. Only a screen
                // of this app can be built from a class name.
                while (next[0] != null && next[0].getComponent() == null) {
                    next[0] = shadowOf(from).getNextStartedActivity();
                }
                return next[0] != null;
            }
        });
        try {
            Class<T> cls = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            // setup().visible() attaches and lays out the window. texts() and shot() read views,
            // and shot() needs a non-zero size.
            return Robolectric.buildActivity(cls, next[0]).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in on the login screen with the stand-in's account and returns the home screen. */
    public static HomeActivity_ login(String phone, String password) throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().visible().get();
        // Drains every intent queued so far, so follow(login) sees only what the login click
        // starts.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // screens started before this one are not the login's
        }
        ((EditText) login.findViewById(R.id.login_account)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return follow(login);
    }

    /** Types the text one key at a time, so the field's input filter sees each key. */
    public static void type(EditText field, String keys) {
        // Each append is a separate edit, so a filter that refuses a key drops only that key. For
        // example, "3.259" leaves "3.25".
        for (char c : keys.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** Pulls the list down by touch, then lets the spinner's settling animation end. */
    public static void pull(RefreshRecyclerView list) {
        // The refresh gesture starts only when the list cannot scroll further up, so the top must
        // be showing first.
        list.getRecyclerView().scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        // Down at y=50, then moves from 90 to 890 in steps of 40 (21 moves), then up at 890. That
        // is an 840 px drag, all in one touch stream.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int y = 90; y <= 890; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 890, 0));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getChildAt(0);
        Assert.assertTrue(swipe.isRefreshing());
        // Drawing runs the view animations. The 8x8 bitmap only gives draw() a target.
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < swipe.getChildCount(); i++) {
            View child = swipe.getChildAt(i);
            if (child.getAnimation() != null) {
                // Moving each animation's start 5 s back makes the next draw treat it as ended.
                child.getAnimation().setStartTime(child.getDrawingTime() - 5000);
            }
        }
        swipe.draw(canvas);
        swipe.draw(canvas);
    }

    /** The texts that the activity's visible views show, in order. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        // Each text is followed by " | ". After trim the result looks like "a | b |", which the
        // tests match against.
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        // A hidden view's whole subtree is skipped, so views inside GONE containers never show up.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is a TextView, so typed values are included. Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Draws the activity's window into target/screens/NAME.png (needs native graphics). */
    public static File shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the window must be laid out first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
