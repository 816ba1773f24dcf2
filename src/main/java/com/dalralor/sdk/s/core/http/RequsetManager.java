/*
 * Builds the parameter maps for every server call the SDK makes and hands each one to a single
 * shared HttpManager. Those calls cover login, registration, payment, account, content and
 * reporting. Each public method fills a fresh HashMap from its arguments, from the stored settings
 * in ConfigManager or SdkConfigManager, and from device data in CommonUtil. It adds a "tm" value
 * in whole seconds and then calls requestNew. requestNew signs the map through
 * ReqUtil.addSignParams before the request goes out, while requestNoSign sends its map as given.
 * Login and registration credentials are first put into a small JSON object, which
 * CodeManager.encodeSpecial turns into the single "uinfo" parameter.
 */
package com.dalralor.sdk.s.core.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalralor.sdk.framework.encrypt.CodeManager;
import com.dalralor.sdk.framework.http.HttpBean;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.http.HttpManager;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.play.PlayInfoBean;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ReqUtil;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.s.core.model.SdkConfigManager;
import com.dalralor.sdk.s.core.utils.Md5Util;
import com.dalralor.sdk.s.core.utils.SLogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state: the only fields are the Context and one HttpManager, and every
 * method builds its own map. Separate calls therefore share only the HttpManager and its log flag.
 */
public class RequsetManager {

    /**
     * Method tags passed to requestNew and requestNoSign, which compare only against GET. Any
     * other string, including POST, leads to httpManager.post.
     */
    private static final String POST = "POST";
    private static final String GET = "GET";
    /**
     * Context used for every settings lookup, device query, string-resource lookup, encoding call
     * and signing call in this class.
     */
    private Context mContext;
    /**
     * Created once in the constructor and reused by every request, so each call's setIsShowLog
     * also affects later calls on this instance.
     */
    private HttpManager httpManager;

    /**
     * The HttpManager is built from the same Context that is kept in mContext, so both see the
     * same application settings.
     */
    public RequsetManager(Context context) {
        this.mContext = context;
        httpManager = new HttpManager(mContext);
    }

