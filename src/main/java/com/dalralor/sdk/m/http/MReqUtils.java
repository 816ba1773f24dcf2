/*
 * Builds a customer-service page URL by appending the stored role, server and token plus device
 * and app details, as a signed query string, to a given base path.
 */
package com.dalralor.sdk.m.http;

import android.content.Context;
import android.os.Build;

import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ReqUtil;

import java.util.HashMap;

public class MReqUtils {
    /**
     * Role and server values are whatever ConfigManager holds at call time.
     */
    public String buildCustomerServiceWebParams(Context context, String basePath){
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("sversion", ConfigManager.getSdkVersion(context));
        paramsMap.put("access_token", ConfigManager.getUserToken(context));
        paramsMap.put("role_id", ConfigManager.getRoleId(context));
        paramsMap.put("role_name", ConfigManager.getRoleName(context));
        paramsMap.put("role_level", ConfigManager.getRoleLevel(context));
        paramsMap.put("sid", ConfigManager.getRoleServerId(context));
        paramsMap.put("sname", ConfigManager.getRoleServerName(context));

        paramsMap.put("os", "android");
        paramsMap.put("app_ver", CommonUtil.getAppInfo(context).getVersionName());
        paramsMap.put("device_model", CommonUtil.getModel());
        paramsMap.put("device_brand", CommonUtil.getManufacturer());
        paramsMap.put("os_ver", Build.VERSION.RELEASE);
        paramsMap.put("net", CommonUtil.getNetWorkTypeName(context));

        String paramsString = ReqUtil.buildUrl(ReqUtil.addSignParams(context, paramsMap));
        // Joins the query with & when basePath already has a ?, otherwise starts it with ?:
        // /help?x=1 becomes /help?x=1& followed by the params, and /help becomes /help? followed
        // by them.
        if(basePath.contains("?")){
            basePath = basePath + "&" + paramsString;
        }else{
            basePath = basePath + "?" + paramsString;
        }
        return basePath;
    }
}
