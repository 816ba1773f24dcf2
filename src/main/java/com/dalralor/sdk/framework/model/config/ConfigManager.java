/*
 * Named accessors for each value the SDK keeps in the preferences store. Each setter writes one
 * value under a ConfigConstant key, and each getter reads it back with a fixed fallback. The
 * storage calls are inherited from ConfigBase, so every value lands in the SPNAME store. Most
 * getters fall back to an empty string and the role getters to "0", while the per-user flags build
 * their key by appending a caller prefix. A stored value is seen only by a getter using the same
 * key, and for prefixed flags the same prefix as the setter.
 */
package com.dalralor.sdk.framework.model.config;

import android.content.Context;

/**
 * Extending ConfigBase lets the unqualified setStringData, getBooleanData and similar calls below
 * resolve to ConfigBase's static methods. The class holds no state of its own.
 */
public class ConfigManager extends ConfigBase {

    /**
     * Holds one opaque string under DATA_INIT. The getter's fallback is "", so an empty result
     * cannot be told apart from an empty string that was actually saved.
     */
    public static void setInitGameData(Context context, String value) {
        setStringData(context, ConfigConstant.DATA_INIT, value);
    }

    public static String getInitGameData(Context context) {
        return getStringData(context, ConfigConstant.DATA_INIT, "");
    }

    /**
     * Game identifiers are stored and returned unchanged as strings. Every getter in this group
     * passes "" as fallback, so callers test for emptiness rather than null.
     */
    public static void setGameId(Context context, String value) {
        setStringData(context, ConfigConstant.GAME_ID, value);
    }

    public static String getGameId(Context context) {
        return getStringData(context, ConfigConstant.GAME_ID, "");
    }

    public static void setGameKey(Context context, String value) {
        setStringData(context, ConfigConstant.GAME_KEY, value);
    }

    public static String getGameKey(Context context) {
        return getStringData(context, ConfigConstant.GAME_KEY, "");
    }

    public static void setGamePid(Context context, String value) {
        setStringData(context, ConfigConstant.GAME_PID, value);
    }

    public static String getGamePid(Context context) {
        return getStringData(context, ConfigConstant.GAME_PID, "");
    }

    public static void setGameMid(Context context, String value) {
        setStringData(context, ConfigConstant.GAME_MID, value);
    }

    public static String getGameMid(Context context) {
        return getStringData(context, ConfigConstant.GAME_MID, "");
    }

    public static void setGamePMid(Context context, String value) {
        setStringData(context, ConfigConstant.GAME_PMID, value);
    }

    public static String getGamePMid(Context context) {
        return getStringData(context, ConfigConstant.GAME_PMID, "");
    }

    public static void setGamePUid(Context context, String value) {
        setStringData(context, ConfigConstant.GAME_PUID, value);
    }

    public static String getGamePUid(Context context) {
        return getStringData(context, ConfigConstant.GAME_PUID, "");
    }

    /**
     * Device identifiers follow the same pattern under the SDK_DEV and SDK_DEVICE_ keys; the
     * device id itself sits under the key "dev".
     */
    public static void setMobileDevid(Context context, String value) {
        setStringData(context, ConfigConstant.SDK_DEV, value);
    }

    public static String getMobileDevid(Context context) {
        return getStringData(context, ConfigConstant.SDK_DEV, "");
    }

    public static void setMobileMac(Context context, String value) {
        setStringData(context, ConfigConstant.SDK_DEVICE_MAC, value);
    }

    public static String getMobileMac(Context context) {
        return getStringData(context, ConfigConstant.SDK_DEVICE_MAC, "");
    }

    public static void setMobileIMEI(Context context, String value) {
        setStringData(context, ConfigConstant.SDK_DEVICE_IMEI, value);
    }

    public static String getMobileIMEI(Context context) {
        return getStringData(context, ConfigConstant.SDK_DEVICE_IMEI, "");
    }

    public static void setMobileOAID(Context context, String value) {
        setStringData(context, ConfigConstant.SDK_DEVICE_OAID, value);
    }

    public static String getMobileOAID(Context context) {
        return getStringData(context, ConfigConstant.SDK_DEVICE_OAID, "");
    }

    public static void setMobileAndroidID(Context context, String value) {
        setStringData(context, ConfigConstant.SDK_DEVICE_ANDROIDID, value);
    }

