/*
 * Turns JSON response strings from server calls into stored settings and callback results. Each
 * public handle method parses one response, writes values through ConfigManager or MConfigManager,
 * and reports either through HttpCallBack (a code and message) or through MsdkCallback (a Bundle
 * or a message). Initialization is a chain: handleInit stores the switches from data.common and
 * may show a notice or web dialog; the dialog's close or result then starts handleInitUpdate,
 * which leads to handleInitApiAndWeb, which registers URLs and finally reports success. Parse
 * errors are caught inside each method and reported as failures with fixed messages rather than
 * thrown to the caller.
 */
package com.dalralor.sdk.m.http;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.JSONUtils;
import com.dalralor.sdk.framework.utils.TimerTaskUtil;
import com.dalralor.sdk.m.controller.UpdateManager;
import com.dalralor.sdk.m.interfaces.MsdkCallback;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.utils.MLogUtil;
import com.dalralor.sdk.m.utils.MsdkUtils;
import com.dalralor.sdk.m.views.NoticeDialog;
import com.dalralor.sdk.s.core.utils.SdkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-response state; the Context is the only field and is used for every settings write
 * and for building dialogs, so one instance can handle any number of responses in any order.
 */
public class MRepManager {
    private Context mContext;

    public MRepManager(Context context) {
        this.mContext = context;
    }

