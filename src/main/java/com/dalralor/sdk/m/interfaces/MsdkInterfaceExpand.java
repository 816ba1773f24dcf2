/*
 * A second SDK-backend contract with the same shape as MsdkInterface, but with m-prefixed methods,
 * no serverSelect, and an mInit that takes only a Context. The last three hooks keep their
 * unprefixed names, matching the Activity callbacks they mirror.
 */
package com.dalralor.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dalralor.sdk.framework.interfaces.ResultCallback2;

import java.util.HashMap;

public interface MsdkInterfaceExpand {
    void mUserPay(Context context, HashMap<String, String> pParams);

    void mOnNewIntent(Intent intent);

    void mUserSwitch(Context context);

    void mUserLogout(Context context);

    void mUserLogin(Context context);

    void mOpenUserNameAuth(Context context, boolean isCanCancel, ResultCallback2 callback2);

    /**
     * Unlike doInit in MsdkInterface, no game key or callback is passed, so init cannot report a
     * result through this call.
     */
    void mInit(Context context);

    void mExitGame(Context mContext);

    void mRoleEnterGame(HashMap<String, String> pParams);

    void mRoleCreate(HashMap<String, String> pParams);

    void mRoleUpdate(HashMap<String, String> pParams);

    void mRoleUpgrade(HashMap<String, String> pParams);

    void mOnActivityResult(int requestCode, int resultCode, Intent data);

    void mOnStart();

    void mOnStop();

    void mOnPause();

    void mOnResume();

    void mOnDestroy();

    void mOnRestart();

    void mOnConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onBackPressed();

    void onWindowFocusChanged(boolean hasFocus);

}
