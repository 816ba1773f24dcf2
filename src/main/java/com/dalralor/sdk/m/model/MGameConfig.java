/*
 * Loads the game ids gid, pid, mid and p_mid plus the sdk_debug switch from the properties file in
 * CONFIG_FILE_NAME. It writes the ids and the SDK version constant set below to ConfigManager and
 * hands the same values back in an MAppBean. Missing ids are reported by a short toast but do not
 * stop the write, so null values reach both ConfigManager and the bean. If readPropertites returns
 * null, nothing is stored and null is returned.
 */
package com.dalralor.sdk.m.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.model.bean.MAppBean;

import java.util.Properties;

/**
 * 游戏配置类
 */

public class MGameConfig {

    public static String CONFIG_FILE_NAME = "dalralorSdk.ini";

    public static MAppBean initConfig(Context context) {
        MAppBean nAppBean = new MAppBean();
        Properties properties = CommonUtil.readPropertites(context, CONFIG_FILE_NAME);
        String pid = null, gid = null, mid = null, pmid = null, msdk_version;
        boolean msdk_debug = false;
        if (properties != null) {
            gid = properties.getProperty("gid");
            pid = properties.getProperty("pid");
            mid = properties.getProperty("mid");
            pmid = properties.getProperty("p_mid");
            // The version is set in code, not read from the file, so the file has no effect on it.
            msdk_version = "5.4.2";
            String mSdkDebug = properties.getProperty("sdk_debug");
            // At most one toast per call: the chain stops at the first empty value, checked in the
            // order gid, pid, mid, p_mid.
            if (TextUtils.isEmpty(gid)) {
                showToast(context, "please cheak assets/dalralorSdk.ini，gid is null!");
            } else if (TextUtils.isEmpty(pid)) {
                showToast(context, "please cheak assets/dalralorSdk.ini，pid  is null!");
            } else if (TextUtils.isEmpty(mid)) {
                showToast(context, "please cheak assets/dalralorSdk.ini，mid  is null!");
            } else if (TextUtils.isEmpty(pmid)) {
                showToast(context, "please cheak assets/dalralorSdk.ini，p_mid  is null!");
            } else if (TextUtils.isEmpty(msdk_version)) {
                showToast(context, "please cheak assets/dalralorSdk.ini，sdkversion is null!");
            }
            if (TextUtils.isEmpty(mSdkDebug)) {
                mSdkDebug = "0";
            }
            ConfigManager.setGameId(context, gid);
            ConfigManager.setGamePid(context, pid);
            ConfigManager.setGameMid(context, mid);
            ConfigManager.setGamePMid(context, pmid);
            ConfigManager.setSdkVersion(context, msdk_version);
            nAppBean.setGid(gid);
            nAppBean.setPid(pid);
            nAppBean.setMid(mid);
            nAppBean.setP_mid(pmid);
            nAppBean.setSdkVer(msdk_version);
            // Debug is on only for the exact string "1"; a missing sdk_debug was turned into "0"
            // above, so it gives false.
            if ("1".equals(mSdkDebug)) {
                msdk_debug = true;
            }
            nAppBean.setDebug(msdk_debug);
            return nAppBean;
        }
        return null;
    }

    /**
     * Must run on a thread with a Looper, as Toast.makeText requires.
     */
    public static void showToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

}
