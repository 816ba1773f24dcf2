/*
 * Implements PlatformLogInterface by passing each logging event to a PlatformLogger built in the
 * constructor, one call per event. The events cover init, register, login, payment, role changes
 * and Activity lifecycle callbacks. Arguments pass through unchanged and nothing is checked or
 * filtered here, so all reporting depends on PlatformLogger.
 */
package com.dalralor.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dalralor.sdk.m.interfaces.PlatformLogInterface;
import com.dalralor.sdk.m.platform.PlatformLogger;

import java.util.HashMap;

public class PlatformLogCore implements PlatformLogInterface {

    /**
     * Built once per instance from the constructor's context and used by every method; it is never
     * replaced.
     */
    private PlatformLogger platformLogger;
    private Context context;

    /**
     * Because the logger is built here, any Log method can be called as soon as construction
     * finishes.
     */
    public PlatformLogCore(Context context) {
        this.context = context;
        platformLogger = new PlatformLogger(
                context);
    }


    @Override
    public void LogInit(Context mContext) {
        platformLogger.LogInit(mContext);
    }

    @Override
    public void LogRegister(Bundle registerBundle) {
        platformLogger.LogRegister(registerBundle);
    }


    @Override
    public void LogLogin(Bundle loginBundle) {
        platformLogger.LogLogin(loginBundle);
    }

    @Override
    public void LogPayFinish(Bundle payFinishBundle) {
        platformLogger.LogPayFinish(payFinishBundle);
    }

    @Override
    public void LogRoleCreate(HashMap<String, String> roleCreateData) {
        platformLogger.LogRoleCreate(roleCreateData);
    }

    @Override
    public void LogRoleEnterGame(HashMap<String, String> roleUpdateData) {
        platformLogger.LogRoleEnterGame(roleUpdateData);
    }

    @Override
    public void LogRoleLevelUp(HashMap<String, String> roleUpgradeData) {
        platformLogger.LogRoleLevelUp(roleUpgradeData);
    }

    /**
     * Lifecycle events carry no data, so PlatformLogger receives them only if the host calls them
     * from its matching Activity callbacks.
     */
    @Override
    public void LogResume() {
        platformLogger.LogResume();
    }

    @Override
    public void LogDestroy() {
        platformLogger.LogDestroy();
    }

    @Override
    public void LogPause() {
        platformLogger.LogPause();
    }

    @Override
    public void LogRestart() {
        platformLogger.LogRestart();
    }

    @Override
    public void LogStart() {
        platformLogger.LogStart();
    }

    @Override
    public void LogStop() {
        platformLogger.LogStop();
    }

    /**
     * Passes request code, result code and intent to the logger exactly as received.
     */
    @Override
    public void LogActivityResult(int requestCode, int resultCode, Intent data) {
        platformLogger.LogActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void LogConfigurationChanged(Configuration newConfig) {
        platformLogger.LogConfigurationChanged(newConfig);
    }

    @Override
    public void LogonWindowFocusChanged(boolean hasFocus) {
        platformLogger.LogonWindowFocusChanged(hasFocus);
    }

    @Override
    public void LogonRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        platformLogger.LogonRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void LogonBackPressed() {
        platformLogger.LogonBackPressed();
    }


    @Override
    public void LogNewIntent(Intent intent) {
        platformLogger.LogNewIntent(intent);
    }
}
