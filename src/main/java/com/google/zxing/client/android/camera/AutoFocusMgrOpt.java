/*
 * Keeps the camera refocusing in a loop while it is in auto or macro focus mode, and lets decoding
 * code wait on each focus result. init reads the focus mode and starts the first run. Each run, on
 * a single-thread scheduled pool, calls camera.autoFocus. onAutoFocus then schedules the next run:
 * 2500 ms later after a success, or at once after a failure. A two-count latch is made for each
 * focus request and reaches zero only when that request succeeds, so awaitFocus can tell a
 * finished focus from a pending one. stop and stopALittleTime shut the pool down, and the next
 * doAutoFocusTask call builds a new one.
 */
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.hardware.Camera;

import com.google.zxing.client.android.DefaultExeCfgFactory;
import com.google.zxing.client.android.config.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AutoFocusMgrOpt implements Camera.AutoFocusCallback {

	private static final String TAG = AutoFocusMgrOpt.class.getSimpleName();

	public static final long AUTO_FOCUS_INTERVAL_MS = 2500L;
	/**
	 * Only these modes need explicit autoFocus calls; for any other mode init leaves useAutoFocus
	 * false and no loop runs.
	 */
	private static final Collection<String> FOCUS_MODES_CALLING_AF;
	static {
		FOCUS_MODES_CALLING_AF = new ArrayList<String>(2);
		FOCUS_MODES_CALLING_AF.add(Camera.Parameters.FOCUS_MODE_AUTO);
		FOCUS_MODES_CALLING_AF.add(Camera.Parameters.FOCUS_MODE_MACRO);
	}

	private boolean focusing;
	private boolean stopped;
	private boolean useAutoFocus;
	private Camera camera;
	ScheduledThreadPoolExecutor pool;
	CameraManager mgr;
	Context context;

	CountDownLatch latch;
	int focusDecodeRetryCount = 0;

	public AutoFocusMgrOpt(Context context) {
		this.context = context;
	}

	void init(Camera camera, CameraManager mgr) {
		this.camera = camera;
		this.mgr = mgr;
		String currentFocusMode = camera.getParameters().getFocusMode();
		useAutoFocus = FOCUS_MODES_CALLING_AF.contains(currentFocusMode);
		Log.w(TAG, "Current focus mode '" + currentFocusMode
				+ "'; use auto focus? " + useAutoFocus);
		if (useAutoFocus) {
			doAutoFocusTaskImmediately();
		}
	}

	/**
	 * Schedules the next auto focus run.
	 * 
	 * @param delay
	 *            whether to wait AUTO_FOCUS_INTERVAL_MS before focusing
	 */
	private void loopStart(boolean delay) {
		// Scheduling is skipped once stop has set stopped or cancelOutstandingTask has cleared
		// pool, so a late onAutoFocus cannot restart the loop.
		if (!stopped && pool != null) {
			try {
				if (pool.isShutdown() || pool.isTerminating()
						|| pool.isTerminated()) {
					return;
				}
				pool.schedule(new TaskImmediately(), delay ? AUTO_FOCUS_INTERVAL_MS
						: 0L, TimeUnit.MILLISECONDS);
			} catch (Exception ree) {
				Log.e(TAG, "Could not request auto focus", ree);
			}
		}
	}

	public void doAutoFocusTaskImmediately() {
		if (pool == null) {
			pool = DefaultExeCfgFactory.createScheOneCorePool();
		}
		stopped = false;
		pool.execute(new TaskImmediately());
	}

	public void doAutoFocusTaskDelay() {
		if (pool == null) {
			pool = DefaultExeCfgFactory.createScheOneCorePool();
		}
		stopped = false;
		pool.schedule(new TaskImmediately(), 1500L, TimeUnit.MILLISECONDS);
	}

	void doWork() {
		// focusing blocks a second autoFocus while one is still pending; it is cleared in
		// onAutoFocus or on failure below.
		if (useAutoFocus && !stopped && !focusing) {
			try {
				// release any waiters on the previous latch before replacing it
				if (latch!=null) {
					latch.countDown();
					latch.countDown();
					latch.countDown();
				}
				// The latch starts at 2 and is counted down once at once, so the count stays at 1
				// until a successful onAutoFocus takes it to 0.
				latch = new CountDownLatch(2);
				latch.countDown();
				camera.autoFocus(this);
				focusing = true;
			} catch (RuntimeException re) {
				// Focusing may fail on some devices; try again later.
				Log.e(TAG, "Unexpected exception while focusing", re);
				focusing = false;
				// autoFocus threw, so no callback will come; retry after the normal interval.
				loopStart(true);
			}
		}
	}

	/**
	 * Runs one auto focus step.
	 */
	public class TaskImmediately implements Runnable {
		@Override
		public void run() {
			doWork();
		}
	}

	/**
	 * stop then start again after a short delay
	 */
	void stopALittleTime() {
		// Cancels the current focus and restarts the loop on a new pool 1500 ms later;
		// doAutoFocusTaskDelay clears stopped again.
		stopped = true;
		focusing = false;
		if (useAutoFocus) {
			cancelOutstandingTask();
			try {
				camera.cancelAutoFocus();
			} catch (RuntimeException re) {
				Log.e(TAG, "停止对焦失败", re);
			}
			doAutoFocusTaskDelay();
		}
	}

	/**
	 * Stop it.
	 */
	void stop() {
		stopped = true;
		if (useAutoFocus) {
			cancelOutstandingTask();
			try {
				camera.cancelAutoFocus();
			} catch (RuntimeException re) {
				Log.e(TAG, "停止对焦失败", re);
			}
		}
	}

	private void cancelOutstandingTask() {
		try {
			pool.getQueue().clear();
			// shutdownNow ends the worker; setting pool to null lets doAutoFocusTaskImmediately or
			// doAutoFocusTaskDelay create a new one.
			pool.shutdownNow();
			pool = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean awaitFocus(long timeOut, TimeUnit tu)
			throws InterruptedException {
		if (latch != null) {
			Log.w(this.getClass().getSimpleName(),
					"autofocus latch:" + latch.getCount());
			// A count of 1 or 2 means the focus has not succeeded yet: this waits up to the
			// timeout and returns false either way. Only a count that is already 0 on entry
			// returns true.
			if (latch.getCount() == 1 || latch.getCount() == 2) {
				latch.await(timeOut, tu);
				return false;
			} else if (latch.getCount() == 0) {
				return true;
			}
		}
		return false;
	}

	public void resetLatchWaitNextFocus(int tryTime) {
		focusDecodeRetryCount++;
		// After tryTime calls for the same latch, waiters are released and a new latch at 2 makes
		// awaitFocus block again. For example, with tryTime 3 a reset happens on every third call
		// unless successDecode sets the count back to zero.
		if (focusDecodeRetryCount == tryTime) {
			if (latch != null) {
				latch.countDown();
				latch.countDown();
				latch.countDown();
			}
			latch = new CountDownLatch(2);
			focusDecodeRetryCount = 0;
		}
	}

	public void successDecode() {
		focusDecodeRetryCount = 0;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		focusing = false;
		// On success the latch is also counted down, which releases awaitFocus callers.
		if (success) {
			latch.countDown();
			loopStart(true);
		} else {
			loopStart(false);
		}
	}

}
