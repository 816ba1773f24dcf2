/*
 * Shows a web page or inline HTML inside a dialog, either in a framed native layout with a close
 * icon or in a full-screen WebView. The first show() runs onCreate, which builds the view, then
 * registers a JavaScript bridge, hides the WebView and posts to showWebHandler, which checks the
 * network and loads currentUrl. The WebView client starts a timeout on each page start and cancels
 * it on finish or error. Timed-out loads are retried through showWebHandler, up to a per-URL count
 * stored in WebViewPrefs; other failures show a toast and close through closeHandler. A loading
 * overlay covers each load and is updated from the chrome client's progress.
 */
package com.dalralor.sdk.framework.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.view.loading.LoadingDialog;
import com.dalralor.sdk.framework.web.plugs.SdkWebChromeClient;
import com.dalralor.sdk.framework.web.plugs.SdkWebJsInterface;
import com.dalralor.sdk.framework.web.plugs.SdkWebveiwClient;
import com.dalralor.sdk.framework.web.webview.WebViewBase;
import com.dalralor.sdk.framework.web.webview.WebViewPrefs;
import com.dalralor.sdk.framework.web.webview.WebViewThreadHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class SdkWebDialog extends Dialog {

    private Context mContext;
    private WebViewBase webView;
    private Runnable runnable;
    /**
     * In milliseconds; it is both the delay before a load counts as timed out and the window that
     * onPageFinished uses to decide whether the load finished in time.
     */
    private long LOAD_TIMEOUT = 8000; // 超时时间
    /**
     * Ceiling for the per-URL count in WebViewPrefs; a timeout triggers a reload only while the
     * stored count is below this value.
     */
    private final int RETRY_LOAD_COUNTS = 3; // 加载失败再加载次数
    private LoadingDialog waitDialog;
    private String currentUrl;
    private SdkWebChromeClient sdkWebChromeClient;

    private boolean isTransparent = false;
    private boolean isCanBackClose = false;

    private int screenWidth;
    private int screenHeight;

    private ImageView closeImageView;
    private LinearLayout linearLayout;
    private LinearLayout.LayoutParams lp;
    private boolean isNeedNativeFramework = false;
    private SdkWebJsInterface jsInterface;

    /**
     * dialog 关闭回调
     */
    public interface dismissCallback {
        void dismissCall();
    }

    interface sdkWebDialogLisenter {
        void userLogout();

        void userSwitch();
    }

    private dismissCallback mdismissCallback;

    public SdkWebDialog(Context context) {
        super(context);
        mContext = context;

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Both constructors measure the screen here. onCreate sizes the framed layout from
        // screenWidth.
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    /**
     * The callback is fired only when the back key closes the dialog, not by the close icon or
     * closeHandler.
     */
    public SdkWebDialog(Context context, dismissCallback mdismissCallback) {
        this(context);
        this.mdismissCallback = mdismissCallback;
    }

    /**
     * Holds either an http(s) or alipay address, or raw HTML markup; it is read at load time, so a
     * new value takes effect on the next refreshWeb.
     */
    public void setUrl(String url) {
        this.currentUrl = url;
    }

    public void setTransparent(boolean transparent) {
        this.isTransparent = transparent;
    }

    /**
     * onCreate reads this to hide the close icon, so set it before the first show(); onKeyDown
     * also reads it on each back press.
     */
    public void setCanBackClose(boolean isCanBackClose) {
        this.isCanBackClose = isCanBackClose;
    }

    public void setJsInterface(SdkWebJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    /**
     * Read only in onCreate, which runs on the first show(), so it must be set before then.
     */
    public void setIsNeedNativeFramework(boolean isNeedNativeFramework) {
        this.isNeedNativeFramework = isNeedNativeFramework;
    }

    public WebView getWebview() {
        return webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches apply the same theme; they differ only in whether the WebView sits in the
        // inflated notice layout or fills a plain LinearLayout.
        if (isNeedNativeFramework) {
            getContext()
                    .setTheme(
                            CommonUtil.getResourcesID(
                                    "aiyoures_dialog_theme_main", "style",
                                    mContext));
            setContentView(CommonUtil.getResourcesID("aiyoures_dialog_notice",
                    "layout", mContext));
            linearLayout = (LinearLayout) findViewById(CommonUtil
                    .getResourcesID("aiyoures_dialog_notice_linearlayout",
                            "id", mContext));
            if (CommonUtil.isScreenLandscape(mContext)) {
                // Both sides derive from the width: with a 2000 px wide landscape screen the frame
                // is 1200 x 1000; in portrait, a 1080 px width gives a 972 x 972 square.
                lp = new LinearLayout.LayoutParams(
                        (int) (0.6 * screenWidth), (int) (0.5 * screenWidth));
            } else {
                lp = new LinearLayout.LayoutParams(
                        (int) (0.9 * screenWidth), (int) (0.9 * screenWidth));
            }
            linearLayout.setLayoutParams(lp);
            webView = (WebViewBase) findViewById(CommonUtil
                    .getResourcesID("dalralor_notice_content", "id", mContext));
            closeImageView = (ImageView) findViewById(CommonUtil
                    .getResourcesID("dalralor_notice_close", "id", mContext));
            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Without back-closing, the icon is removed, so the page's own JavaScript bridge or
            // closeWeb is the only other way out.
            if (!isCanBackClose) {
                closeImageView.setVisibility(View.GONE);
            }
        } else {
            getContext()
                    .setTheme(
                            CommonUtil.getResourcesID(
                                    "aiyoures_dialog_theme_main", "style",
                                    mContext));
            LinearLayout contentView = new LinearLayout(mContext);
            contentView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentView.setBackgroundDrawable(null);
            webView = new WebViewBase(mContext);
            webView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentView.addView(webView);
            setContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        webView.setEnableHardwareAccelerated(false);
        // Resizes the window when the keyboard opens and keeps the keyboard hidden when the dialog
        // first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        sdkWebChromeClient = new SdkWebChromeClient(mContext, webLoadCallback);
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.setWebViewClient(new myWebViewClient(mContext));
        webView.setWebChromeClient(sdkWebChromeClient);
        String userAgent = webView.getSettings().getUserAgentString();
        // Every occurrence of "Android" in the default agent gains the BHWebView marker, so the
        // server can tell requests from this dialog apart.
        webView.getSettings().setUserAgentString(
                userAgent.replace("Android", "Android BHWebView"));
        webView.getSettings().setDomStorageEnabled(true);
    }

    public void initView() {
    }

    @Override
    public void show() {
        super.show();
        // The bridge is registered under bhWebUtils before the delayed load below, so the page
        // loaded next can see it; a caller-supplied interface takes the place of the default
        // WebJsInterface.
        if(jsInterface ==null) {
            webView.addJavascriptInterface(new WebJsInterface(mContext), "bhWebUtils");
        } else {
            webView.addJavascriptInterface(jsInterface, "bhWebUtils");
        }
        showWebHandler.sendEmptyMessageDelayed(0, 100);
        // Kept hidden until onPageFinished makes it visible, so a half-drawn page is not shown
        // under the loading overlay.
        webView.setVisibility(View.INVISIBLE);
    }

    /**
     * Created on the thread that builds the dialog, so loads, including retries and refreshes, run
     * on that thread whichever thread posted the message; the message code is ignored.
     */
    Handler showWebHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // With no URL or markup there is nothing to load, so the dialog shows a toast and
            // closes one second later.
            if (TextUtils.isEmpty(currentUrl)) {
                Toast.makeText(mContext,
                        "网页已消失，即将关闭..", Toast.LENGTH_SHORT)
                        .show();
                closeHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                if (CommonUtil.isNetConnected(mContext)) {
                    try {
                        // Addresses are loaded directly; anything else is treated as HTML markup.
                        // Each '#' becomes %23 before loading, so "a/b#c" is requested as
                        // "a/b%23c" instead of being split into a fragment.
                        if (currentUrl.startsWith("http")
                                || currentUrl.contains("alipay")) {
                            if (currentUrl.contains("#")) {
                                currentUrl = currentUrl.replace("#",
                                        URLEncoder.encode("#", "UTF-8"));
                            }
                            webView.loadUrl(currentUrl);
                        } else {
                            // Passed base64-encoded, so a '#' or '%' in the markup is read as text.
                            webView.loadData(Base64.encodeToString(currentUrl.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=UTF-8", "base64");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Color 0 is fully transparent, letting the dialog's background show through
                    // the page.
                    if (isTransparent) {
                        webView.setBackgroundColor(0);
                    }
                } else {
                    Toast.makeText(mContext, "当前无网络连接，即将关闭..",
                            Toast.LENGTH_SHORT).show();
                    closeHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    /**
     * Goes through the overridden dismiss, so the pending timeout and the loading overlay are
     * cleared too.
     */
    Handler closeHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            SdkWebDialog.this.dismiss();
        }
    };

    /**
     * Reached on final timeouts and on any other load error alike, so the user always sees the
     * no-network message before the one-second close.
     */
    Handler showErrorWebHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            Toast.makeText(mContext, "当前无网络连接，即将关闭..", Toast.LENGTH_SHORT)
                    .show();
            closeHandler.sendEmptyMessageDelayed(0, 1000);
        }

    };

    /**
     * Follows the same timeout, retry and overlay flow as myWebViewClient, logging at debug level.
     */
    public class TimeoutWebViewClient extends SdkWebveiwClient {
        public TimeoutWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.d("myWeb onPageFinished");

            super.onPageFinished(view, url);

            removeTimeoutCheckingRunnable();

            if (WebViewPrefs.isWithinLoadTime(mContext, url, LOAD_TIMEOUT)) {
                LogUtil.i("当前页面:超时前加载完成");
                WebViewPrefs.setCount(mContext, url, 1);
            } else {
                LogUtil.i("当前页面:超时后加载完成");
            }

            hideWaitDialog();
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            LogUtil.d("myWeb onPageStarted");
            super.onPageStarted(view, url, favicon);

            currentUrl = url;
            removeTimeoutCheckingRunnable();

            // On expiry the timeout runs this client's onReceivedError with ERROR_TIMEOUT, so it
            // goes through the same retry counting as a real timeout.
            runnable = new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("myWeb timeout..");
                    onReceivedError(view, WebViewClient.ERROR_TIMEOUT,
                            "网络超时，请稍后再试.", url);
                }

            };

            WebViewThreadHandler.postDelayed(runnable, LOAD_TIMEOUT);
            // The start time saved here lets onPageFinished check whether the page finished within
            // LOAD_TIMEOUT.
            WebViewPrefs.setTime(mContext, url, System.currentTimeMillis());

            showWaitDialog(mContext);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            LogUtil.d("myWeb onReceivedError");

            removeTimeoutCheckingRunnable();

            if (WebViewClient.ERROR_TIMEOUT == errorCode) {
                int count = WebViewPrefs.getCount(mContext, failingUrl);
                if (count < RETRY_LOAD_COUNTS) {
                    ++count;
                    LogUtil.d("超时处理，准备加载第" + count + "次");
                    WebViewPrefs.setCount(mContext, failingUrl, count);
                    showWebHandler.sendEmptyMessageDelayed(1, 500);
                } else {
                    showErrorWebHandler.sendEmptyMessageDelayed(1, 200);
                }
            } else {
                showErrorWebHandler.sendEmptyMessageDelayed(1, 200);
            }
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            LogUtil.d("myWeb onReceivedSslError");
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * The overlay is created once, on first use, and reused for later loads; it is shown only when
     * not already visible.
     */
    private void showWaitDialog(Context context) {
        if (context != null) {
            if (waitDialog == null) {
                waitDialog = new LoadingDialog(context);
                waitDialog.setCanceledOnTouchOutside(false);
            }
            if (waitDialog != null && !waitDialog.isShowing()) {
                waitDialog.show();
            }
        }
    }

    private void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    private void updateWaitDialog(String loadingTxt) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.setLoadingMessage(loadingTxt);
        }
    }

    /**
     * Only progress is acted on: the loading string plus the percentage, so progress 45 shows the
     * text followed by "45%" while the overlay is up.
     */
    SdkWebCallback webLoadCallback = new SdkWebCallback() {

        @Override
        public void loadStart(String url) {
        }

        @Override
        public void loadFinish() {
        }

        @Override
        public void loadError(String errorInfo) {
        }

        @Override
        public void loading(int progress) {
            String loadingText = CommonUtil.getStringByName(
                    "aiyoures_loading", mContext);
            updateWaitDialog(loadingText + progress + "%");

        }
    };

    /**
     * The client that onCreate installs; it drives the timeout, retry count and overlay for every
     * page the WebView starts.
     */
    public class myWebViewClient extends SdkWebveiwClient {
        public myWebViewClient(Context pContext) {
            super(pContext);
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            LogUtil.w("myWeb onPageStarted");
            super.onPageStarted(view, url, favicon);

            // Each navigation or redirect updates currentUrl, so a retry through showWebHandler
            // reloads the page that actually timed out.
            currentUrl = url;
            // Cancels the timer from a previous page before arming a new one, so at most one
            // timeout is pending.
            removeTimeoutCheckingRunnable();

            runnable = new Runnable() {
                @Override
                public void run() {
                    LogUtil.w("myWeb timeout..");
                    onReceivedError(view, WebViewClient.ERROR_TIMEOUT,
                            "网络超时，请稍后再试.", url);
                }

            };

            WebViewThreadHandler.postDelayed(runnable, LOAD_TIMEOUT);
            WebViewPrefs.setTime(mContext, url, System.currentTimeMillis());

            showWaitDialog(mContext);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.w("myWeb onPageFinished");

            super.onPageFinished(view, url);

            removeTimeoutCheckingRunnable();

            // A load that finishes within LOAD_TIMEOUT of its recorded start resets the URL's
            // count to 1; a late finish keeps the count so further timeouts stay limited.
            if (WebViewPrefs.isWithinLoadTime(mContext, url, LOAD_TIMEOUT)) {
                LogUtil.i("当前页面:超时前加载完成");
                WebViewPrefs.setCount(mContext, url, 1);
            } else {
                LogUtil.i("当前页面:超时后加载完成");
            }

            hideWaitDialog();
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            LogUtil.w("myWeb onReceivedError");

            removeTimeoutCheckingRunnable();

            // With a stored count of 1, the first timeout raises it to 2 and reloads, the second
            // raises it to 3 and reloads, and the third finds 3, which is not below
            // RETRY_LOAD_COUNTS, so the dialog shows the error and closes.
            if (WebViewClient.ERROR_TIMEOUT == errorCode) {
                int count = WebViewPrefs.getCount(mContext, failingUrl);
                if (count < RETRY_LOAD_COUNTS) {
                    ++count;
                    LogUtil.w("超时处理，准备加载第" + count + "次");
                    WebViewPrefs.setCount(mContext, failingUrl, count);
                    // The reload waits 500 ms and goes through the network check again before
                    // loading currentUrl.
                    showWebHandler.sendEmptyMessageDelayed(1, 500);
                } else {
                    showErrorWebHandler.sendEmptyMessageDelayed(1, 200);
                }
            } else {
                showErrorWebHandler.sendEmptyMessageDelayed(1, 200);
            }
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            LogUtil.w("myWeb onReceivedSslError");
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    /**
     * Downloads are not handled in the WebView; the URL is handed to CommonUtil.toUri.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            CommonUtil.toUri(mContext, url);
        }
    }

    private class WebDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            CommonUtil.toUri(mContext, url);
        }
    }

    /**
     * Back first steps through the WebView's history and closes the dialog only once no history is
     * left and isCanBackClose is set. Returning true consumes every key, so the default Dialog
     * back handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (isCanBackClose) {
                        dismiss();
                        if (mdismissCallback != null)
                            mdismissCallback.dismissCall();
                    }

                }
            default:
                break;
        }

        return true;
    }

    @Override
    public void dismiss() {
        // Closing while a page loads also ends its timeout and loading overlay.
        removeTimeoutCheckingRunnable();
        hideWaitDialog();
        super.dismiss();
    }

    /**
     * Uses the same path as the first load, including the empty-URL and network checks, after 200
     * ms.
     */
    public void refreshWeb() {
        showWebHandler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Routed through closeHandler, so calls from the JavaScript bridge thread close the dialog on
     * the dialog's own thread.
     */
    public void closeWeb() {
        closeHandler.sendEmptyMessage(0);
    }

    /**
     * Clearing the field makes repeated calls harmless once the timer is gone.
     */
    private void removeTimeoutCheckingRunnable() {
        if (runnable != null) {
            WebViewThreadHandler.removeCallbacks(runnable);
            runnable = null;
        }
    }

    /**
     * Not a Dialog lifecycle method, so the owner must call it. It also clears the per-URL load
     * times and counts kept by WebViewPrefs.
     */
    public void onDestroy() {
        LogUtil.i("myWeb被销毁，先关闭加载进度框");
        hideWaitDialog();
        WebViewPrefs.clearAll(mContext);
    }

    /**
     * The context must be an Activity because of the cast, and it captures webView when it is
     * built, which show() does after onCreate has created the view.
     */
    public class WebJsInterface extends SdkWebJsInterface {
        public WebJsInterface(Context context) {
            super((Activity) context, webView);
        }

        @Override
        @JavascriptInterface
        public void enRefresh() {
            super.enRefresh();
            LogUtil.i("wap 调用enRefresh");
            refreshWeb();
        }

        @Override
        @JavascriptInterface
        public void enClose() {
            super.enClose();
            LogUtil.i("wap 调用enClose");
            closeWeb();
        }
    }

    /**
     * The owning activity must forward its results here; before onCreate has built the chrome
     * client they are dropped.
     */
    public void onActivityResult(int requestCode,
                                 final int resultCode, Intent data) {
        if (sdkWebChromeClient != null) {
            sdkWebChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Same forwarding as onActivityResult, passed to the chrome client's separate handler; dropped
     * while no chrome client exists.
     */
    public void onActivityResultAboveL(int requestCode,
                                       final int resultCode, Intent data) {
        if (sdkWebChromeClient != null) {
            sdkWebChromeClient.onActivityResultAboveL(requestCode, resultCode, data);
        }
    }
}
