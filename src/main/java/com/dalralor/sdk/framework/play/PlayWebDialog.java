/*
 * Shows a payment web page inside a dialog and turns the page's outcome into one SDK result
 * callback. onCreate wires up two button bars (a top bar for portrait and a right-hand bar for
 * landscape), a load-progress dialog and a JavaScript bridge, then loads the URL. Every way out
 * goes through playwwwDismiss: the page's bridge calls, the close buttons and the back key (after
 * a confirm prompt). playwwwDismiss posts a result code to a Handler, which stops loading,
 * dismisses the dialog and reports success, failure or cancel. The static sdkPayCallBack is the
 * shared sink, and each new instance replaces it.
 */
package com.dalralor.sdk.framework.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.framework.view.dialog.MaterialDialog;
import com.dalralor.sdk.framework.view.loading.LoadingDialog;
import com.dalralor.sdk.framework.web.SdkWebCallback;
import com.dalralor.sdk.framework.web.plugs.SdkWebChromeClient;
import com.dalralor.sdk.framework.web.plugs.SdkWebJsInterface;
import com.dalralor.sdk.framework.web.plugs.SdkWebveiwClient;
import com.dalralor.sdk.framework.web.webview.WebViewBase;

public class PlayWebDialog extends Dialog {

    private Context mContext;
    /**
     * Kept so the refresh buttons can reload the same page that onCreate first loaded.
     */
    private String currentUrl;
    private WebViewBase mWebView;
    private SdkWebChromeClient mWebChromeClient = null;
    private SdkWebveiwClient mWebClient = null;
    private PlayInfoBean PlayInfoBean;
    private LoadingDialog mProgressDialog;
    /**
     * Set only by the one-argument paySuccess and payFail bridge calls, and sent as a string in
     * the success bundle, so it stays 0 when the page never passes a type.
     */
    private int payType = 0;
    /**
     * Tracks whether refresh and close are visible, for both bars at once, so switching
     * orientation never leaves the two bars out of step.
     */
    private boolean isMenuShow = false;
    private LinearLayout tab, tabRight;
    private ImageView playwww_help;
    private ImageView playwww_refresh;
    private ImageView playwww_close;
    private ImageView playwww_help_right;
    private ImageView playwww_refresh_right;
    private ImageView playwww_close_right;

    /**
     * Static, so it is shared by all instances and overwritten by every constructor; the most
     * recently built dialog decides who receives results, including results from an older one.
     */
    public static SdkResultCallback sdkPayCallBack = null;


    public PlayWebDialog(Context context, String url, SdkResultCallback callBack, PlayInfoBean PlayInfoBean) {
        super(context);
        mContext = context;
        currentUrl = url;
        sdkPayCallBack = callBack;
        this.PlayInfoBean = PlayInfoBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks it up; all resource
        // ids are looked up by name at runtime rather than through generated constants.
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme_main", "style", mContext));
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_play", "layout", mContext));

        mWebView = findViewById(CommonUtil.getResourcesID("content", "id", mContext));

        //竖屏
        tab = findViewById(CommonUtil.getResourcesID("tab", "id", mContext));
        playwww_help = findViewById(CommonUtil.getResourcesID("playwww_help", "id", mContext));
        playwww_refresh = findViewById(CommonUtil.getResourcesID("playwww_refresh", "id", mContext));
        playwww_close = findViewById(CommonUtil.getResourcesID("playwww_close", "id", mContext));

        playwww_help.setOnClickListener(new PayBtnHelpClickListener());
        playwww_refresh.setOnClickListener(new PayBtnRefreshClickListener());
        playwww_close.setOnClickListener(new PayBtnCloseClickListener());

        //横屏
        tabRight = findViewById(CommonUtil.getResourcesID("tabRight", "id", mContext));
        playwww_help_right = findViewById(CommonUtil.getResourcesID("playwww_help_right", "id", mContext));
        playwww_refresh_right = findViewById(CommonUtil.getResourcesID("playwww_refresh_right", "id", mContext));
        playwww_close_right = findViewById(CommonUtil.getResourcesID("playwww_close_right", "id", mContext));

        playwww_help_right.setOnClickListener(new PayBtnHelpClickListener());
        playwww_refresh_right.setOnClickListener(new PayBtnRefreshClickListener());
        playwww_close_right.setOnClickListener(new PayBtnCloseClickListener());

        //横屏
        if (CommonUtil.isScreenLandscape(mContext)){
            tab.setVisibility(View.GONE);
            tabRight.setVisibility(View.VISIBLE);
        }else {
            tab.setVisibility(View.VISIBLE);
            tabRight.setVisibility(View.GONE);
        }

        // Both clients share loadCallback, so page start, progress, finish and errors all drive
        // the same loading dialog.
        mWebChromeClient = new SdkWebChromeClient(mContext, loadCallback);
        mWebClient = new SdkWebveiwClient(mContext, loadCallback);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebClient);
        // The page reaches PayJsInterface as the JavaScript object bhWebUtils; it must be
        // registered before loadUrl so the first page load can see it.
        mWebView.addJavascriptInterface(new PayJsInterface(mContext), "bhWebUtils");

