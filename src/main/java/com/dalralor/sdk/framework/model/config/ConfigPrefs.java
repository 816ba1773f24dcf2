package com.dalralor.sdk.framework.model.config;

import android.content.Context;

import com.dalralor.sdk.framework.utils.SharedPrefHelper;

public class ConfigPrefs {
    public static final String SPNAME = "aiyoures_pref";

    public static boolean getBooleanData(Context context, String key, boolean defaultValue) {
        return SharedPrefHelper.getBoolean(context, SPNAME, key, defaultValue);
    }

    public static int getIntData(Context context, String key, int defaultValue) {
        return SharedPrefHelper.getInt(context, SPNAME, key, defaultValue);
    }

    public static long getLongData(Context context, String key, long defaultValue) {
        return SharedPrefHelper.getLong(context, SPNAME, key, defaultValue);
    }

    public static String getStringData(Context context, String key, String defaultValue) {
        return SharedPrefHelper.getString(context, SPNAME, key, defaultValue);
    }

    public static void setBooleanData(Context context, String key, boolean value) {
        SharedPrefHelper.setBoolean(context, SPNAME, key, value);
    }

    public static void setIntData(Context context, String key, int value) {
        SharedPrefHelper.setInt(context, SPNAME, key, value);
    }

    public static void setLongData(Context context, String key, long value) {
        SharedPrefHelper.setLong(context, SPNAME, key, value);
    }

    public static void setStringData(Context context, String key, String value) {
        SharedPrefHelper.setString(context, SPNAME, key, value);
    }
}
