/*
 * Bridges JavaScript in a web dialog to an SDK result callback. The page calls enExit to report
 * success with an empty Bundle, or enClose to run the base close handling, report a cancel with a
 * localized tip, then dismiss the dialog if it is showing.
 */
package com.dalralor.sdk.s.app.exit;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.web.SdkWebDialog;
import com.dalralor.sdk.framework.web.plugs.SdkWebJsInterface;

public class ExitDialogInterfaces extends SdkWebJsInterface {
    private SdkResultCallback mCallback;
    private Context mContext;
    private final String tips;
    private SdkWebDialog mWebDialog;

    public ExitDialogInterfaces(Context context, SdkWebDialog dialog,
                                SdkResultCallback callback) {
        super.setWebview(dialog.getWebview());
        this.mCallback=callback;
        this.mWebDialog=dialog;
        this.mContext=context;
        // The tip is resolved by resource name once, at construction.
        tips=CommonUtil.getStringByName("aiyoures_exit_tips_cancel",mContext);
    }

    @JavascriptInterface
    public void enExit() {
        // Unlike enClose, this leaves dismissing the dialog to the callback owner.
        mCallback.onSuccess(new Bundle());
    }

    @Override
    @JavascriptInterface
    public void enClose() {
        super.enClose();
        mCallback.onCancel(tips);
        if(mWebDialog!=null&&mWebDialog.isShowing()){
            mWebDialog.dismiss();
        }
    }
}
