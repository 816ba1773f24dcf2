/*
 * Shows a user agreement or policy in a WebView panel in the middle of the screen. The constructor
 * argument is loaded as a URL when it starts with "http", and otherwise it is rendered as HTML
 * markup. The chrome client and the page client share one load callback, and all of its methods
 * are empty. The confirm button only closes the dialog.
 */
package com.dalralor.sdk.s.app.privacypolicy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.loading.LoadingDialog;
import com.dalralor.sdk.framework.web.SdkWebCallback;
import com.dalralor.sdk.framework.web.plugs.SdkWebChromeClient;
import com.dalralor.sdk.framework.web.plugs.SdkWebveiwClient;
import com.dalralor.sdk.framework.web.webview.WebViewBase;

import java.nio.charset.StandardCharsets;

/**
 * 用户协议显示框
 */
public class ProtocolDialog extends Dialog{

    private int screenWidth;
    private int screenHeight;
    private LinearLayout mContent;
    private Context mContext;
    private String url;
    private WebViewBase mWebView;
    private Button confirmButton;//确认按钮
    private SdkWebChromeClient mWebChromeClient = null;
    private SdkWebveiwClient mWebClient = null;
    private LoadingDialog mProgressDialog;

    public ProtocolDialog(Context context,String filePath) {
        super(context);
        this.mContext = context;
        this.url = filePath;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This dialog is styled with a theme different from the consent dialogs; it is set before
        // inflation so the layout picks it up.
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme","style",mContext));
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_userprotocol","layout",mContext));
        mContent = (LinearLayout) findViewById(CommonUtil.getResourcesID("userprotocol_content","id",mContext));
        FrameLayout.LayoutParams layoutParams = null;
        if (CommonUtil.isScreenLandscape(mContext)) {
            layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.7d),
                    (int) (screenHeight * 0.9d));
        } else {
            layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.9d),
                    (int) (screenHeight * 0.8d));
        }
        // Center gravity places the panel in the middle, so no margin is needed: a 1080 × 2400
        // portrait screen gives 972 × 1920, and a 2400 × 1080 landscape screen gives 1680 × 972.
        layoutParams.gravity = Gravity.CENTER;
        mContent.setLayoutParams(layoutParams);

        mWebView = (WebViewBase)findViewById(CommonUtil.getResourcesID("userprotocol_web","id",mContext));
        confirmButton = (Button)findViewById(CommonUtil.getResourcesID("userprotocol_confirm","id",mContext));

        //链接加载监听回调
        SdkWebCallback loadCallback = new SdkWebCallback() {
            @Override
            public void loadStart(String url) {
            }

            @Override
            public void loadFinish() {
            }

            @Override
            public void loadError(String error) {

            }

            @Override
            public void loading(int progress) {

            }
        };

        // Both clients get the same callback, so page-load and progress events from either side
        // end up in the empty methods above.
        mWebChromeClient = new SdkWebChromeClient(mContext, loadCallback);
        mWebClient = new SdkWebveiwClient(mContext, loadCallback);

        //初始化webview和webviewclient复写类
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebClient);
        // DOM storage is enabled so that pages which use localStorage or sessionStorage can run.
        mWebView.getSettings().setDomStorageEnabled(true);
        String ua = mWebView.getSettings().getUserAgentString();//获取WebView自带ua头
        // String.replace changes every occurrence, so each "Android" token gains the marker; for
        // example "Android 13" becomes "Android BHWebView 13", and pages can use it to detect this
        // WebView.
        mWebView.getSettings().setUserAgentString(ua.replace("Android","Android BHWebView"));

        // The loading dialog can be cancelled with back but not by tapping outside it; this method
        // never shows it.
        mProgressDialog = new LoadingDialog(mContext);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);


        //如果是链接，就加载url；否则作为网页内容加载
        if(url.startsWith("http")){
            mWebView.loadUrl(url);
        }else {
            // The charset is declared in the MIME type. The content goes base64-encoded, so a # or
            // % in it is read as text and not as URL encoding.
            mWebView.loadData(Base64.encodeToString(url.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),"text/html; charset=UTF-8", "base64");
        }


        //确认按钮点击事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here affects only this dialog; the consent dialog underneath stays open.
                dismiss();

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
