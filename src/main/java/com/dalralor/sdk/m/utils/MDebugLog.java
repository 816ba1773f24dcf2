/*
 * Gates Android logging behind one static flag. setShowLog copies the flag to DebugLog and Logger,
 * so one call switches all three loggers. The logWarn, logInfo and logDebug overloads write only
 * while the flag is true; printOut always writes to standard output.
 */
package com.dalralor.sdk.m.utils;

import android.util.Log;

import com.dalralor.sdk.confuse.util.Logger;
import com.dalralor.sdk.framework.utils.DebugLog;

/**
 * description: 日志打印工具类
 */
public class MDebugLog {

	/**
	 * Tag for every Log call; the per-call TAG argument is only prefixed to the message text.
	 */
	public static String TAG = "";
   	public static boolean isShowLog = false;

	public static void setShowLog(boolean isShowLog) {
		MDebugLog.isShowLog = isShowLog;

		DebugLog.isShowLog = isShowLog;
		Logger.enabled=isShowLog;
	}



	public static void logWarn(String msg) {
		logWarn(TAG, msg);
	}

	public static void logDebug(String msg) {
		logDebug(TAG, msg);
	}

	public static void logWarn(String TAG, String msg) {
		
		if (isShowLog) {
			// The message is the argument TAG joined directly to msg, e.g. ("Pay", "ok") logs
			// "Payok" under MDebugLog.TAG.
			Log.w(MDebugLog.TAG, "" + TAG + "" + msg);
		}
	}

	public static void logInfo(String TAG, String msg) {
		
		if (isShowLog) {
			Log.i(MDebugLog.TAG, "" + TAG + "" + msg);
		}
	}

	public static void logDebug(String TAG, String msg) {
		
		if (isShowLog) {
			Log.d(MDebugLog.TAG, "" + TAG + "" + msg);
		}
	}

	public static void printOut(String TAG, String msg) {
		
		System.out.println("" + TAG + "" + msg);
	}

	public static void printOut(String msg) {
		
		System.out.println("" + msg);
	}
}
