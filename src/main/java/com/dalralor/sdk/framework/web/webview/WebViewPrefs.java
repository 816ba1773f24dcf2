/*
 * Stores load counts and start times for each URL in the private preferences file
 * "webview_util_pf", under the keys "count"+url and "time"+url. It then tests whether a load
 * finished within a limit. Writes use commit, so they are saved before the call returns.
 */
package com.dalralor.sdk.framework.web.webview;

import android.content.Context;
import android.content.SharedPreferences;

/** 
 * 判断Webview是否加载过慢
 */
public class WebViewPrefs {

	/**
	 * 保存不同Web Url的加载次数
	 * @param context
	 * @param key
	 * @param count
	 */
	public static void setCount(Context context, String key, int count) {
		SharedPreferences sp = context.getSharedPreferences("webview_util_pf", 0);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("count" + key, count);
		ed.commit();
	}
	/**
	 * 保存不同Web Url的加载时间
	 * @param context
	 * @param key
	 * @param time
	 */
	public static void setTime(Context context, String key, long time) {
		SharedPreferences sp = context.getSharedPreferences("webview_util_pf", 0);
		SharedPreferences.Editor ed = sp.edit();
		ed.putLong("time" + key, time);
		ed.commit();
	}

	public static int getCount(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("webview_util_pf", 0);
		// Returns 1 when no count has been stored for the key.
		return sp.getInt("count" + key, 1);
	}

	public static long getTime(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("webview_util_pf", 0);
		return sp.getLong("time" + key, 1);
	}
	
	/**
	 * 判断WebUrl的加载时间是否在合理范围
	 * @param context
	 * @param key  Url
	 * @param time 合理内的加载时间
	 * @return
	 */
	public static boolean isWithinLoadTime(Context context, String key, long time) {
		// Elapsed time since the stored start. For example, stored 1000, now 4000 and limit 5000
		// give 3000, so the result is true. A key never stored reads as time 1, so the elapsed
		// value is about the current epoch time and the result is false for any realistic limit.
		long onBackgroundTime = System.currentTimeMillis() - getTime(context, key);
		System.out.println("webview loading time=" + onBackgroundTime);
		return onBackgroundTime <= time && onBackgroundTime > 0;
	}

	/**
	 * 清除所有的加载次数和加载时间
	 * @param context
	 */
	public static void clearAll(Context context) {
		SharedPreferences  sp = context.getSharedPreferences("webview_util_pf", 0);
        sp.edit().clear().commit();
	}
	
	
}
