/*
 * Static entry points that set up and show the SDK's web surfaces. These are a general dialog
 * whose dismissal triggers cleanup and a callback, a pay dialog built from order parameters, and
 * an activity started with the url as an extra. Building the parameters is left to ReqUtil.
 */
package com.dalralor.sdk.framework.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.play.PlayInfoBean;
import com.dalralor.sdk.framework.play.PlayWebDialog;
import com.dalralor.sdk.framework.utils.ReqUtil;

/**
 * Opens the SDK's web dialogs and web activity.
 */
public class SdkWebManager {

    /**
     * Shows a URL or inline HTML in an SdkWebDialog; the context must be an Activity (the default
     * JS bridge casts it). callback (may be null) gets onSuccess when the dialog closes.
     *
     * @param isCanBackClose        the user may close it (back key, outside touch, close image)
     * @param isTransparent         transparent page background
     * @param isNeedNativeFramework framed notice layout with a close image
     */
    public static void showSdkWebDialog(Context context, String url, boolean isCanBackClose,
                                        boolean isTransparent, boolean isNeedNativeFramework,
                                        final ResultCallback callback) {
        final SdkWebDialog dialog = new SdkWebDialog(context);
        dialog.setUrl(url);
        // The same flag drives back-key and outside-touch closing, so the two are always enabled
        // or disabled together.
        dialog.setCanBackClose(isCanBackClose);
        dialog.setCanceledOnTouchOutside(isCanBackClose);
        dialog.setTransparent(isTransparent);
        dialog.setIsNeedNativeFramework(isNeedNativeFramework);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Cleanup runs on every dismissal, whichever way the dialog was closed, and always
                // before the caller is told. A null callback is skipped.
                dialog.onDestroy();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        dialog.show();
    }

    /**
     * Web pay of the m layer: the pay page with the signed order parameters, on PlayWebDialog.
     */
    public static void showSdkPayDialog(Context context, String url, PlayInfoBean info,
                                        SdkResultCallback callback) {
        // The url passes through ReqUtil.buildPayParams with the order info and false. callback
        // and info are handed to PlayWebDialog unchanged.
        new PlayWebDialog(context, ReqUtil.buildPayParams(context, url, info, false), callback,
                info).show();
    }

    /**
     * Appends the SDK's user, role and game parameters to url.
     */
    public static String addSdkParams(Context context, String url) {
        return ReqUtil.buildWebParams(context, url);
    }

    /**
     * Unlike the other helpers this is an instance method, so callers need an SdkWebManager
     * object.
     */
    public void showWebActivity(Context context, String url) {
        Intent intent = new Intent(context, SdkWebActivity.class);
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The page is passed under the extra key "url", and the activity has to read it back under
        // that same key.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
