package com.valtafen.greenrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.framework.util.AndroidKit;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;
import com.valtafen.greenrec.ui.activity.HomeActivity_;
import com.valtafen.greenrec.ui.activity.ScanResultActivity_;

import org.codehaus.jackson.JsonNode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.Backend;

/** J6 scan recycling, J7 resident info, J8 my code; the camera is Robolectric's shadow camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScanJobsTest {
    /**
     * Tests that stop and restart the backend reassign this, so stop() ends the instance that is
     * running at the end.
     */
    private Backend backend;

    @After
    public void stop() {
        // Null if startBackend throws before the field is assigned.
        if (backend != null) {
            backend.stop();
        }
    }

    /** Clicks the Home tile, lets the scanner's camera preview run and shows it a QR code of the text. */
    static Activity scan(HomeActivity_ home, int tile, String text) throws Exception {
        // The back-facing camera at id 0 is registered before the click, so it exists when the
        // scanner activity looks for one; a second scan in the same test registers id 0 again,
        // replacing the earlier entry.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        home.findViewById(tile).performClick();
        final Activity scan = AppRun.follow(home);
        final BarcodeView barcode = (BarcodeView) scan.findViewById(R.id.zxing_barcode_surface);
        // the display hands the preview its surface
        TextureView texture = (TextureView) barcode.getChildAt(0);
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.setSurfaceTexture(surface);
        // The BarcodeView starts its preview only once its TextureView listener reports an
        // available surface with a size, so the callback is invoked by hand with the view's own
        // dimensions.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());
        // getCameraManager is not public on CameraInstance, so it is fetched by reflection and
        // opened with setAccessible.
        final Method manager = CameraInstance.class.getDeclaredMethod("getCameraManager");
        manager.setAccessible(true);
        // One-element array so the anonymous Callable can store the manager for use after the
        // wait.
        final CameraManager[] camera = new CameraManager[1];
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The camera opens on CameraInstance's own thread, so getCamera() returns null for
                // a while; polling ends once it exists and the shadow camera is previewing.
                camera[0] = (CameraManager) manager.invoke(barcode.getCameraInstance());
                return camera[0].getCamera() != null && shadowOf(camera[0].getCamera()).isPreviewing();
            }
        });
        // an NV21 preview frame whose luminance holds the code in its middle
        int w = camera[0].getNaturalPreviewSize().width, h = camera[0].getNaturalPreviewSize().height;
        // The code is drawn at 240 by 240 pixels, so a preview smaller than that in either
        // direction would crop it.
        BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // NV21 holds a w*h luma plane, then interleaved V and U at a quarter resolution each,
        // w*h/2 bytes; for 640x480 that is 307200 + 153600 = 460800 bytes. The loop writes only
        // luma, so the fill of 128 leaves the chroma half neutral.
        final byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Offsets centre the code: for w = 640 the left edge is (640 - 240) / 2 = 200, so
                // x = 200 maps to code column 0 and x = 439 to column 239.
                int cx = x - (w - 240) / 2, cy = y - (h - 240) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < 240 && cy < 240 && code.get(cx, cy);
                // 16 and 235 are the black and white ends of video-range luma; pixels outside the
                // code stay white, giving a white border around it.
                frame[y * w + x] = (byte) (dark ? 16 : 235);
            }
        }
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Decoding runs off the main thread. Each poll hands the same frame to the shadow
                // camera's preview callback and pauses 30 ms. Polling continues until the scanner
                // finishes itself after reading a result.
                shadowOf(camera[0].getCamera()).invokePreviewCallback(frame);
                Thread.sleep(30);
                return scan.isFinishing();
            }
        });
        // The activity the scanner started with its result, which callers check or wait on.
        return AppRun.follow(scan);
    }

    /**
     * The collector logs in, scans card GC10000002 and enters weights in two catalog rows. The
     * stored order must hold the scanned card, the collector's account 10002 and only those two
     * rows, with 1.255 stored as 1.25.
     */
    @Test
    public void scanRecycling() throws Exception {
        backend = AppRun.startBackend();
        HomeActivity_ home = AppRun.login("13800000002", "green2024");
        final Activity result = scan(home, R.id.scan_img, "GC10000002");
        assertEquals(ScanResultActivity_.class, result.getClass());
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The row text 报纸 marks that the catalog has loaded; the rows read below exist
                // only then.
                return AppRun.texts(result).contains("报纸");
            }
        });
        ListView rows = (ListView) result.findViewById(R.id.scan_result_data);
        // getChildAt counts laid-out views, so indexes 0 and 5 match list positions 0 and 5 only
        // while the list is unscrolled and both rows are on screen.
        AppRun.type((EditText) rows.getChildAt(0).findViewById(R.id.item_scan_input_weight), "2.5");
        AppRun.type((EditText) rows.getChildAt(5).findViewById(R.id.item_scan_input_weight), "1.255");
        result.findViewById(R.id.scan_result_sure).performClick();
        // The screen closes itself on a successful submit, so finishing is the signal to read the
        // toast and the backend.
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result.isFinishing();
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonNode orders = backend.state("recycleOrders");
        // The newest order is last in the backend's list.
        JsonNode order = orders.get(orders.size() - 1);
        assertEquals("GC10000002", order.path("greenCardNo").asText());
        assertEquals("10002", order.path("account").asText());
        // Rows left blank do not appear in resources.
        assertEquals("[{\"resourceNo\":\"0101\",\"quantity\":2.5},{\"resourceNo\":\"0301\",\"quantity\":1.25}]",
                order.path("resources").toString());
    }

    /** The catalog failing shows the retry view, whose button reloads it; a send failing on the network is queued. */
    @Test
    public void catalogRetryAndQueuedSend() throws Exception {
        // Logging in needs the backend; stopping it right after makes the catalog request of the
        // screen built next fail.
        backend = AppRun.startBackend();
        AppRun.login("13800000002", "green2024");
        backend.stop();
        // The screen is built directly with the card in its code extra, skipping the camera.
        final Activity result = Robolectric.buildActivity(ScanResultActivity_.class,
                new Intent().putExtra("code", "GC10000001")).setup().visible().get();
        final ListView rows = (ListView) result.findViewById(R.id.scan_result_data);
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result.findViewById(R.id.scan_result_failall).getVisibility() == View.VISIBLE;
            }
        });
        // A fresh backend before the redo click lets the reload succeed. Nine rows, the visible
        // catalog view and the hidden failure view show it recovered.
        backend = AppRun.startBackend();
        result.findViewById(R.id.scan_result_redo).performClick();
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getCount() == 9 && result.findViewById(R.id.scan_result_all).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, result.findViewById(R.id.scan_result_failall).getVisibility());
        AppRun.type((EditText) rows.getChildAt(1).findViewById(R.id.item_scan_input_weight), "3");
        // Stopping here makes the submit fail at the network, so the send goes into the
        // uploadQueue preference instead.
        backend.stop();
        result.findViewById(R.id.scan_result_sure).performClick();
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls the stored queue text until the queued send, which carries a compAccount
                // key, has been written.
                return AndroidKit.getStringPreference("uploadQueue", "").contains("compAccount");
            }
        });
        // The queue is a JSON array of strings, each a JSON object whose body is the request,
        // newest last. That body names the card as account and gives a weight per row, with row 1
        // at index 1. The order the backend stores later uses greenCardNo and quantity and has
        // that row at index 0.
        JSONArray queue = new JSONArray(AndroidKit.getStringPreference("uploadQueue", ""));
        JSONObject sent = new JSONObject(queue.getString(queue.length() - 1)).getJSONObject("body");
        assertEquals("GC10000001", sent.getString("account"));
        assertEquals(3.0, sent.getJSONArray("resources").getJSONObject(1).getDouble("weight"), 0);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the failure, so the same button can send again.
        assertFalse(result.isFinishing());
        backend = AppRun.startBackend();
        // Count of orders before the resend, so the check below shows the resend adds exactly one.
        int held = backend.state("recycleOrders").size();
        result.findViewById(R.id.scan_result_sure).performClick();
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result.isFinishing();
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonNode orders = backend.state("recycleOrders");
        assertEquals(held + 1, orders.size());
        JsonNode order = orders.get(orders.size() - 1);
        assertEquals("GC10000001", order.path("greenCardNo").asText());
        assertEquals(3.0, order.path("resources").get(0).path("quantity").asDouble(), 0);
    }

    /**
     * Scanning through the resident-info tile shows that card's counts and points. The screen's
     * texts are compared whole, as AppRun.texts joins them with ' | ' and a trailing separator.
     */
    @Test
    public void residentInfo() throws Exception {
        backend = AppRun.startBackend();
        HomeActivity_ home = AppRun.login("13800000002", "green2024");
        final Activity info = scan(home, R.id.resident_info, "GC10000001");
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppRun.texts(info).contains("城美");
            }
        });
        assertEquals("居民信息 | 绿卡卡号 | GC10000001 | 投放次数 | 155 | 干湿分类积分 | 40 | 可回收物积分 | 绿源 | 120 | 城美 | 35 |",
                AppRun.texts(info));
        // The returned activity is ignored; only the failure toast for the unknown card is
        // checked.
        scan(home, R.id.resident_info, "GC99999999");
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("获取居民信息失败:未找到该居民", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the drawable's pixels as ARGB ints and turns them into luminance. MultiFormatReader
     * then tries every format it knows, so one helper reads both the bar code and the QR code. It
     * throws NotFoundException when no code is found and ClassCastException if the drawable is not
     * a BitmapDrawable.
     */
    static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * The second user, account 10003, opens My Code; both images must decode to that account.
     */
    @Test
    public void myCode() throws Exception {
        backend = AppRun.startBackend();
        HomeActivity_ home = AppRun.login("13900000003", "passw0rd");
        home.findViewById(R.id.code_img).performClick();
        Activity code = AppRun.follow(home);
        assertEquals("10003", decode((ImageView) code.findViewById(R.id.code_bar_img)));
        assertEquals("10003", decode((ImageView) code.findViewById(R.id.code_qr_img)));
    }
}
