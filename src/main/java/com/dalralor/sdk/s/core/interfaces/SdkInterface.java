/*
 * Declares what an SDK implementation provides: init with an app id, login, payment, logout,
 * account switching, role reporting, exit and three lifecycle hooks, with results returned through
 * the callbacks passed in or registered.
 */
package com.dalralor.sdk.s.core.interfaces;

import android.content.Context;

import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.play.PlayInfoBean;

import java.util.HashMap;

/**
 * 这里执行初始化，然后 回调结果给相应的方法，由注册这个接口的类处理回调结果
 */

public interface SdkInterface {

    void init(Context context, String appid, ResultCallback callBack); //初始化SDK
    void userLogin(Context context ,SdkResultCallback resultCallBack); //登陆
    void  userPay(Context context,PlayInfoBean payInfoBean , SdkResultCallback resultCallBack); //支付
    /**
     * Takes no callback, so setUserLogoutCallback is the only member here through which a logout
     * result receiver can be given.
     */
    void userLogout();
    void  userSwitch(Context context ,SdkResultCallback resultCallBack); //切换账号
    void setUserLogoutCallback(SdkResultCallback callback);
    void setUserSwitchCallback(SdkResultCallback callback);
    void submitRoleInfo(HashMap<String, String> roleInfo);

    void userExit(Context activity,SdkResultCallback callback);

    void onResume();

    void onPause();

    void onStop();
}
