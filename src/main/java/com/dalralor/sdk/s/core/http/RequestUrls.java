/*
 * Holds the SDK's server endpoint and web page addresses as public static strings that other code
 * reads directly. Almost all of them start empty. The log collection address starts with an https
 * default, which a static initializer switches to http on API level 21 and below. initApis walks
 * the "api" object of a config and its named sub-sections, and initWebpages reads the "sideBar"
 * and "play" sections. Both send every value through handleString, which keeps the current address
 * when a key is missing or empty, so repeated calls change only the addresses the server supplies.
 * None of the fields is volatile and none of the updates is synchronized.
 */
package com.dalralor.sdk.s.core.http;

import android.os.Build;
import android.text.TextUtils;

import com.dalralor.sdk.framework.utils.JSONUtils;
import com.dalralor.sdk.s.core.utils.SLogUtil;

import org.json.JSONObject;

/**
 * 动态请求所有的api地址
 * 
 */
public class RequestUrls {

	/**
	 * Fields initialised to "" mean callers see an empty string, never null, until a config
	 * supplies a value.
	 */
	public static String API_LOGIN = "";
	public static String API_LOGIN_MOBILE_QUICK = "";
	public static String API_GET_VCODE = "";
	public static String API_VERIFY_CODE = "";
	public static String API_REG_VISITOR = "";
	public static String API_REG_ACCOUNT = "";
	public static String API_REG_MOBILE = "";
	public static String API_REG_GETNAME = "";
	public static String API_FIRST_BIND_PHONE = "";
	public static String API_BIND_NEW_PHONE = "";
	public static String API_FINDPWD = "";
	public static String API_FINDPWD_GET_USER = "";
	
	// 获取引导栏信息
	public static String API_NAV_Bar = "";
	// 上报用户信息接口
	public static String API_USER_DATA = "";
	// 在线客服
	public static String WEB_SIDEBAR_KEFU = "";

	public static String API_USER_NAME_AUTH = "";
	public static String API_USER_GUARD_AUTH = "";
	public static String API_USER_TIPS = "";
	public static String WEB_USER_CERTIFICATION = "";// web实名认证
	public static String WEB_USER_NAMEAUTH = "";// web实名认证方式
	public static String WEB_USER_SUPERVIP = "";// 超级VIP
	public static String API_USER_AUTH = "";// API补充实名认证方式

	public static String API_LOGIN_BY_ACCESSTOKEN = "";
	public static String WEB_SIDEBAR_HOME = "";// 游戏导航栏 web
	public static String API_LOGIN_BY_SUBACCOUNT = "";
	public static String API_CREATE_SUBACCOUNT = "";
	
	public static String API_NEWS_LIST = "";
	public static String API_NEWS_CONTENT = "";
	public static String API_NOTICE_LIST = "";
	public static String API_NOTICE_CONTENT = "";
	public static String API_STRATEGY_LIST = "";
	public static String API_STRATEGY_CONTENT = "";
	public static String API_GIFT_LIST = "";
	public static String API_GIFT_GET = "";
	public static String API_COUPON_LIST = "";
	public static String API_COUPON_GET = "";
	public static String API_CUSTOMER_LIST = "";
	public static String API_CUSTOMER_CONTENT = "";
	public static String WEB_HELP = ""; // web 帮助中心

	public static String API_GET_USER_PAYMONEY = "";
	public static String API_GAME_OFFLINE = "";
	public static String API_PLAY_WAY_GET = "";
	public static String WEB_PAY_PAGE = "";// Web充值页面
	public static String API_PAY_ORDER_CREATE = "";
	public static String API_PAY_ORDER_QUERY = "";
	/**
	 * 用于收集SDK运行信息
	 */
	public static String API_COLLECT_SDK_RUNNING = "https://logapi.example/api/v1/sdkRun/index";
	

	public static String WEB_SIDEBAR_BBS = "";// 游戏导航栏 WEB 游戏论坛
	public static String WEB_SIDEBAR_GAME_CENTER = "";// 游戏导航栏 WEB 游戏中心
	public static String WEB_SIDEBAR_GAME_GIFT = "";// 游戏导航栏 WEB 游戏礼包
	public static String WEB_SIDEBAR_USERCENTER = "";// 游戏导航栏 WEB 用户中心
	public static String WEB_SIDEBAR_MESSAGE = "";// 游戏导航栏 WEB 消息中心
	/**
	 * Unlike the fields above, these two have no initializer, so they stay null until initWebpages
	 * finds a non-empty "agreement" or "privacyAgreement" value.
	 */
	public static String WEB_AGREMENT;// 用户服务协议
	public static String WEB_POLICY;// 隐私政策
	
