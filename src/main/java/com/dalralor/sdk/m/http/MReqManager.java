/*
 * Turns each SDK operation into a parameter map and sends it through the private requestNew, which
 * wraps the map in an HttpBean, passes it through ReqUtil.addSignParams and sends it as a POST or
 * GET on the one HttpManager created with this instance. Parameters come from the Context given to
 * the constructor: stored game and user config through ConfigManager, device details through
 * CommonUtil, and a seconds timestamp. Endpoint URLs are read from the static MReqUrls fields at
 * the moment of each call, so values replaced by MReqUrls.initApis or initChannel only affect
 * requests made after that. Results reach the caller's HttpCallBack, except for the
 * fire-and-forget submissions, which supply their own callback that only prints.
 */
package com.dalralor.sdk.m.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalralor.sdk.framework.http.HttpBean;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.http.HttpManager;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ReqUtil;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.utils.MLogUtil;

import java.util.HashMap;

public class MReqManager {

    public static final String POST = "POST";
    public static final String GET = "GET";

    /**
     * Built once in the constructor and reused by every request from this instance; requestNew
     * refreshes its log flag before each send.
     */
    private HttpManager httpManager;

    /**
     * Source for every config, device and package lookup below; held for the life of this object.
     */
    private Context mContext;

    public MReqManager(Context context) {
        mContext = context;

        httpManager = new HttpManager(mContext);
    }

