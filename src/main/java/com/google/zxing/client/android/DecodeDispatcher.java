/*
 * Decodes one camera preview frame at a time on a shared pool of three threads. dispatch queues a
 * coordinating task. That task waits for autofocus, resets the per-frame latch and results, then
 * queues a zxing decode of the frame rotated 90 degrees and a zbar decode side by side. The first
 * path to succeed stores its Result and interrupts the coordinator, which sends a success message
 * with a JPEG thumbnail through the static handler. If both paths fail, the latch releases the
 * coordinator, which pauses briefly and then sends a failure message; awaitQuit clears the handler
 * and shuts the pool down.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarRotatedYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.camera.AutoFocusMgrOpt;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.config.Log;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/** 单次解码调度器实例对象(耗时操作)，初始化时会快速加载so库； */
public class DecodeDispatcher {
    /** 等待单项对焦的次数 */
    static int FOCUS_OK_RETRY_TIMES = 7;
    /** 解码失败后上报前的等待间隔(ms) */
    static int RETRY_INTERVAL = 300;
    /** zxing解码器对象Reader，每次拍照会剔除缓存今次都重用 */
    private final MultiFormatReader reader0;
    /** zxing解码器对象Reader，每次拍照会剔除缓存今次都重用 */
    private final MultiFormatReader reader90;
    /** 解码将在此captureContext中的manager的几个数据中提供 */
    private final AbsCaptureCtxt captureContext;
    /** 两路解码均失败时才放行的计数信号量，每帧派发时重建 */
    private CountDownLatch latch;
    /** 自动对焦工具类,本次解码完成会重置 */
    private AutoFocusMgrOpt autoFocusManager;
    /** 静态共享成员 */
    private static ThreadPoolExecutor pool;
    /**
     * Shared by all instances: each constructor overwrites it and awaitQuit clears it.
     * reportFailed and reportResult send nothing while it is null.
     */
    private static Handler handler;

    /** 等待解码结果的派发线程，解码成功时被中断 */
    Thread awaitThread;
    /** 本帧是否仍在等待首个解码成功：派发时置true，首个成功者置false并中断awaitThread */
    private final AtomicBoolean awaitingResult = new AtomicBoolean();
    /** zxing 解码yuv用到的 */
    private PlanarRotatedYUVLuminanceSource source4Zxing;
    /** zxing 0度结果 */
    Result zxingResult0;
    /** zxing 90度结果 */
    Result zxingResult90;
    /** zbar 结果 */
    Result zbarResult;

    /**
     * Each instance owns two readers so the two decode paths never share reader state. The pool
     * and handler are static and shared.
     */
    public DecodeDispatcher(AbsCaptureCtxt captureContext, Handler handler, Map<DecodeHintType, Object> hint) {
        super();
        reader0 = new MultiFormatReader();
        reader0.setHints(hint);
        //双线程解码，90度reader持有一个独立的线程，所以需copy一份hint，否则raw处理时出问题
        reader90 = new MultiFormatReader();
        EnumMap<DecodeHintType, Object> hintMap4ZXing = new EnumMap<DecodeHintType, Object>(
                DecodeHintType.class);
        hintMap4ZXing.putAll(hint);
        // putAll copies references, so this callback is the same object held in the caller's map.
        // Setting 90 degrees here tells it how to place points found by the rotated reader.
        ViewfinderResultPointCallback pointCallback = (ViewfinderResultPointCallback) hintMap4ZXing
                .get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
        if (pointCallback != null) {
            pointCallback.setRotateDegree(90);
        }
        reader90.setHints(hintMap4ZXing);
        //数据源
        this.captureContext = captureContext;
        this.autoFocusManager = captureContext.getCameraManager().getAutoFocusManager();
        // The pool is built once and reused by later instances until awaitQuit nulls it, after
        // which the next constructor builds a new one.
        if (pool == null) {
            pool = DefaultExeCfgFactory.createDefaultFIFOLimitedRejectPool();
        }
        // 构造时设置静态变量 handler
        DecodeDispatcher.handler = handler;
        // The handler is stored before this check, so a null argument throws only after the static
        // field has been overwritten.
        if (handler == null) {
            throw new IllegalArgumentException();
        }
        // The count is 2 because only the 90-degree zxing path and the zbar path run per frame.
        // Each failure counts down once, so await returns only when both fail. Each dispatched
        // frame replaces it with a fresh latch.
        this.latch = new CountDownLatch(2);
    }

