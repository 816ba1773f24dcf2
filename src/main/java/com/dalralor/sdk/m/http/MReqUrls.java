/*
 * Keeps the SDK's endpoint and web page URLs as mutable static fields: compiled-in defaults, an
 * init URL chosen by Android API level when the class loads, and replacement from server config
 * through initApis, initWebpages and initChannel. Each init method walks a fixed JSON path and
 * assigns through handleStaticString, which keeps the current value when a key is absent or empty.
 * Request code reads these fields when it sends, so updates only reach later requests.
 */
package com.dalralor.sdk.m.http;

import android.os.Build;
import android.text.TextUtils;

import com.dalralor.sdk.m.utils.MLogUtil;
import com.dalralor.sdk.s.core.http.RequestUrls;

import org.json.JSONObject;

public class MReqUrls {

    public static String API_M_COLLECT_DEVICE = "https://log.gamesdk.example/api/v1/device/index";// 设备手机信息、渠道搜集
    public static String API_M_COLLECT_DEVICE_ID = "https://sdkapi.gamesdk.example/api/v1/getDeviceId/index";// 设备手机信息、渠道搜集id
    public static String API_M_COLLECT_ROLE = "";// 用户角色提交
    public static String API_M_COLLECT_SDK_ERROR = "https://log.gamesdk.example/api/v1/sdkEx/index";// sdkBug收集
    public static String API_M_COLLECT_SDK_RUNNING = "https://log.gamesdk.example/api/v1/sdkRun/index";// sdk运行监控

    public static String API_M_INIT = "https://sdkapi.gamesdk.example/api/v2/sy/init";// 初始化
    public static String API_M_ORDER_CREATE = "";// 创建订单
    public static String API_M_ORDER_QUERY = "";//订单查询

    public static String API_M_USER_ACTIVE = "https://sdkapi.gamesdk.example/api/v2/sy/active";// 用户激活
    public static String API_M_USER_ACTIVE_CHECK = "https://sdkapi.gamesdk.example/api/v2/sy/activeCheck";// 用户激活检查
    public static String API_M_USER_PUSH = "https://sdkapi.gamesdk.example/api/v2/sy/push";// 推送消息
    public static String API_M_CHANNEL_LOGIN = "";// 渠道登录认证
    public static String API_GAME_CHANNEL_OFFLINE = "";// 渠道登录异常登出

    public static String WEB_USER_SUPERVIP = "";//vip权益
    public static String WEB_USER_HELP = "";// 帮助中心
    public static String WEB_KEFU_SERVICE = "";// 客服中心

    static {
        // Older Android versions use the v1 init endpoint
        if (Build.VERSION.SDK_INT <= 21) {
            // Applies at API level 21 and below, 21 included; none of this class's init methods
            // reassign API_M_INIT.
            API_M_INIT = "https://sdkapi.gamesdk.example/api/v1/sy/init";
        }
    }

    public static void initApis(JSONObject data) throws Exception {
        if (data.has("collect")) {
            // The collect entry is read as a string and parsed as its own JSON object, whereas bar
            // and url below are read with getJSONObject; a parse failure throws to the caller.
            JSONObject configObj = new JSONObject(data.getString("collect"));

            API_M_COLLECT_DEVICE = handleStaticString(configObj, "device", API_M_COLLECT_DEVICE);
            API_M_COLLECT_DEVICE_ID = handleStaticString(configObj, "device_id", API_M_COLLECT_DEVICE_ID);
            API_M_COLLECT_ROLE = handleStaticString(configObj, "role", API_M_COLLECT_ROLE);
            API_M_COLLECT_SDK_ERROR = handleStaticString(configObj, "sdkEx", API_M_COLLECT_SDK_ERROR);
            API_M_COLLECT_SDK_RUNNING = handleStaticString(configObj, "sdkRun", API_M_COLLECT_SDK_RUNNING);
            // Runs after the line above, so its fallback is the already-updated run-monitor URL
            // and both fields end up equal: if sdkRun is missing, RequestUrls gets the current
            // API_M_COLLECT_SDK_RUNNING.
            RequestUrls.API_COLLECT_SDK_RUNNING = handleStaticString(configObj, "sdkRun", API_M_COLLECT_SDK_RUNNING);

        }
    }

    public static void initWebpages(JSONObject data) throws Exception {
        if (data.has("bar")) {
            JSONObject barObj = data.getJSONObject("bar");
            WEB_KEFU_SERVICE = handleStaticString(barObj, "customerService", WEB_KEFU_SERVICE);
            WEB_USER_SUPERVIP = handleStaticString(barObj, "superVip", WEB_USER_SUPERVIP);
            WEB_USER_HELP = handleStaticString(barObj, "help", WEB_USER_HELP);
        }
    }

    public static void initChannel(JSONObject data) throws Exception {
        if (data.has("url")) {
            JSONObject urlObj = data.getJSONObject("url");

            if (urlObj.has("api")) {
                JSONObject apiObj = urlObj.getJSONObject("api");
                if (apiObj.has("user")) {
                    JSONObject userObj = apiObj.getJSONObject("user");
                    API_M_CHANNEL_LOGIN = handleStaticString(userObj, "login", API_M_CHANNEL_LOGIN);
                    API_GAME_CHANNEL_OFFLINE = handleStaticString(userObj, "checkUser", API_GAME_CHANNEL_OFFLINE);

                }

                if (apiObj.has("order")) {
                    // If a nested entry is not an object, getJSONObject throws a JSONException
                    // that propagates, and fields set earlier in the method, such as the login
                    // URLs before a bad order entry, keep their new values.
                    JSONObject orderObj = apiObj.getJSONObject("order");
                    API_M_ORDER_CREATE = handleStaticString(orderObj, "createOrder", API_M_ORDER_CREATE);
                    API_M_ORDER_QUERY = handleStaticString(orderObj, "queryOrder", API_M_ORDER_QUERY);
                }

            }

        }
    }

    public static String handleStaticString(JSONObject json, String key, String defaultValue) throws Exception {
        // Falls back for a null object, a missing key or an empty string value, so server config
        // can add or change a URL but never blank one out.
        if (json == null || !json.has(key) || TextUtils.isEmpty(json.getString(key))) {
            return defaultValue;
        } else {
            MLogUtil.d("MReqUrls", key + "有更新！新地址：" + json.getString(key));
            return json.getString(key);
        }
    }
}
