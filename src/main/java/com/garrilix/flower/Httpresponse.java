/*
 * Callback that receives the first response line from HttpUtil.HttpsRequest, on that request's
 * worker thread.
 */
package com.garrilix.flower;

interface Httpresponse {
    public void OnResponse(String data);
}
