package com.dalralor.sdk.m;

import android.os.Bundle;

/**
 * The SDK reports each operation's outcome through these methods. Every failure passes a message
 * except onExitGameFail.
 */
public interface DalralorMsdkCallback {

	/**
	 * 初始化成功
	 */
	void onInitSuccess();
	
	/**
	 * 初始化失败
	 * @param message
	 */
	void onInitFail(String message);
	
	/**
	 * 登录成功
	 */
	void onLoginSuccess(Bundle bundle);
	
	/**
	 * 登录失败
	 */
	void onLoginFail(String message);
			
	/**
	 * 切换账号成功
	 */
	void onUserSwitchSuccess(Bundle bundle);

	/**
	 * 切换账号失败
	 */
	void onUserSwitchFail(String message);
	
	/**
	 * 注销成功
	 */
	void onLogoutSuccess();
	
	/**
	 * 注销失败
	 */
	void onLogoutFail(String message);
	
	/**
	 * 支付成功
	 * @param bundle
	 */
	void onPaySuccess(Bundle bundle);
	
	/**
	 * 支付失败
	 * @param message
	 */
	void onPayFail(String message);
	
	/**
	 * 退出游戏成功
	 */
	void onExitGameSuccess();
	
	/**
	 * 退出游戏失败
	 */
	void onExitGameFail();
}
