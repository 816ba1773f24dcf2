/*
 * A second set of static preference accessors with the same typed get/set pairs as ConfigBase,
 * each passing SPNAME to SharedPreUtil. It neither extends ConfigBase nor is used by
 * ConfigManager. Because both classes pass the same file name and key, a value written through one
 * is addressed identically through the other.
 */
package com.dalralor.sdk.framework.model.config;

import android.content.Context;

import com.dalralor.sdk.framework.utils.SharedPreUtil;

public class ConfigPrefs {
    /**
     * Must stay equal to ConfigBase.SPNAME for the two classes to address the same store.
     */
    public static final String SPNAME = "aiyoures_pref";

    public static boolean getBooleanData(Context context, String key, boolean defaultValue) {
        return SharedPreUtil.getBooleanData(context, SPNAME, key, defaultValue);
    }

    public static int getIntData(Context context, String key, int defaultValue) {
        return SharedPreUtil.getIntData(context, SPNAME, key, defaultValue);
    }

    public static long getLongData(Context context, String key, long defaultValue) {
        return SharedPreUtil.getLongData(context, SPNAME, key, defaultValue);
    }

    public static String getStringData(Context context, String key, String defaultValue) {
        return SharedPreUtil.getStringData(context, SPNAME, key, defaultValue);
    }

    public static void setBooleanData(Context context, String key, boolean value) {
        SharedPreUtil.setBooleanData(context, SPNAME, key, value);
    }

    public static void setIntData(Context context, String key, int value) {
        SharedPreUtil.setIntData(context, SPNAME, key, value);
    }

    public static void setLongData(Context context, String key, long value) {
        SharedPreUtil.setLongData(context, SPNAME, key, value);
    }

    public static void setStringData(Context context, String key, String value) {
        SharedPreUtil.setStringData(context, SPNAME, key, value);
    }
}
