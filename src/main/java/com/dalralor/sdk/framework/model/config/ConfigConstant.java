/*
 * Key names and fixed values shared across the SDK. Most are the string keys under which
 * ConfigManager stores game, device, user and role values in the preferences store. Integer codes
 * give the floating window's position, a group of COLLECT_ strings holds plain labels, and one
 * static list of NavBarBean entries is shared in memory. Keys are saved exactly as written, so
 * changing a string value here (not just the constant's name) leaves data saved under the old
 * string unread by the new key.
 */
package com.dalralor.sdk.framework.model.config;

import com.dalralor.sdk.s.app.floatwindow.bean.NavBarBean;

import java.util.ArrayList;

public class ConfigConstant {

    //游戏初始化数据
    public static final String DATA_INIT = "data_init";

    /**
     * These short keys hold game identifiers, and ConfigManager reads each of them with an
     * empty-string fallback.
     */
    public static final String GAME_ID = "gid";
    public static final String GAME_KEY = "gKey";
    public static final String GAME_PID = "pid";
    public static final String GAME_MID = "mid";
    public static final String GAME_PMID = "p_mid";
    public static final String GAME_PUID = "puid";
    //SDK版本号
    public static final String SDK_VER = "sdkversion";

    public static final String GAME_IS_PERMISSIONINSTRUCTIONS = "is_permissioninstructions";
    //是否请求权限
    public static final String GAME_IS_REQUESTPERMISSION = "is_requestpermission";
    //是否获取设备标识
    public static final String GAME_IS_GET_DEVICE_ON_INIT = "is_get_device_on_init";

    public static final String GAME_IS_PRIVCAYPOLICY = "is_privacypolicy";

    //reyun appkey
    public static final String OTHERSDK_REYUN_APPKEY = "reyun_appkey";

    public static final String SDK_FLOAT_POSITION = "sdk_float_position";

    /**
     * Codes stored under SDK_FLOAT_POSITION run 0 to 5: left top, center and bottom, then right
     * top, center and bottom. ConfigManager.getSdkFloatPosition passes LEFT_BOTTOM (2) as its
     * fallback.
     */
    public static final int SDK_FLOAT_POSITION_LEFT_TOP = 0;
    public static final int SDK_FLOAT_POSITION_LEFT_CENTER = 1;
    public static final int SDK_FLOAT_POSITION_LEFT_BOTTOM = 2;
    public static final int SDK_FLOAT_POSITION_RIGHT_TOP = 3;
    public static final int SDK_FLOAT_POSITION_RIGHT_CENTER = 4;
    public static final int SDK_FLOAT_POSITION_RIGHT_BOTTOM = 5;
    //子音版本
    public static final int SDK_ZIYIN = 1;

    //是否为特殊游戏
    public static final String SDK_SPECIAL = "sdk_special";

    public static final String SDK_DEBUG = "sdk_debug";
    //快速注册支持
    public static final String SDK_SUPPORT_QUICKREG = "support_quickreg";
    //游戏手机信息
    public static final String SDK_OS = "android";
    /**
     * ConfigManager stores the device id under "dev". The DEVICE_ keys below hold the mac, IMEI,
     * OAID and Android id strings, each read with an empty-string fallback.
     */
    public static final String SDK_DEV = "dev";
    public static final String SDK_DEVICE_MAC = "device_mac";
    public static final String SDK_DEVICE_IMEI = "device_imei";
    public static final String SDK_DEVICE_OAID = "device_oaid";
    public static final String SDK_DEVICE_ANDROIDID = "device_android_id";

    //用户信息
    public static final String USER_NAME = "user_name";

    public static final String USER_VNAME = "user_vname";

    public static final String USER_PASSWORD = "user_pwd";
    public static final String USER_ID = "user_id";

