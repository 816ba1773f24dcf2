/*
 * Runs delayed tasks on one shared background HandlerThread, which starts when the class loads and
 * feeds a Handler bound to its Looper.
 */
package com.dalralor.sdk.framework.web.webview;

import android.os.Handler;
import android.os.HandlerThread;

public class WebViewThreadHandler {
	
	private static HandlerThread thread = new HandlerThread("HandlerThread");
	private static Handler handler;
	
	static {
		initHandler();
	}
	
	/**
	 * Can succeed only once, because starting the same thread again throws. If the wait is
	 * interrupted, handler stays null and posting and removing do nothing.
	 */
	public static void initHandler() {
		synchronized (thread) {
			thread.start();
			try {
				// 等待线程的Looper准备好
				thread.wait();
				handler = new Handler(thread.getLooper());
			} catch (InterruptedException e) {
			}
		}
	}
	
	public static void postDelayed(Runnable r, long delayMillis) {
		if (handler != null) {
			handler.postDelayed(r, delayMillis);
		}
	}
	
	public static void removeCallbacks(Runnable r) {
		if (handler != null) {
			handler.removeCallbacks(r);
		}
	}
}
