/*
 * Reads a "url" extra from the launching intent and shows that page in a transparent SdkWebDialog.
 * The dialog closes on back but not on outside taps, and dismissing it finishes the activity.
 * Destroy and activity-result callbacks are forwarded to the dialog.
 */
package com.dalralor.sdk.framework.web;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class SdkWebActivity extends Activity {

    private String url;
    private Context mContext;
    private SdkWebDialog webDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Bundle extras = getIntent().getExtras();
        url = extras.getString("url");
        System.out.println("Web页加载url:"+url);
        // With a missing or empty url no dialog is made, and the activity stays open with nothing
        // shown.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        webDialog = new SdkWebDialog(mContext);
        webDialog.setTransparent(true);
        webDialog.setCanBackClose(true);
        webDialog.setUrl(url);
        webDialog.setCancelable(false);
        webDialog.setCanceledOnTouchOutside(false);
        // Finishing here ties the activity's lifetime to the dialog, so closing the page also
        // closes the activity.
        webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        webDialog.setJsInterface(null);
        webDialog.show();
    }

    @Override
    protected void onDestroy() {
        // no dialog is created when the url is empty
        if (webDialog != null) {
            webDialog.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        webDialog.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Not an Activity override: results passed in here go straight to the dialog's handler,
     * without calling super.
     */
    public void onActivityResultAboveL(int requestCode, int resultCode, Intent intent){
        webDialog.onActivityResultAboveL(requestCode, resultCode, intent);
    }
}
