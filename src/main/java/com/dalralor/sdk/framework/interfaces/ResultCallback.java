package com.dalralor.sdk.framework.interfaces;

/**
 * Reports an outcome that carries no data. A failure carries only a message.
 */
public interface ResultCallback {
    /**
     * 成功回调
     */
    public void onSuccess();

    /**
     * 失败回调
     *
     * @param errMsg 失败原因
     */
    public void onFail(String errMsg);
}