    /** 回收线程池 */
    public static void awaitQuit(long timeout, TimeUnit timeUnit)
            throws InterruptedException {
        if (handler == null) {
            Log.w("DecodeDispacher", "awaitQuit  handler为null");
        } else {
            //置空后，reportFailed、reportResult 不再发送消息
            handler = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool.awaitTermination(timeout, timeUnit);
            pool = null;
        }
    }

    /**
     * Only the coordinator (command 0) is queued here; it queues the two decode tasks itself. When
     * the bounded queue is full, the pool's rejection handler drops the oldest queued task to make
     * room.
     */
    public void dispatch(byte[] data, int width, int height) {
        //提交初始任务
        DecodeDispatcher.pool.execute(new DecodeTask(0, data, width, height));
    }

    /**
     * 向上层报解码失败
     */
    public void reportFailed() {
        if (handler != null) {
            // The message id is looked up at runtime from the resource name in the capture
            // context's activity.
            Message message = Message.obtain(handler, MozUtil.getResIdByResName(captureContext.getActivity(), "R.id.decode_failed"));
            message.sendToTarget();
        }
    }

    /**
     * 向上层报解码结果
     */
    public void reportResult(boolean success, byte[] out, final int w, int h) {
        if (handler == null) {
            Log.w(getClass().getSimpleName(), "handler为null,不report");
            return;
        }
        if (success) {
            //90度结果优先，其次zbar，最后0度
            Result r = null;
            if (zxingResult90 != null) {
                r = zxingResult90;
            } else {
                // Each frame clears all three results and lets only its first success store one,
                // so normally just one is non-null and this order only picks it.
                r = zbarResult != null ? zbarResult : zxingResult0;
            }
            Log.w(getClass().getSimpleName(),"<-------------上报："+(zxingResult90!=null?"zx-90度":((zbarResult!=null?"zbr":"zx-0度")))+" 的数据");
            Message message = Message.obtain(handler, MozUtil.getResIdByResName(captureContext.getActivity(), "R.id.decode_succeeded"), r);
            Bundle bundle = new Bundle();
            /** 切图，若无0度缓存图谱则重求，否则用已解码图谱 */
            PlanarRotatedYUVLuminanceSource source4Preview;
            // Only the degree-0 path caches a source. Otherwise the raw frame is rebuilt as a
            // rotated source with width and height swapped, like the 90-degree path, and the
            // "rotated" flag tells the receiver which case it got.
            if (source4Zxing == null) {
                source4Preview = captureContext.getCameraManager().buildRotatedLuminanceSource(out, h, w);
                bundle.putBoolean("rotated", true);
            } else {
                source4Preview = source4Zxing;
                bundle.putBoolean("rotated", false);
            }
            //生成缩略图放入bundle
            bundleThumbnail(source4Preview, bundle);
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message message = Message.obtain(handler, MozUtil.getResIdByResName(captureContext.getActivity(), "R.id.decode_failed"));
            message.sendToTarget();
        }
    }

    /** 加载zbar依赖的iconv库 */
    static {
        // Runs once at class load, so the native library is present before any zbar scan.
        System.loadLibrary("iconv");
    }

