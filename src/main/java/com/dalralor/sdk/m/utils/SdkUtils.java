/*
 * Offers the same operations as MsdkUtils in a second class: CodeManager string coding, the
 * customer-service activity, SdkWebManager web and pay dialogs, and sub-account registration. Here
 * zipString takes a caller key while unZipString takes a Context. Only showCustomerServiceActivity
 * needs an instance.
 */
package com.dalralor.sdk.m.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalralor.sdk.framework.encrypt.CodeManager;
import com.dalralor.sdk.framework.play.PlayInfoBean;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.user.AccountManager;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.web.SdkWebManager;
import com.dalralor.sdk.m.activity.SdkCustomerServiceActivity;
import com.dalralor.sdk.m.http.MReqUtils;

public class SdkUtils {
	public static String unZipString(Context context,String content){
		return CodeManager.decodeSpecial(context, content);
	}

	public void showCustomerServiceActivity(Context context, String basePath) {
		String webUrl = new MReqUtils().buildCustomerServiceWebParams(context, basePath);
		// Returns without any signal when MReqUtils yields an empty URL.
		if(TextUtils.isEmpty(webUrl)){
			return;
		}
		Intent intent = new Intent(context, SdkCustomerServiceActivity.class);
		// Required so the activity can start from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", webUrl);
		context.startActivity(intent);
	}

	public static void showWebDialog(Context context, String url, boolean isCanBackClose, boolean isTransparent, ResultCallback callback) {
		// The extra boolean passed to SdkWebManager is always false here.
		SdkWebManager.showSdkWebDialog(context, url, isCanBackClose, isTransparent, false, callback);
	}

	public static void showSdkPayDialog(Context context, String url, PlayInfoBean payInfo, SdkResultCallback callback) {
		SdkWebManager.showSdkPayDialog(context, url, payInfo,callback);
	}

	public static String zipString(String content, String publicKay) {
		return CodeManager.encodeSpecial(content, publicKay);
	}

	public static void addAccount(Context context, UserInfoBean userInfoBean) {
		// Each call builds its own AccountManager and passes the same Context again to
		// addSubAccounts.
		AccountManager subAccountManager=new AccountManager(context);
		subAccountManager.addSubAccounts(context,userInfoBean);

	}

}
