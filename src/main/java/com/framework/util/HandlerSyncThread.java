/*
 * Runs a Looper on its own thread and forwards that Handler's messages to the subclass's
 * handleMessage on the same thread. start sets the started flag. available refuses calls made
 * before start, then waits on a one-shot latch until run has created the Handler, so callers get
 * it only after the queue is ready.
 */
package com.framework.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.config.Log;

import java.util.concurrent.CountDownLatch;

public abstract class HandlerSyncThread extends Thread {
	CountDownLatch cl = new CountDownLatch( 1 );
	Handler handler ;
	boolean started = false;

	public HandlerSyncThread() {
		setName( "HandlerSyncThread-"+GlobalUtils.getCurrentTime() );
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new Handler() {
			public void handleMessage( Message msg ) {
				HandlerSyncThread.this.handleMessage( msg );
			};
		};
		cl.countDown();
		Looper.loop();
		Log.w(getClass().getSimpleName(), "队列线程已退出");
	}

	public abstract void handleMessage(Message msg);

	public Handler available() {
		if(!started){
			throw new RuntimeException("线程尚未启动!请先启动线程。");
		}
		try {
			cl.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(handler==null){
			throw new NullPointerException("handler没有初始化!");
		}
		return handler;
	}

	@Override
	public synchronized void start() {
		super.start();
		started = true;
	}
}