    /** zbar 解码 */
    public void zbarDecode(byte[] data, int w, int h) {
        String barCodeValue;
        long start = System.currentTimeMillis();
        //待解码的图像集合
        Image barcode = new Image(w, h, "Y800");
        barcode.setData(data);
        // 对所有解码器(symbology为0)设置配置项256、257的值为4
        ImageScanner imageScanner = new ImageScanner();
        imageScanner.setConfig(0, 256, 4);
        imageScanner.setConfig(0, 257, 4);
        //若框有效，设置区域，但参数是根据图的反向；
        CameraManager cameraManager = captureContext.getCameraManager();
        Rect rect = null;
        if (cameraManager != null) {
            rect = cameraManager.getFramingRectInPreviewLanscape();
        }
        // With no camera manager or no framing rect, zbar scans the whole image.
        if (rect != null) {
            barcode.setCrop(rect.left, rect.top, rect.width(), rect.height());
        }
        int result = imageScanner.scanImage(barcode);
        barCodeValue = null;
        // A nonzero scan result means symbols were found; only the first non-null symbol's text is
        // used.
        if (result != 0) {
            SymbolSet syms = imageScanner.getResults();
            for (Symbol sym : syms) {
                if (sym != null) {
                    barCodeValue = sym.getData();
                    break;
                }
            }
        }
        // A null or empty text counts as a failure and counts the latch down once, the same as
        // finding nothing.
        if (!TextUtils.isEmpty(barCodeValue)) {
            long end = System.currentTimeMillis();
            // Only the first successful path of a frame interrupts the waiting thread; a later
            // success only logs, so an earlier result is not overwritten.
            if (awaitingResult.compareAndSet(true, false)) {
                Log.w(getClass().getSimpleName(), "<-------------Zbar成功:" + (end - start) + " ms");
                // The Result carries no raw bytes and no points, and is labelled QR_CODE whatever
                // symbol type zbar found.
                zbarResult = new Result(barCodeValue, new byte[0], new ResultPoint[0], BarcodeFormat.QR_CODE);
                awaitThread.interrupt();
            } else {
                Log.w(getClass().getSimpleName(), "<-------------Zbar成功但放弃提交：" + (end - start) + " ms");
            }
        } else {
            latch.countDown();
        }
    }

