/*
 * Starts a game SDK, then passes the game's account, payment, role and lifecycle calls on to a
 * platform object. doInit reads config, builds the request, response and log helpers, and wraps
 * the game's callback. It then runs privacy consent, runtime permission requests and an init
 * request that is retried once. On success, initHandler runs initAction, which reaches
 * initPaltform and sets platformCore. Most entry points check platformCore and do nothing while it
 * is null, so calls made before init completes are dropped. The wrapped callback sdkCallBack hides
 * the splash, reports errors and login logs, and forwards each result to the game's callback.
 */
package com.dalralor.sdk.m.controller;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.dalralor.open.http.OpenHttpParams;
import com.dalralor.open.main.OpenHttpUtils;
import com.dalralor.open.main.OpenPermissionUtils;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.dialog.MaterialDialog;
import com.dalralor.sdk.m.DalralorMsdk;
import com.dalralor.sdk.m.DalralorMsdkCallback;
import com.dalralor.sdk.m.http.MRepManager;
import com.dalralor.sdk.m.http.MReqManager;
import com.dalralor.sdk.m.interfaces.MsdkCallback;
import com.dalralor.sdk.m.interfaces.MsdkInterface;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.model.MGameConfig;
import com.dalralor.sdk.m.model.MsdkConfig;
import com.dalralor.sdk.m.model.bean.MAppBean;
import com.dalralor.sdk.m.model.bean.MsdkBean;
import com.dalralor.sdk.m.utils.MCommonUtil;
import com.dalralor.sdk.m.utils.MLogUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.m.views.SplashDialog;
import com.dalralor.sdk.m.views.UpdateDialog;
import com.dalralor.sdk.s.app.privacypolicy.PrivacyPolicyDialog;

import java.util.HashMap;
import java.util.List;

public class MsdkManager implements MsdkInterface {

    protected static byte[] lock = new byte[0];

    /**
     * Set by doInit and used for dialogs, toasts and stored settings. Several public methods take
     * their own Context argument, but userPay passes this field to the pay flow instead of its
     * argument.
     */
    private Context mContext;
    /**
     * Built by createNewCallBack around the game's callback. Results reported by this class and by
     * platformCore go through it, so the splash, error reports and logs are handled before the
     * game hears of them.
     */
    private DalralorMsdkCallback sdkCallBack;
    private MReqManager requestManager;
    private MRepManager repManager;
    /**
     * Null until initPaltform runs. That null check gates login, switch, pay, role reports,
     * real-name auth and lifecycle forwarding.
     */
    private PlatformCore platformCore;
    private PlatformLogCore platformLogCore;


    /**
     * Supplies the debug flag that sends pay and role reports through a confirmation dialog before
     * they go out.
     */
    private MAppBean mAppConfig;
    /**
     * Channel settings: getSdkId turns logging on or off, getShowSplash selects the picture
     * splash, and the whole object is handed to platformCore before its doInit.
     */
    private MsdkBean mConfig;
    private PrivacyPolicyDialog privacyPolicyDialog;

    /**
     * Time of the last throttled call in milliseconds; it starts at 0, so the first call always
     * passes isQuickClick.
     */
    private long clickTime;


    /**
     * Set only by login or switch success; onExitGameSuccess reads it to decide whether a logout
     * action must be submitted first.
     */
    private boolean isLoginSuccess = false;
    /**
     * Splash dialog shared by the init steps; it stays non-null from showInitSplash until
     * hideInitSplash clears it.
     */
    private SplashDialog initLoading;
    private final int INIT_REQUSET_RETRY_MAX = 2;
    /**
     * Counts init attempts from 1; with the limit of 2, exactly one retry happens before
     * onInitFail.
     */
    private int init_retry_time = 1;

    @Override
    public void doInit(Context context, String app_key, DalralorMsdkCallback callback) {
        Log.w("dalralor_m", "<--MsdkManager--> doInit");
        mContext = context;
        initConfig(mContext, app_key);
        requestManager = new MReqManager(mContext);
        repManager = new MRepManager(mContext);
        platformLogCore = new PlatformLogCore(mContext);
        //初始化回调重写
        createNewCallBack(callback);
        //弹出隐私政策  ->  获取权限
        showPrivacyPolicy();
    }

    //--------------------------------------------1.隐私政策----------------------------------------
    private void showPrivacyPolicy() {
        // Opens the consent dialog only when the game requires a privacy policy and the stored
        // permission answer passes this check. The permission steps and startInitReqeust write
        // that answer. When the gate is closed, the flow goes straight to permissions and init.
        if ((MConfigManager.getGameIsPrivacyPolicy(mContext) && MConfigManager.getUserIsAllowPermission(mContext) == ""))//第一次初始化
        {
            //必须询问隐私政策
            showPrivacyPolicyDialog(mContext, new SdkResultCallback() {
                // Consent was given. The device ID lookup runs only after consent and only when
                // device collection is enabled, then the permission and init step follows.
                @Override
                public void onSuccess(Bundle result) {
                    privacyPolicyDialog.dismiss();
                    if (MConfigManager.isCollectDev(mContext)) {
                        getMsaOaid();
                    }
                    //2.权限设置->3.初始化
                    startInitForDiffentPlatForm();
                }

                // Refusing the policy ends the app process, so the game receives no init callback
                // at all.
                @Override
                public void onFail(String msg) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                // Nothing happens on cancel, so a cancel result would leave init unstarted.
                @Override
                public void onCancel(String msg) {

                }
            });
        } else {
            //2.权限设置->3.初始化
            startInitForDiffentPlatForm();
        }
    }

