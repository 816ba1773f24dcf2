/*
 * Target activity for SdkActivityManager's launches. It holds the request and result codes and the
 * TAG values that name each flow, and onCreate keeps the launching TAG in tag.
 */
package com.dalralor.sdk.s.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SdkProxyActivity extends Activity {
    public static final String TAG_LOGIN = "login";
    public static final String TAG_PAY = "pay";
    public static final String TAG_UCENTER = "usercenter";

    public static final int CODE_ACTIVITY_REQUEST = 520;
    public static final int CODE_ACTIVITY_RESULT = 1314;

    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle intentExtra = intent.getExtras();
        // Reads the extra that SdkActivityManager sets, so getExtras() is expected to be non-null
        // here.
        tag = intentExtra.getString("TAG");
    }

}