        mWebView.getSettings().setDomStorageEnabled(true);
        String oldUa = mWebView.getSettings().getUserAgentString();
        // String.replace changes every occurrence, so a user agent containing "Android" once
        // becomes "...Android BHWebView...", a marker the page can detect.
        mWebView.getSettings().setUserAgentString(oldUa.replace("Android", "Android BHWebView"));

        mProgressDialog = new LoadingDialog(mContext);
        mProgressDialog.setCancelable(true);
        // The user can cancel the spinner with the back key, but a stray touch outside does not
        // close it.
        mProgressDialog.setCanceledOnTouchOutside(false);

        mWebView.loadUrl(currentUrl);
        // Colour value 0 is fully transparent, so the dialog's themed background shows through the
        // web view.
        mWebView.setBackgroundColor(0);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Safe to call from any thread: it only posts the code, and the Handler does the UI work on
     * the thread that created this dialog.
     */
    public void playwwwDismiss(int action) {
        payResultHandler.sendEmptyMessage(action);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog. That
     * matters because WebView bridge methods run off the UI thread and must not touch views
     * directly.
     */
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Loading is stopped before dismiss so the page cannot raise further callbacks
                // once the result is decided.
                if (mWebView != null)
                    mWebView.stopLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The isShowing guard makes a second result code harmless to the window, but the
            // callback below still fires for each code received.
            if (isShowing())
                dismiss();

            switch (msg.what) {
                case PlayConstants.CODE_PAY_FAILD://失败
                    callbackFail(CommonUtil.getStringByName("aiyoures_pay_state_fail", mContext));
                    break;
                case PlayConstants.CODE_PAY_SUCCESS://成功
                    callbackSuccess();
                    break;
                case PlayConstants.CODE_PAY_CANCLE://取消
                    callbackCancel(CommonUtil.getStringByName("aiyoures_pay_state_cancel", mContext));
                    break;
                // The jump code closes the dialog and only logs, so the caller gets no success,
                // failure or cancel for it; unknown codes likewise just close.
                case PlayConstants.CODE_PAY_JUMP:
                    printLog("支付跳转");
                    break;
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    class PayBtnHelpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // A single click flips both orientation bars together; the help button itself always
            // stays visible as the toggle.
            if (isMenuShow) {
                isMenuShow = false;
                playwww_refresh.setVisibility(View.GONE);
                playwww_close.setVisibility(View.GONE);
                playwww_refresh_right.setVisibility(View.GONE);
                playwww_close_right.setVisibility(View.GONE);
            } else {
                isMenuShow = true;
                playwww_refresh.setVisibility(View.VISIBLE);
                playwww_close.setVisibility(View.VISIBLE);
                playwww_refresh_right.setVisibility(View.VISIBLE);
                playwww_close_right.setVisibility(View.VISIBLE);
            }
        }

    }