    //公共预处理数据
    public void handleRepContent(String content, HttpCallBack callback) {
        // Both "code" and "msg" are read before the check, so a response with code 200 but no
        // "msg" still ends in onFail(-1, ...). Only code 200 passes the whole raw content on; any
        // other code forwards the server's code and msg unchanged.
        try {
            JSONObject jsonObject = new JSONObject(content);
            final int code = jsonObject.getInt("code");
            final String desc = jsonObject.getString("msg");
            if (code == 200) {
                callback.onSuccess(content);
            } else {
                callback.onFail(code, desc);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(-1, "数据解析错误");
        }
    }

    /**
     * 设备号采集
     */
    public void handleDeviceCollectID(String content) {
        // Writes the device id only when it is non-empty, so an empty value keeps whatever id was
        // stored before. Parse errors are only printed; no caller is told.
        try {
            JSONObject object = new JSONObject(content);
            JSONObject dataObj = getJsonObj(object, "data");
            if (dataObj != null) {
                String deviceId = getJsonStr(dataObj, "deviceId");
                if (!deviceId.isEmpty()) {
                    ConfigManager.setMobileDevid(mContext, deviceId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备采集处理
     */
    public void handleDeviceCollect(String content)
    {
        // Every path writes the flag, so each response overwrites the previous value. Only the
        // string "1" in data.account_reg turns quick registration on; another value, a missing
        // data object or unparsable content all store false.
        try {
            JSONObject object = new JSONObject(content);
            JSONObject dataObj = getJsonObj(object, "data");
            if (dataObj != null) {
                String account_reg = getJsonStr(dataObj, "account_reg");
                if ("1".equals(account_reg)) {
                    ConfigManager.setQuickRegSupport(mContext, true);
                } else {
                    ConfigManager.setQuickRegSupport(mContext, false);
                }
            } else {
                ConfigManager.setQuickRegSupport(mContext, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ConfigManager.setQuickRegSupport(mContext, false);
        }
    }


    //初始化
    public void handleInit(String content, HttpCallBack callback) {
        try {
            JSONObject response = new JSONObject(content);
            // "data" and "common" are required: getJSONObject throws if either is missing, and
            // init fails with -1. Each switch below is written only when its key is present, so
            // absent keys leave earlier stored values in place.
            final JSONObject data = response.getJSONObject("data");
            final JSONObject config = data.getJSONObject("common");
            if (config.has("isShowToast")) {
                int isShowToast = config.getInt("isShowToast");
                MConfigManager.setSdkIsShowToast(mContext, isShowToast);
            }
            //红点时间（秒转毫秒）
            if (config.has("redPointerTime")) {
                // Converts seconds to milliseconds, e.g. 30 becomes 30000. The product is an int,
                // so inputs above 2147483 seconds do not fit.
                int time = config.getInt("redPointerTime") * 1000;
                MConfigManager.setSdkRedPointerTime(mContext, time);
            }

            if (config.has("isSdkRun")) {
                Boolean isSdkRun = config.getBoolean("isSdkRun");
                MConfigManager.setIsSdkRun(mContext, isSdkRun);
            }
            //设备登录
            if (config.has("device")) {
                // The "device" value is a packed string; MsdkUtils.unZipString turns it into JSON
                // that must hold a boolean "is" and a string "type", or the whole init fails.
                String device = config.getString("device");
                String strdevice = MsdkUtils.unZipString(mContext, device);
                MLogUtil.w("device=" + strdevice);
                JSONObject deviceJSONObject = new JSONObject(strdevice);
                boolean isOpen = deviceJSONObject.getBoolean("is");
                String deviceType = deviceJSONObject.getString("type");
                // Each open type sets only its own flag, and only the else branch clears both. For
                // example, is=true with type "2" sets the after-channel flag but leaves isNewLogin
                // as it was stored before.
                if (isOpen && "1".equals(deviceType)) {
                    //注册后直接登录
                    MConfigManager.setIsNewLogin(mContext, true);
                } else if (isOpen && "2".equals(deviceType)) {
                    //渠道登录后再直接登录
                    MConfigManager.setIsNewLoginAfterChannel(mContext, true);
                } else {
                    MConfigManager.setIsNewLogin(mContext, false);
                    MConfigManager.setIsNewLoginAfterChannel(mContext, false);
                }
            }
            if (config.has("isLoginVcode")) {
                Boolean isLoginVcode = config.getBoolean("isLoginVcode");
                MConfigManager.setIsVerifyCode(mContext, isLoginVcode);
            }
            //快速注册开关
            if (config.has("isQuickReg")) {
                boolean isQuickReg = config.getBoolean("isQuickReg");
                MConfigManager.setIsQuickReg(mContext, isQuickReg);
            }

            if (config.has("sdkQuickReg"))
            {
               //SDK快速注册开关
                boolean  sdkQuickReg =config.getBoolean("sdkQuickReg");
                MConfigManager.setSdkQuickReg(mContext,sdkQuickReg);
            }

            if(config.has("isGameForcedOffline")) {
                //渠道强制下线开关
                boolean isGameForcedOffiline = config.getBoolean("isGameForcedOffline");
                MConfigManager.setIsGameForcedOffline(mContext, isGameForcedOffiline);
            }
            //初始化弹窗
            if (config.has("dialogInit")) {
                // "dialogInit" holds JSON text rather than a nested object, so it is parsed a
                // second time here.
                String dialogJson = config.getString("dialogInit");
                final JSONObject dialog = new JSONObject(dialogJson);

                String touchBackClose = getJsonStr(dialog, "touch_back_close");
                String url = getJsonStr(dialog, "target_url");
                final String content_url = getJsonStr(dialog, "content");
                // A non-empty "content" wins over "target_url". For example, content "a" with
                // target_url "b" gives finalUrl "a"; an empty content falls back to "b".
                final String finalUrl = content_url.isEmpty() ? url : content_url;
                // Only "2" blocks closing with the back key; any other value, including an empty
                // one, allows it.
                boolean canCloseByBackKey = !"2".equals(touchBackClose);

                String noticeUrl = getJsonStr(dialog, "image");

                MLogUtil.d("初始化弹窗是否可退出：" + canCloseByBackKey);
                // With an image, a NoticeDialog is shown and init continues only once it is
                // dismissed. Without one, the web dialog opens finalUrl, and the flag after false
                // is true only when the content field was used. The web dialog's success and
                // failure both continue the chain, so its outcome never stops init.
                if (!noticeUrl.isEmpty()) {
                    NoticeDialog noticeDialog = new NoticeDialog(mContext, noticeUrl, canCloseByBackKey);
                    noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Runs after handleInit has already returned, so errors from here on
                            // are caught in handleInitUpdate and not by the catch below.
                            handleInitUpdate(data, callback);
                        }
                    });
                    noticeDialog.show();
                } else {
                    SdkUtil.openWebDialog(mContext, finalUrl, canCloseByBackKey, false, !content_url.isEmpty(), new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            handleInitUpdate(data, callback);
                        }

                        @Override
                        public void onFail(String msg) {
                            handleInitUpdate(data, callback);
                        }
                    });
                }
            } else {
                // No dialog configured, so the chain continues at once on the current call.
                handleInitUpdate(data, callback);
            }
        } catch (Exception e) {
            // Catches bad required fields, a malformed device or dialogInit string, and dialog
            // setup errors before any dialog is shown.
            e.printStackTrace();
            callback.onFail(-1, "初始化时发生错误");
        }
    }

    //检测是否更新
    private void handleInitUpdate(JSONObject data, HttpCallBack callback) {
        try {
            JSONObject common = data.getJSONObject("common");
            // Without an "up" object the update check is skipped entirely. A state of "1" calls
            // checkUpdate with true and the chain stops there: neither handleInitApiAndWeb nor the
            // callback runs on this path. Any other state calls checkUpdate with false and then
            // continues.
            JSONObject updateObj = getJsonObj(common, "up");
            if (updateObj != null) {
                String state = getJsonStr(updateObj, "state");
                String desc = getJsonStr(updateObj, "desc");
                String apkUrl = getJsonStr(updateObj, "url");
                //需要更新
                if ("1".equals(state)) {
                    UpdateManager.checkUpdate(mContext, true, desc, apkUrl);
                } else {
                    UpdateManager.checkUpdate(mContext, false, desc, apkUrl);
                    handleInitApiAndWeb(data, callback);
                }
            } else {
                handleInitApiAndWeb(data, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(-1, "更新数据解析失败");
        }
    }

    //初始化的接口处理
    private void handleInitApiAndWeb(JSONObject data, HttpCallBack callback) {
        try {
            // Registers web pages and APIs from data.common and channel settings from
            // data.channel, then stores the channel JSON as text. If channelObj is null, toString
            // throws and the failure is reported with -1. On success the callback gets a fixed
            // message, not response data.
            JSONObject commonObj = JSONUtils.getJsonObj(data, "common");
            MReqUrls.initWebpages(commonObj);
            MReqUrls.initApis(commonObj);
            JSONObject channelObj = JSONUtils.getJsonObj(data, "channel");
            MReqUrls.initChannel(channelObj);
            ConfigManager.setInitGameData(mContext, channelObj.toString());
            //初始化完成
            callback.onSuccess("初始化完成");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(-1, "API接口解析失败");
        }
    }

    //支付成功
    public void handlePaySuccess(String content, MsdkCallback callback) {
        try {
            // The bundle holds no, cch_data, type and url. An empty "status" gives type "old" with
            // an empty url; otherwise status is Base64-decoded, using the platform default
            // charset, into url with type "new".
            JSONObject dataObj = getJsonObj(new JSONObject(content), "data");
            if (dataObj != null) {
                String orderNo = getJsonStr(dataObj, "my_order_no");
                String partner_data = getJsonStr(dataObj, "partner_data");
                String url;
                String type;
                String status = getJsonStr(dataObj, "status");
                if (TextUtils.isEmpty(status)) {
                    type = "old";
                    url = "";
                } else {
                    url = new String(Base64.decode(status.getBytes(), Base64.DEFAULT));
                    type = "new";
                }
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("no", orderNo);
                    bundle.putString("cch_data", partner_data);
                    bundle.putString("type", type);
                    bundle.putString("url", url);

                    callback.onSuccess(bundle);
                }
            } else {
                callback.onFail("支付数据为空");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("支付时发生错误");
        }
    }

    //获取激活状态
    public void handleActiveCheckResult(String data, HttpCallBack callback) {
        try {
            JSONObject dataObj = new JSONObject(data).getJSONObject("data");
            // Reads "active" through the helper and reports it as a decimal string, e.g. 1 becomes
            // "1". The "data" object itself is required.
            int activeState = getJsonInt(dataObj, "active");//激活状态
            if (callback != null) {
                callback.onSuccess(activeState + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(-1, "获取游戏激活状态失败");
        }
    }

    //获取用户激活码数据
    public void handleActiveResult(String data, HttpCallBack callback) {
        try {
            JSONObject dataObj = new JSONObject(data).getJSONObject("data");
            // Unlike handleActiveCheckResult, getInt is strict here: a missing or non-numeric
            // "active" throws and is reported through onFail.
            int status = dataObj.getInt("active");
            if (callback != null) {
                callback.onSuccess(status + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(-1, "获取用户激活码数据失败");
        }
    }

    //登录成功
    public void handleLoginSuccessData(String content, MsdkCallback callback) {
        try {
            JSONObject dataObj = getJsonObj(new JSONObject(content), "data");
            // "uinfo" is a packed string that unZipString turns into JSON carrying uid, uname and
            // pwd. These are stored first, together with access_token and p_uid from data.
            String uinfo = getJsonStr(dataObj, "uinfo");
            String jsonString = MsdkUtils.unZipString(mContext, uinfo);
            JSONObject uinfoObj = new JSONObject(jsonString);
            ConfigManager.setUserId(mContext, getJsonStr(uinfoObj, "uid"));//uid
            ConfigManager.setUserName(mContext, getJsonStr(uinfoObj, "uname"));//username
            ConfigManager.setUserPassword(mContext, getJsonStr(uinfoObj, "pwd"));//pwd
            String token = getJsonStr(dataObj, "access_token");
            ConfigManager.setUserToken(mContext, token);//token
            String p_uid = getJsonStr(dataObj, "p_uid");
            ConfigManager.setGamePUid(mContext, p_uid);
            //存入用户
            UserInfoBean userInfoBean = new UserInfoBean();
            // The bean is filled by reading back the values just stored, so these reads must stay
            // after the setters above. The same stored name goes into both uname and muname.
            userInfoBean.setUname(ConfigManager.getUserName(mContext));
            userInfoBean.setMuname(ConfigManager.getUserName(mContext));
            userInfoBean.setPwd(ConfigManager.getUserPassword(mContext));
            MsdkUtils.addAccount(mContext, userInfoBean);
            //默认登录类型
            String type = "old";
            //渠道登录后再直接登录
            if (MConfigManager.getIsNewLoginAfterChannel(mContext)) {
                type = "new";
                MConfigManager.setIsNewLogin(mContext, true);
            }
            final String dialog = getJsonStr(dataObj, "dialog");
            final String cch_data = getJsonStr(dataObj, "cch_data");
            final String app_active = getJsonStr(dataObj, "app_active");

            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("type", type);
            bundle.putString("dialog", dialog);
            bundle.putString("cch_data", cch_data);
            bundle.putString("app_active", app_active);
            callback.onSuccess(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("登录时解析数据发生错误.");
        }
        // Runs after the try/catch, so it happens even when parsing failed. The forced-offline
        // switch stored during init decides whether the channel offline task is created or closed.
        TimerTaskUtil taskUtil = new TimerTaskUtil(mContext);
        if(MConfigManager.getIsGameForcedOffline(mContext)) {
            taskUtil.createChannelOfflineTask();
        } else {
            taskUtil.closeChannelOfflineTask();
        }
    }
    //获取游戏创建角色时间
    public void handleRoleCreateTime(String content, HttpCallBack callback) {
        System.out.println("处理角色创建时间");
        try {
            // create_time must exist and be greater than 0. For example, 0 gives onFail with -1,
            // while 1700 is reported as the string "1700". A non-integer value throws and is
            // caught below.
            JSONObject data = new JSONObject(content).getJSONObject("data");
            if (data.has("create_time")) {
                int createTime = data.getInt("create_time");
                if (createTime > 0) {
                    callback.onSuccess(createTime + "");
                } else {
                    callback.onFail(-1, "create_time的值不正确");
                }
            } else {
                callback.onFail(-1, "json数据没有字段：create_time");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(-1, "解析角色创建时间发生错误.");
        }
    }

    //获取服务器时间
    public void handleServerTime(String content, HttpCallBack callback) {
        System.out.println("获取服务器时间");
        try {
            // The same rules as the create-time handler: service_time must be present and
            // positive, and it is returned as a decimal string.
            JSONObject data = new JSONObject(content).getJSONObject("data");
            if (data.has("service_time")) {
                int serviceTime = data.getInt("service_time");
                if (serviceTime > 0) {
                    callback.onSuccess(serviceTime + "");
                } else {
                    callback.onFail(-1, "service_time的值不正确");
                }
            } else {
                callback.onFail(-1, "json数据没有字段：service_time");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(-1, "获取服务器时间发生错误.");
        }
    }


    //激活码
    public void handleAppActive(String content, MsdkCallback callback) {
        try {
            JSONObject json = new JSONObject(content);
            // Reads "state" from the top level of the response, not from a "data" object. Only "1"
            // yields a bundle with url, a_qq_group_key and code_id; any other state reports a
            // fixed failure message.
            String state = getJsonStr(json, "state");
            if ("1".equals(state)) {
                String url = getJsonStr(json, "target_url");
                String a_qq_group_key = getJsonStr(json, "a_qq_group_key");
                String code_id = getJsonStr(json, "code_id");
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("a_qq_group_key", a_qq_group_key);
                bundle.putString("code_id", code_id);
                callback.onSuccess(bundle);
            } else {
                callback.onFail("不需要激活码");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure is reported with an empty message.
            callback.onFail("");
        }
    }


    /**
     * 渠道下线开关
     */
    public void handleGameOffline(String content, MsdkCallback callback) {
        Bundle mGameOfflineBundle = new Bundle();
        try {
            // The content is parsed once for each read. A code other than 200 forwards the
            // server's "msg" as the failure.
            int code = JSONUtils.getJsonInt(new JSONObject(content), "code");
            if (code == 200) {
                JSONObject offiineObj = JSONUtils.getJsonObj(new JSONObject(content), "data");
                // disable is true unless the field's text is exactly "false", so any other text
                // counts as disabled.
                boolean disable = !("false".equals(JSONUtils.getJsonStr(offiineObj, "disable")));
                String reason = JSONUtils.getJsonStr(offiineObj, "reason");

                mGameOfflineBundle.putInt("code",code);
                mGameOfflineBundle.putBoolean("disable",disable);
                mGameOfflineBundle.putString("reason",reason);

                callback.onSuccess(mGameOfflineBundle);
            } else {
                String msgError = JSONUtils.getJsonStr(new JSONObject(content), "msg");
                callback.onFail(msgError);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }


    /**
     * The four helpers only delegate to JSONUtils. The two static ones can be called without an
     * instance.
     */
    private JSONObject getJsonObj(JSONObject obj, String key) throws JSONException {
        return JSONUtils.getJsonObj(obj, key);
    }

    private String getJsonStr(JSONObject obj, String key) throws JSONException {
        return JSONUtils.getJsonStr(obj, key);
    }

    public static int getJsonInt(JSONObject obj, String key) throws JSONException {
        return JSONUtils.getJsonInt(obj, key);
    }

    public static boolean getJsonBoolean(JSONObject obj, String key) throws JSONException {
        return JSONUtils.getJsonBoolean(obj, key);
    }
}