    /**
     * Replaces any dialog from an earlier call. A showing one is dismissed and a new
     * non-cancelable dialog is built around the given callback, so only the latest callback
     * receives the result.
     */
    public void showPrivacyPolicyDialog(Context mContext,
                                        final SdkResultCallback callBack) {
        if (privacyPolicyDialog != null && privacyPolicyDialog.isShowing()) {
            privacyPolicyDialog.dismiss();
        }
        privacyPolicyDialog = null;
        if (privacyPolicyDialog == null) {
            privacyPolicyDialog = new PrivacyPolicyDialog(mContext, callBack);
            privacyPolicyDialog.setCancelable(false);
            privacyPolicyDialog.setCanceledOnTouchOutside(false);
        }
        if (privacyPolicyDialog != null && !privacyPolicyDialog.isShowing()) {
            privacyPolicyDialog.show();
        }
    }

    /**
     * Fetches the OAID only on API 21 and above, and only when none is stored yet. Any exception
     * is printed and swallowed so that init still goes ahead.
     */
    private void getMsaOaid() {
        if (Build.VERSION.SDK_INT >= 21) {
            if (ConfigManager.getMobileOAID(mContext).isEmpty()) {
                try {
                    DalralorMsdk.getMsaDeviceID(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Chooses between starting init and asking for permissions. On API 23 and above, a stored
     * answer skips the prompts. With no stored answer, the game's setting decides whether to
     * request permissions or to record "false" and init. Below API 23 permissions are granted at
     * install time, so "true" is stored. Every branch reaches startInitReqeust(true, false),
     * either here or from the permission callbacks.
     */
    private void startInitForDiffentPlatForm() {
        String userPower = MConfigManager.getUserIsAllowPermission(mContext);  //第一次isAllow为空
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (!userPower.isEmpty()) {
                //初始化链接
                startInitReqeust(true, false);
            } else {
                if (MConfigManager.getGameRequestPermission(mContext)) {
                    //授予权限   初始化链接
                    requestPermissionSdkNeed();
                } else {
                    MConfigManager.setUserIsAllowPermission(mContext, "false");
                    startInitReqeust(true, false);
                }
            }
        } else {
            //android 6以下默认权限
            MConfigManager.setUserIsAllowPermission(mContext, "true");
            //初始化链接
            startInitReqeust(true, false);
        }
    }

    //--------------------------------------------------2.权限设置----------------------------------------
    private void requestPermissionSdkNeed() {
        // Runs up to two rounds. When device collection is on, READ_PHONE_STATE is asked first.
        // The two storage permissions follow whatever the first answer was, and the storage
        // callback is where init starts. Each callback overwrites the stored answer, so the last
        // round decides it.
        final String[] SDK_STORAGE_PERMISSION = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // When true, an explanation window sits at the top of the screen during each system
        // prompt, and the windows are swapped after the phone round.
        final boolean gamePermissionInstructions = MConfigManager.getGamePermissionInstructions(mContext);
        MaterialDialog permissionInstructionsWindow = new MaterialDialog(mContext);
        MaterialDialog externalStorageInstructionsWindow = new MaterialDialog(mContext);
        // Used by both paths into the storage round. Success and failure both start init and
        // differ only in the stored answer and the SD-card flag.
        final OpenPermissionUtils.OpenPermissionCallback permissionCallBack = new OpenPermissionUtils.OpenPermissionCallback() {
            @Override
            public void onSuccess(List<String> successPermissions) {
                sendPublicLog("获取权限【成功】" + successPermissions.toString());
                MConfigManager.setUserIsAllowPermission(mContext, "true");
                //设置MCommonUtil 读写SD权限
                if (successPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        successPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Raised only when a storage permission is in the granted list and lowered in
                    // onFail only when one is in the failed list; otherwise it keeps its earlier
                    // value.
                    MCommonUtil.CanReadWriteSDcard = true;
                }
                if (gamePermissionInstructions) {
                    externalStorageInstructionsWindow.dismiss();
                }
                //初始化链接
                startInitReqeust(true, false);
            }

            @Override
            public void onFail(List<String> failedPermissions) {
                sendPublicLog("获取权限【失败】" + failedPermissions.toString());
                MConfigManager.setUserIsAllowPermission(mContext, "false");
                //设置MCommonUtil 读写SD权限
                if (failedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        failedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    MCommonUtil.CanReadWriteSDcard = false;
                }
                if (gamePermissionInstructions) {
                    externalStorageInstructionsWindow.dismiss();
                }
                //初始化链接
                startInitReqeust(true, false);
            }
        };
                //权限说明
                if (gamePermissionInstructions) {
                    // Leaves a 150 px margin across the screen width. On a 1080 px-wide display
                    // the window is 930 px wide; the height is fixed at 360 px.
                    int width = mContext.getResources().getDisplayMetrics().widthPixels - 150;
                    permissionInstructionsWindow
                            .setTitle("设备信息收集说明").setMessage("正向您获取\"电话\"权限，同意后，将用于获取您的设备信息，以用于保护您的账号安全")
                            .setCanceledOnTouchOutside(false)
                            .setBackgroundResource(CommonUtil.getResourcesID("aiyoures_bg_white_round", "drawable", mContext)).setPosition(Gravity.TOP)
                            .setLayout(width, 360).setTitleSize(14).setContentSize(14).setCancelable(false)
                    ;

                    externalStorageInstructionsWindow
                            .setTitle("存储权限使用说明").setMessage("正向您获取\"存储\"权限，同意后，将用于存储游戏缓存数据，提高游戏流畅度")
                            .setCanceledOnTouchOutside(false)
                            .setBackgroundResource(CommonUtil.getResourcesID("aiyoures_bg_white_round", "drawable", mContext)).setPosition(Gravity.TOP)
                            .setLayout(width, 360).setTitleSize(14).setContentSize(14).setCancelable(false)
                    ;
                    // Shows the window matching the first prompt below: the phone explanation when
                    // device collection is on, otherwise the storage one.
                    if (MConfigManager.isCollectDev(mContext)) {
                        permissionInstructionsWindow.show();
                    } else {
                        externalStorageInstructionsWindow.show();
                    }
                }

        // With device collection on, the storage round starts from inside both phone callbacks, so
        // it waits for the phone answer. Otherwise the storage round starts at once.
        if (MConfigManager.isCollectDev(mContext)) {
            OpenPermissionUtils.requestPermission(mContext, new OpenPermissionUtils.OpenPermissionCallback() {
                        @Override
                        public void onSuccess(List<String> successPermissions) {
                            sendPublicLog("获取权限【成功】" + successPermissions.toString());
                            MConfigManager.setUserIsAllowPermission(mContext, "true");

                            //设置MCommonUtil 读取设备ID权限
                            if (successPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                                // Like the storage flag, this is set true only on grant and false
                                // only on an explicit failure for this permission.
                                MCommonUtil.CanReadPhoneState = true;
                            }

                            if (gamePermissionInstructions) {
                                permissionInstructionsWindow.dismiss();
                                // Swaps the explanation windows before the storage prompt appears.
                                externalStorageInstructionsWindow.show();
                            }

                            OpenPermissionUtils.requestPermission(mContext, permissionCallBack, SDK_STORAGE_PERMISSION);
                        }

                        @Override
                        public void onFail(List<String> failedPermissions) {
                            sendPublicLog("获取权限【失败】" + failedPermissions.toString());
                            MConfigManager.setUserIsAllowPermission(mContext, "false");

                            //设置MCommonUtil 读取设备ID权限
                            if (failedPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                                MCommonUtil.CanReadPhoneState = false;
                            }

                            if (gamePermissionInstructions) {
                                permissionInstructionsWindow.dismiss();
                                externalStorageInstructionsWindow.show();
                            }

                            OpenPermissionUtils.requestPermission(mContext, permissionCallBack, SDK_STORAGE_PERMISSION);
                        }
                    },
                    Manifest.permission.READ_PHONE_STATE
            );
        } else {
            OpenPermissionUtils.requestPermission(mContext, permissionCallBack, SDK_STORAGE_PERMISSION);
        }


    }

    //-----------------------------------------------------3.初始化------------------------------------------------------
    private void createNewCallBack(final DalralorMsdkCallback callback) {
        // Each override does the SDK's own bookkeeping and then calls the game's callback captured
        // here. A later doInit builds a new wrapper that replaces this one.
        sdkCallBack = new DalralorMsdkCallback() {

            @Override
            public void onInitSuccess() {
                // The splash is hidden before the game hears of success, and the init log is sent
                // only after the game's callback returns.
                sendPublicLog("初始化成功关闭闪屏onInitFail");
                hideInitSplash();   //关闭启动图的闪屏
                callback.onInitSuccess();
                if (platformLogCore != null) {
                    platformLogCore.LogInit(mContext);
                }
            }

            @Override
            public void onInitFail(String msg) {
                sendPublicLog("初始化失败闪屏onInitFail");
                hideInitSplash();
                // Every init failure that reaches this point is posted as error_init, whether it
                // comes from the retry logic or from the platform.
                postEventSdkErrorAction("error_init", msg);
                callback.onInitFail(msg);
            }

            @Override
            public void onLoginSuccess(Bundle result) {
                // Recording the login lets onExitGameSuccess skip the logout report.
                isLoginSuccess = true;
                callback.onLoginSuccess(result);
                reportPlatformLoginLog(result);
            }

            @Override
            public void onLoginFail(String msg) {
                // A cancel is recognised by the exact string login_cancel, and likewise
                // switch_cancel and pay_cancel below. Only other messages are posted as SDK
                // errors, while the toast is shown for all messages when toasts are enabled.
                if (!"login_cancel".equals(msg)) {
                    postEventSdkErrorAction("error_login", msg);
                }
                showErrorToast(msg);
                callback.onLoginFail(msg);
            }

            @Override
            public void onUserSwitchSuccess(Bundle result) {
                isLoginSuccess = true;
                callback.onUserSwitchSuccess(result);
                reportPlatformLoginLog(result);
            }

            @Override
            public void onUserSwitchFail(String msg) {
                if (!"switch_cancel".equals(msg)) {
                    postEventSdkErrorAction("error_switch", msg);
                }
                showErrorToast(msg);
                callback.onUserSwitchFail(msg);
            }

            @Override
            public void onPaySuccess(Bundle result) {
                callback.onPaySuccess(result);
                // platformLogCore is not null-checked here; doInit creates it before building this
                // wrapper.
                platformLogCore.LogPayFinish(result);
            }

            @Override
            public void onPayFail(String msg) {
                if (!"pay_cancel".equals(msg)) {
                    postEventSdkErrorAction("error_pay", msg);
                }
                showErrorToast(msg);
                callback.onPayFail(msg);
            }

            @Override
            public void onLogoutSuccess() {
                callback.onLogoutSuccess();
            }

            @Override
            public void onLogoutFail(String msg) {
                showErrorToast(msg);
                callback.onLogoutFail(msg);
            }

            @Override
            public void onExitGameSuccess() {
                //取消下载通知栏
                boolean startDownloading;
                try {
                    // If the stored start state for the update notification id is set, that
                    // notification is cancelled so it does not stay after exit. Any exception is
                    // swallowed so that exit goes on.
                    int notificationId = UpdateDialog.notificationId;
                    sendPrivateLog("清除下载框");
                    startDownloading = MConfigManager.getUpdateStartState(mContext, notificationId + "");
                    if (startDownloading)//视为开始下载，同时没有下载完成，需要取消通知栏
                    {
                        sendPrivateLog("开始下载，同时没有下载完成，需要取消通知栏");
                        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(notificationId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Without a login this session, a logout action is submitted first. The game's
                // exit callback waits for that request but runs on either outcome.
                if (!isLoginSuccess) {
                    System.out.println("提交退出信息");
                    requestManager.submitSdkAction("logout", new HttpCallBack() {
                        @Override
                        public void onSuccess(String content) {
                            callback.onExitGameSuccess();
                        }

                        @Override
                        public void onFail(int status, String content) {
                            callback.onExitGameSuccess();
                        }
                    });
                } else {
                    callback.onExitGameSuccess();
                }
            }

            @Override
            public void onExitGameFail() {
                callback.onExitGameFail();
            }
        };
    }


    /**
     * The only readiness check for login, switch, pay and real-name auth. Callers silently do
     * nothing while it is false, and only a private log records why.
     */
    private boolean isInitRequestSuccess() {
        if (platformCore == null) {
            sendPrivateLog("SDK还未初始化成功");
            return false;
        }
        return true;
    }

    private void reportPlatformLoginLog(Bundle bundle) {
        // Missing keys fall back to not registered and "normal". For example, a bundle with is_reg
        // true and loginType "phone" sends LogRegister with loginType phone and state success;
        // with no is_reg key it sends LogLogin instead.
        boolean is_reg = bundle.containsKey("is_reg") ? bundle.getBoolean("is_reg") : false;
        String reg_type = bundle.containsKey("loginType") ? bundle.getString("loginType") : "normal";
        if (is_reg) {
            if (platformLogCore != null) {
                Bundle data = new Bundle();
                data.putString("loginType", reg_type);
                data.putString("state", "success");
                platformLogCore.LogRegister(data);
            }
        } else {
            if (platformLogCore != null) {
                Bundle data = new Bundle();
                data.putString("loginType", reg_type);
                data.putString("state", "success");
                platformLogCore.LogLogin(data);
            }
        }
    }

    //--------------------------------------------------------用户账号接口-----------------------------------------------------------------------

    @Override
    public void userLogin(final Context mContext) {
        // Throttled by isQuickClick and gated on init. The login action is submitted before the
        // platform login is posted to the main thread.
        sendPrivateLog("userLogin");
        if (isQuickClick()) {
            return;
        }
        if (isInitRequestSuccess()) {
            requestManager.submitSdkAction("login");
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    platformCore.userLogin(mContext);
                }
            });
        }
    }

    @Override
    public void userSwitch(final Context mContext) {
        // Same throttle and gate as userLogin, but no SDK action is submitted.
        sendPrivateLog("userSwitch");
        if (isQuickClick()) {
            return;
        }
        if (isInitRequestSuccess()) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        platformCore.userSwitch(mContext);
                    }
                });
        }
    }

