/*
 * Gives typed getters and setters over the store inherited from ConfigManager, for SDK startup
 * flags, login mode, skin URLs, scroll message, exit data and real-name prompt settings. Each pair
 * passes one key constant to the inherited setBooleanData, setStringData or setIntData, and each
 * getter passes a default for reads. GameConfig.initConfig writes sdk_id and sdk_float_switch
 * through this class.
 */
package com.dalralor.sdk.s.core.model;

import android.content.Context;

import com.dalralor.sdk.framework.model.config.ConfigManager;

/**
 * sdk的本地设置存取
 */

public class SdkConfigManager extends ConfigManager {
    /**
     * These strings are the stored key names, so renaming one means values saved under the old
     * string are no longer found by its getter.
     */
    private static final String SDK_INIT_FIRST_TIME = "sdk_init_firsttime";
    private static final String SDK_SELF_LOGIN = "sdk_self_login";
    private static final String SDK_ID = "sdk_id";
    private static final String SDK_FLOAT_SWITCH = "sdk_float_switch";
    private static final String SDK_VISITOR = "sdk_boolean_visitor";
    private static final String SDK_PHONE_QUICK_LOGIN = "sdk_boolean_phone_quick_login";
    private static final String SKIN_LOGIN_BG = "skin_login_bg_url";
    private static final String SKIN_LOGIN_BG_START_TIME = "skin_login_bg_starttime";
    private static final String SKIN_LOGIN_LOGO = "skin_login_logo_url";
    private static final String SKIN_LOGIN_LOGO_DISPLAY = "skin_login_logo_display";
    private static final String SKIN_FLOAT_LOGO = "skin_float_logo_icon_full";
    private static final String SKIN_FLOAT_LOGO_LEFT = "skin_float_logo_icon_left";
    private static final String SKIN_FLOAT_LOGO_RIGHT = "skin_float_logo_icon_right";
    private static final String SCROLL_MESSAGE_TEXT= "scroll_message_text";
    private static final String SCROLL_MESSAGE_URL= "scroll_message_url";
    /**
     * Public, and no accessor in this class uses these two, so they matter only when other code
     * passes them to the inherited accessors.
     */
    public static final String SDK_IS_SWITCH_LOGIN= "sdk_is_switch_login";
    public static final String SDK_IS_SWITCH_TYPE= "sdk_is_switch_type";
    private static final String EXIT_GAME_DATA = "data_exitgame";
    /**************************防屏蔽实名需要提示****************************************/
    public static final String SDK_USER_IS_LOGIN_AUTH = "sdk_user_isLoginAuth";
    public static final String SDK_USER_IS_PAY_AUTH = "sdk_user_isPayAuth";
    public static final String SDK_USER_IS_AUTH_NOTICE = "sdk_user_isAuthNotice";
    public static final String SDK_USER_IS_ADULT_NOTICE = "sdk_user_isAdultNotice";
    public static final String SDK_USER_IS_PAY_NOTICE = "sdk_user_isPayNotice";
    public static final String SDK_USER_IS_AUTH_NOTICE_TIME = "sdk_user_isAuthNoticeTime";
    public static final String SDK_USER_IS_ADULT_NOTICE_TIME = "sdk_user_isAdultNoticeTime";
    public static final String SDK_USER_NO_ADULT_PAYMAX = "sdk_user_noAdultPayMax";
    public static final String SDK_USER_CAN_AUTH_CLOSE = "sdk_user_noAuthClose";
    public static final String SDK_USER_CAN_ADULT_CLOSE = "sdk_user_noAdultClose";
    /**
     * Stores the given flag as is; nothing in this class resets it.
     */
    public static  void setSdkInitFirstTime(Context context,boolean isFirstTime){
         setBooleanData(context,SDK_INIT_FIRST_TIME,isFirstTime);
    }
    /**
     * Passes true as the default, so until setSdkInitFirstTime(false) is stored this getter
     * reports a first run.
     */
    public static  boolean getSdkInitFirstTime(Context context){
        return  getBooleanData(context,SDK_INIT_FIRST_TIME,true);
    }

    public static void setSdkSelfLogin(Context context,boolean isSelf){
        setBooleanData(context,SDK_SELF_LOGIN,isSelf);
    }
    /**
     * Passes false as the default, like the visitor and phone quick login getters.
     */
    public static  boolean getSdkSelfLogin(Context context){
        return  getBooleanData(context,SDK_SELF_LOGIN,false);
    }

