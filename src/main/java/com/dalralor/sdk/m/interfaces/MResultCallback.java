package com.dalralor.sdk.m.interfaces;

/**
 * <pre>
 *     description : 结果回调
 * </pre>
 */
public interface MResultCallback {
    /**
     * 成功
     */
    void onSuccess();
    /**
     * 失败
     * @param msg 错误消息
     */
    void onFail(String msg);
}
