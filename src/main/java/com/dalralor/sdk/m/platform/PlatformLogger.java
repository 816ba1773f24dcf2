/*
 * Implements PlatformLogInterface with empty lifecycle hooks. The register, login and pay-finish
 * methods write the whole bundle to MLogUtil.openLog only when its "state" is "success". The keys
 * they read are the same literal strings as the MsdkConstant values, such as "order_no_m", "money"
 * and "role_vip", so bundles and maps built with those constants line up with what is read here.
 */
package com.dalralor.sdk.m.platform;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dalralor.sdk.m.interfaces.PlatformLogInterface;
import com.dalralor.sdk.m.utils.MLogUtil;

import java.util.HashMap;

public class PlatformLogger implements PlatformLogInterface {
    /**
     * The constructor ignores the Context and keeps no state.
     */
    public PlatformLogger(Context context) {
    }

    /**
     * This hook and every lifecycle hook after it, down to LogConfigurationChanged, has an empty
     * body, so the logger reacts to none of them.
     */
    @Override
    public void LogInit(Context context) {

    }

    @Override
    public void LogonBackPressed() {

    }

    @Override
    public void LogDestroy() {

    }

    @Override
    public void LogStart() {

    }

    @Override
    public void LogStop() {

    }

    @Override
    public void LogRestart() {

    }

    @Override
    public void LogNewIntent(Intent intent) {

    }

    @Override
    public void LogResume() {

    }

    @Override
    public void LogPause() {

    }

    @Override
    public void LogonWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void LogonRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void LogActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void LogConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void LogRegister(Bundle bundle) {
        String loginplatforn = bundle.getString("loginType");
        // Calling equals on the literal is null-safe. A bundle with no "state" key, or with any
        // other value such as "fail", logs nothing.
        if ("success".equals(bundle.getString("state"))) {
            // Bundle.toString lists its keys, so the log shows every field the caller put in.
            MLogUtil.openLog("注册成功：" + bundle.toString());
        }
    }

    @Override
    public void LogLogin(Bundle bundle) {
        String loginplatforn = bundle.getString("loginType");
        if ("success".equals(bundle.getString("state"))) {
            MLogUtil.openLog("登录成功：" + bundle.toString());
        }
    }

    @Override
    public void LogPayFinish(Bundle bundle) {
        // These keys match MsdkConstant's pay keys, with "order_no_m" equal to PAY_ORDER_NO_M. The
        // bundle must use the _m order key, not "order_no".
        String payPlatform = bundle.getString("payType");
        String payMoney = bundle.getString("money");
        String payOrderNo = bundle.getString("order_no_m");
        String payOrderName = bundle.getString("order_name");
        String playRoleId = bundle.getString("role_id");

        String playRole = bundle.getString("role_name");
        String playRoleLevel = bundle.getString("role_level");
        String payServerId = bundle.getString("server_id");
        String payServerName = bundle.getString("server_name");
        // As in LogRegister and LogLogin, only a "success" state produces a log line.
        if ("success".equals(bundle.getString("state"))) {
            MLogUtil.openLog("支付成功：" + bundle.toString());
        }
    }

    @Override
    public void LogRoleCreate(HashMap<String, String> extend) {
        // These keys equal the SUBMIT_ constants in MsdkConstant. A null map throws
        // NullPointerException on the first get.
        String roleId = extend.get("role_id");
        String roleName = extend.get("role_name");
        String roleLevel = extend.get("role_level");
        String serverId = extend.get("server_id");
        String serverName = extend.get("server_name");
        String roleBalance = extend.get("role_balance");
        String roleVipLevel = extend.get("role_vip");
        String rolePartyName = extend.get("role_partyname");
        String roleExtra = extend.get("role_extra");
    }

    @Override
    public void LogRoleEnterGame(HashMap<String, String> extend) {
        String roleId = extend.get("role_id");
        String roleName = extend.get("role_name");
        String roleLevel = extend.get("role_level");
        String serverId = extend.get("server_id");
        String serverName = extend.get("server_name");
        String roleBalance = extend.get("role_balance");
        String roleVipLevel = extend.get("role_vip");
        String rolePartyName = extend.get("role_partyname");
        String roleExtra = extend.get("role_extra");
    }

    @Override
    public void LogRoleLevelUp(HashMap<String, String> extend) {
        String roleId = extend.get("role_id");
        String roleName = extend.get("role_name");
        String roleLevel = extend.get("role_level");
        String serverId = extend.get("server_id");
        String serverName = extend.get("server_name");
        String roleBalance = extend.get("role_balance");
        String roleVipLevel = extend.get("role_vip");
        String rolePartyName = extend.get("role_partyname");
        String roleExtra = extend.get("role_extra");
    }
}