    public static  void setSdkId(Context context,String sdkid){
        setStringData(context,SDK_ID,sdkid);
    }
    /**
     * The default of 0 matches the fallback GameConfig.initConfig writes when the ini has no
     * sdk_id, so an unreadable file and a missing key read the same.
     */
    public static  String getSdkId(Context context){
        return  getStringData(context,SDK_ID,"0");
    }

    public static  void setSdkFloatSwitch(Context context,String floatSwitch){
        setStringData(context,SDK_FLOAT_SWITCH,floatSwitch);
    }
    /**
     * The default here is 0, but GameConfig.initConfig stores 1 when the key is missing: with no
     * readable ini this passes 0, with an ini that lacks the key it reads 1.
     */
    public static  String getSdkFloatSwitch(Context context){
        return  getStringData(context,SDK_FLOAT_SWITCH,"0");
    }

    //是否是游客登录
    public static  void setUserIsVisitor(Context context,boolean isVisitor){
        setBooleanData(context,SDK_VISITOR,isVisitor);
    }
    public static   boolean getUserIsVisitor(Context context){
        return  getBooleanData(context,SDK_VISITOR,false);
    }
    //是否需要手机号快速登录
    public static  void setIsPhoneQuickLogin(Context context,boolean isPhoneQuickLogin){
        setBooleanData(context,SDK_PHONE_QUICK_LOGIN,isPhoneQuickLogin);
    }
    public static   boolean getIsPhoneQuickLogin(Context context){
        return  getBooleanData(context,SDK_PHONE_QUICK_LOGIN,false);
    }

    /**
     * The skin URLs, start time, scroll message and exit data are all strings read with an
     * empty-string default, not null.
     */
    public static void setSkinLgoinBg(Context context,String url ){
        setStringData(context,SKIN_LOGIN_BG,url);
    }
    public static String getSkinLgoinBg(Context context ){
        return getStringData(context,SKIN_LOGIN_BG,"");
    }
    /**
     * The start time is kept as a plain String; this class neither parses nor checks its format.
     */
    public static void setSkinLgoinBgStartTime(Context context,String startTime ){
        setStringData(context,SKIN_LOGIN_BG_START_TIME,startTime);
    }
    public static String getSkinLgoinBgStartTime(Context context ){
        return getStringData(context,SKIN_LOGIN_BG_START_TIME,"");
    }
    public static void setSkinLgoinLogo(Context context,String url ){
        setStringData(context,SKIN_LOGIN_LOGO,url);
    }
    public static String getSkinLgoinLogo(Context context ){
        return getStringData(context,SKIN_LOGIN_LOGO,"");
    }
    public static void setSkinLgoinLogoDisplay(Context context,boolean isDis ){
        setBooleanData(context,SKIN_LOGIN_LOGO_DISPLAY,isDis);
    }
    /**
     * Passes true as the default, so the login logo counts as shown unless false has been stored.
     */
    public static boolean getSkinLgoinLogoDisplay(Context context ){
        return getBooleanData(context,SKIN_LOGIN_LOGO_DISPLAY,true);
    }
    /**
     * The full, left and right float logo URLs use three separate keys, so setting one leaves the
     * other two unchanged.
     */
    public static void setSkinFloatLogo(Context context,String url ){
        setStringData(context,SKIN_FLOAT_LOGO,url);
    }
    public static String getSkinFloatLogo(Context context ){
        return getStringData(context,SKIN_FLOAT_LOGO,"");
    }

    public static void setSkinFloatLogoLeft(Context context,String url ){
        setStringData(context,SKIN_FLOAT_LOGO_LEFT,url);
    }
    public static String getSkinFloatLogoLeft(Context context ){
        return getStringData(context,SKIN_FLOAT_LOGO_LEFT,"");
    }
    public static void setSkinFloatLogoRight(Context context,String url ){
        setStringData(context,SKIN_FLOAT_LOGO_RIGHT,url);
    }
    public static String getSkinFloatLogoRight(Context context ){
        return getStringData(context,SKIN_FLOAT_LOGO_RIGHT,"");
    }
    public static void setScrollMessageText(Context context,String content ){
        setStringData(context,SCROLL_MESSAGE_TEXT,content);
    }
    public static String getScrollMessageText(Context context ){
        return getStringData(context,SCROLL_MESSAGE_TEXT,"");
    }
    public static void setScrollMessageUrl(Context context,String content ){
        setStringData(context,SCROLL_MESSAGE_URL,content);
    }
    public static String getScrollMessageUrl(Context context ){
        return getStringData(context,SCROLL_MESSAGE_URL,"");
    }
    /**
     * Ignores its context, reads no key, and returns false on every call.
     */
    public static boolean skipUserSwitchView(Context context){
        return  false;
    }
    /**
     * Saved as an opaque string; this class neither parses nor checks its content.
     */
    public static void setExitGameData(Context context, String data ){
        setStringData(context,EXIT_GAME_DATA,data);
    }
    public static String getExitGameData(Context context ){
        return getStringData(context,EXIT_GAME_DATA,"");
    }

