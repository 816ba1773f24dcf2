/*
 * Named accessors over the key-value store inherited from ConfigManager: each setter writes one
 * value under a fixed or caller-supplied key, and the matching getter reads it back with a default
 * used when nothing is stored. MsdkConfig.initConfig writes the push-delay, device-collection,
 * privacy-policy, permission-request and permission-instruction flags on every call, so their true
 * defaults apply only before it has run.
 */
package com.dalralor.sdk.m.model;

import android.content.Context;

import com.dalralor.sdk.framework.model.config.ConfigManager;

/**
 * <pre>
 *     description : 插件配置管理
 * </pre>
 */
public class MConfigManager extends ConfigManager {

    /**
     * Keys are plain strings in one shared store; SDK_QUICK_REG and SDK_IS_QUICK_REG are different
     * keys, so their flags are stored and read separately.
     */
    public final static String SDK_QUICK_REG = "sdk_quick_reg";
    public final static String SDK_RED_POINTER_TIME = "sdk_red_pointer_time";
    public final static String SDK_IS_SDK_RUN = "issdkrun";
    public final static String SDK_IS_VERIFY_CODE = "isverifycode";
    public final static String SDK_IS_SHOW_TOAST = "sdk_is_show_toast";
    public final static String SDK_IS_QUICK_REG = "sdk_is_quick_reg";
    public final static String SDK_Is_Game_Forced_Offline = "sdk_is_game_forced_offline";
    public final static String SDK_IS_NEW_LOGIN = "isnewlogin";
    public final static String SDK_IS_NEW_LOGIN_AFTER_CCHLOGIN = "isnewlogin_after_cchlogin";
    public final static String SDK_IS_NEW_PAY = "isnewpay";
    public final static String SDK_PUSH_DELAY_TIME = "push_delay_time";
    public final static String SDK_PUSH_DELAY_STATE = "push_delay_state";

    
    public static void setIsPushDelay(Context mContext, boolean isPushDelay) {
        setBooleanData(mContext, SDK_PUSH_DELAY_STATE, isPushDelay);
    }

    /**
     * Defaults to true, so push delay counts as on until a value is written, for example by the
     * config loaders.
     */
    public static boolean getIsPushDelay(Context mContext) {
        return getBooleanData(mContext, SDK_PUSH_DELAY_STATE, true);
    }

    
    public static void setPushDelayTime(Context mContext, long pushDelayTime) {
        setLongData(mContext, SDK_PUSH_DELAY_TIME, pushDelayTime);
    }

    public static long getPushDelayTime(Context mContext) {
        // Returns 21600000 when setPushDelayTime has never been called.
        return getLongData(mContext, SDK_PUSH_DELAY_TIME, 21600000L);
    }

    /** 是否切换为新登录*/
    public static void setIsNewLogin(Context mContext, boolean isnewlogin) {
        setBooleanData(mContext, SDK_IS_NEW_LOGIN, isnewlogin);
    }

    /** 是否是新登录*/
    public static boolean getIsNewLogin(Context mContext) {
        return getBooleanData(mContext, SDK_IS_NEW_LOGIN, false);
    }

    /** 是否切换为新登录*/
    public static void setIsNewLoginAfterChannel(Context mContext, boolean isnewlogin) {
        // This key is separate from SDK_IS_NEW_LOGIN, so the two new-login flags can hold
        // different values.
        setBooleanData(mContext, SDK_IS_NEW_LOGIN_AFTER_CCHLOGIN, isnewlogin);
    }

    /** 是否是新登录*/
    public static boolean getIsNewLoginAfterChannel(Context mContext) {
        return getBooleanData(mContext, SDK_IS_NEW_LOGIN_AFTER_CCHLOGIN, false);
    }

    public static void setIsNewPay(Context mContext, boolean isNewPay) {
        setBooleanData(mContext, SDK_IS_NEW_PAY, isNewPay);
    }

    public static boolean getIsNewPay(Context mContext) {
        return getBooleanData(mContext, SDK_IS_NEW_PAY, false);
    }

    // 记录用户是否开始升级
    public static void setUpdateStartState(Context mContext, String notificationId, boolean startState) {
        // notificationId is used as the key itself, so each notification keeps its own flag in the
        // same store as the fixed keys; an id equal to one of those keys would share its value.
        setBooleanData(mContext, notificationId, startState);
    }

    public static boolean getUpdateStartState(Context mContext, String notificationId) {
        return getBooleanData(mContext, notificationId, false);
    }

    // 记录角色创建时间
    public static void setRoleCreateTimeByName(Context mContext, String playName, String ctime) {
        // playName is the key and ctime the value, so two roles with the same name share one entry
        // and the later call overwrites the earlier one.
        setStringData(mContext, playName, ctime);
    }

    public static String getRoleCreateTimeByName(Context mContext, String playName) {
        // Returns an empty string, not null, when no time was stored for that name.
        return getStringData(mContext, playName, "");
    }

