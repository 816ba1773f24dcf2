package com.dalralor.sdk.framework.interfaces;

import android.os.Bundle;

/**
 * 平台回调接口
 */
public interface SdkResultCallback {

    /**
     * 成功回调
     *
     * @param data 成功参数
     */
    public void onSuccess(Bundle data);

    /**
     * 失败回调
     *
     * @param errCode 错误结果
     */
    public void onFail(String errCode);

    /**
     * 取消
     *
     * @param errCode 取消参数
     */
    public void onCancel(String errCode);
}
