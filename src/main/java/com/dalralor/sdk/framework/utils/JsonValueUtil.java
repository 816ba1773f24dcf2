/*
 * Null-tolerant readers for JSONObject fields: when the object is null, the key is missing or its
 * value is JSON null, each returns null, an empty string, 0 or false instead of calling the
 * org.json getter.
 */
package com.dalralor.sdk.framework.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonValueUtil {

    public static JSONArray getJsonArray(JSONObject obj, String name) throws JSONException {
        JSONArray array;
        // obj is tested before has and isNull, so a null object short-circuits the && before any
        // method is called on it.
        if (null != obj && obj.has(name) && !obj.isNull(name)) {
            array = obj.getJSONArray(name);
        } else {
            array = null;
        }
        return array;
    }

    public static JSONObject getJsonObj(JSONObject obj, String name) throws JSONException {
        JSONObject object;
        if (null != obj && obj.has(name) && !obj.isNull(name)) {
            object = obj.getJSONObject(name);
        } else {
            object = null;
        }
        return object;
    }

    public static String getJsonStr(JSONObject obj, String name) throws JSONException {
        String str;
        if (null != obj && obj.has(name) && !obj.isNull(name)) {
            str = obj.getString(name);
        } else {
            str = "";
        }
        return str;
    }

    public static int getJsonInt(JSONObject obj, String name) throws JSONException {
        int result;
        if (null != obj && obj.has(name) && !obj.isNull(name)) {
            // A field that holds a real 0 gives the same result as a missing one, so callers
            // cannot tell the two apart.
            result = obj.getInt(name);
        } else {
            result = 0;
        }
        return result;
    }

    public static boolean getJsonBoolean(JSONObject obj, String name) throws JSONException {
        boolean result;
        if (null != obj && obj.has(name) && !obj.isNull(name)) {
            result = obj.getBoolean(name);
        } else {
            result = false;
        }
        return result;
    }
}
