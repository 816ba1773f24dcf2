/*
 * A WebView subclass that fixes its page settings once at construction and lets callers switch
 * between a hardware and a software layer.
 */
package com.dalralor.sdk.framework.web.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView of the SDK pages. JavaScript is turned on here because every page talks to the
 * "bhWebUtils" bridge and no caller enables it. Callers add the "Android BHWebView" user agent tag.
 */
public class WebViewBase extends WebView {

    public WebViewBase(Context context) {
        this(context, null);
    }

    public WebViewBase(Context context, AttributeSet attrs) {
        // Every shorter constructor funnels into the three-argument one, so the settings below
        // apply however the view is built, including from XML.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public WebViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage gives page script localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
    }

    /**
     * false draws the page in a software layer.
     */
    public void setEnableHardwareAccelerated(boolean enable) {
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }
}
