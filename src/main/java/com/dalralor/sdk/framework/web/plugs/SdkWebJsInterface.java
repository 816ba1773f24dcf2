/*
 * Java side of the page bridge. Each annotated method only logs the page's event (refresh, close,
 * a pay outcome or logout), so real behaviour comes from subclass overrides. The Activity and
 * WebView are held for those subclasses, and the WebView can be given at construction or later
 * through setWebview. checkApkExist is a standalone helper.
 */
package com.dalralor.sdk.framework.web.plugs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dalralor.sdk.framework.utils.LogUtil;

/**
 * Base of the JavaScript bridges registered as "bhWebUtils". The page methods here only log:
 * subclasses close or refresh after calling super. Calls arrive on a binder thread.
 */
public class SdkWebJsInterface {
    private Activity mActivity;
    private WebView mWebView;

    public SdkWebJsInterface() {
    }

    public SdkWebJsInterface(Activity activity) {
        mActivity = activity;
    }

    public SdkWebJsInterface(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public void setWebview(WebView webView) {
        mWebView = webView;
    }

    public WebView getWebview() {
        return mWebView;
    }

    @JavascriptInterface
    public void enRefresh() {
        LogUtil.i("js enRefresh");
    }

    @JavascriptInterface
    public void enClose() {
        LogUtil.i("js enClose");
    }

    @JavascriptInterface
    public void payClose() {
        LogUtil.i("js payClose");
    }

    @JavascriptInterface
    public void paySuccess() {
        LogUtil.i("js paySuccess");
    }

    @JavascriptInterface
    public void payFail() {
        LogUtil.i("js payFail");
    }

    /**
     * A numeric argument from the page arrives converted to int by the bridge.
     */
    @JavascriptInterface
    public void payDismiss(int msg) {
        LogUtil.i("js payDismiss:" + msg);
    }

    @JavascriptInterface
    public void logoutSdkAccount() {
        LogUtil.i("js logoutSdkAccount");
    }

    /**
     * true when an installed app can handle the intent.
     */
    public static boolean checkApkExist(Context context, Intent intent) {
        // Flags 0 applies no match filter, so any resolving activity counts; an intent no app
        // handles gives false.
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }
}
