/*
 * Opens SDK web content either as a dialog through SdkWebManager or as a full activity. On the
 * activity path, SDK parameters are added to the url first.
 */
package com.dalralor.sdk.s.core.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.web.SdkWebManager;
import com.dalralor.sdk.s.core.activity.SdkWebActivity;

public class SdkUtil {
	public static void openWebDialog(Context ac,String url,boolean isNeedAddParams,boolean bg,boolean full,ResultCallback callback){
		SdkWebManager.showSdkWebDialog(ac,url,isNeedAddParams,bg,full,callback);
	}
	public static void openWebActivity(Context ac,String url){
		showAldaRaWebActivity(ac, url);
	}
	
	/**
	 * Returns without effect on a null or empty url. Otherwise it adds SDK parameters through
	 * SdkWebManager, then starts the page.
	 */
	public static void showAldaRaWebActivity(Context ac, String url) {
		if (TextUtils.isEmpty(url)) return;
		url = SdkWebManager.addSdkParams(ac, url);

		showZiyingWebActivity(ac, url);
	}
	

	/**
	 * Starts SdkWebActivity with the url, as given, in the "url" extra.
	 */
	public static void showZiyingWebActivity(Context ac, String url) {
		if (TextUtils.isEmpty(url)) return;
		Intent intent = new Intent(ac, SdkWebActivity.class);
		// NEW_TASK lets a non-activity context, such as an application context, start the activity
		// without startActivity throwing.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", url);
		ac.startActivity(intent);

	}

}