    public static Boolean getIsVerifyCode(Context mContext) {
        // Returns a boxed Boolean, which is false when the flag was never set.
        return getBooleanData(mContext, SDK_IS_VERIFY_CODE, false);
    }

    public static void setIsVerifyCode(Context mContext, boolean isVerify) {
        setBooleanData(mContext, SDK_IS_VERIFY_CODE, isVerify);
    }


    public static Boolean getIsSdkRun(Context mContext) {
        return getBooleanData(mContext, SDK_IS_SDK_RUN, false);
    }

    public static void setIsSdkRun(Context mContext, boolean isSdkRun) {
        setBooleanData(mContext, SDK_IS_SDK_RUN, isSdkRun);
    }

    /**
     * 设置是否展示toast数据
     */
    public static void setSdkIsShowToast(Context mContext, int isShowToast) {
        // Stored as an int rather than a boolean; getSdkIsShowToast returns 0 when unset.
        setIntData(mContext, SDK_IS_SHOW_TOAST, isShowToast);
    }

    public static int getSdkIsShowToast(Context mContext) {
        return getIntData(mContext, SDK_IS_SHOW_TOAST, 0);
    }

    public static void setSdkQuickReg(Context mContext, boolean isQuickReg) {
        setBooleanData(mContext, SDK_QUICK_REG, isQuickReg);
    }

    public static Boolean getSdkQuickReg(Context mContext) {
        // Defaults to true, like getIsQuickReg below, but reads its own key.
        return getBooleanData(mContext, SDK_QUICK_REG, true);
    }

    public static void setIsQuickReg(Context mContext, boolean isQuickReg) {
        setBooleanData(mContext, SDK_IS_QUICK_REG, isQuickReg);
    }

    public static Boolean getIsQuickReg(Context mContext) {
        return getBooleanData(mContext, SDK_IS_QUICK_REG, true);
    }

    public static void setIsGameForcedOffline(Context mContext, boolean isGameForcedOffline) {
        setBooleanData(mContext, SDK_Is_Game_Forced_Offline, isGameForcedOffline);
    }

    public static Boolean getIsGameForcedOffline(Context mContext) {
        // Defaults to true when nothing has been stored.
        return getBooleanData(mContext, SDK_Is_Game_Forced_Offline, true);
    }

    public static void setSdkRedPointerTime(Context mContext, int redPointerTime) {
        setIntData(mContext, SDK_RED_POINTER_TIME, redPointerTime);
    }

    public static int getSdkRedPointerTime(Context mContext) {
        // Returns 60000 when setSdkRedPointerTime has never been called.
        return getIntData(mContext, SDK_RED_POINTER_TIME, 60000);
    }

    public static void setIsCollectDev(Context mContext, boolean isCollectDevice) {
        // Uses an inline key rather than a constant; the setter and getter must keep the same
        // string, or the getter will only ever see its default.
        setBooleanData(mContext, "is_get_device_on_init", isCollectDevice);
    }

    public static boolean isCollectDev(Context mContext) {
        return getBooleanData(mContext, "is_get_device_on_init", true);
    }

    public static void setGameIsPrivacyPolicy(Context mContext, boolean isShowPrivacyPolicy) {
        setBooleanData(mContext, "is_privacypolicy", isShowPrivacyPolicy);
    }

    public static boolean getGameIsPrivacyPolicy(Context mContext) {
        return getBooleanData(mContext, "is_privacypolicy", true);
    }

    public static void setUserIsAllowPermission(Context mContext, String isAllowPermissionCase) {
        // Stored as a free-form string; getUserIsAllowPermission returns an empty string when
        // unset.
        setStringData(mContext, "user_is_allow_permission", isAllowPermissionCase);
    }

    public static String getUserIsAllowPermission(Context mContext) {
        return getStringData(mContext, "user_is_allow_permission", "");
    }

    public static void setIsAgreementChecked(Context mContext, boolean isAgreementChecked) {
        setBooleanData(mContext, "sdk_is_agreement_checked", isAgreementChecked);
    }

    public static boolean getIsAgreementChecked(Context mContext) {
        // Defaults to false, so the agreement counts as unchecked until a value is saved.
        return getBooleanData(mContext, "sdk_is_agreement_checked", false);
    }
    
    public static void setGameRequestPermission(Context mContext, boolean isRequestPermission) {
        setBooleanData(mContext, "is_requestpermission", isRequestPermission);
    }

    public static boolean getGameRequestPermission(Context mContext) {
        // Defaults to true; MsdkConfig.initConfig overwrites it with getIsRequestPermission() ==
        // 1.
        return getBooleanData(mContext, "is_requestpermission", true);
    }

    public static void setGamePermissionInstructions(Context mContext, boolean IsPermissionInstructions) {
        setBooleanData(mContext, "is_permissioninstructions", IsPermissionInstructions);
    }

    public static boolean getGamePermissionInstructions(Context mContext) {
        // Defaults to true until MsdkConfig.initConfig stores the bean's value.
        return getBooleanData(mContext, "is_permissioninstructions", true);
    }
    

}