    public static String getMobileAndroidID(Context context) {
        return getStringData(context, ConfigConstant.SDK_DEVICE_ANDROIDID, "");
    }

    public static void setSdkVersion(Context context, String value) {
        setStringData(context, ConfigConstant.SDK_VER, value);
    }

    /**
     * Unlike its neighbours, this getter falls back to "1.0.0", so callers get that string rather
     * than "" when SharedPreUtil returns the fallback.
     */
    public static String getSdkVersion(Context context) {
        return getStringData(context, ConfigConstant.SDK_VER, "1.0.0");
    }

    /**
     * Expects one of ConfigConstant's SDK_FLOAT_POSITION_ codes 0 to 5. The int is stored as given
     * with no range check, so an out-of-range value comes back unchanged from the getter.
     */
    public static void setSdkFloatPosition(Context context, int value) {
        setIntData(context, ConfigConstant.SDK_FLOAT_POSITION, value);
    }

    public static int getSdkFloatPosition(Context context) {
        // The fallback is SDK_FLOAT_POSITION_LEFT_BOTTOM, which is 2, the bottom position on the
        // left side.
        return getIntData(context, ConfigConstant.SDK_FLOAT_POSITION, ConfigConstant.SDK_FLOAT_POSITION_LEFT_BOTTOM);
    }

    public static void setSdkSpecial(Context context, boolean value) {
        setBooleanData(context, ConfigConstant.SDK_SPECIAL, value);
    }

    public static boolean getSdkSpecial(Context context) {
        return getBooleanData(context, ConfigConstant.SDK_SPECIAL, false);
    }

    /**
     * The debug setting is kept as a string, not a boolean, and the getter falls back to "0".
     * Callers therefore compare it with String equality, not as a number or flag.
     */
    public static void setSdkDebugS(Context context, String value) {
        setStringData(context, ConfigConstant.SDK_DEBUG, value);
    }

    public static String getSdkDebugS(Context context) {
        return getStringData(context, ConfigConstant.SDK_DEBUG, "0");
    }

    /**
     * Quick-registration support is a boolean, with false as the fallback.
     */
    public static void setQuickRegSupport(Context context, boolean value) {
        setBooleanData(context, ConfigConstant.SDK_SUPPORT_QUICKREG, value);
    }

    public static boolean getQuickRegSupport(Context context) {
        return getBooleanData(context, ConfigConstant.SDK_SUPPORT_QUICKREG, false);
    }

    /**
     * USER_ID/USER_NAME and M_USER_ID/M_USER_NAME are distinct keys, so setting one pair leaves
     * the other untouched and the two may hold different values at once.
     */
    public static void setUserId(Context context, String value) {
        setStringData(context, ConfigConstant.USER_ID, value);
    }

    public static String getUserId(Context context) {
        return getStringData(context, ConfigConstant.USER_ID, "");
    }

    public static void setUserName(Context context, String value) {
        setStringData(context, ConfigConstant.USER_NAME, value);
    }

    public static String getUserName(Context context) {
        return getStringData(context, ConfigConstant.USER_NAME, "");
    }

    public static void setMuserId(Context context, String value) {
        setStringData(context, ConfigConstant.M_USER_ID, value);
    }

    public static String getMuserId(Context context) {
        return getStringData(context, ConfigConstant.M_USER_ID, "");
    }

    public static void setMuserName(Context context, String value) {
        setStringData(context, ConfigConstant.M_USER_NAME, value);
    }

    public static String getMuserName(Context context) {
        return getStringData(context, ConfigConstant.M_USER_NAME, "");
    }

    public static void setUserPassword(Context context, String value) {
        setStringData(context, ConfigConstant.USER_PASSWORD, value);
    }

    public static String getUserPassword(Context context) {
        return getStringData(context, ConfigConstant.USER_PASSWORD, "");
    }

    public static void setUserToken(Context context, String value) {
        setStringData(context, ConfigConstant.USER_TOKEN, value);
    }

    public static String getUserToken(Context context) {
        return getStringData(context, ConfigConstant.USER_TOKEN, "");
    }

    public static void setMuserToken(Context context, String value) {
        setStringData(context, ConfigConstant.M_USER_TOKEN, value);
    }

    public static String getMuserToken(Context context) {
        return getStringData(context, ConfigConstant.M_USER_TOKEN, "");
    }

