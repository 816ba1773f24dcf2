/*
 * Holds the string keys, tag values and fixed values that the SDK's maps, bundles and callbacks
 * share. The groups cover error-action tags, login, switch and pay callback tags, the keys of the
 * pay map, the keys of the role-data map sent on role events, and a few fixed values. Other code
 * often reads these maps with literal strings instead of these constants. For example,
 * PlatformLogger reads "order_no_m" and "role_vip" directly, so changing a value here breaks those
 * readers silently.
 */
package com.dalralor.sdk.m.model.constant;

public class MsdkConstant {

    /**
     * These tags name the operation that failed: init, login, switch, pay or push.
     */
    public static final String ERROR_ACTION_INIT = "error_init";
    public static final String ERROR_ACTION_LOGIN = "error_login";
    public static final String ERROR_ACTION_SWITCH = "error_switch";
    public static final String ERROR_ACTION_PAY = "error_pay";
    public static final String ERROR_ACTION_PUSH = "error_push";

    public static final String CALLBACK_LOGIN_SUCCESS = "login_success";
    public static final String CALLBACK_LOGIN_FAIL = "login_fail";
    public static final String CALLBACK_LOGIN_CANCEL = "login_cancel";

    /**
     * MISDK puts the login token into its callback bundle under the literal "token", which matches
     * this key.
     */
    public static final String TOKEN = "token";//登录的token

    public static final String CALLBACK_SWITCH_SUCCESS = "switch_success";
    public static final String CALLBACK_SWITCH_FAIL = "switch_fail";
    public static final String CALLBACK_SWITCH_CANCEL = "switch_cancel";

    /**
     * Two order-number keys exist. MISDK reads only PAY_ORDER_NO_M, and uses it as both the order
     * id and the user info it passes to Xiaomi.
     */
    public static final String PAY_ORDER_NO = "order_no";//订单号
    public static final String PAY_ORDER_NO_M = "order_no_m";
    public static final String PAY_ORDER_CCH_DATA = "order_cch_data";
    /**
     * MISDK parses this value with Double.parseDouble and truncates it to an int, so "6.9" becomes
     * 6. A non-numeric value stops the payment.
     */
    public static final String PAY_MONEY = "money";//金额
    public static final String PAY_ORDER_NAME = "order_name";
    public static final String PAY_ORDER_EXTRA = "order_ext";
    public static final String PAY_ORDER_EXTRA_M = "order_ext_m";
    /**
     * The pay role and server keys share their string values with the SUBMIT_ keys below. Either
     * constant reads the same entry in a map.
     */
    public static final String PAY_ROLE_ID = "role_id";
    public static final String PAY_ROLE_LEVEL = "role_level";
    public static final String PAY_ROLE_NAME = "role_name";
    public static final String PAY_ORDER_ID = "order_id";
    public static final String PAY_SERVER_ID = "server_id";
    public static final String PAY_SERVER_NAME = "server_name";

    public static final String CALLBACK_PAY_SUCCESS = "pay_success";
    public static final String CALLBACK_PAY_FAIL = "pay_fail";
    public static final String CALLBACK_PAY_CANCEL = "pay_cancel";


    //-----------------------Submit Extend Data---------------
    public static final String SDKTYPE = "sdktype";
    /**
     * Unlike most constants here, this one and SDK_OS are values in their own right, not map keys.
     */
    public static final String SDK_VERSION_NAME = "5.4.2";
    public static final String SDK_OS = "android";
    public static final String SUBMIT_EXTRA = "role_extra";
    /**
     * These are the action names for role events. They are compared as exact strings, so each must
     * be sent exactly as written.
     */
    public static final String SUBMIT_ACTION_ROLE_CREATE = "roleCreate";
    public static final String SUBMIT_ACTION_ROLE_ENTERGAME = "enterGame";
    public static final String SUBMIT_ACTION_ROLE_UPLEVEL = "roleUplevel";


    public static final String SUBMIT_ACTION_ROLE_EXITGAME = "exitGame";//退出游戏
    public static final String SUBMIT_ACTION_ROLE_CHANGENAME = "changeName";//修改昵称
    public static final String SUBMIT_ACTION_SERVER_SELECT = "serverSeclet";//选区
    public static final String SUBMIT_ROLE_ID = "role_id";
    public static final String SUBMIT_ROLE_NAME = "role_name";
    public static final String SUBMIT_ROLE_NAME_OLD = "role_oldname";//昵称修改时提交旧昵称

    public static final String SUBMIT_ROLE_LEVEL = "role_level";
    public static final String SUBMIT_SERVER_ID = "server_id";
    public static final String SUBMIT_SERVER_NAME = "server_name";
    /**
     * MISDK.sdkPay reads role_balance, role_vip and role_partyname from the stored role infos to
     * fill the Xiaomi pay extra info.
     */
    public static final String SUBMIT_ROLE_BALANCE = "role_balance";
    public static final String SUBMIT_ROLE_FIGHTVALUE = "role_fightvalue";
    public static final String SUBMIT_ROLE_VIP = "role_vip";
    public static final String SUBMIT_ROLE_GENDER = "role_gender";
    public static final String SUBMIT_ROLE_PROFESSION = "role_profession";
    public static final String SUBMIT_ROLE_PARTYNAME = "role_partyname";
    public static final String SUBMIT_TIME_CREATE = "role_createtime";
    public static final String SUBMIT_TIME_LEVELUP = "role_leveltime";


    //----------------------channel------------------------------------------------------
    public static final String SDK_HOST = "platform.example";



}
