/*
 * Loads the game ids and SDK options from dalralorSdk.ini and saves them through ConfigManager and
 * SdkConfigManager. An empty required id only raises a toast and is still written, while the
 * optional display settings get defaults before being saved.
 */
package com.dalralor.sdk.s.core.model;

import android.content.Context;
import android.text.TextUtils;

import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.m.model.constant.MsdkConstant;

import java.util.Properties;

/**
 * SDK配置
 */

public class GameConfig {
   /**
    * Public and not final, so other code can change the file name before initConfig runs.
    */
   public static String CONFIG_FILE_NAME = "dalralorSdk.ini";
    /**
     * Reads dalralorSdk.ini and copies its keys into the config store. If the file cannot be read and
     * null comes back, nothing is stored at all.
     */
    public static void initConfig(Context context) {
        Properties mProperties = CommonUtil.readPropertites(context,
                CONFIG_FILE_NAME);
        if (mProperties != null) {
            String gid = mProperties.getProperty("gid");
            String pid = mProperties.getProperty("pid");
            String mid = mProperties.getProperty("mid");
            String pmid = mProperties.getProperty("p_mid");
            String sdk_float_position = mProperties.getProperty("sdk_float_position");
            String sdkid = mProperties.getProperty("sdk_id");
            String sdk_float_switch = mProperties.getProperty("sdk_float_switch");

            // Each empty required id gets its own toast but does not stop the method, so an empty
            // or null value is still passed to the setters below.
            if (TextUtils.isEmpty(gid)) {
                ViewUtil.showToast(context, "check assets/dalralorSdk.ini，gid is null!");
            }

            if (TextUtils.isEmpty(pid)) {
                ViewUtil.showToast(context, "check assets/dalralorSdk.ini，pid is null!");
            }

            if (TextUtils.isEmpty(mid)) {
                ViewUtil.showToast(context, "check assets/dalralorSdk.ini，mid is null!");
            }

            if (TextUtils.isEmpty(pmid)) {
                ViewUtil.showToast(context, "check assets/dalralorSdk.ini，p_mid is null!");
            }
            // Checks the MsdkConstant version field, not anything read from the file, even though
            // the toast names the ini.
            if (TextUtils.isEmpty(MsdkConstant.SDK_VERSION_NAME)) {
                ViewUtil.showToast(context, "check assets/dalralorSdk.ini，sdkversion is null!");
            }
            // Defaults are position 2, sdk_id 0 and float switch 1, so an ini without
            // sdk_float_switch stores 1, not the 0 that SdkConfigManager.getSdkFloatSwitch passes
            // as its default.
            if (TextUtils.isEmpty(sdk_float_position)) {
              sdk_float_position = "2";
            }
            if (TextUtils.isEmpty(sdkid)) {
                sdkid = "0";
            }
            if (TextUtils.isEmpty(sdk_float_switch)) {
                sdk_float_switch = "1";
            }
            ConfigManager.setGameId(context, gid);
            ConfigManager.setGamePid(context, pid);
            ConfigManager.setGameMid(context, mid);
            ConfigManager.setGamePMid(context, pmid);
            ConfigManager.setSdkVersion(context, MsdkConstant.SDK_VERSION_NAME);
            // A non-numeric position such as "left" makes parseInt throw NumberFormatException
            // here, so the sdk_id and float switch writes below are skipped.
            ConfigManager.setSdkFloatPosition(context, Integer.parseInt(sdk_float_position));
            SdkConfigManager.setSdkId(context,sdkid);
            SdkConfigManager.setSdkFloatSwitch(context,sdk_float_switch);
        }
    }
}
