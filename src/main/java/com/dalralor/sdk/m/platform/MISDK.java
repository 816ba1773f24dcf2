/*
 * Adapts PlatformCore's init, login, switch, pay, exit and role-event hooks to the Xiaomi
 * game-center SDK (MiCommplatform). Login and switch both run sdkLogin on the main thread and set
 * isPlatformSwitch first. The Xiaomi result code goes to miLoginHandler, which on success sends
 * uid and session to the game server through MReqPublic.mLogin and reports the returned token. Pay
 * builds a MiBuyInfo from the pay map plus the stored role infos, and miPayHandler turns the
 * result code into a pay callback. mInit must run before any other call, because every Xiaomi call
 * uses the Activity it stores.
 */
package com.dalralor.sdk.m.platform;

import static com.dalralor.sdk.m.model.constant.MsdkConstant.PAY_MONEY;
import static com.dalralor.sdk.m.model.constant.MsdkConstant.PAY_ORDER_NO_M;
import static com.dalralor.sdk.m.model.constant.MsdkConstant.PAY_ROLE_ID;
import static com.dalralor.sdk.m.model.constant.MsdkConstant.PAY_ROLE_LEVEL;
import static com.dalralor.sdk.m.model.constant.MsdkConstant.PAY_ROLE_NAME;
import static com.dalralor.sdk.m.model.constant.MsdkConstant.PAY_SERVER_NAME;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.m.controller.PlatformCore;
import com.dalralor.sdk.m.http.MReqPublic;
import com.dalralor.sdk.m.interfaces.MLoginCallback;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;

public class MISDK extends PlatformCore {
    /**
     * This prefix marks only the role-event logs; the other logs use "MI --> ".
     */
    private static final String PlatformName = "XIAOMI_SDK:";

    /**
     * Bound to the main looper, so Xiaomi calls posted here run on the UI thread whatever thread
     * called the hook.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Activity mActivity;

    @Override
    public void mInit(Context mContext) {
        super.mInit(mContext);
        // The Context must be an Activity, or this cast throws ClassCastException. mExitGame
        // finishes this same Activity later.
        mActivity = (Activity) mContext;
        sendLog("MI --> mInit");
        sdkInit();
    }

    /**
     * true:切换/false:登录
     */
    private boolean isPlatformSwitch = false;