    @Override
    public void userLogout(Context mContext) {
        // No throttle and no main-thread post; before init it only logs.
        sendPrivateLog("userLogout");
        if (platformCore != null) {
            platformCore.userLogout(mContext);
        }
    }

    @Override
    public void doExitGame(final Context mContext) {
        // Works even before init. Without platformCore, a plain exit dialog is shown and its
        // result goes through sdkCallBack, so the notification cleanup and the logout report still
        // run.
        sendPublicLog("doExitGame");
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (platformCore != null) {
                    platformCore.doExitGame(mContext);
                } else {
                    MViewUtil.showAndroidExit(mContext, new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            sdkCallBack.onExitGameSuccess();
                        }

                        @Override
                        public void onFail(String msg) {
                            sdkCallBack.onExitGameFail();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void userPay(final Context mContext, final HashMap<String, String> infos) {
        // toString runs before any check, so infos must not be null.
        sendPrivateLog("userPay\n" + infos.toString());
        if (isQuickClick()) {
            return;
        }
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Trimming happens on the main thread just before the pay flow reads the values.
                CommonUtil.mapToMapTrim(infos); //去除空格
                userPayCommon(MsdkManager.this.mContext, infos);

            }
        });
    }

    public void userPayCommon(final Context mContext, final HashMap<String, String> payinfos) {
        // In debug mode all nine values, order_ext included, are shown for confirmation.
        // Cancelling reports pay_cancel, which the wrapper treats as a user cancel and does not
        // post as an error.
        if (isInitRequestSuccess()) {
            final String money = payinfos.get("money");
            final String order_no = payinfos.get("order_no");
            final String order_name = payinfos.get("order_name");
            final String order_ext = payinfos.get("order_ext");
            final String role_id = payinfos.get("role_id");
            final String role_name = payinfos.get("role_name");
            final String role_level = payinfos.get("role_level");
            final String server_id = payinfos.get("server_id");
            final String server_name = payinfos.get("server_name");

            if (mAppConfig.isDebug()) {
                String CHARGE_AMOUNT = "充值金额:" + money + "元\n";
                String ORDER_NUM = "订单单号:" + order_no + "\n";
                String PRODUCT_NAME = "商品名称:" + order_name + "\n";
                String ORDER_EXT = "拓展数据:" + order_ext + "\n";
                String ROLE_ID = "角色 ID:" + role_id + "\n";
                String ROLE_NAME = "角色名称:" + role_name + "\n";
                String ROLE_LEVEL = "角色等级:" + role_level + "\n";
                String SERVER_ID = "服务器ID:" + server_id + "\n";
                String SERVER_NAME = "服务器名:" + server_name + "\n";

                String msgStr = CHARGE_AMOUNT + ORDER_NUM + PRODUCT_NAME + ORDER_EXT + ROLE_ID + ROLE_NAME + ROLE_LEVEL + SERVER_ID + SERVER_NAME;
                showDebugDialog(msgStr, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                        startPay(mContext, payinfos);
                    }

                    @Override
                    public void onFail(String msg) {
                        sdkCallBack.onPayFail("pay_cancel");
                    }
                });
            } else {
                startPay(mContext, payinfos);
            }

        }
    }

    /**
     * Eight fields must be non-empty, and order_ext is not checked: money "6" with no order_ext
     * passes. The failure message is not pay_cancel, so the wrapper posts it as error_pay. If
     * platformCore is null, nothing happens and no callback fires.
     */
    private void startPay(final Context mContext, HashMap<String, String> payinfos) {
        final String money = payinfos.get("money");
        final String order_no = payinfos.get("order_no");
        final String order_name = payinfos.get("order_name");
        final String role_id = payinfos.get("role_id");
        final String role_name = payinfos.get("role_name");
        final String role_level = payinfos.get("role_level");
        final String server_id = payinfos.get("server_id");
        final String server_name = payinfos.get("server_name");
        //检查数据
        if (TextUtils.isEmpty(money) || TextUtils.isEmpty(order_no) || TextUtils.isEmpty(order_name) ||
                TextUtils.isEmpty(role_id) || TextUtils.isEmpty(role_name) || TextUtils.isEmpty(role_level) ||
                TextUtils.isEmpty(server_id) || TextUtils.isEmpty(server_name)) {
            sdkCallBack.onPayFail("支付参数为空");
        } else {
            if (platformCore != null) {
                // The pay action is submitted only after the fields pass the check.
                requestManager.submitSdkAction("pay");
                platformCore.userPay(mContext, payinfos);
            }
        }

    }

    @Override
    public void serverSelect(HashMap<String, String> infos) {
        // Trims and copies the map; in debug mode it reports only after confirmation, and a cancel
        // drops the report without a callback. Only platformCore receives server selection; no
        // operations log is sent.
        sendPrivateLog("serverSelect\n" + infos.toString());
        if (platformCore != null) {
            CommonUtil.mapToMapTrim(infos); //去除空格
            // The dialog callback reports this copy, so later changes the caller makes to infos do
            // not reach it.
            final HashMap<String, String> finalmap = new HashMap<String, String>(infos);
            if (mAppConfig.isDebug()) {
                checkRoleInfos("serverSelect", finalmap, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                        platformCore.serverSelect(finalmap);
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            } else {
                platformCore.serverSelect(finalmap);
            }

        }
    }

    @Override
    public void roleCreate(HashMap<String, String> infos) {
        sendPrivateLog("roleCreate\n" + infos.toString());
        if (platformCore != null) {
            CommonUtil.mapToMapTrim(infos); //去除空格
            final HashMap<String, String> finalmap = new HashMap<String, String>(infos);
            if (mAppConfig.isDebug()) {
                checkRoleInfos("roleCreate", finalmap, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                        platformCore.roleCreate(finalmap);
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            } else {
                //提交到各个平台
                platformCore.roleCreate(finalmap);
                //提交到运营平台
                platformLogCore.LogRoleCreate(finalmap);
            }
        }
    }

    @Override
    public void roleEnterGame(HashMap<String, String> infos) {
        sendPrivateLog("roleEnterGame\n" + infos.toString());
        if (platformCore != null) {
            CommonUtil.mapToMapTrim(infos); //去除空格
            final HashMap<String, String> finalmap = new HashMap<String, String>(infos);
            if (mAppConfig.isDebug()) {
                checkRoleInfos("roleEnterGame", finalmap, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                        platformCore.roleEnterGame(finalmap);
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            } else {
                //提交到各个平台
                platformCore.roleEnterGame(finalmap);
                //提交到运营平台
                platformLogCore.LogRoleEnterGame(finalmap);
            }
        }
    }

    @Override
    public void roleLevelUp(HashMap<String, String> infos) {
        // Logged and labelled as roleUpgrade; routed like roleCreate.
        sendPrivateLog("roleUpgrade\n" + infos.toString());
        if (platformCore != null) {
            CommonUtil.mapToMapTrim(infos); //去除空格
            final HashMap<String, String> finalmap = new HashMap<String, String>(infos);
            if (mAppConfig.isDebug()) {
                checkRoleInfos("roleUpgrade", finalmap, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                        platformCore.roleLevelUp(finalmap);
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            } else {
                //提交到各个平台
                platformCore.roleLevelUp(finalmap);
                //提交到运营平台
                platformLogCore.LogRoleLevelUp(finalmap);
            }
        }
    }

    @Override
    public void roleChangeName(HashMap<String, String> infos) {
        // Logged and labelled as roleUpdate; only platformCore receives it, in either mode.
        sendPrivateLog("roleUpdate\n" + infos.toString());
        if (platformCore != null) {
            CommonUtil.mapToMapTrim(infos); //去除空格
            final HashMap<String, String> finalmap = new HashMap<String, String>(infos);
            if (mAppConfig.isDebug()) {
                checkRoleInfos("roleUpdate", finalmap, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                        platformCore.roleChangeName(finalmap);
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            } else {
                //提交到各个平台
                platformCore.roleChangeName(finalmap);
            }
        }
    }

    /**
     * Missing keys appear as "null" in the text through string concatenation. Nothing is
     * validated: the dialog only lets a developer confirm or cancel, and the result is passed on
     * unchanged.
     */
    private void checkRoleInfos(String action, HashMap<String, String> infos, final MsdkCallback callback) {
        final String role_id = infos.get("role_id");
        final String role_name = infos.get("role_name");
        final String role_level = infos.get("role_level");
        final String server_id = infos.get("server_id");
        final String server_name = infos.get("server_name");
        final String role_balance = infos.get("role_balance");
        final String role_vip = infos.get("role_vip");
        final String role_partyname = infos.get("role_partyname");
        final String role_extra = infos.get("role_extra");
        String EXTEND = "提交接口:" + action + "\n";
        String ROLE_ID = "角色 ID:" + role_id + "\n";
        String ROLE_NAME = "角色 名:" + role_name + "\n";
        String ROLE_LEVEL = "角色等级:" + role_level + "\n";
        String SERVER_ID = "服务器ID:" + server_id + "\n";
        String SERVER_NAME = "服务器名:" + server_name + "\n";
        String ROLE_BALANCE = "角色余额:" + role_balance + "\n";
        String ROLE_VIP = "角色VIP:" + role_vip + "\n";
        String PARTYNAME = "角色帮派:" + role_partyname + "\n";
        String ROLE_EXTRA = "拓展参数:" + role_extra + "\n";
        String msgStr = "请检查以下数据是否正确:\n" + EXTEND + ROLE_ID + ROLE_NAME + ROLE_LEVEL + SERVER_ID + SERVER_NAME + ROLE_BALANCE + ROLE_VIP + PARTYNAME + ROLE_EXTRA;
        showDebugDialog(msgStr, new MsdkCallback() {
            @Override
            public void onSuccess(Bundle result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }


    //---------------------------------------------------------配置文件初始化------------------------------------------------------------

    private void initConfig(Context mContext, String app_key) {
        sendPrivateLog("initConfig");
        // The game key is stored before MGameConfig and MsdkConfig read their config.
        ConfigManager.setGameKey(mContext, app_key);
        mAppConfig = MGameConfig.initConfig(mContext);
        //初始化渠道信息
        mConfig = MsdkConfig.initConfig(mContext);

        // Logging, and HTTP debug output with it, is on only when the channel's SDK id is 1.
        if (mConfig.getSdkId() == 1) {
            MLogUtil.isShowLog(true);
        } else {
            MLogUtil.isShowLog(false);
        }
        // Throws ClassCastException unless the context is an Activity.
        OpenHttpUtils.getInstance().init(((Activity) mContext).getApplication());
        OpenHttpParams httpParams = new OpenHttpParams();
        httpParams.setDebug(MLogUtil.isShowLog);
        OpenHttpUtils.getInstance().reset(httpParams);

    }

    //---------------------------------------------------initRequset 初始化请求------------------------------------------------------------


    private void startInitReqeust(boolean ifShowSplash, boolean isRefresh) {
        // Runs on every attempt, the retry included. It stores "true" as the permission answer,
        // makes a new run ID, shows the splash, then sends two requests.
        MConfigManager.setUserIsAllowPermission(mContext, "true");
        postEventInit(mContext);
        sendPublicLog("initReqeust:" + init_retry_time);
        //显示启动图
        showInitSplash(ifShowSplash);

        // The collect request is not awaited and does not affect init; its failure turns quick
        // registration off.
        requestManager.requestCollect(new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                sendPrivateLog(result);
                repManager.handleDeviceCollect(result);
            }

            @Override
            public void onFail(int status, String content) {
                sendPrivateLog(content);
                //快速注册设置false
                ConfigManager.setQuickRegSupport(mContext, false);
            }
        }, false);

        // The init response passes through three nested handlers, and a failure at any level goes
        // to initCallBackFail.
        requestManager.requestInit(new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                repManager.handleRepContent(result, new HttpCallBack() {
                    @Override
                    public void onSuccess(String content) {//请求初始化成功的回调
                        repManager.handleInit(content, new HttpCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                // Success continues on initHandler after 200 ms, with ifShowSplash
                                // as the message object.
                                initHandler.sendMessageDelayed(initHandler.obtainMessage(0, ifShowSplash), 200);
                            }

                            @Override
                            public void onFail(int status, String content) {
                                initCallBackFail(content);
                            }
                        });
                    }

                    @Override
                    public void onFail(int status, String content) {//初始化失败的回调
                        // A 404 from the content check gets an extra toast before the normal
                        // failure path.
                        if (status == 404) {
                            showToast("获取配置失败，请联系运营查看后台");
                        }
                        initCallBackFail(content);
                    }
                });
            }

            @Override
            public void onFail(int status, String content) {//外面访问失败的回调
                // Transport failures always show their content as a toast before the retry logic
                // runs.
                showToast(content);
                initCallBackFail(content);
            }
        }, isRefresh);
    }

    /**
     * The counter starts at 1 with a limit of 2. The first failure raises it to 2 and retries; the
     * second finds 2 < 2 false and reports onInitFail. The counter only ever goes up, so a later
     * failure in the same instance reports at once.
     */
    private void initCallBackFail(String msg) {
        //失败时重试一次，仍失败则回调游戏init失败
        if (init_retry_time < INIT_REQUSET_RETRY_MAX) {
            init_retry_time += 1;
            sendPrivateLog("初始化失败，请求重试:" + init_retry_time);
            startInitReqeust(true, false);
        } else {
            sdkCallBack.onInitFail(msg);
        }
        sendPublicLog(msg);
    }

    /**
     * Built at construction with the no-argument Handler constructor, so it binds to the Looper of
     * the thread creating MsdkManager, which must have one. msg.obj is unboxed as a Boolean, as
     * the init success path sends it.
     */
    Handler initHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            requestManager.submitSdkAction("init_success");
            boolean ifShowSplash = (boolean) msg.obj;
            initAction(ifShowSplash);
        }
    };
    //初始化操作
    private void initAction(boolean ifShowSplash) {
        sendPublicLog("initAction");
        // A new-login config skips the picture splash and starts the platform directly; otherwise
        // showSplash set to 1 selects the picture splash.
        if (MConfigManager.getIsNewLogin(mContext)) {
            initPaltform();
        } else {
            if (mConfig != null && mConfig.getShowSplash() == 1) {
                //显示启动图
                showInitSplashWithPicture(ifShowSplash);
            } else {
                initPaltform();
            }
        }
    }

    /**
     * Reached from initAction directly or from the splash's onEnd callback, and synchronized.
     * Setting platformCore opens the gate in isInitRequestSuccess. The config is handed over
     * before doInit, which receives sdkCallBack so that platform results go through the wrapper.
     */
    private synchronized void initPaltform() {
        sendPublicLog("initPaltform");
        platformCore = DalralorMsdk.getPlatform();
        platformCore.setPlatformConfig(mConfig);  //存储配置文件mConfig
        platformCore.doInit(mContext, "", sdkCallBack);
    }

    private void showInitSplash(boolean ifShowSplash) {
        sendPrivateLog("showInitSplash:" + ifShowSplash);
        // Built once and reused while initLoading is non-null; its onEnd callback is one of the
        // two routes to initPaltform.
        if (initLoading == null && mContext != null) {
            initLoading = new SplashDialog(mContext, CommonUtil.getResourcesID("aiyoures_fullscreen_dialog", "style", mContext));
            initLoading.setSplashCallback(new SplashDialog.SplashCallback() {
                @Override
                public void onEnd() {
                    initPaltform();
                }
            });
        }
        if (ifShowSplash && !initLoading.isShowing()) {
            initLoading.show();
        }
    }

    //隐藏闪屏
    private void hideInitSplash() {
        // Clearing the field lets a later showInitSplash build a fresh dialog with a fresh
        // callback.
        sendPrivateLog("initLoadingHide");
        if (initLoading != null) {
            initLoading.dismiss();
            initLoading = null;
            sendPrivateLog(null == initLoading ? "initLoading = null" : "initLoading != null");
        }
    }

    //直接显示整页闪屏
    private void showInitSplashWithPicture(boolean ifShowSplash) {
        // With ifShowSplash true, this only switches a showing splash to its solid background and
        // leaves initPaltform to the splash's own callback. With false, it calls onEnd directly,
        // which runs initPaltform at once. If no splash exists, neither branch starts the
        // platform.
        sendPrivateLog("showInitSplashWithPicture");
        if (ifShowSplash) {
            if (initLoading != null && initLoading.isShowing()) {
                initLoading.showSolidBackground();
            }
        } else {
            if (initLoading != null && initLoading.getSplashCallback() != null) {
                initLoading.getSplashCallback().onEnd();
            }
        }
    }


    //----------------------------------------------------------------openUserNameAuth----------------------------------------------------

    @Override
    public void openUserNameAuth(Context mContext, boolean isCanCancel, final ResultCallback2 callback) {
        // Like login and pay, this does nothing until initPaltform has set platformCore.
        if (isInitRequestSuccess()) {
            platformCore.openUserNameAuth(mContext, isCanCancel, callback);
        }

    }

    //---------------------------------------------------------fun 方法------------------------------

    private void showToast(final String str) {
        // Shown whatever the toast setting is; used for init network and config errors.
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }


    private void showErrorToast(String msg) {
        // Error toasts appear only when the stored setting equals 1.
        if (MConfigManager.getSdkIsShowToast(mContext) == 1) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts to the main looper even when already on it, so the action runs after the current call
     * returns rather than inline.
     */
    public void runOnUIThread(Runnable action) {
        android.os.Handler mhandle = new android.os.Handler(Looper.getMainLooper());
        mhandle.post(action);
    }

    public void runOnUIThreadDelayed(Runnable action, long delay) {
        android.os.Handler mhandle = new android.os.Handler(Looper.getMainLooper());
        mhandle.postDelayed(action, delay);
    }

    /**
     * Calls less than 501 ms apart are rejected, and a rejected call still moves clickTime. For
     * example, calls at 1000, 1300 and 1700 ms: the second is blocked (300 ms apart) and so is the
     * third (400 ms after 1300).
     */
    private boolean isQuickClick() {
        long time = System.currentTimeMillis();
        long timeD = time - clickTime;
        if (timeD > 500) {
            clickTime = time;
            return false;
        } else {
            sendPublicLog("玩家快速点击了，或者CP调用接口太过频繁");
            clickTime = time;
            return true;
        }
    }


    /**
     * Writes to the local log only.
     */
    private void sendPrivateLog(String msg) {
        MLogUtil.w("MsdkManager", msg);
    }

    /**
     * Writes locally and also to the open log channel.
     */
    private void sendPublicLog(String msg) {
        MLogUtil.w("MsdkManager", msg);
        MLogUtil.openLog("MsdkManager", msg);
    }

    private void showDebugDialog(String msgStr, final MsdkCallback callback) {
        // The negative-slot button continues and the positive-slot button cancels. The dialog
        // cannot be dismissed otherwise, so one of the two callbacks runs.
        new AlertDialog.Builder(mContext).setTitle("Debug模式").setMessage("正式出包时，请关闭debug模式\n在assets/dalralorSdk.ini,设置debug=0! \n" + msgStr)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess(new Bundle());
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onFail("取消");
            }
        }).setCancelable(false).show();
    }


    protected void postEventSdkErrorAction(String action, String content) {
        // Requires doInit to have built requestManager; the wrapper callbacks are its only callers
        // besides subclasses.
        requestManager.postSdkErrorAction(action, content);
    }

    private void postEventInit(Context mContext) {  //生成sdkRunID
        // A new run ID is derived on every init attempt from the device id plus the current time
        // in milliseconds, hashed with MD5.
        ConfigManager.setSdkRunID(mContext, CommonUtil.Md5(CommonUtil.getMobileDevId(mContext) + System.currentTimeMillis()));
    }

    //----------------------------------------------------生命周期------------------------------

    @Override
    public void onStart() {
        // Each lifecycle method forwards to platformCore once init has set it, and to
        // platformLogCore once doInit has run; before that it only logs.
        sendPrivateLog("onStart");
        if (platformCore != null) {
            platformCore.onStart();
        }
        if (platformLogCore != null) {
            platformLogCore.LogStart();
        }
    }


    @Override
    public void onRestart() {
        // A restart is recorded in the operations log as a start.
        sendPrivateLog("onRestart");
        if (platformCore != null) {
            platformCore.onRestart();
        }
        if (platformLogCore != null) {
            platformLogCore.LogStart();
        }
    }

    @Override
    public void onResume() {
        sendPrivateLog("onResume");
        if (platformCore != null) {
            platformCore.onResume();
        }
        if (platformLogCore != null) {
            platformLogCore.LogResume();
        }
    }

    @Override
    public void onPause() {
        sendPrivateLog("onPause");
        if (platformCore != null) {
            platformCore.onPause();
        }
        if (platformLogCore != null) {
            platformLogCore.LogPause();
        }
    }

    @Override
    public void onStop() {
        sendPrivateLog("onStop");
        if (platformCore != null) {
            platformCore.onStop();
        }
        if (platformLogCore != null) {
            platformLogCore.LogStop();
        }
    }

    @Override
    public void onDestroy() {
        sendPrivateLog("onDestroy");
        if (platformCore != null) {
            platformCore.onDestroy();
        }
        if (platformLogCore != null) {
            platformLogCore.LogDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed unchanged to both receivers, platform first.
        sendPrivateLog("onActivityResult");
        if (platformCore != null) {
            platformCore.onActivityResult(requestCode, resultCode, data);
        }
        if (platformLogCore != null) {
            platformLogCore.LogActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        sendPrivateLog("onNewIntent");
        if (platformCore != null) {
            platformCore.onNewIntent(intent);
        }
        if (platformLogCore != null) {
            platformLogCore.LogNewIntent(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        sendPrivateLog("onConfigurationChanged");
        if (platformCore != null) {
            platformCore.onConfigurationChanged(newConfig);
        }
        if (platformLogCore != null) {
            platformLogCore.LogConfigurationChanged(newConfig);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        sendPrivateLog("onWindowFocusChanged");
        if (platformCore != null) {
            platformCore.onWindowFocusChanged(hasFocus);
        }
        if (platformLogCore != null) {
            platformLogCore.LogonWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Arrays are passed through as received; neither receiver is called before its own setup
        // step has run.
        sendPrivateLog("onRequestPermissionsResult");
        if (platformCore != null) {
            platformCore.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (platformLogCore != null) {
            platformLogCore.LogonRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are forwarded even when the platform is absent from the log side, each
        // receiver being checked on its own.
        sendPrivateLog("onBackPressed");
        if (platformCore != null) {
            platformCore.onBackPressed();
        }
        if (platformLogCore != null) {
            platformLogCore.LogonBackPressed();
        }
    }
}
