/*
 * Adapts WebView chrome events to the SDK. Progress goes straight to the callback, while a file
 * upload is a two-step exchange. A chooser request starts a system picker and stores the WebView's
 * callback in a field, and the host's later onActivityResult answers that stored callback and
 * clears it. The old single-Uri path and the newer Uri-array path share the same request code and
 * picker.
 */
package com.dalralor.sdk.framework.web.plugs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dalralor.sdk.framework.web.SdkWebCallback;

/**
 * Reports load progress to the SdkWebCallback and serves <input type=file> with a picker. The
 * host Activity must forward its results to onActivityResult.
 */
public class SdkWebChromeClient extends WebChromeClient {
    /**
     * The host routes picker results back through this request code, and onActivityResult ignores
     * every other code.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 10086;

    private Context mContext;
    private SdkWebCallback mCallback;
    /**
     * Pending callbacks, at most one of each kind. Each is cleared once answered, so a result is
     * delivered only once.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageAboveL;

    public SdkWebChromeClient(Context context, SdkWebCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress runs from 0 to 100 and may be reported many times per page. A null callback
        // just skips the report.
        if (mCallback != null) {
            mCallback.loading(newProgress);
        }
    }

    /**
     * File chooser of WebViews before Android 5.0 (called by name, not an override).
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (startFileChooser()) {
            mUploadMessage = uploadMsg;
        } else {
            // Answers null at once when no picker could start, so the page's upload request does
            // not stay pending.
            uploadMsg.onReceiveValue(null);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // false tells the WebView that no chooser was shown; it then cancels the request itself.
        if (!startFileChooser()) {
            return false;
        }
        mUploadMessageAboveL = filePathCallback;
        return true;
    }

    private boolean startFileChooser() {
        // An Activity is required because only an Activity has startActivityForResult. An
        // application context makes both chooser paths fail.
        if (!(mContext instanceof Activity)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        ((Activity) mContext).startActivityForResult(Intent.createChooser(intent, null),
                FILE_CHOOSER_REQUEST_CODE);
        return true;
    }

    /**
     * Receives every result of the host; only the chooser's request code with a pending chooser
     * is answered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE) {
            return;
        }
        // The array callback is checked first; if both were set, the single-Uri one waits for a
        // later result.
        if (mUploadMessageAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, data);
        } else if (mUploadMessage != null) {
            // A cancelled pick or missing data sends null, which the WebView treats as no file
            // chosen.
            mUploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK && data != null
                    ? data.getData() : null);
            mUploadMessage = null;
        }
    }

    /**
     * The host may also call this directly, so it repeats the request-code check to ignore
     * unrelated results.
     */
    public void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || mUploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        // Only getData is read, so at most one Uri comes back even if the picker returned several.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            results = new Uri[]{data.getData()};
        }
        // A null array tells the WebView the chooser was cancelled, which frees it to open
        // another.
        mUploadMessageAboveL.onReceiveValue(results);
        mUploadMessageAboveL = null;
    }
}
