package com.dalralor.sdk.framework.http;

/**
 * Result of one HttpManager request: exactly one of the two is called, on the main thread.
 */
public interface HttpCallBack {

    /** The raw response body. */
    void onSuccess(String content);

    /** The HTTP status for a non-2xx answer, -1 for a bad URL or an I/O error. */
    void onFail(int code, String msg);
}
