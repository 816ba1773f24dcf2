/*
 * Hosts an SdkWebDialog that loads the "url" extra, and ties the activity's lifetime to it:
 * dismissing the dialog finishes the activity, and destroying the activity destroys the dialog.
 * The page calls back through SdkWebJavaScriptInterface to refresh or close itself, switch or log
 * out the account, or start visitor binding. Several of these calls then close the activity
 * through closeWebActivity. Activity results are passed on to the dialog.
 */
package com.dalralor.sdk.s.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.web.SdkWebDialog;
import com.dalralor.sdk.framework.web.plugs.SdkWebJsInterface;
import com.dalralor.sdk.s.app.QuickGameSdkCore;
import com.dalralor.sdk.s.core.QuickGameSdkManager;

import java.util.Objects;

public class SdkWebActivity extends Activity {
    private String url;
    private SdkWebDialog webDialog;
    private Context mContext;
    private boolean isTransparent = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        Bundle intentExtra = intent.getExtras();
        url = intentExtra.getString("url");
        // Only the exact string "false" turns transparency off. For example, "true", "no" or a
        // missing extra all leave it true.
        if(!TextUtils.isEmpty(getIntent().getExtras().getString("isTransparent"))){
            if(Objects.equals(getIntent().getExtras().getString("isTransparent"), "false")) {
                isTransparent = false;
            }
        }
        System.out.println("Web页加载url:"+url);
        // With an empty url, no dialog is built and webDialog stays null, which is why later
        // methods check it. In that case the activity stays open with nothing shown.
        if(TextUtils.isEmpty(url)){
            return;
        }
        webDialog = new SdkWebDialog(mContext);
        webDialog.setTransparent(isTransparent);
        webDialog.setCanBackClose(true);
        webDialog.setUrl(url);
        // Cancel and outside touches cannot end the dialog, so it closes only by dismissal, which
        // the listener below turns into finish().
        webDialog.setCancelable(false);
        webDialog.setCanceledOnTouchOutside(false);
        webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        // The interface needs the dialog's WebView, so it can only be built after the dialog
        // exists.
        SdkWebJavaScriptInterface jsInterface= new SdkWebJavaScriptInterface(webDialog,mContext);
        webDialog.setJsInterface(jsInterface);
        webDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (webDialog != null) {
            webDialog.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webDialog != null) {
            webDialog.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (webDialog != null) {
            webDialog.onActivityResultAboveL(requestCode, resultCode, data);
        }
    }

    public class SdkWebJavaScriptInterface extends SdkWebJsInterface {
        Context jsContext;
        SdkWebDialog jsDialog;

        public SdkWebJavaScriptInterface(SdkWebDialog dialog, Context context) {
            super((Activity) context);
            jsContext = context;
            jsDialog = dialog;
            // Binds the base class to the same WebView that the dialog shows.
            setWebview(dialog.getWebview());
        }

        //刷新网页
        @Override
        @JavascriptInterface
        public void enRefresh() {
            super.enRefresh();
            LogUtil.i("wap 调用enRefresh");
            jsDialog.refreshWeb();
        }

        //关闭网页
        @Override
        @JavascriptInterface
        public void enClose() {
            super.enClose();
            LogUtil.i("wap 调用enClose");
            jsDialog.closeWeb();
            SdkWebActivity.this.closeWebActivity();
        }

        //切换账号
        @JavascriptInterface
        public void userSwitch() {
            LogUtil.i("userSwitch");
            if (QuickGameSdkManager.sdkContext != null) {
                SdkWebActivity.this.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        QuickGameSdkCore.getInstance().userSwitch(QuickGameSdkManager.sdkContext, QuickGameSdkManager.sdkUserSwitchCallback);
                    }
                });
            }
        }

        //注销账号
        @JavascriptInterface
        public void userLogout() {
            LogUtil.i("userLogout");
            if (QuickGameSdkManager.sdkUserLogoutCallback != null) {
                QuickGameSdkManager.sdkUserLogoutCallback.onSuccess(new Bundle());
            }
        }

        //注销账号
        @Override
        @JavascriptInterface
        public void logoutSdkAccount() {
            LogUtil.i("logoutSdkAccount");
            // Logs out first, so the logout callback fires while the page is still open, and only
            // then closes the activity.
            userLogout();
            SdkWebActivity.this.closeWebActivity();
        }

        //游客转正
        @JavascriptInterface
        public void bindVistor() {
            LogUtil.i("bindVistor");
            SdkWebActivity.this.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    QuickGameSdkCore.getInstance().vistorBind();
                }
            });
            SdkWebActivity.this.closeWebActivity();
        }
    }

    //关闭网页-强制结束activity
    public void closeWebActivity() {
        if (webDialog != null && webDialog.isShowing()) {
            webDialog.onDestroy();
            webDialog.dismiss();
        }
        finish();
    }

    /**
     * Each call makes a fresh Handler on the main looper and posts to it. The Runnable always runs
     * later on the main thread, even when this is called from the main thread.
     */
    public void runOnUIThread(Runnable runnable) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }

    /**
     * Offers the same page methods as SdkWebJavaScriptInterface. The difference is that its
     * bindVistor calls vistorBind directly on the calling thread instead of posting it.
     */
    public class LegacyWebJsInterface extends SdkWebJsInterface {
        SdkWebDialog dialog;

        public LegacyWebJsInterface(SdkWebDialog dialog, Context context) {
            super((Activity) context);
            this.dialog = dialog;
            setWebview(dialog.getWebview());
        }

        //刷新网页

        @Override
        @JavascriptInterface
        public void enRefresh() {
            super.enRefresh();
            LogUtil.i("wap 调用enRefresh");
            dialog.refreshWeb();
        }

        //关闭网页

        @Override
        @JavascriptInterface
        public void enClose() {
            super.enClose();
            LogUtil.i("wap 调用enClose");
            dialog.closeWeb();
            SdkWebActivity.this.closeWebActivity();

        }

        //切换账号

        @JavascriptInterface
        public void userSwitch() {
            LogUtil.i("userSwitch");
            if (QuickGameSdkManager.sdkContext != null) {
                SdkWebActivity.this.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        QuickGameSdkCore.getInstance().userSwitch(QuickGameSdkManager.sdkContext, QuickGameSdkManager.sdkUserSwitchCallback);
                    }
                });
            }
        }

        //注销账号

        @JavascriptInterface
        public void userLogout() {
            LogUtil.i("userLogout");
            if (QuickGameSdkManager.sdkUserLogoutCallback != null) {
                QuickGameSdkManager.sdkUserLogoutCallback.onSuccess(new Bundle());
            }
        }

        //注销账号

        @Override
        @JavascriptInterface
        public void logoutSdkAccount() {
            LogUtil.i("logoutSdkAccount");
            userLogout();
            SdkWebActivity.this.closeWebActivity();
        }

        //游客转正

        @JavascriptInterface
        public void bindVistor() {
            LogUtil.i("bindVistor");
            QuickGameSdkCore.getInstance().vistorBind();
            SdkWebActivity.this.closeWebActivity();
        }
    }
}
