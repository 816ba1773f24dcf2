/*
 * Wraps a platform SDK manager as a process-wide singleton implementing SdkInterface, passing
 * login, switch, pay, exit, role and lifecycle calls to QuickGameSdkManager while managing the
 * floating icon and adding real-name checks. init must run first, because every other path uses
 * the context, managers and timer helper it builds. After a login or switch succeeds,
 * openUserNameAuth may run. It calls checkUserAuth, which asks the server for the user's
 * verification and age state, caches that state per user id in SdkConfigManager, reports the login
 * and starts or stops the anti-addiction timer. Timer messages reach QuickGameHandler, which shows
 * an exit dialog that ends in exitGameAndReport killing the process.
 */
package com.dalralor.sdk.s.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.play.PlayInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.utils.TimerTaskUtil;
import com.dalralor.sdk.framework.view.dialog.MaterialDialog;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.m.views.AuthDialog;
import com.dalralor.sdk.s.core.QuickGameSdkManager;
import com.dalralor.sdk.s.core.http.RequestUrls;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;
import com.dalralor.sdk.s.core.interfaces.SdkInterface;
import com.dalralor.sdk.s.core.model.SdkConfigManager;
import com.dalralor.sdk.s.core.model.bean.SubmitRoleBean;
import com.dalralor.sdk.s.core.utils.SdkUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class QuickGameSdkCore implements SdkInterface {
    /**
     * Null until the first getInstance call. It is public, so outside code can read it directly
     * instead of calling getInstance.
     */
    public static QuickGameSdkCore instance = null;
    /**
     * A zero-length array whose only role is to serve as the monitor that guards creation of the
     * instance in getInstance.
     */
    private static byte[] lock = new byte[0];
    private Context mContext;
    private QuickGameSdkManager sdkManager;
    /**
     * Set true when a login or switch succeeds, and false when the logout callback succeeds or an
     * exit succeeds. While it is false, hideFloat does nothing.
     */
    public static boolean isLoginSuccess = false;
    private RequsetManager requestManager;
    private ResponseManager responseManager;
    private ResultCallback authListener;//实名认证回调
    /**
     * Holds the most recent AuthDialog built by openUserNameAuth. The recheck callback and
     * QuickGameHandler dismiss it through this field, and the handler can show it again.
     */
    private AuthDialog authDialog;//实名认证
    /**
     * Built in init. It drives the forced-offline task started on login and the anti-addiction
     * task started in checkUserAuth.
     */
    private TimerTaskUtil timerTaskUtil;
    /**
     * Reassigned each time QuickGameHandler shows a dialog. The button listeners and the countdown
     * read this field, not a local, so they always act on the latest dialog.
     */
    private AlertDialog exitAlertDialog;//下线


    /**
     * Double-checked creation. The second null test inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static QuickGameSdkCore getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new QuickGameSdkCore();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance. The managers and context stay
     * null until init runs.
     */
    private QuickGameSdkCore() {
    }

    @Override
    public void init(Context context, String isLogoutChange, ResultCallback callback) {
        // The context stored here is used for every later call that needs one, including the
        // dialogs built in QuickGameHandler.
        mContext = context;
        // The manager is built and initialised before the request and response managers. The
        // game's init callback therefore comes from the manager's own init.
        sdkManager = new QuickGameSdkManager(context);
        sdkManager.init(context, isLogoutChange, callback);

        requestManager = new RequsetManager(mContext);
        responseManager = new ResponseManager(mContext);

        timerTaskUtil = new TimerTaskUtil(context);
    }

    @Override
    public void setUserLogoutCallback(final SdkResultCallback callback) {
        // Wraps the game's callback so that a successful logout clears the stored token and user
        // name and resets isLoginSuccess before the game is told. Failure and cancel are passed
        // straight through.
        SdkResultCallback sdkResultCallback = new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle params) {
                System.out.println("sdkcore-setUserLogoutCallback");
                SdkConfigManager.setUserToken(mContext, "");
                SdkConfigManager.setUserName(mContext, "");
                isLoginSuccess = false;
                callback.onSuccess(params);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }

            @Override
            public void onCancel(String msg) {
                callback.onCancel(msg);
            }
        };

        sdkManager.setUserLogoutCallback(sdkResultCallback);
    }

    @Override
    public void setUserSwitchCallback(SdkResultCallback callback) {
        // The callback is handed over unwrapped, so a user switch reported here changes neither
        // the login flag nor the stored token.
        sdkManager.setUserSwitchCallback(callback);
    }

    @Override
    public void submitRoleInfo(HashMap<String, String> roleParamsMap) {
        sdkManager.submitRoleInfo(roleParamsMap);
    }

    @Override
    public void userLogin(final Context context, final SdkResultCallback callback) {
        // Hides the icon before the login UI opens. This only happens when a user is already
        // logged in, because hideFloat checks isLoginSuccess.
        this.hideFloat(context);
        sdkManager.userLogin(context, new SdkResultCallback() {
            @Override
            public void onSuccess(final Bundle bundle) {
                isLoginSuccess = true;
                // When login verification is required, success is held back until openUserNameAuth
                // finishes. Otherwise the game gets the manager's bundle at once and the icon
                // returns.
                if (SdkConfigManager.getUserIsLoginAuth(mContext)) {
                    boolean showClose = SdkConfigManager.getUserCanAuthClose(mContext);
                    openUserNameAuth(mContext, showClose, new ResultCallback2() {
                        @Override
                        public void onSuccess(Bundle authBundle) {
                            boolean isAuth = authBundle.getBoolean("isAuth");
                            int authAge = authBundle.getInt("authAge");
                            // Merges the verification result into the login bundle. For example,
                            // an auth bundle of isAuth=true and authAge=20 adds those two keys
                            // next to whatever the manager put there.
                            bundle.putInt("authAge", authAge);
                            bundle.putBoolean("isAuth", isAuth);
                            callback.onSuccess(bundle);
                            QuickGameSdkCore.this.showFloat(context);
                        }

                        @Override
                        public void onFail(String msg) {
                            // On verification failure the game gets only the message. The icon is
                            // not shown again and isLoginSuccess stays true.
                            callback.onFail(msg);
                        }
                    });

                } else {
                    callback.onSuccess(bundle);
                    QuickGameSdkCore.this.showFloat(context);
                }

                // Runs on every successful login, whichever verification branch was taken, and
                // starts or stops the forced-offline task based on the stored flag.
                if (MConfigManager.getIsGameForcedOffline(mContext)) {
                    timerTaskUtil.createGameOfflineTask();
                } else {
                    timerTaskUtil.closeGameOfflineTask();
                }
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }

            @Override
            public void onCancel(String msg) {
                callback.onCancel(msg);
                // Cancel restores the icon, but the failure branch above does not.
                QuickGameSdkCore.this.showFloat(context);
            }
        });
    }

    @Override
    public void userLogout() {
        sdkManager.userLogout();
    }

    public void vistorBind() {
        sdkManager.vistorBind(mContext);
    }

    @Override
    public void userSwitch(final Context context, final SdkResultCallback callback) {
        this.hideFloat(context);
        // Follows the same pattern as userLogin: hide the icon, verify when configured, merge
        // authAge and isAuth, then show the icon again. It does not touch the forced-offline task.
        sdkManager.userSwitch(context, new SdkResultCallback() {
            @Override
            public void onSuccess(final Bundle bundle) {
                isLoginSuccess = true;
                if (SdkConfigManager.getUserIsLoginAuth(mContext)) {
                    boolean showClose = SdkConfigManager.getUserCanAuthClose(mContext);
                    openUserNameAuth(mContext, showClose, new ResultCallback2() {
                        @Override
                        public void onSuccess(Bundle authBundle) {
                            boolean isAuth = authBundle.getBoolean("isAuth");
                            int authAge = authBundle.getInt("authAge");
                            bundle.putInt("authAge", authAge);
                            bundle.putBoolean("isAuth", isAuth);
                            callback.onSuccess(bundle);
                            QuickGameSdkCore.this.showFloat(context);
                        }

                        @Override
                        public void onFail(String msg) {
                            callback.onFail(msg);
                        }
                    });
                } else {
                    callback.onSuccess(bundle);
                    QuickGameSdkCore.this.showFloat(context);
                }
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }

            @Override
            public void onCancel(String msg) {
                callback.onCancel(msg);
                QuickGameSdkCore.this.showFloat(context);
            }
        });
    }

    @Override
    public void userPay(final Context context, PlayInfoBean playInfo, final SdkResultCallback payCallback) {
        // The icon is hidden while payment runs and is shown again after success, failure and
        // cancel alike.
        this.hideFloat(context);
        sdkManager.userPay(context, playInfo, new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                payCallback.onSuccess(bundle);
                QuickGameSdkCore.this.showFloat(context);
            }

            @Override
            public void onFail(String msg) {
                payCallback.onFail(msg);
                QuickGameSdkCore.this.showFloat(context);
            }

            @Override
            public void onCancel(String msg) {
                payCallback.onCancel(msg);
                QuickGameSdkCore.this.showFloat(context);
            }
        });
    }

    @Override
    public void userExit(final Context context, final SdkResultCallback callback) {
        sdkManager.userExit(context, new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The icon is hidden before isLoginSuccess is cleared. hideFloat checks that flag,
                // so reversing the two lines would skip the hide.
                QuickGameSdkCore.this.hideFloat(context);
                QuickGameSdkCore.isLoginSuccess = false;
                if (MConfigManager.getUserIsReport(mContext, MConfigManager.getUserId(mContext))) {
                    // The report is sent without waiting for it. The game's callback below runs at
                    // once, whatever the report's outcome. The log texts tie action "0" to logout.
                    requestManager.requestReportAction("0", new HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            Log.i("dalralor", "onSuccess:" + json);
                        }

                        @Override
                        public void onFail(int stateCode, String errorMsg) {
                            Log.i("dalralor", "onSuccess:登出行为上报失败");
                        }
                    });
                }
                callback.onSuccess(bundle);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }

            @Override
            public void onCancel(String msg) {
                callback.onCancel(msg);
            }
        });
    }

    /**
     * Copies nine role fields from the bean into SdkConfigManager. A null bean is ignored, and
     * nothing here calls this from submitRoleInfo.
     */
    public void updateRoleInfos(SubmitRoleBean submitRoleBean) {
        if (submitRoleBean != null) {
            SdkConfigManager.setRoleId(mContext, submitRoleBean.getRoleId());
            SdkConfigManager.setRoleName(mContext, submitRoleBean.getRoleName());
            SdkConfigManager.setRoleLevel(mContext, submitRoleBean.getRoleLevel());
            SdkConfigManager.setRoleServerId(mContext, submitRoleBean.getServerId());
            SdkConfigManager.setRoleServerName(mContext, submitRoleBean.getServerName());
            SdkConfigManager.setRoleVip(mContext, submitRoleBean.getVip());
            SdkConfigManager.setRolePartyName(mContext, submitRoleBean.getPartyName());
            SdkConfigManager.setRoleBalance(mContext, submitRoleBean.getBalance());
            SdkConfigManager.setRoleExtra(mContext, submitRoleBean.getExtra());
        }
    }


    @Override
    public void onResume() {
        // The lifecycle calls are forwarded as they are. They require init to have set sdkManager.
        sdkManager.onResume();
    }

    @Override
    public void onPause() {
        sdkManager.onPause();
    }

    @Override
    public void onStop() {
        sdkManager.onStop();
    }

    /**
     * 显示悬浮图标
     *
     * @param context
     */
    public void showFloat(final Context context) {
        LogUtil.sysout(this.getClass().getName(), "showFloat");
        // Always posts to the main looper, so it can be called from network or timer callbacks.
        // Unlike hideFloat, it does not check isLoginSuccess.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sdkManager.showFloat(context);
            }
        });
    }

    /**
     * 隐藏悬浮图标
     *
     * @param context
     */
    public void hideFloat(final Context context) {
        LogUtil.sysout(this.getClass().getName(), "hideFloat");
        // Without a logged-in user there is no icon state to change, so the call is dropped.
        if (isLoginSuccess) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    sdkManager.hideFloat(context);
                }
            });
        }
    }

    public void exitGameAndReport() {

        // When reporting is enabled for the current user, the process is killed only after the
        // report returns, whether it succeeded or failed. Otherwise the process is killed at once.
        if (MConfigManager.getUserIsReport(mContext, MConfigManager.getUserId(mContext))) {
            requestManager.requestReportAction("0", new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    Log.i("dalralor", "onSuccess: 上报登出行为成功");
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                @Override
                public void onFail(int stateCode, String errorMsg) {
                    Log.i("dalralor", "onFail: 上报登出行为失败");
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    /**
     * 用户实名认证-支付检查
     *
     * @param callback
     */
    private void handleUserAuthPay(final ResultCallback2 callback) {
        // With pay verification turned on, this waits for openUserNameAuth and passes its bundle
        // on. With it off, it succeeds with an empty bundle.
        if (SdkConfigManager.getUserIsPayAuth(mContext)) {
            String uid = SdkConfigManager.getUserId(mContext);
            boolean isShowClose = SdkConfigManager.getUserCanAuthClose(mContext);
            openUserNameAuth(mContext, isShowClose, new ResultCallback2() {
                @Override
                public void onSuccess(Bundle bundle) {
                    callback.onSuccess(bundle);
                }

                @Override
                public void onFail(String msg) {
                    callback.onFail(msg);
                }
            });
        } else {
            callback.onSuccess(new Bundle());
        }
    }

    /**
     * 非成年人充值通知检查
     *
     * @param callback
     */
    private void handleNoAdultPayNotice(final ResultCallback callback) {
        // Adults and users under 16 pass at once. For a user aged 16 or over who is not an adult,
        // the server's running amount is compared with the configured maximum.
        if (SdkConfigManager.getUserIsPayNotice(mContext)) {
            String uid = SdkConfigManager.getUserId(mContext);
            // The adult flag read here is the one checkUserAuth caches under the same user id.
            if (SdkConfigManager.getUserAdult(mContext, uid)) {
                callback.onSuccess();
            } else {
                int age = SdkConfigManager.getUserAge(mContext, uid);
                // For example, age 15 succeeds at once, while age 17 triggers the server query for
                // the amount spent.
                if (age >= 16) {
                    requestManager.requestUserNoAdultPayMount(new HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            // Three nested stages: the raw request, handleRepContent unwrapping
                            // the response, and handleUserNoAdultPayMount extracting "amount". A
                            // failure at any stage goes to callback.onFail.
                            responseManager.handleRepContent(json, new HttpCallBack() {
                                @Override
                                public void onSuccess(String json) {
                                    responseManager.handleUserNoAdultPayMount(json, new ResultCallback2() {
                                        @Override
                                        public void onSuccess(Bundle bundle) {
                                            int total = bundle.getInt("amount");
                                            int maxPay = SdkConfigManager.getUserNoAdultPayMax(mContext);
                                            // Strictly greater: an amount of 300 against a maximum
                                            // of 200 shows the warning, and the callback runs only
                                            // after the user taps the button; 200 against 200
                                            // passes at once.
                                            if (total > maxPay) {
                                                // The dialog can be closed neither by back nor by an
                                                // outside tap, so the payment flow continues only
                                                // through the button.
                                                final MaterialDialog msgDialog = new MaterialDialog(mContext);
                                                msgDialog.setTitle("温馨提示");
                                                msgDialog.setMessage("您未满18岁，请谨慎消费!");
                                                msgDialog.setNegativeButton("确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        callback.onSuccess();
                                                    }
                                                });
                                                msgDialog.setCancelable(false);
                                                msgDialog.setCanceledOnTouchOutside(false);
                                                msgDialog.show();
                                            } else {
                                                callback.onSuccess();
                                            }
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            callback.onFail(msg);
                                        }
                                    });
                                }

                                @Override
                                public void onFail(int stateCode, String errorMsg) {
                                    callback.onFail(errorMsg);
                                }
                            });
                        }

                        @Override
                        public void onFail(int stateCode, String errorMsg) {
                            callback.onFail(errorMsg);
                        }
                    });
                } else {
                    callback.onSuccess();
                }
            }
        } else {
            callback.onSuccess();
        }
    }

    /**
     * 打开监护人页面
     *
     * @param context
     * @param isCancel
     * @param callback
     */
    public void openUserHasGuard(final Context context, boolean isCancel, final ResultCallback callback) {
        // Opens the same web page as verification. When the URL is empty, only a toast appears and
        // the callback is not invoked.
        if (TextUtils.isEmpty(RequestUrls.WEB_USER_NAMEAUTH)) {
            Toast.makeText(context, CommonUtil.getStringByName("aiyoures_tips_url_not_exit", context), Toast.LENGTH_SHORT).show();
        } else {
            SdkUtil.openWebDialog(context, RequestUrls.WEB_USER_NAMEAUTH, isCancel, true, false, new ResultCallback() {
                @Override
                public void onSuccess() {
                    // After the page reports success, the user passes outright when adults may
                    // close the page. Otherwise the guardian flag last cached by checkUserAuth
                    // decides, and it is not refreshed here.
                    boolean adultCanClose = SdkConfigManager.getUserCanAdultClose(context);
                    if (adultCanClose) {
                        callback.onSuccess();
                    } else {
                        String uid = SdkConfigManager.getUserId(context);
                        if (SdkConfigManager.getUserGuard(context, uid)) {
                            callback.onSuccess();
                        } else {
                            callback.onFail("您还未添加监护人信息");
                        }
                    }
                }

                @Override
                public void onFail(String str) {
                    callback.onFail(str);
                }
            });
        }
    }

    /**
     * 打开实名认证页面
     *
     * @param context
     * @param isCancel
     */
    public void openUserNameAuth(final Context context, final boolean isCancel, final ResultCallback2 callback) {
        // Asks the server first. An already verified user passes at once. Otherwise the
        // verification dialog opens, and its success callback asks the server again to decide the
        // outcome.
        checkUserAuth(new ResultCallback2() {
            @Override
            public void onSuccess(Bundle bundle) {
                boolean isAuth = bundle.getBoolean("isAuth");//是否实名认证
                if (isAuth) {
                    callback.onSuccess(bundle);
                } else {
                    // With no verification URL configured, only a toast is shown and the callback
                    // is never invoked.
                    if (TextUtils.isEmpty(RequestUrls.WEB_USER_NAMEAUTH)) {
                        Toast.makeText(context, CommonUtil.getStringByName("aiyoures_tips_url_not_exit", context), Toast.LENGTH_SHORT).show();
                    } else {
                        ResultCallback authResultCallback = new ResultCallback() {
                            @Override
                            public void onSuccess() {
                                checkUserAuth(new ResultCallback2() {
                                    @Override
                                    public void onSuccess(Bundle bundle) {
                                        // A verified adult passes. A verified minor whose
                                        // isCanLogin is false is shut out. Every other result,
                                        // including still unverified, passes too, and the bundle's
                                        // isAuth then stays false.
                                        if (bundle.getBoolean("isAuth") && bundle.getBoolean("isAdult")) {
                                            authDialog.dismiss();
                                            callback.onSuccess(bundle);
                                        } else if (bundle.getBoolean("isAuth") && !bundle.getBoolean("isAdult") && !bundle.getBoolean("isCanLogin")) {
                                            //实名且 未成年 且未成年不能登录
                                            authDialog.dismiss();
                                            // A toast says that minors may not log in at this time
                                            // and that the game will quit in 3 seconds.
                                            final Toast toast = Toast.makeText(mContext, "根据国家规定，未成年当前时段不允许登录游戏，将在3秒后退出", Toast.LENGTH_SHORT);
                                            toast.show();
                                            // The Timer's thread kills the process after 3000 ms,
                                            // leaving time for the short toast. The callback is
                                            // never invoked on this path.
                                            Timer timer = new Timer();
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    android.os.Process.killProcess(android.os.Process.myPid());
                                                }
                                            }, 3 * 1000);
                                        } else {
                                            authDialog.dismiss();
                                            callback.onSuccess(bundle);
                                        }
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        callback.onFail(msg);
                                    }
                                });
                            }

                            @Override
                            public void onFail(String msg) {
                                callback.onFail(msg);
                            }
                        };

                        // Kept in the field so QuickGameHandler can dismiss this dialog or show it
                        // again later.
                        authDialog = new AuthDialog(context, isCancel, authResultCallback);
                        authDialog.show();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * A fire-and-forget variant: the result is dropped, but the caching, reporting and timer side
     * effects of checkUserAuth still happen.
     */
    public void openUserNameAuth(final Context context, boolean isCancel) {
        openUserNameAuth(context, isCancel, new ResultCallback2() {
            @Override
            public void onSuccess(Bundle params) {
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }


    /***
     * 检测用户实名
     * @param callback
     */
    public void checkUserAuth(final ResultCallback2 callback) {
        // The uid is read before the request, so the cached values are stored under the user who
        // was current when the call was made.
        final String uid = SdkConfigManager.getUserId(mContext);
        requestManager.requestUserAuth(new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                responseManager.handleRepContent(json, new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        responseManager.handleUserAuth(json, new ResultCallback2() {
                            @Override
                            public void onSuccess(Bundle bundle) {
                                // The server's keys are renamed for callers: hasNameAuth becomes
                                // isAuth and age becomes authAge.
                                boolean isAuth = bundle.getBoolean("hasNameAuth");
                                boolean isAdult = bundle.getBoolean("isAdult");
                                int age = bundle.getInt("age");
                                boolean isGuard = bundle.getBoolean("hasGuard");
                                boolean isAntiAddiction = bundle.getBoolean("isAntiAddiction");
                                boolean isReport = bundle.getBoolean("isReport");
                                boolean isCanLogin = bundle.getBoolean("isCanLogin");

                                // Six values are cached per uid for later checks such as the pay
                                // notice and guardian check. isCanLogin is not cached and reaches
                                // callers only in the result.
                                SdkConfigManager.setUserAuth(mContext, uid, isAuth);
                                SdkConfigManager.setUserAdult(mContext, uid, isAdult);
                                SdkConfigManager.setUserAge(mContext, uid, age);
                                SdkConfigManager.setUserGuard(mContext, uid, isGuard);
                                SdkConfigManager.setUserIsAntiAddiction(mContext, uid, isAntiAddiction);
                                SdkConfigManager.setUserIsReport(mContext, uid, isReport);

                                Bundle result = new Bundle();
                                result.putBoolean("isAuth", isAuth);
                                result.putInt("authAge", age);
                                result.putBoolean("isAdult", isAdult);
                                result.putBoolean("isCanLogin", isCanLogin);

                                if (!isAuth) {
                                    // The toast appears before the result is returned, so an
                                    // unverified user sees it even when the caller lets them
                                    // through.
                                    MViewUtil.showToast(mContext, "根据国家相关规定未实名认证的用户无法进行游戏，请您完成认证后再继续游戏");
                                }

                                if (ConfigManager.getUserIsReport(mContext, ConfigManager.getUserId(mContext))) {//上报登陆行为
                                    // The report is sent without waiting for it. The logs tie
                                    // action "1" to login, just as exit uses "0".
                                    requestManager.requestReportAction("1", new HttpCallBack() {
                                        @Override
                                        public void onSuccess(String json) {
                                            LogUtil.d("登录行为上报成功");
                                        }

                                        @Override
                                        public void onFail(int stateCode, String errorMsg) {
                                            LogUtil.d("登录行为上报失败");
                                        }
                                    });
                                }

                                //开启防沉迷
                                if (ConfigManager.getUserIsAntiAddiction(mContext, ConfigManager.getUserId(mContext))) {
                                    // The handler given here receives the anti-addiction messages
                                    // that QuickGameHandler turns into exit dialogs. Users without
                                    // the flag get any running task stopped.
                                    timerTaskUtil.createAntiAddictionTask(QuickGameHandler);
                                } else {
                                    timerTaskUtil.closeAntiAddictionTask();
                                }

                                // The caller is told only after the cache, the report and the
                                // timer are updated.
                                callback.onSuccess(result);

                            }

                            @Override
                            public void onFail(String msg) {
                                callback.onFail(msg);
                            }
                        });
                    }

                    @Override
                    public void onFail(int stateCode, String errorMsg) {
                        callback.onFail(errorMsg);
                    }
                });
            }

            @Override
            public void onFail(int stateCode, String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Created with the no-argument Handler constructor while the singleton is being built, so it
     * binds to the looper of the thread that first calls getInstance. That thread must have a
     * looper.
     */
    private Handler QuickGameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any open verification dialog is closed first, for every message.
            if (authDialog != null && authDialog.isShowing()) {
                authDialog.dismiss();
            }
            // Only what == 1 triggers an exit dialog. Other values just close the verification
            // dialog.
            if (msg.what == 1) {
                // A verified user gets an exit dialog plus a 3-second countdown. Both the button
                // and the countdown end in exitGameAndReport.
                if (ConfigManager.getUserAuth(mContext, ConfigManager.getUserId(mContext))) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提醒")
                            .setMessage("尊敬的玩家，当前游玩时长已达1个小时，点击确定后退出游戏")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    exitAlertDialog.dismiss();
                                    exitGameAndReport();
                                }
                            });
                    if (exitAlertDialog != null) {
                        exitAlertDialog = null;
                    }

                    // The dialog can be closed neither by back nor by an outside tap, so the
                    // button or the countdown is the only way out.
                    exitAlertDialog = builder.create();
                    exitAlertDialog.setCanceledOnTouchOutside(false);
                    exitAlertDialog.setCancelable(false);
                    exitAlertDialog.show();
                    // Runs for 3000 ms with a 1000 ms tick. The remaining time is divided down to
                    // whole seconds, so 2500 ms shows as "2s".
                    CountDownTimer countDownTimer = new CountDownTimer(1000 * 3, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Each tick replaces the message with a countdown version of the
                            // play-limit notice.
                            exitAlertDialog.setMessage("尊敬的玩家，当前游玩时长已达限制时间，点击确定或3秒后退出游戏 (" + millisUntilFinished / 1000 + "s)");
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown ends, the dialog closes and the game exits even
                            // if the button was never tapped.
                            exitAlertDialog.dismiss();
                            this.cancel();
                            exitGameAndReport();
                        }
                    };
                    countDownTimer.start();
                } else {
                    //未实名
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    // An unverified user gets no countdown. They can exit, or reopen the
                    // verification dialog from the field, now made non-cancelable.
                    builder.setTitle("提醒")
                            .setMessage("尊敬的玩家，当前游玩时长已达1个小时，请实名或确定后退出游戏")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    exitAlertDialog.dismiss();
                                    exitGameAndReport();
                                }
                            }).setNegativeButton("前往实名", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitAlertDialog.dismiss();
                            // The dialog is shown only when it is not already on screen, so it is
                            // never shown twice.
                            if (!authDialog.isShowing()) {
                                authDialog.setCanCancel(false);
                                authDialog.setCancelable(false);
                                authDialog.show();
                            }
                        }
                    });
                    if (exitAlertDialog != null) {
                        exitAlertDialog = null;
                    }

                    exitAlertDialog = builder.create();
                    exitAlertDialog.setCanceledOnTouchOutside(false);
                    exitAlertDialog.setCancelable(false);
                    exitAlertDialog.show();

                }
            }
        }
    };


}
