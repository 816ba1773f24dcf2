/*
 * Builds the MsdkBean of extra SDK switches from the properties file in CONFIG_FILE_NAME,
 * substituting a bean with sdk, splash and exit set to 1 if inflactBean returns null. It then
 * copies five of the bean's int switches into MConfigManager as booleans before returning it.
 */
package com.dalralor.sdk.m.model;

import android.content.Context;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.model.bean.MsdkBean;

import java.util.Properties;

public class MsdkConfig {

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
        if (mBean.getPushDelay() == 1) {
            MConfigManager.setIsPushDelay(context, true);
        } else {
            MConfigManager.setIsPushDelay(context, false);
        }

        // Each switch maps 1 to true and any other value, 0 or 2 alike, to false. It is written on
        // every call, so earlier stored values are replaced.
        if (mBean.getIsCollectDev() == 1) {
            MConfigManager.setIsCollectDev(context, true);
        } else {
            MConfigManager.setIsCollectDev(context, false);
        }
        if (mBean.getIsShowPrivacyPolicy() == 1) {
            MConfigManager.setGameIsPrivacyPolicy(context, true);
        } else {
            MConfigManager.setGameIsPrivacyPolicy(context, false);
        }
        MConfigManager.setGameRequestPermission(context, mBean.getIsRequestPermission() == 1);
        MConfigManager.setGamePermissionInstructions(context, mBean.getIsPermissionInstructions() == 1);

        return mBean;
    }


}