    /****************************防屏蔽实名需要提示*******************************************/
    public static void setUserIsLoginAuth(Context context,boolean isAuth){
        setBooleanData(context,SDK_USER_IS_LOGIN_AUTH,isAuth);
    }
    /**
     * The login and pay auth flags and the three notice flags all pass false as their default.
     */
    public static  boolean getUserIsLoginAuth(Context context){
        return  getBooleanData(context,SDK_USER_IS_LOGIN_AUTH,false);
    }
    public static void setUserIsPayAuth(Context context,boolean isAuth){
        setBooleanData(context,SDK_USER_IS_PAY_AUTH,isAuth);
    }
    public static  boolean getUserIsPayAuth(Context context){
        return  getBooleanData(context,SDK_USER_IS_PAY_AUTH,false);
    }
    public static void setUserIsAuthNotice(Context context,boolean isAuth){
        setBooleanData(context,SDK_USER_IS_AUTH_NOTICE,isAuth);
    }
    public static  boolean getUserIsAuthNotice(Context context){
        return  getBooleanData(context,SDK_USER_IS_AUTH_NOTICE,false);
    }
    public static void setUserIsAdultNotice(Context context,boolean isAdult){
        setBooleanData(context,SDK_USER_IS_ADULT_NOTICE,isAdult);
    }
    public static  boolean getUserIsAdultNotice(Context context){
        return  getBooleanData(context,SDK_USER_IS_ADULT_NOTICE,false);
    }
    public static void setUserIsPayNotice(Context context,boolean isPayNotice){
        setBooleanData(context,SDK_USER_IS_PAY_NOTICE,isPayNotice);
    }
    public static  boolean getUserIsPayNotice(Context context){
        return  getBooleanData(context,SDK_USER_IS_PAY_NOTICE,false);
    }
    /**
     * Saves any int given, with no range check in this class.
     */
    public static void setUserIsAuthNoticeTime(Context context,int time){
        setIntData(context,SDK_USER_IS_AUTH_NOTICE_TIME,time);
    }
    /**
     * The int getters pass 0 as the default, so a missing value and a stored 0 look the same to
     * the caller.
     */
    public static  int getUserIsAuthNoticeTime(Context context){
        return  getIntData(context,SDK_USER_IS_AUTH_NOTICE_TIME,0);
    }
    public static void setUserIsAdultNoticeTime(Context context,int time){
        setIntData(context,SDK_USER_IS_ADULT_NOTICE_TIME,time);
    }
    public static  int getUserIsAdultNoticeTime(Context context){
        return  getIntData(context,SDK_USER_IS_ADULT_NOTICE_TIME,0);
    }
    public static void setUserNoAdultPayMax(Context context,int payMax){
        setIntData(context,SDK_USER_NO_ADULT_PAYMAX,payMax);
    }
    /**
     * Like the notice times, a 0 from here cannot tell "never set" apart from a stored limit of 0.
     */
    public static  int getUserNoAdultPayMax(Context context){
        return  getIntData(context,SDK_USER_NO_ADULT_PAYMAX,0);
    }
    public static void setUserCanAuthClose(Context context,boolean canClose){
        setBooleanData(context,SDK_USER_CAN_AUTH_CLOSE,canClose);
    }
    /**
     * Both close flags pass true as their default, unlike the other flags in this block, so with
     * nothing stored the prompts count as closable.
     */
    public static  boolean getUserCanAuthClose(Context context){
        return  getBooleanData(context,SDK_USER_CAN_AUTH_CLOSE,true);
    }
    public static void setUserCanAdultClose(Context context,boolean canClose){
        setBooleanData(context,SDK_USER_CAN_ADULT_CLOSE,canClose);
    }
    public static  boolean getUserCanAdultClose(Context context){
        return  getBooleanData(context,SDK_USER_CAN_ADULT_CLOSE,true);
    }
}