	// 查询充值记录
	public static String API_SEARCH_RECHARGE = "";
	public static String API_SEARCH_BALANCE = "";
	public static String API_CHANGE_PASSWORD = "";

	public static String URL_EXIT_IMAGE = "";
	public static String URL_EXIT_URL = "";

	public static String API_PAY_NATIVE_WAYLIST = "";
	public static String API_PAY_NATIVE_COUPONLIST = "";
	public static String API_PAY_NATIVE_WAYREQUEST = "";
	public static String API_PAY_NATIVE_RESULTREQUEST = "";
	public static String API_PLAY_PAY = "";
	public static String API_FRIEND_URL = "";
	public static String API_USER_REPORTACTION = "";
	
	public static String API_USER_ANTIADDICTION = "";

	static {
		// 低版本系统使用http
		if (Build.VERSION.SDK_INT <= 21) {
			// Static initializers run once, on class load and after the field initializers, so
			// this overrides the https default. Neither init method reassigns this field, so the
			// choice made here stays in place unless other code assigns it.
			API_COLLECT_SDK_RUNNING = "http://logapi.example/api/v1/sdkRun/index";
		}
	}

	/**
	 * Does nothing on a null argument or when there is no "api" key. Every existing value is kept
	 * unless the matching key holds a non-empty string. If an exception is thrown partway through,
	 * the fields assigned before it keep their new values.
	 */
	public static void initApis(JSONObject jsonObject) throws Exception {
		if (jsonObject == null) {
			return;
		}
		if (jsonObject.has("api")) {
			// The sections below are independent. A config may carry any subset of them, and an
			// absent section leaves its fields untouched.
			JSONObject apiJsonObject = JSONUtils.getJsonObj(jsonObject, "api");
			{
				if (apiJsonObject.has("user")) {
					// getJSONObject throws JSONException when "user" is present but not an object.
					// That exception propagates out of initApis and skips every later section.
					JSONObject userJsonObject = apiJsonObject.getJSONObject("user");
					// Server key names do not match the field names. For example, "unBindPhone"
					// feeds API_BIND_NEW_PHONE and "checkUser" feeds API_GAME_OFFLINE. Each field
					// is also passed as its own fallback, so a blank value cannot wipe it.
					API_LOGIN = handleString(userJsonObject, "login", API_LOGIN);
					API_LOGIN_BY_ACCESSTOKEN = handleString(userJsonObject, "accessTokenLogin", API_LOGIN_BY_ACCESSTOKEN);
					API_LOGIN_BY_SUBACCOUNT = handleString(userJsonObject, "subLogin", API_LOGIN_BY_SUBACCOUNT);
					API_CREATE_SUBACCOUNT = handleString(userJsonObject, "addSub", API_CREATE_SUBACCOUNT);
					API_LOGIN_MOBILE_QUICK = handleString(userJsonObject, "mobileQuickLogin", API_LOGIN_MOBILE_QUICK);
					API_REG_ACCOUNT = handleString(userJsonObject, "regAccount", API_REG_ACCOUNT);
					API_REG_MOBILE = handleString(userJsonObject, "regMobile", API_REG_MOBILE);
					API_REG_GETNAME = handleString(userJsonObject, "getUname", API_REG_GETNAME);
					API_FINDPWD = handleString(userJsonObject, "findPwd", API_FINDPWD);
					API_FINDPWD_GET_USER = handleString(userJsonObject, "findPwdVerifyUser", API_FINDPWD_GET_USER);
					API_USER_NAME_AUTH = handleString(userJsonObject, "idConfirmInfo", API_USER_NAME_AUTH);
					API_USER_GUARD_AUTH = handleString(userJsonObject, "guardConfirmInfo", API_USER_GUARD_AUTH);
					API_USER_TIPS = handleString(userJsonObject, "tips", API_USER_TIPS);
					API_FIRST_BIND_PHONE = handleString(userJsonObject, "bindPhone", API_FIRST_BIND_PHONE);
					API_BIND_NEW_PHONE = handleString(userJsonObject, "unBindPhone", API_BIND_NEW_PHONE);
					API_USER_AUTH = handleString(userJsonObject, "bindId", API_USER_AUTH);
					API_SEARCH_RECHARGE = handleString(userJsonObject, "userOrder", API_SEARCH_RECHARGE);
					API_SEARCH_BALANCE = handleString(userJsonObject, "userBalance", API_SEARCH_BALANCE);
					API_CHANGE_PASSWORD = handleString(userJsonObject, "changePassword", API_CHANGE_PASSWORD);
					API_PLAY_PAY = handleString(userJsonObject, "payActivityRecharge", API_PLAY_PAY);
					API_FRIEND_URL = handleString(userJsonObject, "friends", API_FRIEND_URL);
					API_USER_REPORTACTION = handleString(userJsonObject, "userReport", API_USER_REPORTACTION);
					API_USER_ANTIADDICTION = handleString(userJsonObject, "antiaddiction", API_USER_ANTIADDICTION);
					API_GAME_OFFLINE = handleString(userJsonObject, "checkUser", API_GAME_OFFLINE);
				}
			}
			// Like "user", this section is read with getJSONObject, which throws on a non-object
			// value. The following sections use JSONUtils.getJsonObj instead.
			if (apiJsonObject.has("smsCode")) { //手机验证码相关
				JSONObject smsCodeObject = apiJsonObject.getJSONObject("smsCode");
				API_GET_VCODE = handleString(smsCodeObject, "mobileCode", API_GET_VCODE);
				API_VERIFY_CODE = handleString(smsCodeObject, "verifyCode", API_VERIFY_CODE);
			}
			if (apiJsonObject.has("order")) { //支付相关
				JSONObject orderObject = JSONUtils.getJsonObj(apiJsonObject, "order");
				API_PAY_ORDER_CREATE = handleString(orderObject, "createOrder", API_PAY_ORDER_CREATE);
				API_PAY_ORDER_QUERY = handleString(orderObject, "queryOrder", API_PAY_ORDER_QUERY);
			}
			//图文相关
			if (apiJsonObject.has("news")) {
				JSONObject newsObject = JSONUtils.getJsonObj(apiJsonObject, "news");
				API_NEWS_LIST = handleString(newsObject, "newsList", API_NEWS_LIST);
				API_NEWS_CONTENT = handleString(newsObject, "newsDetail", API_NEWS_CONTENT);
			}
			if (apiJsonObject.has("notice")) {
				JSONObject noticeObject = JSONUtils.getJsonObj(apiJsonObject, "notice");
				API_NOTICE_LIST = handleString(noticeObject, "noticeList", API_NOTICE_LIST);
				API_NOTICE_CONTENT = handleString(noticeObject, "noticeDetail", API_NOTICE_CONTENT);
			}
			if (apiJsonObject.has("strategy")) {
				JSONObject strategyObject = JSONUtils.getJsonObj(apiJsonObject, "strategy");
				API_STRATEGY_LIST = handleString(strategyObject, "strategyList", API_STRATEGY_LIST);
				API_STRATEGY_CONTENT = handleString(strategyObject, "strategyDetail", API_STRATEGY_CONTENT);
			}
			if (apiJsonObject.has("gift")) {
				JSONObject giftObject = JSONUtils.getJsonObj(apiJsonObject, "gift");
				API_GIFT_LIST = handleString(giftObject, "giftList", API_GIFT_LIST);
				API_GIFT_GET = handleString(giftObject, "giftGet", API_GIFT_GET);
			}
			if (apiJsonObject.has("coupon")) {
				JSONObject couponObject = JSONUtils.getJsonObj(apiJsonObject, "coupon");
				API_COUPON_LIST = handleString(couponObject, "couponList", API_COUPON_LIST);
				API_COUPON_GET = handleString(couponObject, "couponGet", API_COUPON_GET);
			}
			if (apiJsonObject.has("customerService")) {
				JSONObject customerServiceObject = JSONUtils.getJsonObj(apiJsonObject, "customerService");
				API_CUSTOMER_LIST = handleString(customerServiceObject, "customerServiceList", API_CUSTOMER_LIST);
				API_CUSTOMER_CONTENT = handleString(customerServiceObject, "customerServiceDetail", API_CUSTOMER_CONTENT);
			}
			if (apiJsonObject.has("currech")) {
				// "currech", "sdkNavBar", "userData" and "onlineCsSite" are plain strings directly
				// under "api", not nested objects, so they are read from apiJsonObject itself.
				// handleString repeats the has check.
				API_GET_USER_PAYMONEY = handleString(apiJsonObject, "currech", API_GET_USER_PAYMONEY);
			}
			//导航栏信息
			if(apiJsonObject.has("sdkNavBar")) {
				API_NAV_Bar = handleString(apiJsonObject, "sdkNavBar", API_NAV_Bar);
			}
			//上报用户信息接口
			if(apiJsonObject.has("userData")) {
				API_USER_DATA = handleString(apiJsonObject, "userData", API_USER_DATA);
			}
			//在线客服地址
			if(apiJsonObject.has("onlineCsSite")) {
				WEB_SIDEBAR_KEFU = handleString(apiJsonObject, "onlineCsSite", WEB_SIDEBAR_KEFU);
			}
		}
	}

