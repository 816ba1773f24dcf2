/*
 * Describes one request for HttpManager: where it goes, the form parameters sent as they are, and
 * whether a loading dialog is shown meanwhile and with what text.
 */
package com.dalralor.sdk.framework.http;

import java.util.HashMap;

public class HttpBean {

    private String reqUrl;
    /**
     * Null sends no parameters, and null values are sent as empty strings.
     */
    private HashMap<String, String> params;
    private boolean loading;
    private String loadingText;

    public String getReqUrl() {
        return reqUrl;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }
}