    public static final String USER_TOKEN = "user_token";
    /**
     * USER_AUTH, USER_ADULT, USER_GUARD, USER_IS_REPORT, USER_IS_ANTIADDICTION and USER_AGE serve
     * as prefixes. ConfigManager appends a caller-supplied string to each, so one store keeps a
     * separate value per suffix; for example "user_adult" + "42" gives the key "user_adult42".
     */
    public static final String USER_AUTH = "user_auth";
    public static final String USER_ADULT = "user_adult";
    public static final String USER_GUARD = "user_guard";
    public static final String USER_BALANCE = "user_balance";
    public static final String USER_IS_REPORT = "user_is_report";
    public static final String USER_IS_ANTIADDICTION = "user_is_antiaddiction";
    public static final String USER_AGE = "user_age";
    public static final String USER_REAL_NAME = "user_real_name";
    public static final String USER_ID_NUMBER = "user_id_number";
    public static final String SDK_IS_AGREEMENT_CHECKED = "sdk_is_agreement_checked";

    /**
     * The M_USER_ keys are separate entries from USER_ID, USER_NAME and USER_TOKEN, so writing one
     * set never changes the other.
     */
    public static final String M_USER_ID = "m_user_id";
    public static final String M_USER_NAME = "m_user_name";
    public static final String M_USER_TOKEN = "m_user_token";

    /**
     * Same string as ConfigBase.SPNAME and ConfigPrefs.SPNAME; neither of those classes reads this
     * constant.
     */
    public static final String SDK_PREF_NAME = "aiyoures_pref";

    public static final String SDK_RUN_ID = "sdk_run_id";

    public static final String USER_PHONE_NUMBER = "user_phone_number";

    public static final String USER_DATA_PHONE_NUMBER = "user_data_phone_number";


    public static final String USER_IS_ALLOW_PERMISSION = "user_is_allow_permission";



    /**
     * Role keys are camelCase, unlike the snake_case keys above. ConfigManager reads all of them
     * with "0" as fallback except ROLEINFO_CREATETIME, which uses "".
     */
    public static final String ROLEINFO_ROLE_ID = "roleId";
    public static final String ROLEINFO_ROLE_NAME = "roleName";
    public static final String ROLEINFO_ROLE_LEVEL = "roleLevel";
    public static final String ROLEINFO_SERVER_ID = "serverId";
    public static final String ROLEINFO_SERVER_NAME = "serverName";
    public static final String ROLEINFO_BALANCE = "balance";
    public static final String ROLEINFO_VIP = "vip";
    public static final String ROLEINFO_PARTYNAME = "partyName";
    public static final String ROLEINFO_EXTRA = "extra";
    public static final String ROLEINFO_CREATETIME = "createtime";

    /**
     * One static, non-final list shared by every caller in the process, starting empty. It lives
     * only in memory and is never written to the preferences store here.
     */
    public static ArrayList<NavBarBean> navbar_list = new ArrayList<>();




    /**
     * The COLLECT_ strings are labels, not preference keys; no accessor in ConfigManager uses
     * them.
     */
    public static final String COLLECT_INIT_SUCCESS = "init_success";
    public static final String COLLECT_INIT = "init";

    public static final String COLLECT_LOGOUT = "logout";

    public static final String COLLECT_LOGIN = "login";
    public static final String COLLECT_LOGIN_SUCCESS = "login_success";
    public static final String COLLECT_LOGIN_QUICKPHONE = "login_show_phone";
    public static final String COLLECT_LOGIN_SHOW_SWITCH = "login_show_switch";
    public static final String COLLECT_REG_NAME = "reg_show_name";
    public static final String COLLECT_REG_PHONE = "reg_show_phone";
    public static final String COLLECT_FORGETPWD = "forgetpwd";
    public static final String COLLECT_BIND = "bind";

    public static final String COLLECT_PAY = "pay";

    public static final String COLLECT_LOGIN_SHOW = "login_show";
    public static final String COLLECT_LOGIN_SHOW_HOME = "login_show_home";




}
