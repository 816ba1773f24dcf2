/*
 * Acts as the SDK's central controller: it runs initialisation, login, account switching, payment
 * and exit prompts, and tracks whether the floating ball should be visible. init must run first,
 * because it creates the request and response managers that the login, payment and exit paths
 * call. Network work follows a fixed chain: a request callback passes the raw content to
 * ResponseManager, and its parsed result opens a dialog or reaches the caller's callback. Static
 * flags shared across the class (isOnResume, isLoginShowing, isPayShowing, canLoginCancel) and the
 * stored self-login flag decide when the floating ball is shown or hidden.
 */
package com.dalralor.sdk.s.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.play.PlayInfoBean;
import com.dalralor.sdk.framework.play.PlayNativeDialog;
import com.dalralor.sdk.framework.play.PlayWebDialog;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.JSONUtils;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.framework.view.dialog.MaterialDialog;
import com.dalralor.sdk.framework.web.SdkWebDialog;
import com.dalralor.sdk.s.app.exit.ExitDialog;
import com.dalralor.sdk.s.app.exit.ExitDialogForSecond;
import com.dalralor.sdk.s.app.floatball.FloatConfig;
import com.dalralor.sdk.s.app.floatball.FloatManager;
import com.dalralor.sdk.s.app.login.AutoLoginDialog;
import com.dalralor.sdk.s.app.login.BindDialog;
import com.dalralor.sdk.s.app.login.LoginDialog;
import com.dalralor.sdk.s.core.http.RequestUrls;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;
import com.dalralor.sdk.s.core.interfaces.SdkInterface;
import com.dalralor.sdk.s.core.model.GameConfig;
import com.dalralor.sdk.s.core.model.SdkConfigManager;
import com.dalralor.sdk.s.core.model.bean.ExitGameBean;
import com.dalralor.sdk.s.core.utils.SLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickGameSdkManager implements SdkInterface {

    /**
     * Holds the current login dialog. Each showLoginDialog call dismisses it if it is showing and
     * then replaces it.
     */
    private LoginDialog loginDialog;
    private SdkWebDialog webDialog;
    private BindDialog bindDialog;

    /**
     * Created in init together with requestManager. Methods that use either one (userPay, login,
     * userExit) throw a NullPointerException if init has not run.
     */
    private ResponseManager responseManager;
    private RequsetManager requestManager;

    /**
     * Static and overwritten by both the constructor and init. The auto-login and floating-ball
     * code use it, and onResume/onPause cast it to Activity, so it must be an Activity for those
     * calls.
     */
    public static Context sdkContext;

    /**
     * Static slots for caller callbacks. userLogout reads the logout slot, and userPay overwrites
     * the pay slot on every call.
     */
    public static SdkResultCallback sdkUserLogoutCallback;
    public static SdkResultCallback sdkUserPayCallback;
    public static SdkResultCallback sdkUserSwitchCallback;

    /**
     * isOnResume is set by the lifecycle methods and by showFloat/hideFloat. isLoginShowing and
     * isPayShowing are set while the login or pay dialog is open, and onResume checks them so the
     * floating ball does not appear over those dialogs.
     */
    public static boolean isOnResume, isLoginShowing, isPayShowing, isUCShowing;


    /**
     * One-shot setting: showLoginDialog applies it to the next new login dialog and then resets it
     * to true. For example, setting it to false makes only that one dialog non-cancelable; later
     * dialogs are cancelable again.
     */
    public static boolean canLoginCancel = true;


    public QuickGameSdkManager(Context context) {
        sdkContext = context;
    }

    @Override
    public void init(Context context, String gameKey, final ResultCallback resultCallback) {
        // Both game-key storage and config loading use this context, so it is stored before
        // anything else.
        sdkContext = context;
        SdkConfigManager.setGameKey(sdkContext, gameKey);
        GameConfig.initConfig(sdkContext);
        // Verbose SDK logging is switched on only when the stored SDK id equals "1"; any other
        // value, including null, turns it off.
        if("1".equals(SdkConfigManager.getSdkId(context))){
            SLogUtil.isShowLog(true);
        }else {
            SLogUtil.isShowLog(false);
        }
        requestManager = new RequsetManager(sdkContext);
        responseManager = new ResponseManager(sdkContext);
        String initData = SdkConfigManager.getInitGameData(context);
        // With no stored init data the caller gets onFail and the method returns early, so the
        // float-ball setting, the self-login reset and the nav bar request are all skipped.
        if (TextUtils.isEmpty(initData)) {
            resultCallback.onFail("自营SDK初始化数据为空");
            return;
        }
        // The caller's success or failure is decided only by handleInit on the stored data, not by
        // the nav bar request below.
        responseManager.handleInit(initData, new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                resultCallback.onSuccess();
            }

            @Override
            public void onFail(int code, String cause) {
                resultCallback.onFail(cause);
            }
        });

        // When the special flag is set, the float-ball configuration is told not to show the ball.
        if (SdkConfigManager.getSdkSpecial(context)) {
            FloatConfig mFloatConfig = new FloatConfig(context);
            mFloatConfig.setShowFloatBall(false);
        }

        // Clears the self-login flag, so isShowFloat stays false until userLogin or userSwitch
        // sets it again.
        SdkConfigManager.setSdkSelfLogin(sdkContext, false);

        // Fetches the nav bar in the background. Its outcome is only logged and never reaches
        // resultCallback, so a failure here does not fail init.
        requestManager.requestNavBar(new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                responseManager.handleNavBar(content, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        if(bundle.getInt("code") == 200){
                            LogUtil.d("导航栏获取成功");
                        }
                    }

                    @Override
                    public void onFail(String cause) {
                        LogUtil.e(cause);
                    }
                });
            }

            @Override
            public void onFail(int code, String cause) {
                LogUtil.e(cause);
            }
        });
    }

    /**
     * 注销回调
     */
    @Override
    public void setUserLogoutCallback(SdkResultCallback userLogoutCallback) {
        System.out.println("manager-setUserLogoutCallback");
        QuickGameSdkManager.sdkUserLogoutCallback = userLogoutCallback;
    }

    /**
     * 切换回调
     */
    @Override
    public void setUserSwitchCallback(SdkResultCallback userSwitchCallback) {
        sdkUserSwitchCallback = userSwitchCallback;
    }

    /** 登录 */
    @Override
    public void userLogin(Context context, SdkResultCallback sdkResultCallback) {
        // The self-login flag is set before the null-callback check, so it stays true even when
        // this call returns early.
        SdkConfigManager.setSdkSelfLogin(sdkContext, true);
        if (sdkResultCallback == null) {
            ViewUtil.showToast(context, CommonUtil.getStringByName("aiyoures_tips_login_no_callback", context));
            return;
        }

        String uname = SdkConfigManager.getMuserName(context);
        String vname = SdkConfigManager.getMuserName(context);
        boolean isPhoneQuickLogin = SdkConfigManager.getIsPhoneQuickLogin(context);
        String token = SdkConfigManager.getMuserToken(context);

        // Auto-login needs a stored name and token. If either is empty, the full login dialog
        // opens instead.
        if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(vname) || TextUtils.isEmpty(token)) {
            showLoginDialog(context, sdkResultCallback);
        } else {
            login(uname, vname, isPhoneQuickLogin, sdkResultCallback);
        }
    }

    @Override
    public void userLogout() {
        // Only notifies the registered callback with an empty Bundle; no stored login data is
        // cleared here.
        if (sdkUserLogoutCallback != null) {
            sdkUserLogoutCallback.onSuccess(new Bundle());
        }
    }

    @Override
    public void userSwitch(Context context, SdkResultCallback switchcallback) {
        SdkConfigManager.setSdkSelfLogin(sdkContext, true);
        // When the switch view is skipped, the caller immediately gets onSuccess with an empty
        // Bundle and no dialog opens.
        if(SdkConfigManager.skipUserSwitchView(context)){
            switchcallback.onSuccess(new Bundle());
        }else {
            showLoginDialog(context, switchcallback);
        }
    }

    /**
     * Opens a fresh bind dialog after dismissing any one still showing. However the dialog closes,
     * its dismiss listener brings the floating ball back.
     */
    public void vistorBind(final Context context) {
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }
        bindDialog = null;
        bindDialog = new BindDialog(context);
        bindDialog.setCancelable(true);
        bindDialog.setCanceledOnTouchOutside(false);
        bindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showFloat(context);
            }
        });
        bindDialog.show();
    }

    @Override
    public void userPay(final Context context, final PlayInfoBean payinfo, final SdkResultCallback paycallback) {
        // A null callback only produces a toast, because the result could not be reported
        // anywhere.
        if (paycallback == null) {
            ViewUtil.showToast(context, CommonUtil.getStringByName("aiyoures_tips_pay_no_callback", context));
            return;
        }
        sdkUserPayCallback = paycallback;

        // Payment requires a stored user token. Without one, the caller gets onFail with a
        // not-logged-in message and no order is requested.
        String token = SdkConfigManager.getUserToken(context);
        if (TextUtils.isEmpty(token)) {
            paycallback.onFail(CommonUtil.getStringByName("aiyoures_tips_not_logined", context));
            return;
        }

        // Order flow: requestPayOrder gets the raw response, handleRepContent checks it, and
        // handlPaySuccess extracts the order fields into a Bundle. A failure at any stage reaches
        // paycallback.onFail.
        requestManager.requestPayOrder(payinfo, new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                responseManager.handleRepContent(content, new HttpCallBack() {
                    @Override
                    public void onSuccess(final String content) {
                        responseManager.handlPaySuccess(content, new SdkResultCallback() {
                            @Override
                            public void onSuccess(Bundle bundle) {//objects = order_no, order_ext, payway, notify_url
                                PlayInfoBean info = new PlayInfoBean();
                                // Copies the caller's pay info into a new bean so the order number
                                // and extension are set on the copy, leaving payinfo unchanged.
                                PlayInfoBean.copyToAFromB(info, payinfo);
                                String order_no = bundle.getString("no");
                                String order_ext = bundle.getString("ext");
                                int pay_way = bundle.getInt("payway");
                                String notify_url;
                                // An empty or missing "url" falls back to
                                // RequestUrls.WEB_PAY_PAGE. For example, payway 0 with no url
                                // loads that page in the web pay dialog.
                                if(TextUtils.isEmpty(bundle.getString("url"))){
                                    notify_url = RequestUrls.WEB_PAY_PAGE;
                                }else {
                                     notify_url = bundle.getString("url");
                                }
                                info.setOrder_no_m(order_no);
                                info.setOrder_ext_m(order_ext);
                                Log.i("dalralor-test", "host:"+notify_url);

                                // payway 0 selects the web pay dialog; any other value selects the
                                // native pay dialog.
                                if (pay_way == 0) {
                                    showPayDialog(context, notify_url, info, paycallback);
                                } else {
                                    showPayNativeDialog(context, info, paycallback);
                                }
                            }

                            @Override
                            public void onFail(String cause) {
                                paycallback.onFail(cause);
                            }

                            @Override
                            public void onCancel(String cause) {
                                // Cancellation is reported to the caller as a failure with the
                                // fixed cause "cancel pay", because paycallback.onCancel is never
                                // called on this path.
                                paycallback.onFail("cancel pay");
                            }

                        });

                    }

                    @Override
                    public void onFail(int code, String cause) {
                        // Every code forwards the cause to onFail. Code 8009 also shows it as a
                        // short toast using the response manager's context.
                        if (code == 5014) {
                            paycallback.onFail(cause);
                        } else if (code == 8009) {
                            Toast.makeText(responseManager.mContext, cause, Toast.LENGTH_SHORT).show();
                            paycallback.onFail(cause);
                        } else {
                            paycallback.onFail(cause);
                        }

                    }
                });
            }

            @Override
            public void onFail(int code, String cause) {
                paycallback.onFail(cause);
            }
        }, true);
    }


    @Override
    public void onResume() {
        System.out.println("SdkManager-onResume");
        isOnResume = true;
        // The ball is shown again only when a user token and the self-login flag are both present,
        // and no login or pay dialog is open.
        if (isShowFloat() && !isLoginShowing && !isPayShowing) {
             FloatManager.getInstance((Activity) sdkContext).show();
        }
    }

    @Override
    public void onPause() {
        System.out.println("SdkManager-onPause");
        isOnResume = false;
        // Always hides the ball on pause, whatever the flags say, so it never stays over a paused
        // activity.
        FloatManager.getInstance((Activity) sdkContext).dismiss();
    }

    @Override
    public void onStop() {
        isOnResume = false;
    }

    /**
     * Hides the floating ball and opens the web pay page. Its dismiss listener only clears
     * isPayShowing, so the ball returns on the next onResume or showFloat call.
     */
    public void showPayDialog(Context context, String url, PlayInfoBean payinfo, SdkResultCallback paycallback) {
        hideFloat(context);
        PlayWebDialog webdialog = new PlayWebDialog(context, url, paycallback, payinfo);
        webdialog.show();
        // The flag is set after show() so that onResume skips the floating ball while payment is
        // in progress.
        isPayShowing = true;
        webdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isPayShowing = false;
            }
        });
    }

    /**
     * Same as showPayDialog but for native payment. Here dismissal both clears the flag and
     * restores the floating ball at once.
     */
    public void showPayNativeDialog(Context context, PlayInfoBean payinfo, SdkResultCallback paycallback) {
        hideFloat(context);
        PlayNativeDialog nativeDialog = new PlayNativeDialog(context, paycallback, payinfo);
        nativeDialog.show();
        isPayShowing = true;
        nativeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isPayShowing = false;
                showFloat(context);
            }
        });
    }

    public void showLoginDialog(final Context context, SdkResultCallback sdkResultCallback) {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;
        // A new LoginDialog is built only while webDialog is null. Otherwise loginDialog stays
        // null and nothing is shown.
        if (webDialog == null) {
            loginDialog = new LoginDialog(context, sdkResultCallback);
            loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isLoginShowing = false;
                }
            });
            loginDialog.setCancelable(canLoginCancel);
            loginDialog.setCanceledOnTouchOutside(canLoginCancel);
            // Resets the one-shot cancel setting after use, so a caller must set canLoginCancel to
            // false again before each dialog that must not be cancelable.
            canLoginCancel = true;
        }
        // isLoginShowing becomes true only when a dialog is actually shown; the dismiss listener
        // clears it.
        if (loginDialog != null && !loginDialog.isShowing()) {
            loginDialog.show();
            isLoginShowing = true;
        }
    }

    public void showFloatAuto(Context context) {
        showFloat(context);
    }

    public void showFloat(final Context context) {
        LogUtil.sysout(getClass().getName(), "showFloat");
        // isOnResume is set to true even when isShowFloat is false and no ball appears.
        isOnResume = true;
        if (isShowFloat()) {
            FloatManager.getInstance((Activity) context).show();
        }
    }

    public void hideFloat(final Context context) {
        LogUtil.sysout(getClass().getName(), "hideFloat");
        isOnResume = false;
        FloatManager.getInstance((Activity) context).dismiss();
    }


    @Override
    public void userExit(final Context context, final SdkResultCallback exitCallback) {
        // Dialogs must be built on the UI thread, so the exit prompt is posted to the main looper
        // and the method may be called from any thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final String tips = CommonUtil.getStringByName("aiyoures_exit_tips_cancel", context);
                String data = SdkConfigManager.getExitGameData(context);
                // Exit data is parsed by ResponseManager. A non-null list selects the game-list
                // dialog; a null list selects the image dialog, but only when an exit image URL is
                // set.
                List<ExitGameBean> gameDatas  = responseManager.handleExitGameData(data);
                // If no exit data is stored, or it parses to null with no exit image URL, no
                // dialog is shown and exitCallback receives no call.
                if(data != null){
                    if(gameDatas == null && RequestUrls.URL_EXIT_IMAGE != null){
                        ExitDialog exitDialog = new ExitDialog(context, new ExitDialog.ExitCallBack() {
                            @Override
                            public void exit() {
                                exitCallback.onSuccess(new Bundle());
                            }

                            @Override
                            public void close() {
                                // Closing the prompt is reported through onCancel with the
                                // localized cancel tip. Confirming the exit is reported through
                                // onSuccess with an empty Bundle.
                                exitCallback.onCancel(tips);
                            }
                        });
                        exitDialog.setCancelable(true);
                        exitDialog.setCanceledOnTouchOutside(true);
                        exitDialog.show();
                    }else if(gameDatas != null){
                        ExitDialogForSecond exitDialog = new ExitDialogForSecond(context, gameDatas, new ExitDialogForSecond.ExitDialogCallBack() {
                            @Override
                            public void exit() {
                                exitCallback.onSuccess(new Bundle());
                            }

                            @Override
                            public void close() {
                                exitCallback.onCancel(tips);
                            }
                        });
                        exitDialog.setCancelable(true);
                        exitDialog.setCanceledOnTouchOutside(true);
                        exitDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Offers a guest user the choice to upgrade the account. The positive button opens the bind
     * flow, and the negative button or the back key restores the floating ball.
     */
    public void handleVisitordialogTips(final Context context) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog
                .setMessage(CommonUtil.getStringByName("aiyoures_login_toast_visitorlogin", context))
                .setPositiveButton("去转正", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        vistorBind(context);
                    }
                })
                .setNegativeButton("下次再说", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        showFloat(context);
                    }
                });
        mMaterialDialog.setCanceledOnTouchOutside(false);
        mMaterialDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    showFloat(context);
                    dialog.dismiss();
                }
                // Returning false lets the back key continue to normal dialog handling after the
                // ball is shown and the dialog dismissed.
                return false;
            }
        });
        mMaterialDialog.show();
    }


    /**
     * Shows an auto-login prompt for the stored user. clickSwitch opens the full login dialog, and
     * autoEnd performs the token login.
     */
    private void login(String uname, String vname, final boolean isPhoneQuickLogin, final SdkResultCallback sdkResultCallback) {
        final AutoLoginDialog autoLoginDialog = new AutoLoginDialog(sdkContext);
        autoLoginDialog.setAutoLoginListener(new AutoLoginDialog.AutoLoginListener() {
            @Override
            public void clickSwitch() {
                showLoginDialog(sdkContext, sdkResultCallback);
            }

            @Override
            public void autoEnd() {
                // Reads the token again when the prompt ends rather than reusing the value read in
                // userLogin.
                String muserToken = SdkConfigManager.getMuserToken(sdkContext);
                String tips = CommonUtil.getStringByName("aiyoures_login_ing", sdkContext);
                requestManager.requestAccessTokenLogin(uname, vname, muserToken, new HttpCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        // Any failure in the chain (request error, bad response, or failed
                        // parsing) falls back to the full login dialog rather than reporting an
                        // error to the caller.
                        responseManager.handleRepContent(content, new HttpCallBack() {
                            @Override
                            public void onSuccess(String content) {
                                responseManager.handleLoginSuccessData(content, "", isPhoneQuickLogin, true, new SdkResultCallback() {
                                    @Override
                                    public void onSuccess(Bundle bundle) {//objects = uinfos, app_active
                                        ArrayList<UserInfoBean> userInfos = bundle.getParcelableArrayList("uinfos");
                                        String app_actives = bundle.getString("app_active");
                                        // Only the first user record is used, so the parsed list
                                        // must be non-empty or get(0) throws.
                                        responseManager.handleLoginSuccessUinfo(userInfos.get(0), app_actives, "", isPhoneQuickLogin, true, sdkResultCallback);
                                    }

                                    @Override
                                    public void onFail(String cause) {
                                        showLoginDialog(sdkContext, sdkResultCallback);
                                    }

                                    @Override
                                    public void onCancel(String cause) {
                                        showLoginDialog(sdkContext, sdkResultCallback);
                                    }
                                });
                            }

                            @Override
                            public void onFail(int code, String cause) {
                                System.out.println("自动登录失败信息：" + cause);
                                showLoginDialog(sdkContext, sdkResultCallback);
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String cause) {
                        showLoginDialog(sdkContext, sdkResultCallback);
                    }
                }, false, tips);
            }
        });
        autoLoginDialog.show();
        // The user name is set after show(), so it is applied to a dialog that is already visible.
        autoLoginDialog.setUserName(vname);
    }

    //解析json数据
    public List<ExitGameBean> parseJson(String gameData)
    {
        try {
            JSONObject jsonObject = new JSONObject(gameData);
            List<ExitGameBean> datas;
            int display_type = JSONUtils.getJsonInt(jsonObject, "display_type");
            if(display_type == 1){
                RequestUrls.URL_EXIT_IMAGE = JSONUtils.getJsonStr(jsonObject,"img");
                RequestUrls.URL_EXIT_URL = JSONUtils.getJsonStr(jsonObject,"url");
                return null;
            }else if(display_type == 2){
                datas = new ArrayList<ExitGameBean>();
                // Each key is optional. If only app_game_1 and app_game_3 are present, the list
                // holds two entries, in that order.
                if(jsonObject.has("app_game_1")){
                    getGameMessage(datas, "app_game_1", jsonObject);
                }
                if(jsonObject.has("app_game_2")){
                    getGameMessage(datas, "app_game_2", jsonObject);
                }
                if(jsonObject.has("app_game_3")){
                    getGameMessage(datas, "app_game_3", jsonObject);
                }
                return datas;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the nested JSON string stored under appGameKey and appends one entry holding the
     * game's name, category, icon URL and download URL. A malformed nested value throws
     * JSONException, which the caller catches.
     */
    private void getGameMessage(List<ExitGameBean> datas, String appGameKey, JSONObject jsonObject)
            throws JSONException {
        JSONObject appGameObj = new JSONObject(JSONUtils.getJsonStr(jsonObject, appGameKey));
        ExitGameBean exitGameBean = new ExitGameBean();
        exitGameBean.setAppName(JSONUtils.getJsonStr(appGameObj, "dalralor_app_name"));
        exitGameBean.setCategoryName(JSONUtils.getJsonStr(appGameObj, "category_name"));
        exitGameBean.setIconUrl(JSONUtils.getJsonStr(appGameObj, "app_icon"));
        exitGameBean.setDownloadUrl(JSONUtils.getJsonStr(appGameObj, "dow_url"));
        datas.add(exitGameBean);
    }


    @Override
    public void submitRoleInfo(HashMap<String, String> roleInfo) {
    }

    /**
     * The floating ball is allowed only when a user token is stored and the self-login flag is
     * set, which userLogin and userSwitch do and init clears.
     */
    private boolean isShowFloat() {
        return !TextUtils.isEmpty(SdkConfigManager.getUserToken(sdkContext)) && SdkConfigManager.getSdkSelfLogin(sdkContext);
    }

}
