/*
 * Builds query strings and signatures from values held by ConfigManager. buildWebParams collects
 * user, role, server, game and device values into a map, turns it into an encoded query with
 * buildUrl and appends it to the given URL. addSignParams signs a map in place: it hashes the
 * sorted non-empty pairs plus the game key and stores the result under sign.
 */
package com.dalralor.sdk.framework.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalralor.sdk.framework.model.config.ConfigManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ReqParamUtil {

	/**
	 * 登录后 构造GET请求参数
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	public static String buildWebParams(Context context, String url) {

		String params;
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sversion", ConfigManager.getSdkVersion(context));
		paramMap.put("access_token", ConfigManager.getUserToken(context));// 当前用户唯一标识
		paramMap.put("role_id", ConfigManager.getRoleId(context));// 角色ID
		paramMap.put("role_name", ConfigManager.getRoleName(context));// 角色名称
		paramMap.put("role_level", ConfigManager.getRoleLevel(context));//角色等级

		// 角色区服信息
		paramMap.put("sid", ConfigManager.getRoleServerId(context));
		paramMap.put("sname", ConfigManager.getRoleServerName(context));
		// 游戏相关
		paramMap.put("os", "android");
		paramMap.put("isOpen", "1");
		// Seconds since the epoch as text; for example, 12345678 ms becomes "12345".
		paramMap.put("tm", System.currentTimeMillis() / 1000 + "");
		paramMap.put("iyGid", ConfigManager.getGameId(context));
		paramMap.put("iyPid", ConfigManager.getGamePid(context));
		// 我们的渠道ID
		paramMap.put("iyMid", ConfigManager.getGameMid(context));
		paramMap.put("iyPMid", ConfigManager.getGamePMid(context));
		paramMap.put("device_id", CommonUtil.getMobileDevId(context));
		// 自定义渠道名
		paramMap.put("iyChannel", "iy");
		paramMap.put("uname", ConfigManager.getUserName(context));
		paramMap.put("vname", ConfigManager.getUserName(context));
		paramMap.put("uid", ConfigManager.getUserId(context));
		paramMap.put("mobile", ConfigManager.getUserDataPhoneNumber(context));
		paramMap.put("game", CommonUtil.getAppName(context));
		paramMap.put("ly_role_vip", "");

		params = buildUrl(paramMap);
		// A URL that already has a query gets & before the new pairs, and any other URL gets ?;
		// url must be non-null.
		if (url.contains("?")) {
			params = url + "&" + params;
		} else {
			params = url + "?" + params;
		}
		LogUtil.w("Web页面请求参数----->" + params);
		return params;
	}

	/**
	 * 拼接请求参数
	 * 
	 * @param param
	 * 
	 * @return
	 */
	public static String buildUrl(HashMap<String, String> param) {
		StringBuilder requestSb = null;
		String postParams = null;
		if (param != null) {
			requestSb = new StringBuilder();
			// HashMap order is unspecified, so pair order in the string may vary; only values pass
			// through Uri.encode, and keys are used as they are.
			Iterator<Map.Entry<String, String>> it = param.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				requestSb.append(entry.getKey() + "=" + Uri.encode(entry.getValue()) + "&");
			}
			String query = requestSb.toString();
			// Cuts off the trailing &. The map needs at least one entry, since with none
			// lastIndexOf gives -1 and substring throws.
			postParams = query.substring(0, query.lastIndexOf("&"));
		}
		return postParams;
	}

	/**
	 * 添加用户验证参数
	 * 
	 * @param context
	 * @param params
	 * @return
	 */
	public static HashMap<String, String> addSignParams(Context context,
			HashMap<String, String> params) {
		if (params != null) {
			Set<String> keySet = params.keySet();
			int length = keySet.size();
			String[] keyArray = new String[length];
			int index = 0;
			Iterator<String> iterator = keySet.iterator();
			while (iterator.hasNext()) {
				keyArray[index] = iterator.next();
				index++;
			}
			// Sorting makes the signed text independent of map order; for example, {uid=7, gid=3}
			// is signed as gid=3&uid=7& followed by the game key.
			Arrays.sort(keyArray);

			StringBuilder sb = new StringBuilder();
			String key, value;
			for (int i = 0; i < keyArray.length; i++) {
				key = keyArray[i];
				value = params.get(key);
				LogUtil.i("----" + "" + "->" + key + "=" + value);
				// Null or empty values are left out of the signed text but stay in the map;
				// trimming applies only to the signed copy.
				if (!TextUtils.isEmpty(value)) {
					sb.append(key + "=" + value.trim() + "&");
				}
			}
			// 日志中不输出 gameKey
			LogUtil.w("----" + "" + "->" + sb.toString());
			sb.append(ConfigManager.getGameKey(context));
			// The lowercased MD5 is put into the caller's own map; an existing sign entry would
			// itself be part of the hashed text.
			params.put("sign", CommonUtil.Md5(sb.toString()).toLowerCase());
		}
		return params;
	}
}
