/*
 * Holds the channel switches as ints and builds itself from a Properties object. inflactBean reads
 * each known key through getInt, so a bad entry turns into 0 instead of an exception. Callers
 * compare the values themselves, and only sdk, showSplash and showExit have setters.
 */
package com.dalralor.sdk.m.model.bean;

import android.content.Context;

import java.util.Properties;

/**
 * 渠道开关（assets/dalralorExtra.ini），键名即字段名，1 为开启
 */
public class MsdkBean {
    private int sdk;
    private int showSplash;
    private int showExit;
    private int sdkId;
    private int pushDelay;
    private int isCollectDev;
    private int isShowPrivacyPolicy;
    private int isRequestPermission;
    private int isPermissionInstructions;

    /**
     * Null properties give null; an absent or non-numeric flag is 0.
     */
    public static MsdkBean inflactBean(Context context, Properties properties) {
        if (properties == null) {
            return null;
        }
        MsdkBean bean = new MsdkBean();
        // Properties keys are case-sensitive and must match these names exactly; a misspelt key in
        // the file reads as 0.
        bean.sdk = getInt(properties, "sdk");
        bean.showSplash = getInt(properties, "showSplash");
        bean.showExit = getInt(properties, "showExit");
        bean.sdkId = getInt(properties, "sdkId");
        bean.pushDelay = getInt(properties, "pushDelay");
        bean.isCollectDev = getInt(properties, "isCollectDev");
        bean.isShowPrivacyPolicy = getInt(properties, "isShowPrivacyPolicy");
        bean.isRequestPermission = getInt(properties, "isRequestPermission");
        bean.isPermissionInstructions = getInt(properties, "isPermissionInstructions");
        return bean;
    }

    private static int getInt(Properties properties, String key) {
        try {
            // The "0" default covers an absent key. trim lets " 1 " parse as 1, while an empty
            // value or "yes" throws and falls to the catch.
            return Integer.parseInt(properties.getProperty(key, "0").trim());
        } catch (NumberFormatException e) {
            // Out-of-range values such as 99999999999 land here too, because parseInt rejects
            // anything beyond int range.
            return 0;
        }
    }

    public int getSdk() {
        return sdk;
    }

    public void setSdk(int sdk) {
        this.sdk = sdk;
    }

    public int getShowSplash() {
        return showSplash;
    }

    public void setShowSplash(int showSplash) {
        this.showSplash = showSplash;
    }

    public int getShowExit() {
        return showExit;
    }

    public void setShowExit(int showExit) {
        this.showExit = showExit;
    }

    public int getSdkId() {
        return sdkId;
    }

    public int getPushDelay() {
        return pushDelay;
    }

    public int getIsCollectDev() {
        return isCollectDev;
    }

    public int getIsShowPrivacyPolicy() {
        return isShowPrivacyPolicy;
    }

    public int getIsRequestPermission() {
        return isRequestPermission;
    }

    public int getIsPermissionInstructions() {
        return isPermissionInstructions;
    }
}
