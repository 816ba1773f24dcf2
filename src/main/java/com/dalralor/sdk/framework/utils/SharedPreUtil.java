/*
 * Static wrappers over SharedPreferences. Every call looks the named file up again and reads or
 * writes one typed key, so the setter and getter of a value must be given the same spName.
 */
package com.dalralor.sdk.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the private SharedPreferences file named spName.
 */
public class SharedPreUtil {

    private static SharedPreferences getSp(Context context, String spName) {
        // Mode 0 is Context.MODE_PRIVATE. The platform caches one instance per name, so repeated
        // lookups do not reload the file.
        return context.getSharedPreferences(spName, 0);
    }

    public static void setStringData(Context context, String spName, String key, String value) {
        // commit writes to disk synchronously and blocks the calling thread, and its success flag
        // is dropped. A null value removes the key, so a later get returns defaultValue.
        getSp(context, spName).edit().putString(key, value).commit();
    }

    public static String getStringData(Context context, String spName, String key, String defaultValue) {
        // defaultValue is returned when the key is absent. A key stored under another type makes
        // the getter throw ClassCastException.
        return getSp(context, spName).getString(key, defaultValue);
    }

    public static void setBooleanData(Context context, String spName, String key, boolean value) {
        getSp(context, spName).edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanData(Context context, String spName, String key, boolean defaultValue) {
        return getSp(context, spName).getBoolean(key, defaultValue);
    }

    public static void setIntData(Context context, String spName, String key, int value) {
        getSp(context, spName).edit().putInt(key, value).commit();
    }

    public static int getIntData(Context context, String spName, String key, int defaultValue) {
        return getSp(context, spName).getInt(key, defaultValue);
    }

    public static void setLongData(Context context, String spName, String key, long value) {
        getSp(context, spName).edit().putLong(key, value).commit();
    }

    public static long getLongData(Context context, String spName, String key, long defaultValue) {
        return getSp(context, spName).getLong(key, defaultValue);
    }
}
