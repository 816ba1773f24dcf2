/*
 * Contract for an SDK backend that a game drives: account actions (login, switch, logout,
 * real-name auth), payment, init, exit, role and server events, and a set of hooks whose names and
 * parameters match the Android Activity lifecycle and input callbacks. Payment, role and server
 * events pass their data as string-to-string maps, so each implementation decides which keys it
 * accepts.
 */
package com.dalralor.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.m.DalralorMsdkCallback;

import java.util.HashMap;

public interface MsdkInterface {
    void userPay(Context context, HashMap<String, String> payParams);

    void userSwitch(Context context);

    void userLogout(Context context);

    void userLogin(Context context);

    /**
     * isCanCancel is handed to the implementation as is, and the outcome is reported on callback2.
     */
    void openUserNameAuth(Context context, boolean isCanCancel, ResultCallback2 callback2);

    /**
     * gameKey is a String, not a boolean; which values it accepts is up to the implementation.
     */
    void doInit(Context context, String gameKey, DalralorMsdkCallback callback);

    void serverSelect(HashMap<String, String> params);

    void doExitGame(Context mContext);

    void roleEnterGame(HashMap<String, String> params);

    void roleCreate(HashMap<String, String> params);

    void roleLevelUp(HashMap<String, String> params);

    void roleChangeName(HashMap<String, String> params);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onDestroy();

    void onRestart();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onBackPressed();

    void onWindowFocusChanged(boolean hasFocus);
}