    /**
     * 0度和90度执行相同的逻辑
     *
     * @return 解码结果，未识别到时为null
     */
    public Result zxingPreDecodeR(byte[] data, int w, int h, int degree) {
        // Any degree other than 0 or 90 leaves source null, so the method returns null without
        // decoding.
        Result r = null;
        PlanarRotatedYUVLuminanceSource source = null;
        if (degree == 90) {
            // The frame is landscape, so passing h as width and w as height describes the rotated
            // portrait image.
            source = captureContext.getCameraManager().buildRotatedLuminanceSource(data, h, w);
        } else if (degree == 0) {
            // The degree-0 path rotates the bytes first and caches the resulting source, so
            // reportResult can build its thumbnail from the image that was decoded.
            byte[] dest = MozUtil.rotateDataArray90(data, w, h);
            source = captureContext.getCameraManager().buildRotatableLuminanceSource(dest, h, w);
            //缓存0度旋转对象
            source4Zxing = source;
        }
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                if (degree == 0) {
                    r = reader0.decodeWithState(bitmap);
                } else if (degree == 90) {
                    r = reader90.decodeWithState(bitmap);
                }
            } catch (ReaderException xe) {
                // 未识别到条码，返回null
            } finally {
                // Reset runs even when decoding throws, so state kept by decodeWithState does not
                // carry into the next frame.
                if (degree == 0) {
                    reader0.reset();
                } else if (degree == 90) {
                    reader90.reset();
                }
            }
        }
        return r;
    }

    /**
     * The frame's first success records the result by degree and interrupts awaitThread; a later
     * one only logs. Failure counts the latch down once.
     */
    public void zxingDecode(byte[] data, int w, int h, int degree) {
        long start = System.currentTimeMillis();
        Result r = zxingPreDecodeR(data, w, h, degree);
        if (r != null) {
            long end = System.currentTimeMillis();
            // Only one caller per frame can flip the flag from true to false; a loser's result is
            // dropped and it does not count the latch down.
            if (awaitingResult.compareAndSet(true, false)) {
                Log.w(getClass().getSimpleName(), "<-------------Zxing成功：旋转" + degree + "度: " + (end - start) + " ms");
                if (degree == 90) {
                    zxingResult90 = r;
                } else if (degree == 0) {
                    zxingResult0 = r;
                }
                // The coordinator is blocked in latch.await, so this interrupt lands in its
                // InterruptedException catch and leads to reportResult.
                awaitThread.interrupt();
            } else {
                Log.w(getClass().getSimpleName(), "<-------------Zxing成功但放弃提交：旋转" + degree + "度: " + (end - start) + " ms");
            }
        } else {
            //本次失败，计数中
            latch.countDown();
        }
    }

    /**
     * 生成缩略图并写入bundle
     *
     * @param source
     * @param bundle
     */
    private static void bundleThumbnail(PlanarRotatedYUVLuminanceSource source, Bundle bundle) {
        // The scale factor is thumbnail width over source width. For example, a 120-pixel-wide
        // thumbnail of a 480-wide source stores 0.25.
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        bundle.putByteArray("barcode_bitmap", out.toByteArray());
        bundle.putFloat("barcode_scaled_factor", (float) width / source.getWidth());
    }

    /**
     * Command 0 is the per-frame coordinator, 1 runs zxing at 90 degrees, and 2 runs zbar. Any
     * other value only clears data.
     */
    class DecodeTask implements Runnable {
        int command = -1;
        byte[] data;
        int w;
        int h;

        public DecodeTask(int command, byte[] data, int w, int h) {
            super();
            this.command = command;
            this.data = data;
            this.w = w;
            this.h = h;
        }

        @Override
        public void run() {
            if (command == 0) {
                try {
                    // The thread is recorded before anything else, because the decode tasks
                    // interrupt this thread to signal success.
                    awaitThread = Thread.currentThread();
                    if (autoFocusManager == null) {
                        data = null;
                        Log.w(getClass().getSimpleName(), "autoFocusManager==null");
                        reportFailed();
                        return;
                    }
                    try {
                        // The frame is decoded only if focus is reported within 8 seconds. A
                        // timeout reports failure without starting either decoder.
                        boolean success = autoFocusManager.awaitFocus(8L,
                                TimeUnit.SECONDS);
                        if (!success) {
                            Log.w(getClass().getSimpleName(),"不在聚焦成功闲暂期，放弃本次派发任务，迫使新任务重新被预定");
                            reportFailed();
                            return;
                        }
                    } catch (InterruptedException e4) {
                        e4.printStackTrace();
                        /* 等待对焦时被 pool.shutdownNow() 中断 */
                        Log.w(getClass().getSimpleName(),	"获得pool的shutdownNow通知，本套任务全线停工,放弃本次派发任务");
                        return;
                    }
                    Log.w(getClass().getSimpleName(), "开始派发任务");
                    // A fresh latch and cleared results per frame, so an earlier frame's count or
                    // result is not taken for this one.
                    latch = new CountDownLatch(2);
                    zxingResult0 = zxingResult90 = zbarResult = null;
                    // The flag must be true before the two tasks are queued, otherwise their
                    // compareAndSet calls could never win.
                    awaitingResult.set(true);

                    // The coordinator holds one of the three pool threads while it waits, leaving
                    // two threads for these tasks.
                    pool.execute(new DecodeTask(1, data, w, h));
                    pool.execute(new DecodeTask(2, data, w, h));

                    // Returning normally means both paths counted down, that is, both failed. A
                    // success leaves by interrupt instead.
                    latch.await();
                    if (autoFocusManager != null) {
                        // 重置对焦等待，准备下一次对焦
                        autoFocusManager.resetLatchWaitNextFocus(FOCUS_OK_RETRY_TIMES);
                    }

                    Log.w(getClass().getSimpleName(),"双双解码失败，等待一会儿再解一次");
                    try {
                        // Failure is reported only after this delay, which spaces out retries. An
                        // interrupt here, from shutdown, leaves without reporting.
                        Thread.sleep(RETRY_INTERVAL);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        return;
                    }
                    reportFailed();
                } catch (InterruptedException e) {
                    // 被中断表示某一路解码成功
                    e.printStackTrace();

                    // An interrupt from pool.shutdownNow also lands here. awaitQuit clears the
                    // handler first, so reportResult then returns without sending.
                    if (autoFocusManager != null) {
                        //通知对焦管理器解码成功
                        autoFocusManager.successDecode();
                    }
                    //传递成功
                    try {
                        // The try keeps a failure while building the thumbnail or message from
                        // escaping the pool thread.
                        reportResult(true, data, w, h);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                //置空zxing依赖的source，以给0度足够的条件进行解码
                source4Zxing = null;
            } else if (command == 1) {
                try {
                    zxingDecode(data, w, h, 90);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // Counting down on an unexpected exception keeps the coordinator's await from
                    // waiting on a path that will never report.
                    latch.countDown();
                }
            } else if (command == 2) {
                try {
                    zbarDecode(data, w, h);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    latch.countDown();
                }
            }
            //置空无用的Object
            data = null;
        }
    }
}
