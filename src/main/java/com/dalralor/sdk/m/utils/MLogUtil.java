/*
 * Wraps android.util.Log behind one static switch. The isShowLog(boolean) method stores the flag
 * here and copies it to LogUtil and SLogUtil, so a single call toggles all three loggers. The e,
 * i, d and w methods write only while the flag is true; openLog always prints to standard output.
 */
package com.dalralor.sdk.m.utils;

import android.util.Log;

import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.s.core.utils.SLogUtil;

/**
 * description: 日志打印工具类
 */
public class MLogUtil {

	public static String TAG = "";
   	public static boolean isShowLog = false;

	/**
	 * Setter despite its name; logging stays off until it is called with true.
	 */
	public static void isShowLog(boolean isShowLog) {
		MLogUtil.isShowLog = isShowLog;

		LogUtil.isShowLog = isShowLog;
		SLogUtil.isShowLog = isShowLog;
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void e(String TAG, String msg) {
		
		if (isShowLog) {
			// The Android tag is always the static TAG, and the argument named TAG only prefixes
			// the message, e.g. e("Pay", "x") logs "Payx".
			Log.e(MLogUtil.TAG, "" + TAG + "" + msg);
		}
	}

	public static void i(String TAG, String msg) {
		
		if (isShowLog) {
			Log.i(MLogUtil.TAG, "" + TAG + "" + msg);
		}
	}

	public static void d(String TAG, String msg) {
		
		if (isShowLog) {
			Log.d(MLogUtil.TAG, "" + TAG + "" + msg);
		}
	}

	public static void w(String TAG, String msg) {
		
		if (isShowLog) {
			Log.w(MLogUtil.TAG, "" + TAG + "" + msg);
		}
	}

	public static void openLog(String TAG, String msg) {
		
		// Ignores isShowLog and goes to System.out.
		System.out.println("" + TAG + "" + msg);
	}

	public static void openLog(String msg) {
		
		System.out.println("" + msg);
	}
}
