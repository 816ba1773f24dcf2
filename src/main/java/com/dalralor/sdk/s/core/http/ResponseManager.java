/*
 * Parses JSON answers from the platform's HTTP API and turns each one into a callback. A handle
 * method reads fields through JSONUtils and builds a Bundle for onSuccess or a message for onFail;
 * some also write login, config or real-name data to SdkConfigManager, ConfigManager and
 * AccountManager, set static fields of RequestUrls, ConfigConstant and BaseFloatWindowActivity, or
 * show dialogs. The only per-instance state is regAnswer: handleLoginSuccessData sets or clears it
 * and handleLoginSuccessUinfo reads it, so that pair must run in that order on the same instance.
 * Many floating-window handlers report a non-200 code through onSuccess with an errorMsg key, so
 * callers must inspect the bundle.
 */
package com.dalralor.sdk.s.core.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.dalralor.sdk.framework.encrypt.CodeManager;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigConstant;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.user.AccountManager;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ImageUtil;
import com.dalralor.sdk.framework.utils.JSONUtils;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.m.views.NoticeDialog;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;
import com.dalralor.sdk.s.app.floatwindow.bean.CouponBean;
import com.dalralor.sdk.s.app.floatwindow.bean.NavBarBean;
import com.dalralor.sdk.s.app.floatwindow.bean.PlayWayBean;
import com.dalralor.sdk.s.app.login.AutoLoginSuccessDialog;
import com.dalralor.sdk.s.core.model.SdkConfigManager;
import com.dalralor.sdk.s.core.model.bean.ExitGameBean;
import com.dalralor.sdk.s.core.model.bean.PayCouponBean;
import com.dalralor.sdk.s.core.model.bean.PayWayBean;
import com.dalralor.sdk.s.core.utils.SLogUtil;
import com.dalralor.sdk.s.core.utils.SdkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResponseManager {

    /*错误码*/
    public final int ERROR_CODE_DATAPARSE = 100100;
    /**
     * Numeric code that handleInit passes to HttpCallBack.onFail, together with ERROR_STRING_INIT,
     * whenever any step of init parsing or storing throws.
     */
    public final int ERROR_CODE_INIT = 100101;
    public final int ERROR_CODE_SKIN = 100102;
    /*错误信息*/
    public final String ERROR_STRING_DATAPARSE = "数据解析错误";
    /**
     * Always sent paired with ERROR_CODE_INIT from handleInit's catch block.
     */
    public final String ERROR_STRING_INIT = "平台初始化数据解析失败";
    public final String ERROR_STRING_SKIN = "更新换肤资源数据解析失败";
    /**
     * Sent with no numeric code by both login parsers when org.json rejects their answer.
     */
    public final String ERROR_STRING_LOGIN = "登录时数据解析失败";

    /**
     * Public and shared by every handler: it is passed to each SdkConfigManager, ConfigManager and
     * AccountManager call, to the CommonUtil drawable lookups, to ImageUtil and to every dialog
     * created here.
     */
    public Context mContext;
    private JSONObject regAnswer; // a registration's answer (is_reg, loginType) until the next login answer

    /**
     * regAnswer starts null, so a login bundle built before any handleLoginSuccessData call
     * carries no is_reg or loginType keys.
     */
    public ResponseManager(Context context) {
        this.mContext = context;
    }


    /**
     * 兼容统一结构的响应数据
     *
     * @param content
     */
    public void handleRepContent(String content, HttpCallBack back) {
        // The callbacks run inside the try, so an exception thrown from onSuccess is caught as
        // well and reported to the same callback through onFail with ERROR_CODE_DATAPARSE. Content
        // that is not JSON, or that lacks code, ends the same way.
        try {
            JSONObject jsonObject = new JSONObject(content);
            // getInt also accepts a numeric string, so both 200 and "200" take the success branch.
            // A missing or non-numeric code throws into the catch.
            int code = jsonObject.getInt("code");
            if (code == 200) {
                // The whole raw content is passed on, not just its data, so the caller parses it
                // again.
                back.onSuccess(content);
            } else {
                // getString throws when msg is absent, so a non-200 answer without msg is reported
                // as the generic data-parse failure instead of with the server's code.
                back.onFail(code, jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            back.onFail(ERROR_CODE_DATAPARSE, ERROR_STRING_DATAPARSE);
        }
    }


    /**
     * 处理游客/普通登录和注册后的成功数据
     *
     * @param content    网络返回的content数据
     * @param isRemember 是否记住账号
     */
    public void handleLoginSuccessData(String content, String pwdRsa, Boolean isAuto, boolean isRemember, SdkResultCallback sdkCallback) {
        // Runs in this order: decode and store the accounts, open any dialog and news pages, then
        // report uinfos through sdkCallback. The dialogs open before the callback fires. The
        // accounts are stored in AccountManager even when the callback is null.
        try {

            //数据解析流程
            JSONObject jsonObject = new JSONObject(content);
            // The whole top-level object is kept, not data, because handleLoginSuccessUinfo reads
            // is_reg and loginType from that level. An answer without is_reg resets the field, so
            // an earlier registration flag is not reported again.
            regAnswer = jsonObject.has("is_reg") ? jsonObject : null;
            JSONObject data = JSONUtils.getJsonObj(jsonObject, "data");
            String uinfo = JSONUtils.getJsonStr(data, "uinfo");
            // uinfo is an encoded string inside data and must go through CodeManager.decodeSpecial
            // before it can be read. The next step parses the result as a JSON object; text that
            // is not one throws JSONException and leads to the onFail path.
            String uinfoData = CodeManager.decodeSpecial(mContext, uinfo);

//            封装成功后的数据
            JSONObject uinfoObject = new JSONObject(uinfoData);

            /**
             * 保存登录的主副账号数据
             */
            ArrayList<UserInfoBean> uinfos = new ArrayList<>();
            // Reported to the caller as isPhoneLogin. It becomes true only when the decoded uinfo
            // holds user_list, whatever that list contains.
            boolean isPhoneLogin = false;
            //判断是否存在主账号 命名user_list说明是主账号
            if (uinfoObject.has("user_list")) {
                // Each user_list entry becomes a bean that carries only the main-account triple
                // m_uid, m_uname and m_access_token; uid, uname and token stay unset. Two entries
                // give two beans in uinfos, and none of them is written to AccountManager.
                JSONArray array = JSONUtils.getJsonArray(uinfoObject, "user_list");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String muid = JSONUtils.getJsonStr(object, "m_uid");
                        String muname = JSONUtils.getJsonStr(object, "m_uname");
                        String maccess = JSONUtils.getJsonStr(object, "m_access_token");
                        UserInfoBean bean = new UserInfoBean();
                        bean.setMuid(muid);
                        bean.setMuname(muname);
                        bean.setMaccess_token(maccess);
                        uinfos.add(bean);
                    }
                }
                //存在主账号
                isPhoneLogin = true;
                //解析绑定账号data里面secondary
                String bindV = JSONUtils.getJsonStr(uinfoObject, "bind_v");
                //手机号自动登录，手机号用户名密码一样，client_id都为主账号的值
                UserInfoBean bean = new UserInfoBean();
                // bind_v fills the main name, the user name and the phone alike, and the password
                // is the pwdRsa the caller passed in. This stored account is therefore keyed by
                // the bound value, not by any user_list entry.
                bean.setMuname(bindV);
                bean.setUname(bindV);
                bean.setPhone(bindV);
                bean.setPwd(pwdRsa);
                bean.setMainAccount(true);
                // On the user_list branch only this bean, flagged as the main account, is saved.
                // It is a separate object from the beans returned in uinfos.
                new AccountManager(mContext).addMainAccounts(mContext, bean);

                // The bound value is also saved as the phone number. This happens only on the
                // user_list branch.
                ConfigManager.setPhoneNumber(mContext, bindV);
                SLogUtil.w("[保存主号帐号]" + bean.getUname());
            } else {
                //        用户信息--自动登录uinfo里面第二个参数，返回的Uname
                String uid = JSONUtils.getJsonStr(uinfoObject, "uid");
                // Without user_list, uinfo holds one account with its own uid, uname and
                // access_token plus the m_ prefixed main-account values.
                String uname = JSONUtils.getJsonStr(uinfoObject, "uname");
                String token = JSONUtils.getJsonStr(uinfoObject, "access_token");
                //        用户信息 uinfo里面第二个参数，返回的Uname
                String m_uid = JSONUtils.getJsonStr(uinfoObject, "m_uid");
                String m_uname = JSONUtils.getJsonStr(uinfoObject, "m_uname");
                String m_access_token = JSONUtils.getJsonStr(uinfoObject, "m_access_token");
                //保存登录的主账号数据
                UserInfoBean bean = new UserInfoBean();
                bean.setUid(uid);
                bean.setUname(uname);
                bean.setAccess_token(token);
                bean.setMuid(m_uid);
                bean.setMuname(m_uname);
                bean.setMaccess_token(m_access_token);
                // The bean returned in uinfos has no password or phone. Those go only on the
                // stored copy built below.
                uinfos.add(bean);

                //解析绑定账号data里面secondary
                String bindV = JSONUtils.getJsonStr(uinfoObject, "bind_v");
                // A second bean copies the six ids and adds pwdRsa and bind_v. It goes through the
                // same addMainAccounts call as the user_list branch, but with the main-account
                // flag false.
                UserInfoBean storedBean = new UserInfoBean();
                storedBean.setUid(uid);
                storedBean.setUname(uname);
                storedBean.setAccess_token(token);
                storedBean.setMuid(m_uid);
                storedBean.setMuname(m_uname);
                storedBean.setMaccess_token(m_access_token);
                storedBean.setPwd(pwdRsa);
                storedBean.setPhone(bindV);
                storedBean.setMainAccount(false);
                new AccountManager(mContext).addMainAccounts(mContext, storedBean);
                SLogUtil.w("[保存小号帐号]" + storedBean.getUname());
            }


            // A server dialog is shown as an image when image is non-empty and as a web page
            // otherwise. Example: with image empty, content empty and target_url set, a web dialog
            // opens on target_url; with image set, NoticeDialog opens and both texts are ignored.
            if (data.has("dialog")) {
                JSONObject dialog = JSONUtils.getJsonObj(data, "dialog");
                if (null != dialog) {
                    //获取网页内容，图片地址和指定跳转地址
                    String target_url = JSONUtils.getJsonStr(dialog, "target_url");
                    String outSideCancel = JSONUtils.getJsonStr(dialog, "touch_back_close");
                    String dialog_content = JSONUtils.getJsonStr(dialog, "content");
                    String dialog_image_url = JSONUtils.getJsonStr(dialog, "image");
                    //不存在链接类型的传值content
                    String url = dialog_content.isEmpty() ? target_url : dialog_content;
                    // Only the exact text "2" stops an outside touch from cancelling the dialog.
                    // "1", any other value and an absent key all leave it cancellable.
                    boolean isOutSideCancel = "2".equals(outSideCancel) ? false : true;
                    if (!dialog_image_url.isEmpty()) {
                        //图片
                        new NoticeDialog(mContext, dialog_image_url, isOutSideCancel).show();
                    } else {
                        //网页(上一页跳转地址，下一页跳转链接)
                        SdkUtil.openWebDialog(mContext, url, isOutSideCancel, false, true, null);
                    }
                }
            }

            // APP激活情况
            String appActive = "";

            // Defaults to an empty string when absent. It is only relayed to the caller under the
            // bundle key app_active.
            if (data.has("app_active")) {
                appActive = JSONUtils.getJsonStr(data, "app_active");
            }

            //         新闻弹窗广告1
            if (data.has("news")) {
                // News opens in a web dialog that an outside touch can always cancel. When both
                // dialog and news are present, both open, dialog first.
                JSONObject news = JSONUtils.getJsonObj(data, "news");
                if (null != news) {
                    //获取网页内容，图片地址和指定跳转地址
                    String news_content = JSONUtils.getJsonStr(news, "content");
                    //复用注册后弹窗广告
                    SdkUtil.openWebDialog(mContext, news_content, true, false, true, null);
                }
            }

            // The bundle carries isPhoneLogin, uinfos and app_active. handleSubCreateSuccessData
            // builds the same three keys, so a caller can read both answers alike.
            if (sdkCallback != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isPhoneLogin", isPhoneLogin);
                // putParcelableArrayList accepts this list only because UserInfoBean is
                // Parcelable, as the compiler requires.
                bundle.putParcelableArrayList("uinfos", uinfos);
                bundle.putString("app_active", appActive);

                sdkCallback.onSuccess(bundle);
            }
        } catch (JSONException e) {
            // Only JSONException is caught here. sdkCallback is null-checked as on the success path.
            e.printStackTrace();
            if (sdkCallback != null) {
                sdkCallback.onFail(ERROR_STRING_LOGIN);
            }
        }
    }

    /**
     * 通过通知成功登录账号
     *
     * @param userInfoBean
     * @param appActive
     */
    public void handleLoginSuccessUinfo(UserInfoBean userInfoBean, String appActive, String psw, boolean isPhoneLogin, boolean isAuto, SdkResultCallback sdkCallback) {
        // Stores the chosen account in SdkConfigManager, then reports it and shows the auto-login
        // tip. Every write comes before the callback, because the bundle reads its values back
        // from SdkConfigManager.
        try {


            SdkConfigManager.setUserId(mContext, userInfoBean.getUid());
            SdkConfigManager.setUserName(mContext, userInfoBean.getUname());
            SdkConfigManager.setMuserId(mContext, userInfoBean.getMuid());
            SdkConfigManager.setMuserName(mContext, userInfoBean.getMuname());
            // The bean's password is written first and then written again by the branch below. The
            // stored password ends up as psw when psw is non-empty, and as the bean's own pwd
            // otherwise.
            SdkConfigManager.setUserPassword(mContext, userInfoBean.getPwd());
            if (!TextUtils.isEmpty(psw)) {
                SdkConfigManager.setUserPassword(mContext, psw);
            } else {
                SdkConfigManager.setUserPassword(mContext, userInfoBean.getPwd());
            }
            SdkConfigManager.setMuserToken(mContext, userInfoBean.getMaccess_token());
            SdkConfigManager.setUserToken(mContext, userInfoBean.getAccess_token());
            SLogUtil.w("[保存登录成功的帐号]" + userInfoBean.getUname());
            if (sdkCallback != null) {
                Bundle bundle = new Bundle();
                // uid, uname and token are read back from SdkConfigManager instead of taken from
                // the bean, so they reflect what the store returns after the writes above.
                bundle.putString("uid", SdkConfigManager.getUserId(mContext));
                bundle.putString("uname", SdkConfigManager.getUserName(mContext));
                bundle.putString("token", SdkConfigManager.getUserToken(mContext));
                bundle.putString("app_active", appActive);
                // regAnswer is not cleared here, so every call that follows the same registration
                // answer repeats these keys. optBoolean gives false and optString an empty string
                // when the key is missing.
                if (regAnswer != null) {
                    bundle.putBoolean("is_reg", regAnswer.optBoolean("is_reg"));
                    bundle.putString("loginType", regAnswer.optString("loginType"));
                }

                sdkCallback.onSuccess(bundle);
                // The tip dialog opens only when sdkCallback is non-null, and only after onSuccess
                // returns.
                handleDialogTips(mContext);
            }
        } catch (Exception e) {
            // Any exception, including one thrown inside sdkCallback, is only printed. sdkCallback
            // gets no onFail from this method.
            e.printStackTrace();
        }
    }


    /**
     * 处理注册自助号登录后的成功数据
     *
     * @param content 网络返回的content数据
     */
    public void handleSubCreateSuccessData(String content, String psw, SdkResultCallback sdkCallback) {

        // Builds the same result shape as handleLoginSuccessData for a self-created account. It
        // leaves regAnswer untouched, so an is_reg from an earlier registration answer still
        // reaches handleLoginSuccessUinfo.
        try {

            //数据解析流程
            JSONObject jsonObject = new JSONObject(content);
            JSONObject data = JSONUtils.getJsonObj(jsonObject, "data");
            String uid = JSONUtils.getJsonStr(data, "uid");
            String uname = JSONUtils.getJsonStr(data, "uname");
            String token = JSONUtils.getJsonStr(data, "access_token");


            ArrayList<UserInfoBean> uinfos = new ArrayList<>();
            /**
             * 保存登录的主副账号数据
             */

            //保存登录的主账号数据
            UserInfoBean bean = new UserInfoBean();
            bean.setUid(uid);
            bean.setUname(uname);
            bean.setAccess_token(token);
            // The returned bean carries only uid, uname and token.
            uinfos.add(bean);

            //解析绑定账号data里面secondary
            String bindV = JSONUtils.getJsonStr(data, "bind_v");
            // The stored copy carries no access token. It adds the caller's psw, and bind_v as the
            // phone.
            UserInfoBean storedBean = new UserInfoBean();
            storedBean.setUid(uid);
            storedBean.setUname(uname);
            storedBean.setMuname(uname);
            storedBean.setPwd(psw);
            storedBean.setPhone(bindV);
            storedBean.setMainAccount(false);
            // A self-created account is saved through addSubAccounts with the main-account flag
            // off, under its own name as the name the store reads. Its fields come straight from
            // data, with no encoded uinfo.
            new AccountManager(mContext).addSubAccounts(mContext, storedBean);

            SLogUtil.w("[保存小号帐号]" + storedBean.getUname());


            if (sdkCallback != null) {
                Bundle bundle = new Bundle();
                // For this kind of account, isPhoneLogin is always false and app_active is always
                // empty.
                bundle.putBoolean("isPhoneLogin", false);
                bundle.putParcelableArrayList("uinfos", uinfos);
                bundle.putString("app_active", "");

                sdkCallback.onSuccess(bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sdkCallback.onFail(ERROR_STRING_LOGIN);
        }
    }

    /**
     * 处理自动登录成功提示
     *
     * @param context
     */
    private void handleDialogTips(Context context) {
        // The user name is read from SdkConfigManager, so it shows what handleLoginSuccessUinfo
        // has just stored. It is set after show(), on a dialog that is already visible.
        AutoLoginSuccessDialog alsdialog = new AutoLoginSuccessDialog(context);
        alsdialog.show();
        alsdialog.setUserName(SdkConfigManager.getUserName(context));
    }

    /**
     * 解析获取平台用户名数据
     *
     * @param content
     * @param sdkCallback
     */
    public void handlGetUname(String content, SdkResultCallback sdkCallback) {
        // Returns data.uname under the key uname. getString throws when uname is absent, which
        // sends the call to onFail with a fixed message.
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject data = JSONUtils.getJsonObj(jsonObject, "data");
            if (sdkCallback != null) {
                Bundle bundle = new Bundle();
                bundle.putString("uname", data.getString("uname"));
                sdkCallback.onSuccess(bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sdkCallback.onFail("获取用户名时发生错误");
        }
    }


    /**
     * 解析支付返回的数据
     *
     * @param content
     */
    public void handlPaySuccess(String content, SdkResultCallback callback) {
        // Every field is optional. no, url and ext default to an empty string and payway defaults
        // to 0 when their key is missing.
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject data = JSONUtils.getJsonObj(jsonObject, "data");

            String no = "";
            if (data.has("my_order_no")) {
                no = JSONUtils.getJsonStr(data, "my_order_no");
            }
            String url = "";
            if (data.has("status")) {
                // status is Base64 text; its decoded bytes become the url, read in the platform's
                // default charset. Invalid Base64 throws IllegalArgumentException, which the
                // JSONException catch does not handle, so it reaches the caller.
                String status = JSONUtils.getJsonStr(data, "status");
                //base64解码
                url = new String(Base64.decode(status.getBytes(), Base64.DEFAULT));
            }
            String ext = "";
            if (data.has("m_ext")) {
                ext = JSONUtils.getJsonStr(data, "m_ext");
            }

            //是否是内接官方
            int payway = 0;
            if (data.has("cut_native_pay")) {
                // cut_native_pay is returned as payway, with 0 when the key is absent.
                payway = JSONUtils.getJsonInt(data, "cut_native_pay");
            }

            if (callback != null) {
                Bundle bundle = new Bundle();
                bundle.putString("no", no);
                bundle.putString("url", url);
                bundle.putString("ext", ext);
                bundle.putInt("payway", payway);
                callback.onSuccess(bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("支付时发生错误");
        }
    }


    /**
     * 解析支付方式列表
     *
     * @param content
     * @param callback
     */
    public void handlePaywayList(String content, SdkResultCallback callback) {
        //1.解析
        //2.封装
        ArrayList<ArrayList<PayWayBean>> lists = new ArrayList<>();
        // The result is a list that holds one inner list of PayWayBean. It is wrapped this way so
        // it fits putParcelableArrayList through the raw ArrayList cast.
        ArrayList<PayWayBean> objects = new ArrayList<>();
        try {
            // data is read as text and passed through JSONTokener only to learn its type. The
            // matching branch then parses content again to get data as an object or as an array.
            // If data is neither, no callback is called.
            String data = JSONUtils.getJsonStr(new JSONObject(content), "data");
            //判断数据是否只有一个支付渠道
            Object json = new JSONTokener(data).nextValue();
            if (json instanceof JSONObject) {
//                包含一个支付渠道数据
                JSONObject jsonData = JSONUtils.getJsonObj(new JSONObject(content), "data");
                // A lone channel gets resource id 0 and an empty label, unlike the array branch,
                // which picks an icon for each channel.
                PayWayBean fromJson = new PayWayBean.PayWayBuilder(0, jsonData.getString("id"), jsonData.getString("channel"), "").build();
                objects.add(fromJson);
                ArrayList<ArrayList<PayWayBean>> list = new ArrayList<>();
                list.add(objects);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("payList", (ArrayList) list);
                callback.onSuccess(bundle);
            } else if (json instanceof JSONArray) {
//                包含N个支付渠道数据
                JSONArray jsonArray = JSONUtils.getJsonArray(new JSONObject(content), "data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // The channel text is first mapped to a slot, and the slot picks the icon and
                    // the label. Example: "2" gives slot 0 and the aiyoures_play_aliplay drawable;
                    // "8" gives slot 2 and the scan drawable; "5" stays at -1 and falls to the
                    // default, with the coin drawable and an empty label.
                    int pos = -1;
                    switch (object.getString("channel")) {
                        case "1":
                            pos = 1;
                            break;
                        case "2":
                            pos = 0;
                            break;
                        case "8":
                            pos = 2;
                            break;
                        case "9":
                            pos = 3;
                            break;
                        case "7":
                            pos = 4;
                            break;
                    }
                    PayWayBean payWay = null;
                    switch (pos) {
                        case 0:
                            payWay = new PayWayBean.PayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_aliplay", "drawable", mContext), object.getString("id"), object.getString("channel"), "支付宝").build();
                            break;
                        case 1:
                            payWay = new PayWayBean.PayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_wechat", "drawable", mContext), object.getString("id"), object.getString("channel"), "微信").build();
                            break;
                        case 2:
                            payWay = new PayWayBean.PayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_scan", "drawable", mContext), object.getString("id"), object.getString("channel"), "支付宝扫码").build();
                            break;
                        case 3:
                            payWay = new PayWayBean.PayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_scan", "drawable", mContext), object.getString("id"), object.getString("channel"), "微信扫码").build();
                            break;
                        case 4:
                            // Only slot 4, channel "7", reads ubalance. getString throws when it
                            // is missing, so that one entry sends the whole list to onFail.
                            payWay = new PayWayBean.PayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_coin", "drawable", mContext), object.getString("id"), object.getString("channel"), "平台币").setUbalance(object.getString("ubalance")).build();
                            break;
                        default:
                            payWay = new PayWayBean.PayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_coin", "drawable", mContext), object.getString("id"), object.getString("channel"), "").build();

                    }
                    objects.add(payWay);
                }
                // Entries keep the order of the server array. The slot numbers above choose only
                // the icon and the label, not the position.
                lists.add(objects);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("payList", (ArrayList) lists);
                callback.onSuccess(bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("解析支付时，发生错误:" + e.getMessage());
        }

    }

    /**
     * 解析支付界面判断:推荐优惠券
     *
     * @param content
     * @param callback
     */
    public void handleCouponList(String content, SdkResultCallback callback) {
        //1.解析
        //2.封装
        ArrayList<ArrayList<PayCouponBean>> lists = new ArrayList<>();
        // Uses the same wrapping as the pay-way list. An object for data means no coupons and
        // yields an empty outer list; an array, even an empty one, yields an outer list holding
        // one inner list.
        ArrayList<PayCouponBean> objects = new ArrayList<>();
        try {
            String data = JSONUtils.getJsonStr(new JSONObject(content), "data");
            //判断数据如果没有优惠券
            Object json = new JSONTokener(data).nextValue();
            if (json instanceof JSONObject) {
//                不包含优惠券数据
                ArrayList<ArrayList<PayCouponBean>> list = new ArrayList<>();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("couponList", (ArrayList) list);
                callback.onSuccess(bundle);
            } else {
//                包含N个优惠券数据
                JSONArray jsonArray = JSONUtils.getJsonArray(new JSONObject(content), "data");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object = jsonArray.getJSONObject(i);
                    PayCouponBean bean = new PayCouponBean();

                    bean.setCoupon_id(object.getString("coupon_id"));
                    bean.setCoupon_name(object.getString("coupon_name"));
                    // getInt throws on a missing or non-numeric coupon_discount, so one bad coupon
                    // sends the whole answer to onFail.
                    bean.setCoupon_dicount(object.getInt("coupon_discount"));

                    objects.add(bean);
                }
                lists.add(objects);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("couponList", (ArrayList) lists);
                callback.onSuccess(bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("解析支付时，发生错误:" + e.getMessage());
        }
    }

    /**
     * 解析原生支付下单结果
     */
    public void handleNativePaySuccess(String data, SdkResultCallback callback) {
        try {
            // A non-200 answer passes the server's msg to onFail and stops. The raw data string is
            // parsed again for each field that is read.
            if (JSONUtils.getJsonInt(new JSONObject(data), "code") != 200) {
                callback.onFail(JSONUtils.getJsonStr(new JSONObject(data), "msg"));
                return;
            }
            JSONObject jsonData;
            String url = "";
            jsonData = JSONUtils.getJsonObj(new JSONObject(data), "data");
            if (jsonData.has("url")) {
                // url stays empty when data lacks it, and the caller still gets onSuccess.
                url = JSONUtils.getJsonStr(jsonData, "url");
            }
            if (callback != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                callback.onSuccess(bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("支付时发生错误");
        }
    }

    /**
     * 解析原生支付是否完成
     */
    public void handleNativeIsPaySuccess(String data, SdkResultCallback callback) {
        try {
            // Only the code is checked. 200 means paid and yields an empty bundle; any other code
            // gives a fixed not-paid message through onFail.
            if (JSONUtils.getJsonInt(new JSONObject(data), "code") != 200) {
                callback.onFail("未完成支付");
                return;
            }
            if (callback != null) {
                callback.onSuccess(new Bundle());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("支付时发生错误");
        }
    }

    /**
     * 自营SDK初始化请求解析配置数据及资源请求
     *
     * @param data
     */
    public void handleInit(String data, HttpCallBack http) {

//      配置请求接口地址及管理
        try {
            // The sections run in order inside one try: URLs, real-name config, exit-dialog data,
            // scrolling text. A throw in any section skips the later ones, and init failure is
            // reported, but writes already made stay stored. Success is reported only after all
            // four sections.
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("url")) {
                // getString also turns a nested object into its JSON text, so url works whether
                // the server sends an object or a JSON-encoded string. The same object feeds both
                // the page address setup and the API address setup.
                String urlConf = jsonObject.getString("url");
                JSONObject jobj = new JSONObject(urlConf);
                // 初始化所有的请求地址
                RequestUrls.initWebpages(jobj);
                // 初始化所有的网络请求接口地址
                RequestUrls.initApis(jobj);
            }

//          解析防沉迷/实名配置
            if (jsonObject.has("authConf")) {
                String authConf = jsonObject.getString("authConf");
                JSONObject authConfObj = new JSONObject(authConf);

                boolean isLoginAuth = JSONUtils.getJsonBoolean(authConfObj, "isLoginAuth");
                boolean isPlayAuth = JSONUtils.getJsonBoolean(authConfObj, "isPlayAuth");


                boolean isAuthNotice = JSONUtils.getJsonBoolean(authConfObj, "isAuthNotice");
                boolean isNoAdultNotice = JSONUtils.getJsonBoolean(authConfObj, "isNoAdultNotice");

                boolean isPlayNotice = JSONUtils.getJsonBoolean(authConfObj, "isPlayNotice");

                int noAuthNoticeTime = JSONUtils.getJsonInt(authConfObj, "noAuthNoticeTime");
                int noAdultNoticeTime = JSONUtils.getJsonInt(authConfObj, "noAdultNoticeTime");
                int noAdultPlayMax = JSONUtils.getJsonInt(authConfObj, "noAdultPlayMax");

                boolean isNoAuthClose = JSONUtils.getJsonBoolean(authConfObj, "isNoAuthClose");
                boolean isNoAdultClose = JSONUtils.getJsonBoolean(authConfObj, "isNoAdultClose");

                // true-未实名只能登录游客-弹出提示框时，不可取消；false-未实名可登录普通账号，true-未实名无法进入游戏;false-未成年登录弹框无法取消，不可以
                SdkConfigManager.setUserIsLoginAuth(mContext, isLoginAuth);
                // true-未实名可进入游戏，每次进入游戏客户端下发一个续玩次数 ；false-未实名无法进入游戏
                SdkConfigManager.setUserIsPayAuth(mContext, isPlayAuth);
                // true-未实名提示，冷却noAuthNoticeTime分钟一次；false-未实名不提示
                SdkConfigManager.setUserIsAuthNotice(mContext, isAuthNotice);
                // true-未成年支付限额提示，冷却noAdultNoticeTime分钟一次；false-未成年支付金额不提示
                SdkConfigManager.setUserIsAdultNotice(mContext, isNoAdultNotice);
                // true-支付实名提示，冷却noAuthNoticeTime分钟一次；false-支付实名不提示
                SdkConfigManager.setUserIsPayNotice(mContext, isPlayNotice);
                // 未实名用户防沉迷提示框间隔时间，单位：分钟
                SdkConfigManager.setUserIsAuthNoticeTime(mContext, noAuthNoticeTime);
                // 未实名用户未成年提示框间隔时间，单位：分钟
                SdkConfigManager.setUserIsAdultNoticeTime(mContext, noAdultNoticeTime);
                // 未实名用户未成年支付限额额度，0标识限聘，-1标识不限额，大于0为限额额度
                SdkConfigManager.setUserNoAdultPayMax(mContext, noAdultPlayMax);
                // true-未实名提示框可取消；false-未实名弹框无法取消，不可以
                SdkConfigManager.setUserCanAuthClose(mContext, isNoAuthClose);
                // true-未成年提示框可取消；false-未成年弹框无法取消，不可以
                SdkConfigManager.setUserCanAdultClose(mContext, isNoAdultClose);

            } else {
                // Without authConf, the five notice and auth flags are reset to false and both
                // close flags are set to true. The two notice intervals and the pay maximum are
                // not written, so values stored by an earlier init remain.
                SdkConfigManager.setUserIsLoginAuth(mContext, false);
                SdkConfigManager.setUserIsPayAuth(mContext, false);
                SdkConfigManager.setUserIsAuthNotice(mContext, false);
                SdkConfigManager.setUserIsAdultNotice(mContext, false);
                SdkConfigManager.setUserIsPayNotice(mContext, false);
                SdkConfigManager.setUserCanAuthClose(mContext, true);
                SdkConfigManager.setUserCanAdultClose(mContext, true);
            }

            //          退出游戏页面数据
            if (jsonObject.has("dialogQuit")) {
                JSONObject dialogQuit = JSONUtils.getJsonObj(jsonObject, "dialogQuit");
                if (null != dialogQuit) {
                    // The dialog object is stored as JSON text, which handleExitGameData parses
                    // later.
                    SdkConfigManager.setExitGameData(mContext, dialogQuit.toString());
                }
            } else {
                // An empty value makes handleExitGameData return null.
                SdkConfigManager.setExitGameData(mContext, "");
            }
            // 登录无背景-登录滚动字幕
            if (jsonObject.has("topScroll")) {
                JSONObject topScrollObj = JSONUtils.getJsonObj(jsonObject, "topScroll");
                if (null != topScrollObj) {
                    String content = JSONUtils.getJsonStr(topScrollObj, "content");
                    String content_url = JSONUtils.getJsonStr(topScrollObj, "url");
                    // Only non-empty texts are written, so an empty content or url keeps the value
                    // stored by an earlier init. Only an absent topScroll clears both.
                    if (!TextUtils.isEmpty(content)) {
                        SdkConfigManager.setScrollMessageText(mContext, content);
                    }
                    if (!TextUtils.isEmpty(content_url)) {
                        SdkConfigManager.setScrollMessageUrl(mContext, content_url);
                    }
                }
            } else {
                SdkConfigManager.setScrollMessageText(mContext, "");
                SdkConfigManager.setScrollMessageUrl(mContext, "");
            }

            //          初始化完成
            http.onSuccess("自营SDK初始化完成");
        } catch (Exception e) {
            e.printStackTrace();
            http.onFail(ERROR_CODE_INIT, ERROR_STRING_INIT);
        }
    }

    /**
     * 游戏退出：web/游戏推荐
     */
    public List<ExitGameBean> handleExitGameData(String data) {
        // Returns a list only for display_type 2. Empty input, display_type 1, any other type and
        // a parse failure all return null. Type 1 also sets the two static exit URLs on
        // RequestUrls.
        try {
            if (TextUtils.isEmpty(data)) return null;
            JSONObject jobj = new JSONObject(data);
            int display_type = JSONUtils.getJsonInt(jobj, "display_type");
            if (1 == display_type) {
                //H5页面
                RequestUrls.URL_EXIT_IMAGE = JSONUtils.getJsonStr(jobj, "image_url");
                RequestUrls.URL_EXIT_URL = JSONUtils.getJsonStr(jobj, "target_url");
                return null;
            } else if (2 == display_type) {
                //游戏推荐
                List<ExitGameBean> games = new ArrayList<>();
                // Games are collected in the order app_game_1, app_game_2, app_game_3, and a
                // missing key is skipped, so the list holds between zero and three entries.
                if (jobj.has("app_game_1")) {
                    getGameMessage(games, "app_game_1", jobj);
                }
                if (jobj.has("app_game_2")) {
                    getGameMessage(games, "app_game_2", jobj);
                }
                if (jobj.has("app_game_3")) {
                    getGameMessage(games, "app_game_3", jobj);
                }
                return games;
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Each game entry is fetched as text and parsed again. Text that is not a JSON object throws,
     * and handleExitGameData then returns null instead of a partial list.
     */
    private void getGameMessage(List<ExitGameBean> games, String key, JSONObject jobj) throws JSONException {
        ExitGameBean bean = new ExitGameBean();
        JSONObject jsonObject = new JSONObject(JSONUtils.getJsonStr(jobj, key));
        bean.setAppName(JSONUtils.getJsonStr(jsonObject, "dalralor_app_name"));
        bean.setCategoryName(JSONUtils.getJsonStr(jsonObject, "category_name"));
        bean.setIconUrl(JSONUtils.getJsonStr(jsonObject, "app_icon"));
        bean.setDownloadUrl(JSONUtils.getJsonStr(jsonObject, "dow_url"));
        games.add(bean);
    }

    /*************************
     * 自营SDK处理接口数据
     ****************************/


    /**
     * 绑定信息接口
     */
    public void handleBindInfoByName(String data, ResultCallback2 callback2) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject detailData = JSONUtils.getJsonObj(jsonObject, "data");
            String mobile = JSONUtils.getJsonStr(detailData, "mobile");
            // TextUtils.isEmpty covers both null and empty text, so an account with no bound
            // mobile fails with a fixed message instead of returning an empty number.
            if (TextUtils.isEmpty(mobile)) {
                //没有绑定手机号：请输入贵平台已绑定手机号的帐
                callback2.onFail("该帐号没有绑定信息，请输入已绑定手机号的帐号");
                return;
            }
            if (callback2 != null) {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", mobile);
                callback2.onSuccess(bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback2.onFail("获取绑定信息时，数据解析失败");
        }
    }

    /**
     * 解析用户实名信息
     *
     * @param data
     * @param callback2
     */
    public void handleUserAuth(String data, ResultCallback2 callback2) {
        // Only time_limit, report and isCanLogin are checked with has(). An absent key leaves them
        // false, so a missing isCanLogin reads as not allowed to log in.
        try {
            JSONObject jsonObject = JSONUtils.getJsonObj(new JSONObject(data), "data");
            boolean hasNameAuth = JSONUtils.getJsonBoolean(jsonObject, "hasNameAuth");
            boolean isAdult = JSONUtils.getJsonBoolean(jsonObject, "isAdult");
            int age = JSONUtils.getJsonInt(jsonObject, "age");
            boolean hasGuard = JSONUtils.getJsonBoolean(jsonObject, "hasGuard");

            /**防沉迷**/
            //判断是否进入防沉迷
            boolean isAntiAddiction = false;
            if (jsonObject.has("time_limit")) {
                isAntiAddiction = JSONUtils.getJsonBoolean(jsonObject, "time_limit");
            }
            //判断游戏内大额异常消费进行游戏提示并阻止玩家继续消费 true:禁止消费；false:可以消费，消费需要上报
            boolean isReport = false;
            if (jsonObject.has("report")) {
                isReport = JSONUtils.getJsonBoolean(jsonObject, "report");
            }

            //判断账号是否被禁止登录
            boolean isCanLogin = false;
            if (jsonObject.has("isCanLogin")) {
                isCanLogin = JSONUtils.getJsonBoolean(jsonObject, "isCanLogin");
            }

            // Two bundle keys differ from the server keys: time_limit becomes isAntiAddiction and
            // report becomes isReport.
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasNameAuth", hasNameAuth);
            bundle.putBoolean("isAdult", isAdult);
            bundle.putBoolean("hasGuard", hasGuard);
            bundle.putBoolean("isAntiAddiction", isAntiAddiction);
            bundle.putBoolean("isReport", isReport);
            bundle.putBoolean("isCanLogin", isCanLogin);
            bundle.putInt("age", age);
            LogUtil.i("当前用实名信息：" + bundle.toString());
            // Any exception, including one thrown by onSuccess, is reported through onFail with a
            // fixed message.
            callback2.onSuccess(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("获取用户实名信息是发生错误");
        }
    }

    /**
     * 解析未成年用户每日支付限额
     *
     * @param data
     * @param callback2
     */
    public void handleUserNoAdultPayMount(String data, ResultCallback2 callback2) {
        try {
            JSONObject jsonObject = JSONUtils.getJsonObj(new JSONObject(data), "data");
            // amount is returned as an int under the same key.
            int amount = JSONUtils.getJsonInt(jsonObject, "amount");
            Bundle bundle = new Bundle();
            bundle.putInt("amount", amount);
            callback2.onSuccess(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("获取未成年用户的每日金额限额，发生错误");
        }
    }

    /*******************************
     * *账户中心个人信息获取
     **********************************/

    /**
     * 解析主账号个人信息
     *
     * @param data
     * @param callback2
     */
    public void handleUserData(String data, ResultCallback2 callback2) {
        Bundle bundle = new Bundle();
        try {
            // A non-200 answer still arrives through onSuccess, carrying code and errorMsg, so the
            // caller has to check code.
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            //判断是否成功
            if (code == 200) {
                JSONObject jsonObject = JSONUtils.getJsonObj(new JSONObject(data), "data");
                JSONObject name_auth_info = JSONUtils.getJsonObj(jsonObject, "name_auth_info"); //实名信息
                String idNumber = JSONUtils.getJsonStr(name_auth_info, "idNumber");//身份证号
                String realName = JSONUtils.getJsonStr(name_auth_info, "realName");//真实姓名
                // The real-name values are stored in ConfigManager through the same setters that
                // handleAuth uses.
                ConfigManager.setUserIdNumer(mContext, idNumber);
                ConfigManager.setUserRealName(mContext, realName);

                JSONObject user_info = JSONUtils.getJsonObj(jsonObject, "user_info");  //账户信息
                String phone = "";
                // bind_info is compared as text. The literal "[]" means no binding and clears the
                // phone; any other value is read as an object that holds mobile.
                String bind_info = JSONUtils.getJsonStr(user_info, "bind_info");
                //[ ][string]绑定信息(只显示,暂时不允许编辑)
                if (bind_info.equals("[]")) {
                    phone = "";
                } else {
                    JSONObject bindInfo = JSONUtils.getJsonObj(user_info, "bind_info");
                    String mobile = JSONUtils.getJsonStr(bindInfo, "mobile"); //手机号
                    phone = mobile;
                }
                ConfigManager.setUserDataPhoneNumber(mContext, phone);

                // ubalance is read as an int, turned into a Float and formatted with two decimals,
                // so 15 becomes "15.00". String.format uses the device's default locale, so the
                // decimal separator follows that locale.
                Float ubalance = Float.valueOf(String.valueOf(JSONUtils.getJsonInt(user_info, "ubalance"))); //平台币余额（U币）
                String balance = String.format("%.2f", ubalance);// 余额保留两位小数，格式为00.00
                ConfigManager.setUserBalance(mContext, balance);

                JSONUtils.getJsonObj(jsonObject, "tip_info"); //当前tips配置转台-暂未使用


                bundle.putInt("code", code);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                bundle.putInt("code", code);
                bundle.putString("errorMsg", msg);
                callback2.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**************************************
     * *新闻模块
     **********************************/

    /**
     * 解析-新闻列表
     */
    public void handleNewsList(String data, ResultCallback2 callback2) {
        ArrayList<ContentBean> contentList = new ArrayList<>();
        ArrayList<ArrayList<ContentBean>> newsList = new ArrayList<>();
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                // The list handlers treat the data text "{}" as an empty result and otherwise read
                // data as an array. Either way the caller gets an outer list holding exactly one
                // inner list, which may be empty.
                if (!JSONUtils.getJsonStr(new JSONObject(data), "data").equals("{}")) {
                    JSONArray dataArray = JSONUtils.getJsonArray(new JSONObject(data), "data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        int news_id = JSONUtils.getJsonInt(jsonObject, "news_id");
                        String title = JSONUtils.getJsonStr(jsonObject, "title");
                        String summary = JSONUtils.getJsonStr(jsonObject, "summary");
                        // is_tip is stored as the bean's state.
                        int is_tip = JSONUtils.getJsonInt(jsonObject, "is_tip");
                        ContentBean contentBean = new ContentBean.ContentBuilder().setId(news_id).setTitle(title).setSummary(summary).setStated(is_tip).build();
                        contentList.add(contentBean);
                    }
                }
                newsList.add(contentList);
                // The raw ArrayList cast lets the nested list pass the Parcelable bound of
                // putParcelableArrayList. The reader has to cast it back.
                bundle.putParcelableArrayList("contentList", (ArrayList) newsList);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                // A non-200 answer still goes to onSuccess, carrying only errorMsg and no code.
                bundle.putString("errorMsg", msg);
                callback2.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**
     * 解析-新闻内容
     */
    public void handleNewsContent(ContentBean bean, String data, ResultCallback2 callback2) {
        // Fills the caller's bean in place with content, writer and send_time and returns an empty
        // bundle. On a non-200 answer the bean is left unchanged.
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                JSONObject jsonObject = JSONUtils.getJsonObj(new JSONObject(data), "data");
                String content = JSONUtils.getJsonStr(jsonObject, "content");
                String writer = JSONUtils.getJsonStr(jsonObject, "writer");
                String send_time = JSONUtils.getJsonStr(jsonObject, "send_time");
                bean.setContent(content);
                bean.setAuthor(writer);
                bean.setTime(send_time);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                callback2.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**************************************
     * *公告模块
     **********************************/

    /**
     * 解析-公告列表
     */
    public void handleNoticeList(String data, ResultCallback2 callback2) {
        // Same shape as the news list, under the key noticesList, with add_time added as the time.
        ArrayList<ContentBean> contentList = new ArrayList<>();
        ArrayList<ArrayList<ContentBean>> noticeList = new ArrayList<>();
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                if (!JSONUtils.getJsonStr(new JSONObject(data), "data").equals("{}")) {
                    JSONArray dataArray = JSONUtils.getJsonArray(new JSONObject(data), "data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        int notice_id = JSONUtils.getJsonInt(jsonObject, "notice_id");
                        String title = JSONUtils.getJsonStr(jsonObject, "title");
                        String summary = JSONUtils.getJsonStr(jsonObject, "summary");
                        String add_time = JSONUtils.getJsonStr(jsonObject, "add_time");
                        int is_tip = JSONUtils.getJsonInt(jsonObject, "is_tip");
                        ContentBean contentBean = new ContentBean.ContentBuilder().setId(notice_id).setTitle(title).setSummary(summary).setTime(add_time).setStated(is_tip).build();
                        contentList.add(contentBean);
                    }
                }
                noticeList.add(contentList);
                bundle.putParcelableArrayList("noticesList", (ArrayList) noticeList);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                callback2.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**
     * 解析-公告内容
     */
    public void handleNoticeContent(ContentBean bean, String data, ResultCallback2 callback2) {
        // Works like the news content handler, but the time comes from add_time.
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                JSONObject jsonObject = JSONUtils.getJsonObj(new JSONObject(data), "data");
                String content = JSONUtils.getJsonStr(jsonObject, "content");
                String writer = JSONUtils.getJsonStr(jsonObject, "writer");
                String send_time = JSONUtils.getJsonStr(jsonObject, "add_time");
                bean.setContent(content);
                bean.setAuthor(writer);
                bean.setTime(send_time);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                callback2.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**************************************
     * *攻略模块
     **********************************/

    /**
     * 解析-攻略列表
     */
    public void handleStrategyList(String data, ResultCallback2 callback2) {
        // Strategy entries carry id, title, summary and add_time, and no state.
        ArrayList<ContentBean> contentList = new ArrayList<>();
        ArrayList<ArrayList<ContentBean>> strategyList = new ArrayList<>();
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                if (!JSONUtils.getJsonStr(new JSONObject(data), "data").equals("{}")) {
                    JSONArray dataArray = JSONUtils.getJsonArray(new JSONObject(data), "data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        int strategy_id = JSONUtils.getJsonInt(jsonObject, "strategy_id");
                        String title = JSONUtils.getJsonStr(jsonObject, "title");
                        String summary = JSONUtils.getJsonStr(jsonObject, "summary");
                        String add_time = JSONUtils.getJsonStr(jsonObject, "add_time");
                        ContentBean contentBean = new ContentBean.ContentBuilder().setId(strategy_id).setTitle(title).setSummary(summary).setTime(add_time).build();
                        contentList.add(contentBean);
                    }
                }
                strategyList.add(contentList);
                bundle.putParcelableArrayList("strategyList", (ArrayList) strategyList);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                callback2.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**
     * 解析-攻略内容
     */
    public void handleStrategyContent(ContentBean bean, String data, ResultCallback2 callback2) {
        // Reads add_time for the time, as the notice content handler does.
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                JSONObject jsonObject = JSONUtils.getJsonObj(new JSONObject(data), "data");
                String content = JSONUtils.getJsonStr(jsonObject, "content");
                String writer = JSONUtils.getJsonStr(jsonObject, "writer");
                String send_time = JSONUtils.getJsonStr(jsonObject, "add_time");
                bean.setContent(content);
                bean.setAuthor(writer);
                bean.setTime(send_time);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                callback2.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**************************************
     * *礼包模块
     **********************************/

    /**
     * 解析礼包列表
     *
     * @param data
     * @param callback2
     */
    public void handleGiftList(String data, ResultCallback2 callback2) {
        // The outer list always holds two inner lists, each possibly empty: index 0 from data1
        // (latest) and index 1 from data2 (popular).
        ArrayList<ContentBean> lastestList = new ArrayList<>();
        ArrayList<ContentBean> popularList = new ArrayList<>();
        ArrayList<ArrayList<ContentBean>> giftList = new ArrayList<>();
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                JSONObject dataObject = JSONUtils.getJsonObj(new JSONObject(data), "data");
                JSONArray latestArray = JSONUtils.getJsonArray(dataObject, "data1");//最新礼包
                JSONArray popularArray = JSONUtils.getJsonArray(dataObject, "data2");//热门礼包
                if (latestArray.length() != 0) {
                    for (int i = 0; i < latestArray.length(); i++) {
                        JSONObject jsonObject = latestArray.getJSONObject(i);
                        int gift_id = JSONUtils.getJsonInt(jsonObject, "gift_id");
                        String title = JSONUtils.getJsonStr(jsonObject, "title");
                        String summary = JSONUtils.getJsonStr(jsonObject, "summary");
                        // is_got becomes the bean's state. handleGiftGet sets this same field to 1
                        // after a claim.
                        int is_got = JSONUtils.getJsonInt(jsonObject, "is_got");
                        ContentBean lastestBean = new ContentBean.ContentBuilder().setId(gift_id).setTitle(title).setSummary(summary).setStated(is_got).build();
                        lastestList.add(lastestBean);
                    }
                }
                if (popularArray.length() != 0) {
                    for (int i = 0; i < popularArray.length(); i++) {
                        JSONObject jsonObject = popularArray.getJSONObject(i);
                        int gift_id = JSONUtils.getJsonInt(jsonObject, "gift_id");
                        String title = JSONUtils.getJsonStr(jsonObject, "title");
                        String summary = JSONUtils.getJsonStr(jsonObject, "summary");
                        int is_got = JSONUtils.getJsonInt(jsonObject, "is_got");
                        ContentBean popularBean = new ContentBean.ContentBuilder().setId(gift_id).setTitle(title).setSummary(summary).setStated(is_got).build();
                        popularList.add(popularBean);
                    }
                }
                giftList.add(lastestList);
                giftList.add(popularList);
                bundle.putParcelableArrayList("giftList", (ArrayList) giftList);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                callback2.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**
     * 解析-礼包领取
     *
     * @param bean
     * @param data
     * @param callback2
     */
    public void handleGiftGet(ContentBean bean, String data, ResultCallback2 callback2) {
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");

            if (code == 200) {
                JSONObject jsonObject = JSONUtils.getJsonObj(new JSONObject(data), "data");
                String gift_code = JSONUtils.getJsonStr(jsonObject, "gift_code");
                // The gift code goes into the bean's content, and state 1 marks it claimed, so the
                // list shows it without reloading. A non-200 answer leaves the bean as it was.
                bean.setContent(gift_code);
                bean.setStated(1);//表示已领取

                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                callback2.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**************************************
     * *优惠券模块
     **********************************/

    /**
     * 解析-优惠券列表
     */
    public void handleCouponList(String data, ResultCallback2 callback2) {
        // Overload of the pay-screen coupon parser, told apart by its ResultCallback2 parameter.
        // Here coupon_discount is kept as text, and each CouponBean is built from coupon_id and
        // show_type, with the other fields set through setters.
        ArrayList<CouponBean> couponList = new ArrayList<>();
        ArrayList<ArrayList<CouponBean>> newList = new ArrayList<>();
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                if (!JSONUtils.getJsonStr(new JSONObject(data), "data").equals("{}")) {
                    JSONArray dataArray = JSONUtils.getJsonArray(new JSONObject(data), "data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        int coupon_id = JSONUtils.getJsonInt(jsonObject, "coupon_id");
                        String game_name = JSONUtils.getJsonStr(jsonObject, "game_name");
                        int coupon_amount = JSONUtils.getJsonInt(jsonObject, "coupon_amount");
                        String coupon_discount = JSONUtils.getJsonStr(jsonObject, "coupon_discount");
                        int is_received = JSONUtils.getJsonInt(jsonObject, "is_received");
                        int is_active = JSONUtils.getJsonInt(jsonObject, "is_active");
                        String validDayStr = JSONUtils.getJsonStr(jsonObject, "validDayStr");
                        int show_type = JSONUtils.getJsonInt(jsonObject, "show_type");
                        CouponBean couponBean = new CouponBean(coupon_id, show_type);
                        couponBean.setGame_name(game_name);
                        couponBean.setCoupon_amount(coupon_amount);
                        couponBean.setCoupon_discount(coupon_discount);
                        couponBean.setIs_received(is_received);
                        couponBean.setIs_active(is_active);
                        couponBean.setValidDayStr(validDayStr);
                        couponList.add(couponBean);
                    }
                }
                newList.add(couponList);
                bundle.putParcelableArrayList("couponList", (ArrayList) newList);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                callback2.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**
     * 解析-领取适用优惠券
     */
    public void handleCouponGet(CouponBean bean, String data, ResultCallback2 callback2) {
        Bundle bundle = new Bundle();
        try {
            // Only a 200 response marks the coupon received. Any response that parses passes msg
            // back to show.
            String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
            bundle.putString("msg", msg);
            if (JSONUtils.getJsonInt(new JSONObject(data), "code") == 200) {
                bean.setIs_received(1);
            }
            callback2.onSuccess(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**
     * 解析-支付方式
     */
    public void handlePlayWay(String data, ResultCallback2 callback2) {
        // Here the channel is an int. Channels 2, 1, 8 and 9 get fixed icons and labels; every
        // other channel, 7 included, gets the coin icon and the server's name. handlePaywayList
        // instead treats channel 7 separately and reads ubalance.
        ArrayList<PlayWayBean> payWayList = new ArrayList<>();
        ArrayList<ArrayList<PlayWayBean>> lastList = new ArrayList<>();
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                // Unlike the other list handlers, there is no "{}" check; data is read as an array
                // directly.
                JSONArray dataArray = JSONUtils.getJsonArray(new JSONObject(data), "data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jsonObject = dataArray.getJSONObject(i);
                    int id = JSONUtils.getJsonInt(jsonObject, "id");
                    int channel = JSONUtils.getJsonInt(jsonObject, "channel");
                    String name = JSONUtils.getJsonStr(jsonObject, "name");
                    PlayWayBean payWayBean;
                    if (channel == 2) {
                        payWayBean = new PlayWayBean.PlayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_aliplay", "drawable", mContext), id, channel).setPayName("支付宝").build();
                        payWayList.add(payWayBean);
                    } else if (channel == 1) {
                        payWayBean = new PlayWayBean.PlayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_wechat", "drawable", mContext), id, channel).setPayName("微信").build();
                        payWayList.add(payWayBean);
                    } else if (channel == 8) {
                        payWayBean = new PlayWayBean.PlayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_scan", "drawable", mContext), id, channel).setPayName("支付宝扫码").build();
                        payWayList.add(payWayBean);
                    } else if (channel == 9) {
                        payWayBean = new PlayWayBean.PlayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_scan", "drawable", mContext), id, channel).setPayName("微信扫码").build();
                        payWayList.add(payWayBean);
                    } else {
                        payWayBean = new PlayWayBean.PlayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_coin", "drawable", mContext), id, channel).setPayName(name).build();
                        payWayList.add(payWayBean);
                    }
                }
                lastList.add(payWayList);
                bundle.putParcelableArrayList("playWayList", (ArrayList) lastList);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                callback2.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /***********************
     * 支付
     *******************************************/

    /**
     * 解析-支付请求
     */
    public void handlePay(String data, ResultCallback2 callback2) {
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                JSONObject dataObject = JSONUtils.getJsonObj(new JSONObject(data), "data");
                // On 200 the bundle holds code and url. On any other code it holds code and
                // errorMsg. Both cases go through onSuccess.
                String url = JSONUtils.getJsonStr(dataObject, "url");
                bundle.putInt("code", code);
                bundle.putString("url", url);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                bundle.putInt("code", code);
                callback2.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**
     * 解析-平台币余额获取
     */
    public void handleBalance(String data, ResultCallback2 callback2) {
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                JSONObject dataObject = JSONUtils.getJsonObj(new JSONObject(data), "data");
                // ubalance is passed on as text, unlike handleUserData, which formats it with two
                // decimals.
                String ubalance = JSONUtils.getJsonStr(dataObject, "ubalance");
                bundle.putInt("code", code);
                bundle.putString("ubalance", ubalance);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                bundle.putInt("code", code);
                callback2.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**
     * 解析-查询充值信息
     */
    public void handleRecharge(String data, ResultCallback2 callback2) {
        ArrayList<ArrayList<ContentBean>> lastList = new ArrayList<>();
        ArrayList<ContentBean> contentList = new ArrayList<>();
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                if (!JSONUtils.getJsonStr(new JSONObject(data), "data").equals("{}")) {
                    JSONArray dataArray = JSONUtils.getJsonArray(new JSONObject(data), "data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        String my_order_no = JSONUtils.getJsonStr(jsonObject, "my_order_no");
                        String paid_money = JSONUtils.getJsonStr(jsonObject, "paid_money");
                        String paid_time = JSONUtils.getJsonStr(jsonObject, "paid_time");
                        // Each entry keeps only the order number, the paid money and the paid
                        // time. The list goes out under orderList, together with the code.
                        ContentBean contentBean = new ContentBean.ContentBuilder().setRechargeMoney(paid_money).setOrder(my_order_no).setTime(paid_time).build();
                        contentList.add(contentBean);
                    }
                }
                lastList.add(contentList);
                bundle.putParcelableArrayList("orderList", (ArrayList) lastList);
                bundle.putInt("code", code);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                bundle.putInt("code", code);
                callback2.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /*********************
     * 登录界面
     *************************************/

    /**
     * 解析-客服信息
     */
    public void handleCustomerList(String data, ResultCallback2 callback2) {
        ArrayList<ContentBean> contentList = new ArrayList<>();
        ArrayList<ArrayList<ContentBean>> lastList = new ArrayList<>();
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                if (!JSONUtils.getJsonStr(new JSONObject(data), "data").equals("{}")) {
                    JSONArray dataArray = JSONUtils.getJsonArray(new JSONObject(data), "data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        int id = JSONUtils.getJsonInt(jsonObject, "id");
                        String title = JSONUtils.getJsonStr(jsonObject, "title");
                        // Customer entries carry only id and title; their content comes later
                        // through handleCustomerContent.
                        ContentBean contentBean = new ContentBean.ContentBuilder().setId(id).setTitle(title).build();
                        contentList.add(contentBean);
                    }
                }
                lastList.add(contentList);
                bundle.putParcelableArrayList("customerList", (ArrayList) lastList);
                bundle.putInt("code", code);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                bundle.putInt("code", code);
                callback2.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**
     * 解析-客服内容
     */
    public void handleCustomerContent(String data, ResultCallback2 callback2) {
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                JSONObject dataObject = JSONUtils.getJsonObj(new JSONObject(data), "data");
                String content = JSONUtils.getJsonStr(dataObject, "content");
                String title = JSONUtils.getJsonStr(dataObject, "title");
                bundle.putInt("code", code);
                bundle.putString("content", content);
                bundle.putString("title", title);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                bundle.putInt("code", code);
                callback2.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**
     * 解析-实名信息
     */
    public void handleAuth(String data, ResultCallback2 callback2) {
        // Unlike the list handlers, a non-200 code goes to onFail with the server's msg. On
        // success the values are both stored in ConfigManager and returned.
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                JSONObject dataObject = JSONUtils.getJsonObj(new JSONObject(data), "data");
                String idNumber = JSONUtils.getJsonStr(dataObject, "idNumber");
                String realName = JSONUtils.getJsonStr(dataObject, "realName");
                ConfigManager.setUserIdNumer(mContext, idNumber);
                ConfigManager.setUserRealName(mContext, realName);
                bundle.putInt("code", code);
                bundle.putString("idNumber", idNumber);
                bundle.putString("realName", realName);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                callback2.onFail(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**
     * 解析-获取消息提示
     */
    public void handleUserTips(String data, ResultCallback2 callback2) {
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                JSONObject dataObject = JSONUtils.getJsonObj(new JSONObject(data), "data");
                int sdk_tip = JSONUtils.getJsonInt(dataObject, "sdk_tip");
                int news_tip = JSONUtils.getJsonInt(dataObject, "news_tip");
                int notice_tip = JSONUtils.getJsonInt(dataObject, "notice_tip");
                // The news and notice flags are set on static fields of BaseFloatWindowActivity,
                // and any nonzero value means true: news_tip 3 gives true, 0 gives false. sdk_tip
                // is returned as its raw int. On a non-200 answer the flags are not touched.
                BaseFloatWindowActivity.isNewsTips = news_tip != 0;
                BaseFloatWindowActivity.isNoticeTips = notice_tip != 0;
                bundle.putInt("code", code);
                bundle.putInt("sdk_tip", sdk_tip);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                callback2.onFail(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**
     * 解析-导航栏
     */
    public void handleNavBar(String data, ResultCallback2 callback2) {
        // Each parsed entry is appended to the static ConfigConstant.navbar_list. This method
        // never clears the list, so entries from earlier calls stay. onSuccess fires right after
        // parsing, before any icon has loaded.
        ImageUtil imageUtil = new ImageUtil(mContext);
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                if (!JSONUtils.getJsonStr(new JSONObject(data), "data").equals("{}")) {
                    JSONArray dataArray = JSONUtils.getJsonArray(new JSONObject(data), "data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        String navBarName = JSONUtils.getJsonStr(jsonObject, "name");
                        NavBarBean navBarBean = new NavBarBean();
                        navBarBean.setName(navBarName);
                        String f_icon_path = JSONUtils.getJsonStr(jsonObject, "f_icon_path");
                        String v_icon_path = JSONUtils.getJsonStr(jsonObject, "v_icon_path");
                        String link_url = JSONUtils.getJsonStr(jsonObject, "link_url");
                        navBarBean.setHorizontalImageUrl(f_icon_path);
                        navBarBean.setPortImageUrl(v_icon_path);
                        navBarBean.setLoad_url(link_url);

                        ConfigConstant.navbar_list.add(navBarBean);

                        imageUtil.loadBitmap(f_icon_path, new ImageUtil.ImageCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap, String picUrl) {
                                // The bitmap is matched by URL, not by index. Every list entry
                                // whose landscape icon URL equals picUrl gets it, including
                                // entries from other calls.
                                for (int i = 0; i < ConfigConstant.navbar_list.size(); i++) {
                                    if (picUrl.equals(ConfigConstant.navbar_list.get(i).getHorizontalImageUrl())) {
                                        ConfigConstant.navbar_list.get(i).setHorizontalBitmap(bitmap);
                                    }
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                // A failed icon is only logged. Its bitmap stays unset and no
                                // callback learns of it.
                                LogUtil.e("下载失败," + error);
                            }
                        });

                        imageUtil.loadBitmap(v_icon_path, new ImageUtil.ImageCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap, String picUrl) {
                                // Applies the same URL matching to the portrait icon.
                                for (int i = 0; i < ConfigConstant.navbar_list.size(); i++) {
                                    if (picUrl.equals(ConfigConstant.navbar_list.get(i).getPortImageUrl())) {
                                        ConfigConstant.navbar_list.get(i).setPortBitmap(bitmap);
                                    }
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                LogUtil.e("下载失败," + error);
                            }
                        });
                    }
                }
                // code is the only bundle value. The bar data reaches callers through
                // ConfigConstant.navbar_list.
                bundle.putInt("code", code);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                callback2.onFail(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**
     * 解析-防沉迷提示
     */
    public void handleAntiAddiction(String data, ResultCallback2 callback2) {
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                JSONObject dataObject = JSONUtils.getJsonObj(new JSONObject(data), "data");
                String exit = JSONUtils.getJsonStr(dataObject, "exit");
                // Anything other than the exact text "false", including an empty value, counts as
                // exit: "true" gives true, "" gives true, "false" gives false.
                boolean isExit = !("false".equals(exit));
                bundle.putInt("code", code);
                bundle.putBoolean("isExit", isExit);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                callback2.onFail(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

    /**
     * 解析-判断禁止在线
     */
    public void handleGameOffline(String data, ResultCallback2 callback2) {
        Bundle bundle = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                JSONObject dataObject = JSONUtils.getJsonObj(new JSONObject(data), "data");
                String disable = JSONUtils.getJsonStr(dataObject, "disable");
                // Follows the same rule as the exit flag: only "false" clears disable. reason is
                // returned as text either way.
                boolean isDisable = !("false".equals(disable));
                String reason = JSONUtils.getJsonStr(dataObject, "reason");
                bundle.putInt("code", code);
                bundle.putBoolean("disable", isDisable);
                bundle.putString("reason", reason);
                callback2.onSuccess(bundle);
            } else {
                String msg = JSONUtils.getJsonStr(new JSONObject(data), "msg");
                callback2.onFail(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback2.onFail("数据解析失败");
        }
    }

}
