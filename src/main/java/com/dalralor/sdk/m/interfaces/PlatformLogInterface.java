/*
 * Contract for a logging backend. It receives login, registration and finished-payment data as
 * Bundles, role events as string maps, and a Log-prefixed mirror of the Activity lifecycle and
 * input callbacks.
 */
package com.dalralor.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

public interface PlatformLogInterface {

    void LogInit(Context context);

    void LogLogin(Bundle loginInfo);

    void LogRegister(Bundle registerInfo);

    /**
     * Payment details arrive in a Bundle whose keys are set by the caller.
     */
    void LogPayFinish(Bundle payInfo);

    void LogRoleCreate(HashMap<String, String> pParams);

    void LogRoleEnterGame(HashMap<String, String> pParams);

    void LogRoleLevelUp(HashMap<String, String> pParams);

    void LogActivityResult(int requestCode, int resultCode, Intent data);

    void LogStart();

    void LogStop();

    void LogPause();

    void LogResume();

    void LogDestroy();

    void LogNewIntent(Intent intent);

    void LogRestart();

    void LogConfigurationChanged(Configuration newConfig);

    void LogonRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void LogonBackPressed();

    void LogonWindowFocusChanged(boolean hasFocus);

}