    /**
     * Sends the device profile to the device-collect endpoint: screen size, brand, model, network
     * type, OS version and the values from getPhoneIMEI and getMacAddress, plus the shared game
     * ids. Results and errors go only to httpCallBack.
     */
    public void requestCollect(HttpCallBack httpCallBack, boolean isLoading) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("sdk_ver", ConfigManager.getSdkVersion(mContext));
        params.put("package_name", mContext.getPackageName());
        // Pixel counts become strings by concatenation, so a width of 1080 is sent as "1080".
        params.put("wpi", CommonUtil.getWpixels(mContext) + "");
        params.put("hpi", CommonUtil.getHpixels(mContext) + "");
        params.put("device_brand", CommonUtil.getManufacturer());
        params.put("device_model", CommonUtil.getModel());
        params.put("net", CommonUtil.getNetWorkTypeName(mContext));
        params.put("net_name", CommonUtil.getNetWorkTypeName(mContext));
        params.put("os_ver", CommonUtil.getOSVersion());
        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        params.put("client_idv", CommonUtil.getMacAddress(mContext));
        // Whole seconds since the epoch, truncated by integer division: 5999 ms gives "5". Every
        // request in this class adds tm, gid and pid in this same form.
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));

        requestNew(POST, MReqUrls.API_M_COLLECT_DEVICE, params, isLoading, httpCallBack);
    }

    /**
     * Adds the host app's version name and version code to the common fields; the URL is
     * MReqUrls.API_M_INIT, which that class picks by Android API level when it loads.
     */
    public void requestInit(HttpCallBack httpCallBack, boolean isLoading) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sdk_ver", ConfigManager.getSdkVersion(mContext));
        params.put("app_ver", CommonUtil.getAppInfo(mContext).getVersionName());
        params.put("app_vercode", CommonUtil.getAppInfo(mContext).getVersionCode() + "");
        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        params.put("client_idv", CommonUtil.getMacAddress(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));

        requestNew(POST, MReqUrls.API_M_INIT, params, isLoading, httpCallBack);
    }

    /**
     * Forwards the channel's authResult unchanged as partner_login_data to the channel login
     * endpoint; a null authResult is stored as a null map value, since HashMap accepts nulls.
     */
    public void requestLogin(String authResult, HttpCallBack httpCallBack, boolean isLoading) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("partner_login_data", authResult);
        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));

        requestNew(POST, MReqUrls.API_M_CHANNEL_LOGIN, params, isLoading, httpCallBack);
    }

    /**
     * Sends the stored user's uid and p_uid to the channel offline endpoint; unlike the other
     * requests it carries no p_mid and no SDK version.
     */
    public void requestPlatformOffline(HttpCallBack httpCallBack, boolean isLoading) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", ConfigManager.getUserId(mContext));
        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("p_uid", ConfigManager.getGamePUid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));

        requestNew(POST, MReqUrls.API_GAME_CHANNEL_OFFLINE, params, isLoading, httpCallBack);
    }

    /**
     * Creates an order on the channel order endpoint by renaming the game's order map keys to the
     * server's names, e.g. money to amt, order_no to game_order_no and order_name to goods_name,
     * then adding the stored access token and the channel's payResult. A key missing from sdkMap
     * yields a null value rather than an error.
     */
    public void requestPay(HashMap<String, String> sdkMap, String payResult, boolean isLoading, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("amt", sdkMap.get("money"));
        params.put("game_order_no", sdkMap.get("order_no"));
        params.put("goods_name", sdkMap.get("order_name"));
        params.put("game_ext", sdkMap.get("order_ext"));
        params.put("role_id", sdkMap.get("role_id"));
        params.put("role_name", sdkMap.get("role_name"));
        params.put("role_level", sdkMap.get("role_level"));
        params.put("server_id", sdkMap.get("server_id"));
        params.put("server_name", sdkMap.get("server_name"));
        params.put("access_token", ConfigManager.getUserToken(mContext));

        params.put("partner_pay_data", payResult);
        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        params.put("sdk_ver", MConfigManager.getSdkVersion(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));

        requestNew(POST, MReqUrls.API_M_ORDER_CREATE, params, isLoading, httpCallBack);
    }

    /**
     * Fetches push messages with a GET; unlike the POST requests it sends no client or client_id.
     */
    public void requestPush(boolean isLoading, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sdk_ver", ConfigManager.getSdkVersion(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));

        requestNew(GET, MReqUrls.API_M_USER_PUSH, params, isLoading, httpCallBack);
    }

    /**
     * Submits role info under the given action and gives the caller no result: the callback built
     * below only prints whether the action succeeded.
     */
    public void submitRoleInfos(String action, String roleInfo, boolean isLoading) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("client", "android");
        params.put("role_info", roleInfo);
        params.put("access_token", ConfigManager.getUserToken(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));

        HttpCallBack httpCallBack = new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                System.out.println(action + "角色提交成功");
            }

            @Override
            public void onFail(int code, String errorMsg) {
                System.out.println(action + "角色提交失败");
            }
        };

        requestNew(POST, MReqUrls.API_M_COLLECT_ROLE, params, isLoading, httpCallBack);
    }

    /**
     * Checks codeId against the stored token over GET; this and requestActive send only tm, gid,
     * pid, the token and the code fields, with no device or mid values.
     */
    public void requestActiveCheck(String codeId, boolean isLoading, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("access_token", ConfigManager.getUserToken(mContext));
        params.put("code_id", codeId);

        requestNew(GET, MReqUrls.API_M_USER_ACTIVE_CHECK, params, isLoading, httpCallBack);
    }

    /**
     * Submits the user-entered activeCodeStr for codeId over GET, along with the stored token.
     */
    public void requestActive(String codeId, String activeCodeStr, boolean isLoading, HttpCallBack httpCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("access_token", ConfigManager.getUserToken(mContext));
        params.put("code_id", codeId);
        params.put("active_code", activeCodeStr);

        requestNew(GET, MReqUrls.API_M_USER_ACTIVE, params, isLoading, httpCallBack);
    }

    /**
     * Reports an SDK lifecycle action to the run-monitor endpoint, but only when a run id is
     * stored and MConfigManager reports the SDK run flag as set; otherwise it returns without
     * sending or notifying anyone. The loading indicator is always off.
     */
    public void submitSdkAction(final String action) {
        // TextUtils.isEmpty treats both null and "" as missing, so either one skips the report.
        if (TextUtils.isEmpty(ConfigManager.getSdkRunID(mContext))
                || !MConfigManager.getIsSdkRun(mContext)) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("run_id", ConfigManager.getSdkRunID(mContext));
        params.put("action", action);
        params.put("sdk_ver", ConfigManager.getSdkVersion(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));

        HttpCallBack httpCallBack = new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                System.out.println(action + "提交成功");
            }

            @Override
            public void onFail(int code, String errorMsg) {
                System.out.println(action + "提交失败");
            }
        };

        requestNew(POST, MReqUrls.API_M_COLLECT_SDK_RUNNING, params, false, httpCallBack);
    }

    /**
     * Same report as the one-argument overload, but the caller's callback receives the outcome;
     * httpCallBack must be non-null because the skip path calls it directly.
     */
    public void submitSdkAction(final String action, HttpCallBack httpCallBack) {
        if (TextUtils.isEmpty(ConfigManager.getSdkRunID(mContext))
                || !MConfigManager.getIsSdkRun(mContext)) {
            // When reporting is skipped the callback is completed with a fixed success message
            // right away, on the calling thread, so a caller waiting on it to continue is not left
            // hanging.
            httpCallBack.onSuccess("退出游戏成功");
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("run_id", ConfigManager.getSdkRunID(mContext));
        params.put("action", action);
        params.put("sdk_ver", ConfigManager.getSdkVersion(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));

        requestNew(POST, MReqUrls.API_M_COLLECT_SDK_RUNNING, params, false, httpCallBack);
    }

    /**
     * Posts an error report with the action and error text; unlike submitSdkAction it is sent
     * regardless of the stored run id or run flag, with no loading indicator.
     */
    public void postSdkErrorAction(final String action, final String error) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("error_msg", error);
        params.put("action", action);
        params.put("sdk_ver", ConfigManager.getSdkVersion(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));

        HttpCallBack httpCallBack = new HttpCallBack() {

            @Override
            public void onFail(int code, String errorMsg) {
                System.out.println(action + "提交失败");
            }

            @Override
            public void onSuccess(String result) {
                System.out.println(action + "提交成功");
            }
        };

        requestNew(POST, MReqUrls.API_M_COLLECT_SDK_ERROR, params, false, httpCallBack);
    }

    /**
     * Common send path for every public method here. The method argument picks the verb by an
     * exact, case-sensitive match with POST; anything else, including "post" or null, is sent as
     * GET.
     */
    private void requestNew(String method, String reqUrl, HashMap<String, String> params, boolean needShowLoading, HttpCallBack callBack) {
        HttpBean httpBean = new HttpBean();
        httpBean.setReqUrl(reqUrl);
        // params must be complete before this call, since only the map that ReqUtil.addSignParams
        // returns reaches the bean; a field added to params afterwards would not be sent through
        // it.
        httpBean.setParams(ReqUtil.addSignParams(mContext, params));
        httpBean.setLoading(needShowLoading);
        httpBean.setLoadingText("");

        // Read on every send, so toggling MLogUtil.isShowLog takes effect from the next request.
        httpManager.setIsShowLog(MLogUtil.isShowLog);

        if (POST.equals(method))
            httpManager.post(httpBean, callBack);
        else
            httpManager.get(httpBean, callBack);
    }

}
