/*
 * Base class for platform adapters. It gives every platform hook an empty body, so a subclass
 * overrides only the hooks its platform needs. doInit registers the concrete subclass through
 * setPlatform before the inherited initialization runs. The accessors at the end expose inherited
 * fields to subclasses: the context, role data, result callback, extra pay data, money-input flag
 * and config.
 */
package com.dalralor.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.m.DalralorMsdkCallback;
import com.dalralor.sdk.m.interfaces.MsdkInterfaceExpand;
import com.dalralor.sdk.m.model.bean.MsdkBean;
import com.dalralor.sdk.s.app.QuickGameSdkCore;

import java.util.HashMap;

/**
 * Description:平台父类 派生类只需要继承这个即可
 */
public abstract class PlatformCore extends PlatformManager implements MsdkInterfaceExpand {

	/**
	 * setPlatform runs first, so this subclass and its context are registered before the inherited
	 * doInit starts.
	 */
	@Override
	public void doInit(Context context, String gameKey, DalralorMsdkCallback callback) {
		setPlatform(this, context);
		super.doInit(context, gameKey, callback);
	}
	
	/**
	 * Default hooks with empty bodies: each does nothing unless a subclass overrides it, so a
	 * feature a platform does not support is silently skipped.
	 */
	@Override
	public void mInit(Context context) {}

	@Override
	public void mUserLogin(Context context) {}

	@Override
	public void mUserSwitch(Context context) {}
	
	@Override
	public void mUserLogout(Context context) {}

	@Override
	public void mUserPay(Context context, HashMap<String, String> params) {}

	@Override
	public void mExitGame(Context context) {}

	@Override
	public void mRoleCreate(HashMap<String, String> params) {}

	@Override
	public void mRoleEnterGame(HashMap<String, String> params) {}

	@Override
	public void mRoleUpdate(HashMap<String, String> params) {}

	@Override
	public void mRoleUpgrade(HashMap<String, String> params) {}
	
	@Override
	public void mOnStart() {}

	@Override
	public void mOnResume() {}

	@Override
	public void mOnPause() {}

	@Override
	public void mOnStop() {}

	@Override
	public void mOnDestroy() {}

	@Override
	public void mOnRestart() {}
	
	@Override
	public void mOpenUserNameAuth(Context context, boolean isCanCancel, ResultCallback2 resultCallback2) {}

	@Override
	public void mOnActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public void mOnNewIntent(Intent intent) {}

	@Override
	public void mOnConfigurationChanged(Configuration newConfig) {}

	/**
	 * These three use plain names rather than the m prefix, and their empty bodies replace any
	 * behaviour inherited under the same names.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {}

	@Override
	public void onBackPressed() {}

	/**=========================== 下面方法平台派生类继承使用 =====================================================
	 * ==========================================================================================================*/
	public QuickGameSdkCore getPlatformSingle() {
		// These accessors read and write the superclass fields directly, so a value set here is
		// the same value the superclass holds.
		return fmSingleSdk;
	}
	
	public Context getPlatformContext() {
		return mContext;
	}

	public void setPlatformContext(Context mContext) {
		this.mContext = mContext;
	}

	public HashMap<String, String> getRoleInfos() {
		return roleInfos;
	}

	public void setRoleInfos(HashMap<String, String> roleInfos) {
		this.roleInfos = roleInfos;
	}

	public DalralorMsdkCallback getPlatformCallBack() {
		return mCallBack;
	}

	public void setPlatformCallBack(DalralorMsdkCallback mCallBack) {
		this.mCallBack = mCallBack;
	}

	public String getPlatformPayData() {
		return payDataExtra;
	}

	public void setPlatformPayData(String payDataExtra) {
		this.payDataExtra = payDataExtra;
	}

	public boolean isNeedInputMoney() {
		return isNeedInputMoney;
	}

	public void setNeedInputMoney(boolean isNeedInputMoney) {
		this.isNeedInputMoney = isNeedInputMoney;
	}

	public MsdkBean getPlatformConfig() {
		return mConfig;
	}

	public void setPlatformConfig(MsdkBean mConfig) {
		this.mConfig = mConfig;
	}
	
}
