/*
 * Wraps Android logging under one shared tag, with a global switch that silences e, i, d and w.
 * The openLog pair print to standard output whatever the switch says.
 */
package com.dalralor.sdk.s.core.utils;

import android.util.Log;

public class SLogUtil {

	/**
	 * Public and mutable, so callers may set it directly. It starts true, so logs appear until
	 * isShowLog(false) runs.
	 */
	public static boolean isShowLog = true;
	public static String TAG="sdklog_s";
	
	public static void isShowLog(boolean showLog){
		isShowLog = showLog;
	}
	
	public static void e(String msg){
		if(isShowLog)
			Log.e(TAG, msg);
	}
	
	public static void i(String msg){
		if(isShowLog)
			Log.i(TAG, msg);
		}
	
	public static void d(String msg){
		if(isShowLog)
			Log.d(TAG, msg);
		}
	
	public static void w(String msg){
		if(isShowLog)
			Log.w(TAG, msg);
		}

	public static void openLog(String msg){
		System.out.println("["+TAG+"]-->"+msg);
	}

	public static void openLog(String tag,String msg){
		System.out.println("["+tag+"]-->"+msg);
	}

}
