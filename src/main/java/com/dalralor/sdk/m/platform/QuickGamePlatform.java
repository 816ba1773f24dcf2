/*
 * Routes PlatformCore's init, login, switch, exit and name-auth hooks to the inherited methods
 * ending in S (and 4S) without calling super. Resume, pause, stop and destroy call super first,
 * then fmSingleSdk.
 */
package com.dalralor.sdk.m.platform;

import android.content.Context;

import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.m.controller.PlatformCore;

/**
 * 快游戏平台接入
 */

public class QuickGamePlatform extends PlatformCore {
    @Override
    public void mInit(Context context) {
        // Unlike the lifecycle overrides below, these entry hooks skip super, so only the
        // inherited S method runs.
        doInitS(context);
    }

    @Override
    public void mUserLogin(Context mContext) {
        userLoginS(mContext);
    }

    @Override
    public void mUserSwitch(Context mContext) {
        userSwitchS(mContext);
    }

    @Override
    public void mExitGame(Context mContext) {
        exitGameS(mContext);
    }

    @Override
    public void mOpenUserNameAuth(Context context, boolean isCanCancel, ResultCallback2 callback) {
        openUserNameAuth4S(context, isCanCancel, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendLog("平台销毁悬浮窗服务");
        // This runs after super.onDestroy and uses the inherited mContext field, so that field
        // must still be set at this point.
        fmSingleSdk.hideFloat(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        fmSingleSdk.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        fmSingleSdk.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        fmSingleSdk.onStop();
    }
}
