package com.dalralor.sdk.m.interfaces;

import android.os.Bundle;

/***
 * <pre>
 *     description : sdk登录回调
 * </pre>
 */
public interface MsdkCallback {
    /**
     * 成功
     * @param c2cAccount 账户信息 {@link Bundle}
     */
    void onSuccess(Bundle c2cAccount);
    /**
     * 登录失败
     * @param msg 错误消息
     */
    void onFail(String msg);
}