    /**
     * Sends an account-name login. The name and the Md5Util hash of the password are packed into
     * JSON, encoded into "uinfo", and posted with the game and device parameters to API_LOGIN.
     */
    public void requestLoginS(String user_name, String user_pwd, HttpCallBack httpCallBack, boolean showLoading, String loadingTxt) {
        HashMap<String, String> params = new HashMap<>();
        String uinfo = "";
        // If building or encoding the JSON throws, the exception is only printed, and the request
        // still goes out without any "uinfo" entry.
        try {
            JSONObject info = new JSONObject();
            info.put("uname", user_name);
            info.put("password", Md5Util.getMD5String(user_pwd));
            uinfo = CodeManager.encodeSpecial(mContext, info.toString());
            SLogUtil.i("uinfo = " + uinfo);
            params.put("uinfo", uinfo);
        } catch (Exception e) {
            SLogUtil.i("登录加密出错");
            e.printStackTrace();
        }

        // TextUtils.isEmpty is true for both null and "", so either one is replaced by the text of
        // the string resource named aiyoures_tips_waiting. Among the three login methods, only
        // this one supplies such a default.
        if (TextUtils.isEmpty(loadingTxt))
            loadingTxt = CommonUtil.getStringByName("aiyoures_tips_waiting", mContext);

        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        // Whole seconds since the epoch, because integer division drops the milliseconds. For
        // example, 5,999 ms becomes "5". Every method here builds "tm" the same way.
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));
        params.put("device_brand", CommonUtil.getManufacturer());
        params.put("device_model", CommonUtil.getModel());

        // The map passed here still has no signature; requestNew adds it, so every key must be in
        // place before this call.
        requestNew(POST, RequestUrls.API_LOGIN, params, showLoading, loadingTxt, httpCallBack);
    }

    /**
     * Logs in with a stored account name, a value called vname and an access token. Only the name
     * and vname go through encodeSpecial; the token is sent as its own plain "access_token"
     * parameter.
     */
    public void requestAccessTokenLogin(String muserName, String vname, String muserToken, HttpCallBack httpCallBack, boolean showLoading, String loadingTxt) {
        HashMap<String, String> params = new HashMap<>();
        JSONObject info = new JSONObject();
        // Only JSONException is caught here, unlike requestLoginS, which catches every Exception.
        // Any other exception thrown by encodeSpecial leaves this method before any request is
        // made.
        try {
            info.put("uname", muserName);
            info.put("vname", vname);
            String uinfo = CodeManager.encodeSpecial(mContext, info.toString());
            params.put("uinfo", uinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("access_token", muserToken);
        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));
        params.put("device_brand", CommonUtil.getManufacturer());
        params.put("device_model", CommonUtil.getModel());

        // showLoading and loadingTxt are passed on unchanged, so a null or empty text reaches
        // HttpManager as it is, with no resource fallback.
        requestNew(POST, RequestUrls.API_LOGIN_BY_ACCESSTOKEN, params, showLoading, loadingTxt, httpCallBack);
    }

    /**
     * Phone and verification-code login. Only the mobile number is encoded into "uinfo"; the code
     * is sent in plain form under "code" next to it.
     */
    public void requestPhoneLogin(String userPhone, String verifyCode, HttpCallBack httpCallBack, boolean showLoading, String loadingTxt) {
        HashMap<String, String> params = new HashMap<>();
        JSONObject info = new JSONObject();
        try {
            info.put("mobile", userPhone);
            String uinfo = CodeManager.encodeSpecial(mContext, info.toString());
            params.put("uinfo", uinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("code", verifyCode);
        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));
        params.put("device_brand", CommonUtil.getManufacturer());
        params.put("device_model", CommonUtil.getModel());

        requestNew(POST, RequestUrls.API_LOGIN_MOBILE_QUICK, params, showLoading, loadingTxt, httpCallBack);
    }

    /*
     * 子账号登录
     */
    public void requestSubAccountLogin(UserInfoBean bean, HttpCallBack callBack) {
        // Logs in a sub-account using the muname and maccess_token fields of the given bean.
        // Unlike the main logins, nothing is encoded into "uinfo", and the loading indicator is
        // always off.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("client", "android");
        map.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        map.put("tm", (System.currentTimeMillis() / 1000) + "");
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("uname", bean.getMuname());
        map.put("access_token", bean.getMaccess_token());
        map.put("device_brand", CommonUtil.getManufacturer());
        map.put("device_model", CommonUtil.getModel());
        map.put("device_id", CommonUtil.getMobileDevId(mContext));
        // Sent with showLoading false and empty text, so the caller cannot request a loading
        // indicator for this call.
        requestNew(POST, RequestUrls.API_LOGIN_BY_SUBACCOUNT, map, false, "", callBack);
    }

    /*
     * 创建子账号
     */
    public void requestSubAccountCreate(UserInfoBean bean, HttpCallBack callBack) {
        // Creates a sub-account from the bean's uname, pwd and phone. The password goes as an
        // Md5Util hash in a plain "password" field rather than inside "uinfo".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("client", "android");
        map.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        map.put("tm", (System.currentTimeMillis() / 1000) + "");
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("uname", bean.getUname());
        map.put("password", Md5Util.getMD5String(bean.getPwd()));
        map.put("mobile", bean.getPhone());
        // Unlike the sub-account login, no device brand or model is added, only device_id.
        map.put("device_id", CommonUtil.getMobileDevId(mContext));

        requestNew(POST, RequestUrls.API_CREATE_SUBACCOUNT, map, false, "", callBack);
    }

    /**
     * Registers a name-and-password account. The credentials are encoded into "uinfo" the same way
     * as in requestLoginS, and the loading text is always empty.
     */
    public void requestRegisterByName(String namePwdAccount,String namePwdPwd, HttpCallBack httpCallBack, boolean showLoading) {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            JSONObject info = new JSONObject();
            info.put("uname", namePwdAccount);
            info.put("password", Md5Util.getMD5String(namePwdPwd));
            String uinfo = CodeManager.encodeSpecial(mContext, info.toString());
            SLogUtil.i("uinfo = " + uinfo);
            params.put("uinfo", uinfo);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));

        requestNew(POST, RequestUrls.API_REG_ACCOUNT, params, showLoading, "", httpCallBack);
    }

    /**
     * Registers by phone. The mobile number and the password hash are encoded into "uinfo", and
     * the SMS code travels separately as "code".
     */
    public void requestRegisterByPhone(String phoneNum, String phonePwd, String regCode, HttpCallBack httpCallBack, boolean showLoading) {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            JSONObject info = new JSONObject();
            info.put("mobile", phoneNum);
            info.put("password", Md5Util.getMD5String(phonePwd));
            String uinfo = CodeManager.encodeSpecial(mContext, info.toString());
            SLogUtil.i("uinfo = " + uinfo);
            params.put("uinfo", uinfo);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        params.put("code", regCode);
        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));

        requestNew(POST, RequestUrls.API_REG_MOBILE, params, showLoading, "", httpCallBack);
    }

    /**
     * Asks the server for a verification code for the given mobile number. The "type" string is
     * passed through untouched, and this method sets no default for it.
     */
    public void requestGetVcode(String mobile, String type, HttpCallBack httpCallBack, boolean showLoading) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("client", "android");
        // The token comes from ConfigManager's stored user token, so this uses whatever session
        // was saved last, or no session at all.
        params.put("access_token", ConfigManager.getUserToken(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));

        // The loading text is fixed, but whether it appears still depends on the caller's
        // showLoading flag.
        requestNew(POST, RequestUrls.API_GET_VCODE, params, showLoading, "获取验证码", httpCallBack);
    }


    /**
     * Creates a payment order from the game's PlayInfoBean, copying the amount, goods name, game
     * order number, game extra data and role and server details as they are.
     */
    public void requestPayOrder(PlayInfoBean infoBean, HttpCallBack httpCallBack, boolean showLoading) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("amt", infoBean.getMoney());
        params.put("goods_name", infoBean.getOrder_name());
        params.put("game_order_no", infoBean.getOrder_no());
        params.put("game_ext", infoBean.getOrder_ext());
        params.put("role_id", infoBean.getRole_id());
        params.put("role_name", infoBean.getRole_name());
        params.put("role_level", infoBean.getRole_level());
        params.put("server_id", infoBean.getServer_id());
        params.put("server_name", infoBean.getServer_name());
        // Token and SDK version are read from SdkConfigManager, while the game and device fields
        // below come from ConfigManager and CommonUtil.
        params.put("access_token", SdkConfigManager.getUserToken(mContext));
        params.put("sdk_ver", SdkConfigManager.getSdkVersion(mContext));

        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));

        requestNew(POST, RequestUrls.API_PAY_ORDER_CREATE, params, showLoading, "", httpCallBack);
    }


    /**
     * Fetches the list of available payment methods for the current user token. No device or
     * client_id data is included, and no loading indicator is shown.
     */
    public void requestPayWayList(HttpCallBack http) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        // gid, pid and p_mid come from SdkConfigManager, but mid comes from ConfigManager. Keep
        // both sources in mind when changing where these values are stored.
        params.put("gid", SdkConfigManager.getGameId(mContext));
        params.put("pid", SdkConfigManager.getGamePid(mContext));
        params.put("p_mid", SdkConfigManager.getGamePMid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("client", "android");
        params.put("access_token", SdkConfigManager.getUserToken(mContext));
        requestNew(POST, RequestUrls.API_PAY_NATIVE_WAYLIST, params, false, "", http);
    }


    /**
     * Coupon list for the payment screen: it takes server_name from the order bean. The no-bean
     * overload further down posts to API_COUPON_LIST and reads the server name from ConfigManager
     * instead.
     */
    public void requestCouponList(PlayInfoBean infoBean, HttpCallBack http) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", SdkConfigManager.getGameId(mContext));
        params.put("pid", SdkConfigManager.getGamePid(mContext));
        params.put("p_mid", SdkConfigManager.getGamePMid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("client", "android");
        params.put("access_token", SdkConfigManager.getUserToken(mContext));
        params.put("server_name", infoBean.getServer_name());
        requestNew(POST, RequestUrls.API_PAY_NATIVE_COUPONLIST, params, false, "", http);
    }


    /**
     * Starts payment of an existing order with the chosen method and coupon. The order is
     * identified by the bean's order_no_m value, not the game's order_no.
     */
    public void requestPayByWay(PlayInfoBean infoBean, String way, String couponId, HttpCallBack httpCallBack, boolean showLoading) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", SdkConfigManager.getGameId(mContext));
        params.put("pid", SdkConfigManager.getGamePid(mContext));
        // Only p_mid here is read from ConfigManager; the other game identifiers come from
        // SdkConfigManager.
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("mid", SdkConfigManager.getGameMid(mContext));
        params.put("access_token", SdkConfigManager.getUserToken(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("m_order_no", infoBean.getOrder_no_m());
        params.put("goods_name", infoBean.getOrder_name());
        params.put("amt", infoBean.getMoney());
        params.put("way", way);
        // couponId is stored as given. HashMap accepts null, so a null coupon stays in the map as
        // a null value until signing.
        params.put("coupon_id", couponId);
        params.put("client", "android");
        params.put("server_name", infoBean.getServer_name());
        // The role name is the one stored in ConfigManager, not infoBean's role_name, so it
        // follows the last saved role.
        params.put("role_name", ConfigManager.getRoleName(mContext));
        requestNew(POST, RequestUrls.API_PAY_NATIVE_WAYREQUEST, params, showLoading, "", httpCallBack);
    }

    /**
     * Polls the payment result with unsigned parameters. The method and game identifiers are path
     * segments, and only the order id is sent as a parameter.
     */
    public void requestIsPaySuccess(String way, String orderId, HttpCallBack httpCallBack) {
        // Segments are appended in the order way, pid, gid, mid. For example, way "w" with pid
        // "1", gid "2" and mid "3" gives API_PAY_NATIVE_RESULTREQUEST + "/w/1/2/3". A null value
        // would appear as the text "null".
        String url = RequestUrls.API_PAY_NATIVE_RESULTREQUEST + "/" + way + "/" + SdkConfigManager.getGamePid(mContext) + "/" + SdkConfigManager.getGameId(mContext) + "/" + SdkConfigManager.getGameMid(mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("my_order_no", orderId);
        // Always shows a loading indicator with fixed text, and it goes through requestNoSign, so
        // no signature parameters are added.
        requestNoSign(POST, url, params, true, "正在查询支付结果", httpCallBack);
    }

    /**
     * Reports an SDK action only while MConfigManager says the SDK is running. Otherwise it does
     * nothing and makes no callback, and the result of a request is only printed to standard
     * output.
     */
    public void submitSdkAction(final String action) {
        if (MConfigManager.getIsSdkRun(mContext)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("run_id", SdkConfigManager.getSdkRunID(mContext));
            params.put("action", action);
            params.put("sdk_ver", SdkConfigManager.getSdkVersion(mContext));
            params.put("tm", (System.currentTimeMillis() / 1000) + "");
            params.put("gid", ConfigManager.getGameId(mContext));
            params.put("pid", ConfigManager.getGamePid(mContext));
            params.put("mid", ConfigManager.getGameMid(mContext));
            params.put("p_mid", ConfigManager.getGamePMid(mContext));
            params.put("device_id", CommonUtil.getMobileDevId(mContext));
            // The anonymous callback captures action, which is why the parameter is final. Both
            // outcomes only print a message, so callers never learn whether the report succeeded.
            requestNew(POST, RequestUrls.API_COLLECT_SDK_RUNNING, params, false, "submit", new HttpCallBack() {

                @Override
                public void onSuccess(String response) {
                    System.out.println(action + "提交成功");
                }

                @Override
                public void onFail(int result, String msg) {
                    System.out.println(action + "提交失败");
                }
            });
        }
    }

    /**
     * The same report as the gated overload, but sent without the running check, as GET instead of
     * POST, and with the caller's own callback.
     */
    public void submitSdkAction(String action, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("run_id", SdkConfigManager.getSdkRunID(mContext));
        params.put("action", action);
        params.put("sdk_ver", SdkConfigManager.getSdkVersion(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));
        requestNew(GET, RequestUrls.API_COLLECT_SDK_RUNNING, params, false, "submit", httpCallBack);
    }

    /**
     * Requests a name for registration. Only the game, device and client parameters are sent; no
     * user data is included.
     */
    public void requestGetRegName(HttpCallBack httpCallBack, boolean showLoading) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        // gid and pid come from SdkConfigManager here, while most account methods read them from
        // ConfigManager.
        params.put("gid", SdkConfigManager.getGameId(mContext));
        params.put("pid", SdkConfigManager.getGamePid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));
        params.put("client", "android");
        requestNew(POST, RequestUrls.API_REG_GETNAME, params, showLoading, "", httpCallBack);
    }

    /**
     * Looks up binding information for a user name before password recovery. The name is sent as
     * given, and no loading indicator is shown.
     */
    public void requestBindInfo(String userName, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("uname", userName);
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        requestNew(POST, RequestUrls.API_FINDPWD_GET_USER, params, false, "", httpCallBack);
    }

    /**
     * Resets a password using a phone code. The new password is sent only as its Md5Util hash
     * under "new_pwd", and "type" is always "findpwd".
     */
    public void requestFindPwd(String phone, String name, String pwd, String verifyCode, HttpCallBack httpCallBack, boolean showLoading) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("uname", name);
        params.put("mobile", phone);
        params.put("new_pwd", Md5Util.getMD5String(pwd));
        params.put("code", verifyCode);
        params.put("type", "findpwd");
        params.put("client", "android");
        requestNew(POST, RequestUrls.API_FINDPWD, params, showLoading, "", httpCallBack);
    }

    /**
     * Checks the stored user's identity status, using the token and name from SdkConfigManager.
     * The two-argument-plus-callback overload further down submits identity details to a different
     * endpoint.
     */
    public void requestUserAuth(HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", SdkConfigManager.getUserToken(mContext));
        params.put("client", "android");
        params.put("uname", SdkConfigManager.getUserName(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", SdkConfigManager.getGameId(mContext));
        params.put("pid", SdkConfigManager.getGamePid(mContext));
        requestNew(POST, RequestUrls.API_USER_NAME_AUTH, params, false, "", httpCallBack);
    }

    /**
     * Reports a user behaviour event. behavior_time and tm each read the clock on their own, so
     * they can differ by one second if a second boundary passes between the two reads.
     */
    public void requestReportAction(String behaviorType, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", SdkConfigManager.getGameId(mContext));
        params.put("pid", SdkConfigManager.getGamePid(mContext));
        params.put("mid", SdkConfigManager.getGameMid(mContext));
        params.put("p_mid", SdkConfigManager.getGamePMid(mContext));
        params.put("behavior_type", behaviorType);
        params.put("behavior_time", (System.currentTimeMillis() / 1000) + "");
        // device_id comes from SdkConfigManager.getMobileDevid here, not from
        // CommonUtil.getMobileDevId as in the login and payment calls.
        params.put("device_id", SdkConfigManager.getMobileDevid(mContext));
        params.put("access_token", SdkConfigManager.getUserToken(mContext));
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        requestNew(POST, RequestUrls.API_USER_REPORTACTION, params, false, "", httpCallBack);
    }

    /*
     * 申请防沉迷
     */
    public void requestAntiAddiction(String name, HttpCallBack httpCallBack) {
        // Sends the anti-addiction request for the given name, together with the current token and
        // device id from SdkConfigManager.
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", SdkConfigManager.getGameId(mContext));
        params.put("pid", SdkConfigManager.getGamePid(mContext));
        params.put("mid", SdkConfigManager.getGameMid(mContext));
        params.put("p_mid", SdkConfigManager.getGamePMid(mContext));
        params.put("access_token", SdkConfigManager.getUserToken(mContext));
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("uname", name);
        params.put("device_id", SdkConfigManager.getMobileDevid(mContext));
        requestNew(POST, RequestUrls.API_USER_ANTIADDICTION, params, false, "", httpCallBack);
    }

    /**
     * Queries the stored user's payment amount, sending the token and name from SdkConfigManager
     * with the game identifiers from ConfigManager.
     */
    public void requestUserNoAdultPayMount(HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", SdkConfigManager.getUserToken(mContext));
        params.put("uname", SdkConfigManager.getUserName(mContext));
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        requestNew(POST, RequestUrls.API_GET_USER_PAYMONEY, params, false, "", httpCallBack);
    }

    /**
     * Fetches account data for the token that ConfigManager currently holds. It takes no user
     * argument, so it always reflects the last saved session.
     */
    public void requestUserData(HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("access_token", ConfigManager.getUserToken(mContext));
        requestNew(POST, RequestUrls.API_USER_DATA, params, false, "", httpCallBack);
    }

    /**
     * Fetches navigation bar content for the game. It sends only game and client fields, so the
     * result does not depend on the user.
     */
    public void requestNavBar(HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        requestNew(POST, RequestUrls.API_NAV_Bar, params, false, "", httpCallBack);
    }

    /**
     * News list for the given user name. The uid, however, comes from ConfigManager, so the two
     * can refer to different users if the caller passes another name.
     */
    public void requestNewsList(String userName, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("uname", userName);
        params.put("uid", ConfigManager.getUserId(mContext));
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        requestNew(POST, RequestUrls.API_NEWS_LIST, params, false, "", httpCallBack);
    }

    /**
     * Fetches one news item by id, with the user name and uid taken from ConfigManager rather than
     * from an argument.
     */
    public void requestNewsContent(String newsID, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("uname", ConfigManager.getUserName(mContext));
        params.put("uid", ConfigManager.getUserId(mContext));
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("news_id", newsID);
        requestNew(POST, RequestUrls.API_NEWS_CONTENT, params, false, "", httpCallBack);
    }

    /**
     * Notice list; it sends the stored uid and user name but no token.
     */
    public void requestNoticeList(HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("uid", ConfigManager.getUserId(mContext));
        params.put("uname", ConfigManager.getUserName(mContext));
        requestNew(POST, RequestUrls.API_NOTICE_LIST, params, false, "", httpCallBack);
    }

    /**
     * Fetches one notice by id, adding the same stored uid and user name as the list call.
     */
    public void requestNoticeContent(String noticeID, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("notice_id", noticeID);
        params.put("uid", ConfigManager.getUserId(mContext));
        params.put("uname", ConfigManager.getUserName(mContext));
        requestNew(POST, RequestUrls.API_NOTICE_CONTENT, params, false, "", httpCallBack);
    }

    /**
     * Strategy list, sent with game and client fields only and no user fields.
     */
    public void requestStrategyList(HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        requestNew(POST, RequestUrls.API_STRATEGY_LIST, params, false, "", httpCallBack);
    }

    /**
     * Fetches one strategy item by id, with no user fields.
     */
    public void requestStrategyContent(String strategyID, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("strategy_id", strategyID);
        requestNew(POST, RequestUrls.API_STRATEGY_CONTENT, params, false, "", httpCallBack);
    }

    /**
     * Gift list for the stored user name; no token is sent.
     */
    public void requestGiftList(HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("uname", ConfigManager.getUserName(mContext));
        requestNew(POST, RequestUrls.API_GIFT_LIST, params, false, "", httpCallBack);
    }

    /**
     * Claims a gift for the stored user name. The gift id is passed through exactly as the caller
     * gives it.
     */
    public void requestGiftGet(String giftID, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("uname", ConfigManager.getUserName(mContext));
        params.put("gift_id", giftID);
        requestNew(POST, RequestUrls.API_GIFT_GET, params, false, "", httpCallBack);
    }

    /**
     * Coupon list outside the payment flow: server_name is the stored role server from
     * ConfigManager and the endpoint is API_COUPON_LIST.
     */
    public void requestCouponList(HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("access_token", ConfigManager.getUserToken(mContext));
        params.put("server_name", ConfigManager.getRoleServerName(mContext));
        requestNew(POST, RequestUrls.API_COUPON_LIST, params, false, "", httpCallBack);
    }

    /**
     * Claims a coupon by id for the stored user name, without a token.
     */
    public void requestCouponGet(String couponID, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("uname", ConfigManager.getUserName(mContext));
        params.put("coupon_id", couponID);
        requestNew(POST, RequestUrls.API_COUPON_GET, params, false, "", httpCallBack);
    }

    /**
     * Fetches the payment methods for the in-SDK payment flow using the stored token. This is a
     * separate endpoint from requestPayWayList.
     */
    public void requestPlayWay(HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("client", "android");
        params.put("access_token", ConfigManager.getUserToken(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        requestNew(POST, RequestUrls.API_PLAY_WAY_GET, params, false, "", httpCallBack);
    }

    /**
     * Starts an in-SDK payment. The amount and method strings are sent unchanged, and this method
     * does no number checks.
     */
    public void requestPlay(String amt, String way, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("amt", amt);
        params.put("way", way);
        params.put("client", "android");
        params.put("access_token", ConfigManager.getUserToken(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        requestNew(POST, RequestUrls.API_PLAY_PAY, params, false, "", httpCallBack);
    }

    /**
     * Looks up recharge records of the given type. A loading text is set, but the showLoading flag
     * is always false here.
     */
    public void requestRecharge(String typeid, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("client", "android");
        params.put("access_token", ConfigManager.getUserToken(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("type_id", typeid);
        requestNew(POST, RequestUrls.API_SEARCH_RECHARGE, params, false, "正在查询...", httpCallBack);
    }

    /**
     * Queries the account balance for the stored token. The text is set as in requestRecharge, and
     * the loading flag is again false.
     */
    public void requestSecarchBalance(HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("client", "android");
        params.put("access_token", ConfigManager.getUserToken(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("mid", ConfigManager.getGameMid(mContext));
        requestNew(POST, RequestUrls.API_SEARCH_BALANCE, params, false, "正在查询...", httpCallBack);
    }

    /**
     * Searches the customer-service list by keyword. The keyword is sent as given; an empty or
     * null value is not filtered here.
     */
    public void requestCustomerList(String keyword, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("keyword", keyword);
        requestNew(POST, RequestUrls.API_CUSTOMER_LIST, params, false, "", httpCallBack);
    }

    /**
     * Fetches one customer-service entry by its qid.
     */
    public void requestCustomerContent(String qid, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("client", "android");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("qid", qid);
        requestNew(POST, RequestUrls.API_CUSTOMER_CONTENT, params, false, "", httpCallBack);
    }

    /**
     * Changes the password of the stored account, identified by getMuserName. Both the old and the
     * new password are sent only as Md5Util hashes, and no token is included.
     */
    public void requestChangePassword(String oldPwd, String newPwd, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("client", "android");
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("uname", ConfigManager.getMuserName(mContext));
        params.put("pwd", Md5Util.getMD5String(oldPwd));
        params.put("new_pwd", Md5Util.getMD5String(newPwd));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        requestNew(POST, RequestUrls.API_CHANGE_PASSWORD, params, false, "", httpCallBack);
    }

    /**
     * Submits a real name and an id number for the stored user and token, posting them to
     * API_USER_AUTH rather than the API_USER_NAME_AUTH used by the no-argument overload.
     */
    public void requestUserAuth(String name, String id, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("client", "android");
        params.put("uname", ConfigManager.getUserName(mContext));
        params.put("access_token", ConfigManager.getUserToken(mContext));
        params.put("real_name", name);
        params.put("id_number", id);
        params.put("tm", (System.currentTimeMillis() / 1000) + "");

        requestNew(POST, RequestUrls.API_USER_AUTH, params, false, "", httpCallBack);
    }

    /**
     * First phone binding for the stored account. The same number fills both "mobile" and
     * "new_mobile", the password is sent as its hash, and "flag" is always an empty string.
     */
    public void requestFirstBindPhone(String phoneNum, String pwd, String code, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("client", "android");
        params.put("uname", ConfigManager.getMuserName(mContext));
        params.put("access_token", ConfigManager.getMuserToken(mContext));
        params.put("mobile", phoneNum);
        params.put("password", Md5Util.getMD5String(pwd));
        params.put("new_mobile", phoneNum);
        params.put("code", code);
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("flag", "");
        params.put("tm", (System.currentTimeMillis() / 1000) + "");

        requestNew(POST, RequestUrls.API_FIRST_BIND_PHONE, params, false, "", httpCallBack);
    }

    /**
     * Checks a verification code for the number being bound. "type" is always "bind_confirm", and
     * the account and token are the stored values from ConfigManager.
     */
    public void requestCheckoutVerifyCode(String phoneNum, String code, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("uname", ConfigManager.getMuserName(mContext));
        params.put("mobile", phoneNum);
        params.put("code", code);
        params.put("type", "bind_confirm");
        params.put("access_token", ConfigManager.getMuserToken(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("client", "android");

        requestNew(POST, RequestUrls.API_VERIFY_CODE, params, false, "", httpCallBack);
    }

    /**
     * Replaces the bound phone: "mobile" is the currently stored number from the user data, and
     * "new_mobile" is the caller's new one. Both must be right for the same code request.
     */
    public void requestBindNewPhone(String phoneNum, String code, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uname", ConfigManager.getMuserName(mContext));
        params.put("mobile", ConfigManager.getUserDataPhoneNumber(mContext));
        params.put("access_token", ConfigManager.getMuserToken(mContext));
        params.put("new_mobile", phoneNum);
        params.put("code", code);
        params.put("client", "android");
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");

        requestNew(POST, RequestUrls.API_BIND_NEW_PHONE, params, false, "", httpCallBack);
    }

    /**
     * Fetches user tips for the stored token, sending no user name.
     */
    public void requestUserTips(HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", ConfigManager.getUserToken(mContext));
        params.put("client", "android");
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");

        requestNew(POST, RequestUrls.API_USER_TIPS, params, false, "", httpCallBack);
    }

    /**
     * Sends the offline call using the account name and token from SdkConfigManager, while mid and
     * p_mid come from ConfigManager.
     */
    public void requestOffline(HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", SdkConfigManager.getMuserToken(mContext));
        params.put("client", "android");
        params.put("uname", SdkConfigManager.getMuserName(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", SdkConfigManager.getGameId(mContext));
        params.put("pid", SdkConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));

        requestNew(POST, RequestUrls.API_GAME_OFFLINE, params, false, "", httpCallBack);
    }

    /**
     * The single path for signed requests: it checks the URL, signs the map and chooses GET or
     * POST. httpCallBack must not be null, because the empty-URL branch calls it directly.
     */
    private void requestNew(String type, String url, HashMap<String, String> params, boolean showLoading, String loadingText, HttpCallBack httpCallBack) {
        // An empty or null URL does not reach HttpManager. The callback gets code 404 right away
        // on the calling thread, and nothing else is sent.
        if (TextUtils.isEmpty(url)) {
            httpCallBack.onFail(404, "url为空");
            return;
        }
        HttpBean httpBean = new HttpBean();
        httpBean.setReqUrl(url);
        // ReqUtil.addSignParams takes the fully built map, so any entry added after this point
        // would not be covered by the signature.
        httpBean.setParams(ReqUtil.addSignParams(mContext, params));
        httpBean.setLoading(showLoading);
        httpBean.setLoadingText(loadingText);
        // The log switch is pushed onto the shared HttpManager before every request, so a change
        // to SLogUtil.isShowLog takes effect on the next call.
        httpManager.setIsShowLog(SLogUtil.isShowLog);
        // Only the exact string GET leads to httpManager.get; null or any other value falls
        // through to post.
        if (GET.equals(type))
            httpManager.get(httpBean, httpCallBack);
        else
            httpManager.post(httpBean, httpCallBack);
    }

    /**
     * Identical to requestNew except that the map goes out exactly as built, with no signature.
     * requestIsPaySuccess is the only caller shown.
     */
    private void requestNoSign(String type, String url, HashMap<String, String> params, boolean showLoading, String loadingText, HttpCallBack httpCallBack) {

        if (TextUtils.isEmpty(url)) {
            httpCallBack.onFail(404, "url为空");
            return;
        }

        HttpBean httpBean = new HttpBean();
        httpBean.setReqUrl(url);
        // No ReqUtil.addSignParams step here, so the server receives only the entries the caller
        // put in.
        httpBean.setParams(params);
        httpBean.setLoading(showLoading);
        httpBean.setLoadingText(loadingText);
        httpManager.setIsShowLog(SLogUtil.isShowLog);
        if (GET.equals(type))
            httpManager.get(httpBean, httpCallBack);
        else
            httpManager.post(httpBean, httpCallBack);
    }
}
