/*
 * Loads extra SDK switches from the properties file named by CONFIG_FILE_NAME into an MsdkBean.
 * When inflactBean returns null, it falls back to a bean with sdk, splash and exit set to 1, then
 * persists the push-delay and privacy-policy flags through MConfigManager.
 */
package com.dalralor.sdk.m.model;

import android.content.Context;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.model.bean.MsdkBean;

import java.util.Properties;

public class LegacyMsdkConfig {

    public static String CONFIG_FILE_NAME = "dalralorExtra.ini";

    public static MsdkBean initConfig(Context context) {
        Properties properties = CommonUtil.readPropertites(context, CONFIG_FILE_NAME);
        MsdkBean mBean = MsdkBean.inflactBean(context, properties);
        if (mBean == null) {
            mBean = new MsdkBean();
            mBean.setSdk(1);
            mBean.setShowSplash(1);
            mBean.setShowExit(1);
        }
        // Only the value 1 counts as on; any other int stores false.
        if (mBean.getPushDelay() == 1) {
            MConfigManager.setIsPushDelay(context, true);
        } else {
            MConfigManager.setIsPushDelay(context, false);
        }
        if (mBean.getIsShowPrivacyPolicy() == 1) {
            MConfigManager.setGameIsPrivacyPolicy(context, true);
        } else {
            MConfigManager.setGameIsPrivacyPolicy(context, false);
        }
        return mBean;
    }


}
