/*
 * Reads typed fields from a JSONObject behind one shared guard. A null object, a missing key or an
 * explicit JSON null yields a fallback instead of an exception: null, an empty string, 0, 0.0 or
 * false. A present value that cannot be converted to the requested type still reaches the org.json
 * getter, which throws JSONException.
 */
package com.dalralor.sdk.framework.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
	/**
	 * JSONArray判空返回
	 * 
	 * @param obj
	 * @param name
	 * @return
	 * @throws JSONException
	 */
	public static JSONArray getJsonArray(JSONObject obj, String name)
			throws JSONException {
		// isNull is tested as well as has, because has is true for a key mapped to JSON null, and
		// getJSONArray would reject that value.
		if (obj != null && obj.has(name) && !obj.isNull(name)) {
			return obj.getJSONArray(name);
		} else {
			return null;
		}
	}

	/**
	 * JSONObjct判空返回
	 * 
	 * @param obj
	 * @param name
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject getJsonObj(JSONObject obj, String name)
			throws JSONException {
		if (obj != null && obj.has(name) && !obj.isNull(name)) {
			return obj.getJSONObject(name);
		} else {
			return null;
		}
	}

	/**
	 * 判断返回Json中String字段，空值不会返回Null，会返回空字符串
	 * 
	 * @param obj
	 * @param name
	 * @return
	 * @throws JSONException
	 */
	public static String getJsonStr(JSONObject obj, String name)
			throws JSONException {
		// An empty result does not tell an absent key apart from a stored empty string.
		if (obj != null && obj.has(name) && !obj.isNull(name)) {
			return obj.getString(name);
		} else {
			// 无这个字段则返回一个空字符串
			return "";
		}
	}

	/**
	 * 判断返回Json中int字段，空值不会返回Null，会返回0.。。。兄弟你要确保，你接口返回的Int不会为 0，
	 * 否则程序逻辑有可能会有问题。。。哎。。。
	 * 
	 * @param obj
	 * @param name
	 * @return
	 * @throws JSONException
	 */
	public static int getJsonInt(JSONObject obj, String name)
			throws JSONException {
		if (obj != null && obj.has(name) && !obj.isNull(name)) {
			// getInt also converts other numeric values, so 2.9 comes back as 2.
			return obj.getInt(name);
		} else {
			// 无这个字段则返回0
			return 0;
		}
	}

	/**
	 * 判断返回Json中Double字段，空值不会返回Null，会返回0.。。。兄弟你要确保，你接口返回的Double不会为
	 * 0， 否则程序逻辑有可能会有问题。。。哎。。。
	 * 
	 * @param obj
	 * @param name
	 * @return
	 * @throws JSONException
	 */
	public static double getJsonDouble(JSONObject obj, String name)
			throws JSONException {
		if (obj != null && obj.has(name) && !obj.isNull(name)) {
			return obj.getDouble(name);
		} else {
			// 无这个字段则返回0.0
			return 0.0;
		}
	}

	/**
	 * 判断返回Json中Boolean字段，空值不会返回Null，会返回False
	 * 
	 * @param obj
	 * @param name
	 * @return
	 * @throws JSONException
	 */
	public static boolean getJsonBoolean(JSONObject obj, String name)
			throws JSONException {
		if (obj != null && obj.has(name) && !obj.isNull(name)) {
			// getBoolean accepts a boolean or the strings true and false; any other value throws.
			return obj.getBoolean(name);
		} else {
			return false;
		}
	}
	
}
