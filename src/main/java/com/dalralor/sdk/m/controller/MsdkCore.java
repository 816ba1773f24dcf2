/*
 * Acts as the SDK entry point. Every account, payment, role and Activity lifecycle call is
 * forwarded unchanged to the one MsdkManager held in sdkCore. The config getters read fields from
 * the MAppBean that MGameConfig.initConfig returns, and they call it again on every access. Two
 * helpers open the member center and customer service pages. Each shows a toast and returns early
 * when its URL in MReqUrls is empty.
 */
package com.dalralor.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.DalralorMsdkCallback;
import com.dalralor.sdk.m.http.MReqUrls;
import com.dalralor.sdk.m.interfaces.MsdkInterface;
import com.dalralor.sdk.m.model.MGameConfig;
import com.dalralor.sdk.m.model.bean.MAppBean;
import com.dalralor.sdk.m.utils.MsdkUtils;

import java.util.HashMap;

/**
 * @Description 逻辑代码入口
 */
public class MsdkCore implements MsdkInterface {

	/**
	 * Public, and created along with this object, so all delegated calls go to this single
	 * manager.
	 */
	public MsdkManager sdkCore = new MsdkManager();
	
	@Override
	public void doInit(Context context, String gameKey, DalralorMsdkCallback callback) {
		sdkCore.doInit(context, gameKey, callback);
	}

	@Override
	public void userLogin(Context context) {
		sdkCore.userLogin(context);
	}

	@Override
	public void userSwitch(Context context) {
		sdkCore.userSwitch(context);
	}
	
	@Override
	public void userLogout(Context context) {
		sdkCore.userLogout(context);
	}

	@Override
	public void userPay(Context context, HashMap<String, String> params) {
		sdkCore.userPay(context, params);
	}

	@Override
	public void doExitGame(Context context) {
		sdkCore.doExitGame(context);
	}

	@Override
	public void serverSelect(HashMap<String, String> params) {
		sdkCore.serverSelect(params);
	}

	@Override
	public void roleCreate(HashMap<String, String> params) {
		sdkCore.roleCreate(params);
	}

	@Override
	public void roleEnterGame(HashMap<String, String> params) {
		sdkCore.roleEnterGame(params);
	}

	@Override
	public void roleLevelUp(HashMap<String, String> params) {
		sdkCore.roleLevelUp(params);
	}

	@Override
	public void roleChangeName(HashMap<String, String> params) {
		sdkCore.roleChangeName(params);
	}

	/**
	 * The lifecycle methods below reach the manager only if the host Activity calls each from its
	 * matching callback.
	 */
	@Override
	public void onStart() {
		sdkCore.onStart();
	}

	@Override
	public void onResume() {
		sdkCore.onResume();
	}

	@Override
	public void onPause() {
		sdkCore.onPause();
	}

	@Override
	public void onStop() {
		sdkCore.onStop();
	}

	@Override
	public void onDestroy() {
		sdkCore.onDestroy();
	}
	
	@Override
	public void onRestart() {
		sdkCore.onRestart();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sdkCore.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		sdkCore.onNewIntent(intent);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		sdkCore.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		sdkCore.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		sdkCore.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onBackPressed() {
		sdkCore.onBackPressed();
	}

	/* ======================== 下面是功能性的内部逻辑接口 =================================================
	 * ===================================================================================================
	 */

	public MAppBean getAppConfig(Context context) {
		// Called by getGid, getPid, getMid, getPMid and getSdkVer, so each of them runs initConfig
		// again before reading a single field.
		return MGameConfig.initConfig(context);
	}
	
	public String getGid(Context context){
		return getAppConfig(context).getGid();
		
	}
	
	public String getPid(Context context){
		return getAppConfig(context).getPid();
		
	}
	
	public String getMid(Context context) {
		return getAppConfig(context).getMid();
	}

	public String getPMid(Context context) {
		return getAppConfig(context).getP_mid();
	}
	
	public String getSdkVer(Context context) {
		return getAppConfig(context).getSdkVer();
	}

	//打开实名认证
	@Override
	public void openUserNameAuth(Context context, boolean isCanCancel, ResultCallback2 resultCallback2){
		sdkCore.openUserNameAuth(context, isCanCancel, resultCallback2);
	}
	
	/**SDK方法：
	 * 打开会员中心
	 */
	public void openUserSuperVip(final Context context) {
		// Reads the URL at call time, so MReqUrls must hold it before this runs. The toast text
		// comes from the string resource "aiyoures_tips_url_not_exit".
		if (TextUtils.isEmpty(MReqUrls.WEB_USER_SUPERVIP)) {
			Toast.makeText(context,
					CommonUtil.getStringByName("aiyoures_tips_url_not_exit", context), Toast.LENGTH_SHORT).show();
			return;
		}
		
		
		// Ignores both outcomes, so the caller learns nothing about how the web dialog ended.
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess() {
			}
			
			@Override
			public void onFail(String msg) {
				
			}
		};
		MsdkUtils.showWebDialog(context, MReqUrls.WEB_USER_SUPERVIP, true, true, callback);
	}
	
	/**SDK方法：
	 * 打开客服中心
	 */
	public void openSdkCustomerService(final Context context) {
		if (TextUtils.isEmpty(MReqUrls.WEB_KEFU_SERVICE)) {
			Toast.makeText(context,
					CommonUtil.getStringByName("aiyoures_tips_url_not_exit", context), Toast.LENGTH_SHORT).show();
			return;
		}
		// Creates a new MsdkUtils because showSdkCustomerServiceActivity is an instance method,
		// unlike the static showWebDialog.
		new MsdkUtils().showSdkCustomerServiceActivity(context, MReqUrls.WEB_KEFU_SERVICE);
	}
}