	/**
	 * Calls jsonObject.has with no null guard, so the caller must pass a non-null object. Unlike
	 * initApis, this method reads its sections from the top level of the argument, not from an
	 * "api" object.
	 */
	public static void initWebpages(JSONObject jsonObject) throws Exception {
		if (jsonObject.has("sideBar")) {
			JSONObject sideBarJsonObject = jsonObject.getJSONObject("sideBar");
			if (sideBarJsonObject != null) {
				// "help" fills WEB_HELP, and "userVerified", "nameAuth" and "superVip" fill the
				// user certification pages. So this section sets more than the navigation bar
				// entries.
				WEB_SIDEBAR_GAME_GIFT = handleString(sideBarJsonObject, "gameGift", WEB_SIDEBAR_GAME_GIFT);
				WEB_HELP = handleString(sideBarJsonObject, "help", WEB_HELP);
				WEB_SIDEBAR_USERCENTER = handleString(sideBarJsonObject, "userCenter", WEB_SIDEBAR_USERCENTER);
				WEB_SIDEBAR_MESSAGE = handleString(sideBarJsonObject, "msg", WEB_SIDEBAR_MESSAGE);
				WEB_SIDEBAR_GAME_CENTER = handleString(sideBarJsonObject, "gameCenter", WEB_SIDEBAR_GAME_CENTER);
				WEB_USER_CERTIFICATION = handleString(sideBarJsonObject, "userVerified", WEB_USER_CERTIFICATION);
				WEB_USER_NAMEAUTH = handleString(sideBarJsonObject, "nameAuth", WEB_USER_NAMEAUTH);
				WEB_USER_SUPERVIP = handleString(sideBarJsonObject, "superVip", WEB_USER_SUPERVIP);
				// If "agreement" or "privacyAgreement" is absent, handleString returns the current
				// value. That value may still be null.
				WEB_AGREMENT = handleString(sideBarJsonObject, "agreement", WEB_AGREMENT);
				WEB_POLICY = handleString(sideBarJsonObject, "privacyAgreement", WEB_POLICY);
				WEB_SIDEBAR_HOME = handleString(sideBarJsonObject, "sidebar", WEB_SIDEBAR_HOME);
			}
		}

		if (jsonObject.has("play")) {
			// The "play" section mixes a web recharge page with native payment API addresses.
			// "wayList" and "wayList2" feed two different fields, API_PAY_NATIVE_WAYLIST and
			// API_PLAY_WAY_GET.
			JSONObject sideBarJsonObject = jsonObject.getJSONObject("play");

			WEB_PAY_PAGE = handleString(sideBarJsonObject, "goToPlay", WEB_PAY_PAGE);
			API_PAY_NATIVE_WAYLIST = handleString(sideBarJsonObject, "wayList", API_PAY_NATIVE_WAYLIST);
			API_PAY_NATIVE_COUPONLIST = handleString(sideBarJsonObject, "usableCoupon", API_PAY_NATIVE_COUPONLIST);
			API_PAY_NATIVE_WAYREQUEST = handleString(sideBarJsonObject, "playCreateV2", API_PAY_NATIVE_WAYREQUEST);
			API_PAY_NATIVE_RESULTREQUEST = handleString(sideBarJsonObject, "playSelect", API_PAY_NATIVE_RESULTREQUEST);
			API_PLAY_WAY_GET = handleString(sideBarJsonObject, "wayList2", API_PLAY_WAY_GET);
		}
	}

	/**
	 * key对应的Value为空串时，则不替换表中的地址 避免出现空地址
	 */
	public static String handleString(JSONObject jsonObject, String key, String ori) throws Exception {
		if (jsonObject != null && jsonObject.has(key)) {
			if (TextUtils.isEmpty(jsonObject.getString(key))) {
				return ori;
			} else {
				// Logs on every non-empty value, even one equal to ori, so a repeated config logs
				// every address again. getString is called again for the return instead of reusing
				// a saved result.
				SLogUtil.d(key + "有更新！新地址：" + jsonObject.getString(key));
				return jsonObject.getString(key);
			}
		}
		// Covers a null jsonObject and a missing key. In both cases the caller's current value
		// comes back unchanged, so assigning the result back to the field leaves it as it was.
		return ori;
	}
}