    //登录
    @Override
    public void mUserLogin(Context mContext) {
        super.mUserLogin(mContext);
        sendLog("MI --> mUserLogin");
        // The flag is read only when the login result arrives. If both login and switch are
        // pending, the call made last decides how every pending result is reported.
        isPlatformSwitch = false;
        // The post defers the Xiaomi login to the main thread, so the flag above is already set
        // when it runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sdkLogin();
            }
        });
    }

    //切换
    @Override
    public void mUserSwitch(Context mContext) {
        super.mUserSwitch(mContext);
        sendLog("MI --> mUserSwitch");
        // The flag is the only difference from mUserLogin: it routes the same Xiaomi login result
        // to the switch callbacks.
        isPlatformSwitch = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sdkLogin();
            }
        });
    }

    @Override
    public void mUserPay(Context mContext, final HashMap<String, String> miPay) {
        super.mUserPay(mContext, miPay);
        sendLog("MI --> mUserPay");
        // The posted Runnable captures the caller's map itself, so changes made to it before the
        // Runnable runs reach sdkPay.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sdkPay(miPay);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void mRoleCreate(HashMap<String, String> extend) {
        super.mRoleCreate(extend);
        sendLog(PlatformName + "mRoleCreate");
        detailRoleCreate(extend);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void mRoleEnterGame(HashMap<String, String> extend) {
        super.mRoleEnterGame(extend);
        sendLog(PlatformName + "mRoleEnterGame");
        detailRoleEnterGame(extend);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void mRoleUpgrade(HashMap<String, String> extend) {
        super.mRoleUpgrade(extend);
        sendLog(PlatformName + "mRoleUpgrade");
        detailRoleUpgrade(extend);
    }

    @Override
    public void mExitGame(Context mContext) {
        super.mExitGame(mContext);
        // The exit prompt runs on the main thread. onExitGameSuccess fires only after the Activity
        // has been told to finish.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        // Only code 10001 finishes the Activity and reports exit. Any other code
                        // does nothing, so the game keeps running.
                        if (code == 10001) {
                            mActivity.finish();
                            getPlatformCallBack().onExitGameSuccess();
                        }
                    }
                });
            }
        });
    }

    private void sdkInit() {
        sendLog("MI --> onInitSuccess.");
        // Init success is reported at once, before onUserAgreed and without waiting for any Xiaomi
        // result.
        getPlatformCallBack().onInitSuccess();
        MiCommplatform.getInstance().onUserAgreed(mActivity);
    }

    private void sdkLogin() {
        MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                // The Xiaomi code becomes msg.what and the account info becomes msg.obj. This
                // moves handling onto the main looper, whatever thread Xiaomi calls back on.
                miLoginHandler.obtainMessage(code, accountInfo).sendToTarget();
            }
        });
    }

    private Handler miLoginHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The cast is safe on null, but only case 0 dereferences result, so a null account
            // info matters only on success.
            MiAccountInfo result = (MiAccountInfo) msg.obj;

            switch (msg.what) {
                case 0:
                    // On success the uid and session go to the game server. The login callback
                    // fires only after that server answers.
                    String uid = result.getUid();
                    String session = result.getSessionId();
                    sendLog("MI --> login --> onSuccess\nuid --> " + uid);
                    HashMap<String, String> data = new HashMap<>();
                    data.put("uid", uid);
                    data.put("session", session);
                    mLogin2Server(data);
                    break;
                case -18006:
                    sendLog("MI --> login --> login executed.");
                    // This code is reported as a failure with a "login doing" message, not as a
                    // cancel.
                    handleLoginAndSwitchCallbackFail(isPlatformSwitch, "mi login doing, please wait.");
                    break;
                case -102:
                    sendLog("MI --> login --> login fail");
                    handleLoginAndSwitchCallbackFail(isPlatformSwitch, "mi login fail.");
                    break;
                case -12:
                    sendLog("MI --> login --> login cancel.");
                    // This is the only code reported as a cancel. Every code not listed falls to
                    // default and is reported as a failure.
                    handleLoginAndSwitchCallbackCancel(isPlatformSwitch);
                    break;
                default:
                    sendLog("MI --> login --> login fail, unknown reason.");
                    handleLoginAndSwitchCallbackFail(isPlatformSwitch, "mi login fail. unknown reason.");
                    break;
            }
        }
    };

    /**
     * The uid and session map is sent as JSON. mLoginSuccess parses the server reply and calls
     * back success or failure.
     */
    private void mLogin2Server(HashMap<String, String> data) {

        MReqPublic.mLogin(mActivity, mapToJson(data), new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                mLoginSuccess(content, new MLoginCallback() {
                    @Override
                    public void onSuccess(Bundle info) {
                        sendLog("解析成功");
                        // Only "token" is copied into a fresh Bundle, so any other keys in the
                        // parsed info do not reach the game.
                        Bundle bundle = new Bundle();
                        bundle.putString("token", info.getString("token"));
                        handleLoginAndSwitchCallbackBundle(isPlatformSwitch, bundle);
                    }

                    @Override
                    public void onSwitch() {

                    }

                    @Override
                    public void onFail(String msg) {
                        sendLog("登录解析失败");
                        handleLoginAndSwitchCallbackFail(isPlatformSwitch, msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed server request is reported as a login or switch failure with the
                // server's message, chosen by isPlatformSwitch.
                handleLoginAndSwitchCallbackFail(isPlatformSwitch, msg);
            }
        }, false);
    }


    /**
     * Code 0 reports success with an empty Bundle. The three listed negative codes, including
     * cancel, all go to onPayFail. Any other code reaches default, which sends the game no pay
     * callback.
     */
    private Handler miPayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    sendLog("MI --> pay --> pay success.");
                    // The success Bundle is empty, so no order data comes back with it.
                    getPlatformCallBack().onPaySuccess(new Bundle());
                    break;
                }
                case -18006: {
                    sendLog("MI --> pay --> pay execute.");
                    getPlatformCallBack().onPayFail("mi pay execute.");
                    break;
                }
                case -18003: {
                    sendLog("MI --> pay --> pay error.");
                    getPlatformCallBack().onPayFail("mi pay error.");
                    break;
                }
                case -18004: {
                    sendLog("MI --> pay --> pay cancel.");
                    // Cancel is reported through onPayFail with a distinct message, not a separate
                    // cancel callback.
                    getPlatformCallBack().onPayFail("mi pay cancel.");
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    private void sdkPay(HashMap<String, String> data) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // The same order number fills both the CP order id and the CP user info.
        miBuyInfo.setCpOrderId(data.get(PAY_ORDER_NO_M));
        miBuyInfo.setCpUserInfo(data.get(PAY_ORDER_NO_M));

        double money = 0;
        try {
            // A non-numeric money string is caught here and ends the payment with no callback. A
            // missing key passes null, and Double.parseDouble throws NullPointerException, which
            // this catch does not handle.
            money = Double.parseDouble(data.get(PAY_MONEY));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // The cast truncates, so "12.9" sends 12 and "0.5" sends 0.
        miBuyInfo.setAmount((int) money);
        // These defaults survive only when getRoleInfos() returns null. If it returns a map that
        // lacks a key, get returns null and replaces the default.
        String roleBalance = "0";
        String roleVipLevel = "0";
        String rolePartyName = "无";
        if (getRoleInfos() != null) {
            roleBalance = getRoleInfos().get("role_balance");
            roleVipLevel = getRoleInfos().get("role_vip");
            rolePartyName = getRoleInfos().get("role_partyname");
        }
        Bundle mBundle = new Bundle();
        mBundle.putString("balance", roleBalance);
        mBundle.putString("vip", roleVipLevel);
        mBundle.putString("partyName", rolePartyName);
        mBundle.putString("lv", data.get(PAY_ROLE_LEVEL));
        mBundle.putString("roleName", data.get(PAY_ROLE_NAME));
        mBundle.putString("roleId", data.get(PAY_ROLE_ID));
        mBundle.putString("serverName", data.get(PAY_SERVER_NAME));
        miBuyInfo.setExtraInfo(mBundle);// 设置支付透传信息

        // An exception thrown by miUniPay is only printed, so the game gets no pay callback for
        // that attempt.
        try {
            MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    sendLog("MI --> pay --> pay finish.");
                    // The code becomes msg.what, so miPayHandler's switch runs on the main thread.
                    miPayHandler.obtainMessage(code, "").sendToTarget();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void detailRoleCreate(HashMap<String, String> data) {
        // Role create, enter game and upgrade all forward the same map to ucSdkSubmitExtendData.
        ucSdkSubmitExtendData(data);
    }

    private void detailRoleEnterGame(HashMap<String, String> data) {
        ucSdkSubmitExtendData(data);
    }

    private void detailRoleUpgrade(HashMap<String, String> data) {
        ucSdkSubmitExtendData(data);
    }

    private void ucSdkSubmitExtendData(HashMap<String, String> data) {

    }

}
