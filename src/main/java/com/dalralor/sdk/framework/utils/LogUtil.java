/*
 * Routes messages to android.util.Log under a shared tag, gated by one static switch. The
 * one-argument methods forward to the two-argument ones with TAG, and those do nothing unless
 * isShowLog is true. sysout ignores the switch and always prints to standard output as
 * [tag]-->msg.
 */
package com.dalralor.sdk.framework.utils;

import android.util.Log;

/**
 * 1.LogUtil.d(), 每一个业务LogCat前缀：LogUtil.d("【业务名称】+业务打印信息"); 举例：LogUtil.d
 * ("[个人中心]打开个人中心界面"); 2.该类非线程安全类
 */
public class LogUtil {

	/**
	 * Starts false, so no Logcat output appears until a caller turns it on.
	 */
	public static boolean isShowLog = false;
	public static String TAG = "dalralor";

	/**
	 * Affects only later one-argument calls; the two-argument methods use whatever tag they are
	 * given.
	 */
	public static void setTag(String tag) {
		TAG = tag;
	}

	/**
	 * ERROR 打印信息
	 * 
	 * @param msg
	 */
	public static void e(String msg) {
		e(TAG, msg);
	}

	/**
	 * 重要信息
	 * 
	 * @param msg
	 */
	public static void i(String msg) {
		i(TAG, msg);
	}

	/**
	 * 调试信息
	 * 
	 * @param msg
	 */
	public static void d(String msg) {
		d(TAG, msg);
	}

	/**
	 * WARN 打印信息日志信息
	 * 
	 * @param msg
	 */
	public static void w(String msg) {
		w(TAG, msg);
	}

	/**
	 * 输出到控制台
	 * 
	 * @param msg
	 */
	public static void sysout(String msg) {
		sysout(TAG, msg);
	}

	/**
	 * 业务完全规范可以调用，载入业务名
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		if (isShowLog) {
			Log.e(tag, msg);
		}
	}

	/**
	 * 重要信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		if (isShowLog) {
			Log.i(tag, msg);
		}
	}

	/**
	 * 调试信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg) {
		if (isShowLog) {
			Log.d(tag, msg);
		}
	}

	/**
	 * WARN 打印信息日志信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg) {
		if (isShowLog) {
			Log.w(tag, msg);
		}
	}

	/**
	 * 输出到控制台
	 *
	 * @param tag
	 * @param msg
	 */
	public static void sysout(String tag, String msg) {
		System.out.println("[" + tag + "]-->" + msg);
	}
}