    /**
     * The key is USER_AUTH with the prefix appended, so prefix "1001" gives "user_auth1001". Each
     * prefix keeps its own flag, and the getter must receive the same prefix to read it back. A
     * null prefix is concatenated as the text "null", giving "user_authnull".
     */
    public static void setUserAuth(Context context, String prefix, boolean value) {
        setBooleanData(context, ConfigConstant.USER_AUTH + prefix, value);
    }

    public static boolean getUserAuth(Context context, String prefix) {
        return getBooleanData(context, ConfigConstant.USER_AUTH + prefix, false);
    }


    public static void setUserIdNumer(Context context, String value) {
        setStringData(context, ConfigConstant.USER_ID_NUMBER, value);
    }

    public static String getUserIdNumber(Context context) {
        return getStringData(context, ConfigConstant.USER_ID_NUMBER, "");
    }

    public static void setUserRealName(Context context, String value) {
        setStringData(context, ConfigConstant.USER_REAL_NAME, value);
    }

    public static String getUserRealName(Context context) {
        return getStringData(context, ConfigConstant.USER_REAL_NAME, "");
    }

    /**
     * The user balance is a string under "user_balance", separate from the role balance that
     * setRoleBalance keeps under "balance".
     */
    public static void setUserBalance(Context context, String value) {
        setStringData(context, ConfigConstant.USER_BALANCE, value);
    }

    public static String getUserBalance(Context context) {
        return getStringData(context, ConfigConstant.USER_BALANCE, "");
    }

    /**
     * Uses the same prefix scheme as setUserAuth: the key is "user_adult" + prefix, with false as
     * the getter's fallback.
     */
    public static void setUserAdult(Context context, String prefix, boolean value) {
        setBooleanData(context, ConfigConstant.USER_ADULT + prefix, value);
    }

    public static boolean getUserAdult(Context context, String prefix) {
        return getBooleanData(context, ConfigConstant.USER_ADULT + prefix, false);
    }

    /**
     * The matching getter, getUserGuard, sits further down after the report-flag accessors and
     * builds the same "user_guard" + prefix key.
     */
    public static void setUserGuard(Context context, String prefix, boolean value) {
        setBooleanData(context, ConfigConstant.USER_GUARD + prefix, value);
    }


    /**
     * The anti-addiction flag uses the key "user_is_antiaddiction" + prefix, falling back to
     * false.
     */
    public static void setUserIsAntiAddiction(Context context, String prefix, boolean value) {
        setBooleanData(context, ConfigConstant.USER_IS_ANTIADDICTION + prefix, value);
    }

    public static boolean getUserIsAntiAddiction(Context context, String prefix) {
        return getBooleanData(context, ConfigConstant.USER_IS_ANTIADDICTION + prefix, false);
    }

    /**
     * The report flag uses the key "user_is_report" + prefix, falling back to false.
     */
    public static void setUserIsReport(Context context, String prefix, boolean value) {
        setBooleanData(context, ConfigConstant.USER_IS_REPORT + prefix, value);
    }

    public static boolean getUserIsReport(Context context, String prefix) {
        return getBooleanData(context, ConfigConstant.USER_IS_REPORT + prefix, false);
    }

    public static boolean getUserGuard(Context context, String prefix) {
        return getBooleanData(context, ConfigConstant.USER_GUARD + prefix, false);
    }

    /**
     * Age is an int under "user_age" + prefix. When SharedPreUtil returns the fallback the result
     * is 0, which cannot be told apart from a stored age of 0.
     */
    public static void setUserAge(Context context, String prefix, int value) {
        setIntData(context, ConfigConstant.USER_AGE + prefix, value);
    }

    public static int getUserAge(Context context, String prefix) {
        return getIntData(context, ConfigConstant.USER_AGE + prefix, 0);
    }

    /**
     * The run id is a plain string with an empty-string fallback.
     */
    public static void setSdkRunID(Context context, String value) {
        setStringData(context, ConfigConstant.SDK_RUN_ID, value);
    }

    public static String getSdkRunID(Context context) {
        return getStringData(context, ConfigConstant.SDK_RUN_ID, "");
    }

