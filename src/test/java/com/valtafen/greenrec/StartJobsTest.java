package com.valtafen.greenrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.framework.util.FileUtil;
import com.framework.util.PermissionUtil;
import com.valtafen.greenrec.ui.activity.HomeActivity_;
import com.valtafen.greenrec.ui.activity.LoginActivity_;
import com.valtafen.greenrec.ui.activity.SplashActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.ZipFile;

import standin.Backend;

/** J1 (start: permissions, version check, login) and J2 (app update) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Tests that stop and restart the backend reassign this, so tearDown stops the running one.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.startBackend();
        // FileProvider keeps its roots in a static map; each Robolectric test has other directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, hence setAccessible here and get(null) below.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The launcher's activity, before and after the user allows the permissions it asks for. */
    private static Activity launch() throws Exception {
        // The launcher intent comes from the package manager, so the test follows the manifest's
        // launcher entry rather than naming a class.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().visible().get();
        assertTrue(splash instanceof SplashActivity_);
        if (shadowOf(splash).getNextStartedActivity() != null) { // the system's permission screen
            AppRun.allowPermissions();
            // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested
            // permission is reported granted, under request code 0.
            splash.onRequestPermissionsResult(0, PermissionUtil.perms_user, new int[PermissionUtil.perms_user.length]);
        }
        return splash;
    }

    /** The next CustomAlertDialog that shows. */
    static Dialog alert() throws Exception {
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String toast() throws Exception {
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        // Resetting after reading makes the next toast() wait for a new toast rather than return
        // this text again.
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** Waits for the install intent, then checks the apk that it names: the stand-in's version, whole. */
    private static void assertInstalls(Activity activity, String versionNo) throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept for the checks
        // below. It is stored in an array because locals used inside the lambda must be
        // effectively final.
        AppRun.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent install = started[0];
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.valtafen.greenrec.fileprovider", install.getData().getAuthority());
        // The file the app downloads to; the intent's URI must end with its name.
        File apk = FileUtil.createFile(activity, "com.valtafen.greenrec.apk");
        assertEquals(apk.getName(), install.getData().getLastPathSegment());
        // ZipFile reads the central directory at the end of the archive, so a cut-off download
        // fails to open here. The \A delimiter then makes the whole manifest stream a single
        // token.
        try (ZipFile zip = new ZipFile(apk)) {
            String manifest = new Scanner(zip.getInputStream(zip.getEntry("AndroidManifest.xml")), "UTF-8").useDelimiter("\\A").next();
            assertTrue(manifest, manifest.contains("versionCode=\"" + versionNo + "\""));
        }
        // Starting the installer also finishes the activity that began the update.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startChecksVersionThenOpensLogin() throws Exception {
        Activity splash = launch();
        // The requested permissions must equal perms_user exactly, in order.
        assertEquals(Arrays.asList(PermissionUtil.perms_user),
                Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        assertEquals("已经是最新版本", toast());
        // launch() already consumed the permission intent, and nothing else is queued when the
        // toast is read.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(AppRun.follow(splash) instanceof LoginActivity_);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startWithoutStandInShowsErrorWhoseOkCloses() throws Exception {
        // With no backend the version check fails, and the OK button of its alert closes the
        // splash.
        backend.stop();
        Activity splash = launch();
        Dialog error = alert();
        assertEquals("版本检测失败，请检查网络后重试", text(error, R.id.dialog_content));
        error.findViewById(R.id.dialog_sure).performClick();
        assertTrue(splash.isFinishing());
        // Restarted so tearDown has a running backend to stop.
        backend = AppRun.startBackend();
    }

    @Test
    public void startOffersNewerVersionAndInstallsDownloadedApk() throws Exception {
        // setVersion("1", "2") leads to an optional update offer. Confirming it shows a progress
        // dialog with a progress_percent view, which must read 100% and be dismissed once the
        // install starts.
        backend.setVersion("1", "2");
        Activity splash = launch();
        Dialog offer = alert();
        assertEquals("发现新版本，是否立即更新？", text(offer, R.id.dialog_content));
        offer.findViewById(R.id.dialog_sure).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.progress_percent) != null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertInstalls(splash, "2");
        assertEquals("100%", text(progress, R.id.progress_percent));
        assertFalse(progress.isShowing());
    }

    @Test
    public void homeUpdateTileDownloadsNewerVersion() throws Exception {
        HomeActivity_ home = AppRun.login("13800000002", "green2024");
        // Login leaves toasts of its own, so they are cleared before the tile's toast is awaited.
        ShadowToast.reset();
        home.findViewById(R.id.update_img).performClick();
        assertEquals("已经是最新版本", toast());
        backend.setVersion("1", "3");
        home.findViewById(R.id.update_img).performClick();
        Dialog offer = alert();
        // From Home the alert puts its text in dialog_content2, not dialog_content as on the
        // splash.
        assertEquals("发现新版本，是否立即更新？", text(offer, R.id.dialog_content2));
        // Cancelling an optional update leaves Home open, and the tile can offer it again.
        offer.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(home.isFinishing());
        home.findViewById(R.id.update_img).performClick();
        alert().findViewById(R.id.dialog_sure).performClick();
        assertInstalls(home, "3");
    }

    @Test
    public void forcedUpdateCancelLeavesAndBadVersionHasItsMessage() throws Exception {
        // setVersion("2", "2") gives the forced update, whose cancel finishes the splash and
        // starts nothing. setVersion("1", "1.1") then gets the bad-version message.
        backend.setVersion("2", "2");
        Activity splash = launch();
        Dialog forced = alert();
        assertEquals("发现新版本，需更新后才能继续使用，是否立即更新？", text(forced, R.id.dialog_content));
        forced.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        backend.setVersion("1", "1.1");
        launch();
        assertEquals("最新安装包版本号填写错误，请前往管理平台重新填写", text(alert(), R.id.dialog_content));

        HomeActivity_ home = AppRun.login("13800000002", "green2024");
        ShadowToast.reset();
        // On Home the bad version is reported as a toast rather than an alert.
        home.findViewById(R.id.update_img).performClick();
        assertEquals("最新安装包版本号填写错误，请前往管理平台重新填写", toast());
        backend.setVersion("2", "2");
        home.findViewById(R.id.update_img).performClick();
        forced = alert();
        // Home's forced alert has a shorter text in dialog_content2, and its cancel closes Home
        // too.
        assertEquals("发现新版本，需更新后才能继续使用", text(forced, R.id.dialog_content2));
        forced.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(home.isFinishing());
    }
}
