/*
 * Starts SdkProxyActivity for a result from the caller's Activity, with one entry point each for
 * login, user center and pay. The three methods differ only in the "TAG" extra, which
 * SdkProxyActivity reads in onCreate to know which flow was asked for.
 */
package com.dalralor.sdk.s.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SdkActivityManager {

    public void startLogin(Activity context) {
        Intent intent=new Intent(context,SdkProxyActivity.class);
        Bundle intentExtra=new Bundle();
        intentExtra.putString("TAG","login");
        intent.putExtras(intentExtra);
        // The result returns to the caller's onActivityResult under
        // SdkProxyActivity.CODE_ACTIVITY_REQUEST (520), so the caller tells these results apart by
        // that code.
        context.startActivityForResult(intent,SdkProxyActivity.CODE_ACTIVITY_REQUEST);
    }

    public void startUserCenter(Activity context) {
        Intent intent=new Intent(context,SdkProxyActivity.class);
        Bundle intentExtra=new Bundle();
        intentExtra.putString("TAG","usercenter");
        intent.putExtras(intentExtra);
        context.startActivityForResult(intent,SdkProxyActivity.CODE_ACTIVITY_REQUEST);
    }


    public void startPay(Activity context) {
        Intent intent=new Intent(context,SdkProxyActivity.class);
        Bundle intentExtra=new Bundle();
        intentExtra.putString("TAG","pay");
        intent.putExtras(intentExtra);
        context.startActivityForResult(intent,SdkProxyActivity.CODE_ACTIVITY_REQUEST);
    }

}
