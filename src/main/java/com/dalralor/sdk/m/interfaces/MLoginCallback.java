package com.dalralor.sdk.m.interfaces;

import android.os.Bundle;

/**
 * <pre>
 *     description : 登录回调
 * </pre>
 */
public interface MLoginCallback {
    /**
     * 登录成功
     * @param userInfo 用户信息{@link Bundle}
     */
    void onSuccess(Bundle userInfo);
    /**
     * 用户账号切换
     */
    void onSwitch();
    /**
     * 登录失败
     * @param msg 错误消息
     */
    void onFail(String msg);
}