    /**
     * USER_PHONE_NUMBER here and USER_DATA_PHONE_NUMBER below are two separate phone keys, and
     * writing one never updates the other.
     */
    public static void setPhoneNumber(Context context, String value) {
        setStringData(context, ConfigConstant.USER_PHONE_NUMBER, value);
    }

    public static String getPhoneNumber(Context context) {
        return getStringData(context, ConfigConstant.USER_PHONE_NUMBER, "");
    }


    public static void setUserDataPhoneNumber(Context context, String value) {
        setStringData(context, ConfigConstant.USER_DATA_PHONE_NUMBER, value);
    }

    public static String getUserDataPhoneNumber(Context context) {
        return getStringData(context, ConfigConstant.USER_DATA_PHONE_NUMBER, "");
    }


    /**
     * Every role field is a string, including level, balance and vip, so any numeric use needs
     * parsing by the caller.
     */
    public static void setRoleId(Context context, String value) {
        setStringData(context,  ConfigConstant.ROLEINFO_ROLE_ID, value);
    }

    public static String getRoleId(Context context) {
        // The "0" fallback means an unset role reads as "0" rather than "", so an emptiness check
        // will not detect it.
        return getStringData(context, ConfigConstant.ROLEINFO_ROLE_ID, "0");
    }

    public static void setRoleName(Context context, String value) {
        setStringData(context, ConfigConstant.ROLEINFO_ROLE_NAME, value);
    }

    public static String getRoleName(Context context) {
        return getStringData(context, ConfigConstant.ROLEINFO_ROLE_NAME, "0");
    }

    public static void setRoleLevel(Context context, String value) {
        setStringData(context, ConfigConstant.ROLEINFO_ROLE_LEVEL, value);
    }

    public static String getRoleLevel(Context context) {
        return getStringData(context, ConfigConstant.ROLEINFO_ROLE_LEVEL, "0");
    }

    public static void setRoleServerId(Context context, String value) {
        setStringData(context, ConfigConstant.ROLEINFO_SERVER_ID, value);
    }

    public static String getRoleServerId(Context context) {
        return getStringData(context, ConfigConstant.ROLEINFO_SERVER_ID, "0");
    }


    public static void setRoleServerName(Context context, String value) {
        setStringData(context, ConfigConstant.ROLEINFO_SERVER_NAME, value);
    }

    public static String getRoleServerName(Context context) {
        return getStringData(context,  ConfigConstant.ROLEINFO_SERVER_NAME, "0");
    }

    public static void setRoleBalance(Context context, String value) {
        setStringData(context,  ConfigConstant.ROLEINFO_BALANCE, value);
    }

    public static String getRoleBalance(Context context) {
        return getStringData(context,  ConfigConstant.ROLEINFO_BALANCE, "0");
    }

    public static void setRoleVip(Context context, String value) {
        setStringData(context, ConfigConstant.ROLEINFO_VIP, value);
    }

    public static String getRoleVip(Context context) {
        return getStringData(context, ConfigConstant.ROLEINFO_VIP, "0");
    }

    public static void setRolePartyName(Context context, String value) {
        setStringData(context, ConfigConstant.ROLEINFO_PARTYNAME, value);
    }

    public static String getRolePartyName(Context context) {
        return getStringData(context, ConfigConstant.ROLEINFO_PARTYNAME, "0");
    }

    public static void setRoleExtra(Context context, String value) {
        setStringData(context, ConfigConstant.ROLEINFO_EXTRA, value);
    }

    public static String getRoleExtra(Context context) {
        return getStringData(context, ConfigConstant.ROLEINFO_EXTRA, "0");
    }

    public static void setRoleCreateTime(Context context, String value) {
        setStringData(context, ConfigConstant.ROLEINFO_CREATETIME, value);
    }

    public static String getRoleCreateTime(Context context) {
        // Unlike the other role getters, the fallback here is "" rather than "0".
        return getStringData(context, ConfigConstant.ROLEINFO_CREATETIME, "");
    }
    /**
     * Stored under OTHERSDK_REYUN_APPKEY, with an empty-string fallback in the getter.
     */
    public static void setOtherSdkReyunAppkey(Context context, String value) {
        setStringData(context, ConfigConstant.OTHERSDK_REYUN_APPKEY, value);
    }

    public static String getOtherSdkReyunAppkey(Context context) {
        return getStringData(context, ConfigConstant.OTHERSDK_REYUN_APPKEY, "");
    }




}
