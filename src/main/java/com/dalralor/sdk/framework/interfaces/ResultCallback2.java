/*
 * Reports an outcome: success carries a Bundle of result data, failure a message string.
 */
package com.dalralor.sdk.framework.interfaces;

import android.os.Bundle;

public interface ResultCallback2 {
    /**
     * 成功回调
     */
    public void onSuccess(Bundle bundle);

    /**
     * 失败回调
     *
     * @param errMsg 失败原因
     */
    public void onFail(String errMsg);
}