    class PayBtnRefreshClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mWebView != null) {
                // Any load in progress is stopped first so the reload starts from currentUrl
                // instead of racing the old page.
                mWebView.stopLoading();
                mWebView.loadUrl(currentUrl);
            }
        }

    }

    class PayBtnCloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showExitPayTipDialog();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key prompts, so auto-repeat cannot open stacked
        // confirm dialogs; the event is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitPayTipDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 展示退出的窗口
     */
    private void showExitPayTipDialog() {
        // Leaving needs confirmation: the button labelled "取消" only closes the prompt and keeps
        // the page, while "确定" reports a cancel through the Handler.
        String msg = CommonUtil.getStringByName("aiyoures_tips_exit_pay", mContext);
        final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
        mMaterialDialog.setMessage(msg)
                .setPositiveButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                }).setNegativeButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();

                playwwwDismiss(PlayConstants.CODE_PAY_CANCLE);
            }
        });
        // Outside touches are ignored so the prompt closes only through one of its two buttons.
        mMaterialDialog.setCanceledOnTouchOutside(false);
        mMaterialDialog.show();
    }

    /*****************************************************************
     * webview相关monitor
     ********************************************************************/
    private SdkWebCallback loadCallback = new SdkWebCallback() {

        @Override
        public void loadStart(String url) {
            // Called on each page start, including redirects, so the spinner may be shown
            // repeatedly.
            showLoading();
        }

        @Override
        public void loading(int progress) {
            // The text is padded with a leading space, so progress 42 shows as " 42 %";
            // setLoadingMsg ignores it if the spinner is closed.
            setLoadingMsg(" " + progress + " %");
        }

        @Override
        public void loadFinish() {
            try {
                // show() runs on every finished load; both calls are inside the try so a failure
                // with the window only gets logged.
                show();
                closeLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void loadError(String message) {
            closeLoading();
            // Errors go straight to onFail without the Handler, so this path neither stops loading
            // nor shows the localized failure text.
            if (sdkPayCallBack != null) {
                sdkPayCallBack.onFail(message);
            }
            try {
                PlayWebDialog.this.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In finally so the toast still appears even if dismiss throws.
                showToast(message);
            }
        }
    };

    /************************************************************************
     * JS interface
     *****************************************************************/

    public class PayJsInterface extends SdkWebJsInterface {
        public PayJsInterface(Context context) {
            // The context must be an Activity or this cast throws; mWebView is already assigned
            // because onCreate builds this object after findViewById.
            super((Activity) context, mWebView);
        }

        @JavascriptInterface
        public void payClose() {
            super.payClose();
            playwwwDismiss(PlayConstants.CODE_PAY_CANCLE);
        }

        @JavascriptInterface
        public void paySuccess() {
            super.paySuccess();
            playwwwDismiss(PlayConstants.CODE_PAY_SUCCESS);
        }

        /**
         * 成功回调
         * @param type 支付方式
         */
        @JavascriptInterface
        public void paySuccess(int type) {
            // Records the page's payment type before posting, so callbackSuccess reads the new
            // value when the Handler runs later.
            System.out.println("支付页面充值【成功】调用:" + type);
            payType = type;
            playwwwDismiss(PlayConstants.CODE_PAY_SUCCESS);
        }

        @JavascriptInterface
        public void payFail() {
            super.payFail();
            playwwwDismiss(PlayConstants.CODE_PAY_FAILD);
        }

        /**
         * 失败回调
         * @param type 支付方式
         */
        @JavascriptInterface
        public void payFail(int type) {
            System.out.println("支付页面充值[失败]调用:" + type);
            payType = type;
            playwwwDismiss(PlayConstants.CODE_PAY_FAILD);
        }

        @Override
        public void payDismiss(int msg) {
            // The code is forwarded unchanged, so any value other than the four handled codes only
            // stops loading and closes the dialog.
            super.payDismiss(msg);
            playwwwDismiss(msg);
        }

        @JavascriptInterface
        public void enClose() {
            super.enClose();
            playwwwDismiss(PlayConstants.CODE_PAY_JUMP);
        }

    }

    /**
     * 弹出对话框
     */
    private void showLoading() {
        // Rebuilds the spinner if it is missing, with the library's default settings rather than
        // the cancel settings applied in onCreate.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(mContext);
        }
        mProgressDialog.show();
    }

    /**
     * 关闭对话框
     */
    private void closeLoading() {
        // The try guards dismiss against the spinner's window already being gone, for example when
        // loadError runs during teardown.
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对话框显示文字
     */
    private void setLoadingMsg(String msg) {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.setLoadingMessage(msg);
            }
        }
    }

    /**
     * 支付成功回调
     */
    private void callbackSuccess() {
        if (sdkPayCallBack != null) {
            Bundle data = new Bundle();
            // All order and role fields come from the PlayInfoBean passed to the constructor, so
            // that bean must not be null when a success arrives.
            data.putString("money", PlayInfoBean.getMoney());
            data.putString("order_no_m", PlayInfoBean.getOrder_no_m());
            data.putString("order_name", PlayInfoBean.getOrder_name());
            data.putString("role_id", PlayInfoBean.getRole_id());
            data.putString("role_name", PlayInfoBean.getRole_name());
            data.putString("role_level", PlayInfoBean.getRole_level());
            data.putString("server_id", PlayInfoBean.getServer_id());
            data.putString("server_name", PlayInfoBean.getServer_name());
            // Converted to decimal text, so type 2 arrives as "2" and an untyped success as "0".
            data.putString("payType", payType + "");
            data.putString("state", "success");
            sdkPayCallBack.onSuccess(data);
        } else {
            // With no callback registered, the outcome is only shown to the user as a toast.
            showToast(CommonUtil.getStringByName("aiyoures_pay_state_success", mContext));
        }
    }

    /**
     * 支付失败回调
     *
     * @param message 失败原因
     */
    private void callbackFail(String message) {
        if (sdkPayCallBack != null) {
            sdkPayCallBack.onFail(message);
        } else {
            showToast(message);
        }
    }

    /**
     * 支付取消回调
     *
     * @param message 取消原因
     */
    private void callbackCancel(String message) {
        if (sdkPayCallBack != null) {
            sdkPayCallBack.onCancel(message);
        } else {
            showToast(message);
        }
    }

    /**
     * 显示信息
     */
    private void showToast(String msg) {
        ViewUtil.showToast(mContext, msg);
    }

    /**
     * 打印信息
     */
    private void printLog(String msg) {
        LogUtil.w("playwww--->" + msg);
    }

    /**
     * 校验是否有可响应该意图的应用
     *
     * @param context 上下文
     * @param intent  意图
     * @return true可以拉起，false不能拉起
     */
    public static boolean checkApkExist(Context context, Intent intent) {
        // Returns true when at least one installed activity can handle the intent; flags of 0
        // apply no extra match filtering.
        if (context.getPackageManager().queryIntentActivities(intent,
                0).size() > 0) {
            return true;
        } else {
            return false;
        }
    }

}
