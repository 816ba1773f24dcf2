/*
 * Collects string key constants for the SDK. It covers a store name, first-init and id entries,
 * visitor and self-login state, an exit-game entry, the float switch, a scrolling message's text
 * and url, and skin settings for the floating logo and the login screen.
 */
package com.dalralor.sdk.s.core.model.constant;

public class SdkConstant {
	/**
	 * Every value here is a distinct literal. Keep new keys distinct, because two constants with
	 * the same text would address the same entry.
	 */
	public static final String SDK_SPNAME_S = "aiyoures_sp_s";

	public final static String SDK_INIT_FIRSTTIME = "sdk_init_firsttime";
	public final static String SDK_ID = "sdk_id";
	/**
	 * 游客常量
	 */
	public final static String SDK_VISTIOR = "sdk_boolean_visitor";
	public final static String SDK_SELF_LOGIN = "sdk_self_login";

	/**
	 * 退出常量
	 */
	public final static String DATA_EXITGAME = "data_exitgame";

	public final static String SDK_FLOAT_SWITCH="sdk_float_switch";
	//滚动文本
	public final static String SCROLL_MESSAGE_TEXT = "scroll_message_text";
	public final static String SCROLL_MESSAGE_URL = "scroll_message_url";

	/**
	 * DISPLAY2 is its own key, separate from SKIN_FLOAT_LOGO_DISPLAY below, and not an alias of
	 * it.
	 */
	public final static String SKIN_FLOAT_LOGO_DISPLAY2 = "skin_float_logo_display2";
	public final static String SKIN_FLOAT_LOGO_ICON_FULL = "skin_float_logo_icon_full";
	public final static String SKIN_FLOAT_LOGO_ICON_LEFT = "skin_float_logo_icon_left";
	public final static String SKIN_FLOAT_LOGO_ICON_RIGHT = "skin_float_logo_icon_right";
	public final static String SKIN_LOGIN_LOGO_URL = "skin_login_logo_url";
	public final static String SKIN_LOGIN_BG_URL ="skin_login_bg_url";
	public final static String SKIN_LOGIN_BG_STARTTIME ="skin_login_bg_starttime";
	public final static String SKIN_FLOAT_LOGO_DISPLAY = "skin_float_logo_display";
	public final static String SKIN_LOGIN_LOGO_DISPLAY = "skin_login_logo_display";
}
