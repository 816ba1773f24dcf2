/*
 * Implementations receive each event as it happens and return nothing; loading may arrive many
 * times for one page.
 */
package com.dalralor.sdk.framework.web;

/**
 * Page load events of an SDK WebView: SdkWebveiwClient reports start, finish and error,
 * SdkWebChromeClient reports the progress (0-100).
 */
public interface SdkWebCallback {

    void loadStart(String url);

    void loading(int progress);

    void loadFinish();

    void loadError(String msg);
}
