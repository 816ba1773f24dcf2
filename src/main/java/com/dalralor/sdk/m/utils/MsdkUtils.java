/*
 * Static facade over framework managers. It opens the customer-service activity and sends web and
 * pay dialogs to SdkWebManager. It encodes and decodes strings through CodeManager, with either an
 * explicit key or a Context, and registers sub-accounts through AccountManager. Only
 * showSdkCustomerServiceActivity is an instance method, so callers need an object for that one.
 */
package com.dalralor.sdk.m.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalralor.sdk.framework.encrypt.CodeManager;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.play.PlayInfoBean;
import com.dalralor.sdk.framework.user.AccountManager;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.web.SdkWebManager;
import com.dalralor.sdk.m.activity.SdkCustomerServiceActivity;
import com.dalralor.sdk.m.http.MReqUtils;

public class MsdkUtils {

	public void showSdkCustomerServiceActivity(Context context,String basePath){
		String webUrl = new MReqUtils().buildCustomerServiceWebParams(context, basePath);
		// An empty URL from MReqUtils ends the call silently: no activity starts and the caller
		// gets no signal.
		if(TextUtils.isEmpty(webUrl)){
			return;
		}

		Intent intent = new Intent(context, SdkCustomerServiceActivity.class);
		// NEW_TASK is needed because the Context may not be an Activity, and Android requires this
		// flag to start an activity from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", webUrl);
		context.startActivity(intent);
	}

	public static void showWebDialog(Context context, String webUrl, boolean isCanBackClose, boolean isTransparent, ResultCallback callback) {
		// The extra boolean passed to SdkWebManager is fixed to false for this wrapper.
		SdkWebManager.showSdkWebDialog(context, webUrl, isCanBackClose, isTransparent, false, callback);
	}
	public static void showSdkPayDialog(Context context, String webUrl, PlayInfoBean payInfo,SdkResultCallback callback) {
		SdkWebManager.showSdkPayDialog(context, webUrl, payInfo,callback);
	}

	/**
	 * These two overloads take the key from the caller, while the Context overloads below leave
	 * key selection to CodeManager.
	 */
	public static String unZipString(String base64Str,String key){
		return CodeManager.decodeSpecial(base64Str,key);
	}
	public static String zipString(String text,String key){
		return CodeManager.encodeSpecial(text,key);
	}
	public static String unZipString(Context context,String base64Str){
		return CodeManager.decodeSpecial(context,base64Str);
	}
	public static String zipString(Context context,String text){
		return CodeManager.encodeSpecial(context, text);
	}


	/**
	 * 添加第三方账号
	 * @param context
	 * @param userInfoBean
	 */
	public static void addAccount(Context context, UserInfoBean userInfoBean){
		// A fresh AccountManager is built for each call, so this class keeps no account state
		// between calls.
		AccountManager accountManager = new AccountManager(context);
		accountManager.addSubAccounts(context,userInfoBean);
	}

}
