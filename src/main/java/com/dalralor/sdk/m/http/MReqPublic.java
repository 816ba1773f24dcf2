/*
 * Static shortcuts for callers without an MReqManager: mLogin builds a throwaway MReqManager for
 * one channel login, and requestFree sends a caller-built map to any URL through a fresh
 * HttpManager, using the same signing and verb rules as MReqManager.requestNew but never showing a
 * loading indicator.
 */
package com.dalralor.sdk.m.http;

import android.content.Context;

import com.dalralor.sdk.framework.http.HttpBean;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.http.HttpManager;
import com.dalralor.sdk.framework.utils.ReqUtil;
import com.dalralor.sdk.m.utils.MLogUtil;

import java.util.HashMap;

public class MReqPublic {

    public static void mLogin(Context context, String authResult,
                              HttpCallBack httpCallBack, boolean isLoading) {
        new MReqManager(context).requestLogin(authResult, httpCallBack, isLoading);
    }

    public static void requestFree(Context context, String method, String reqUrl,
                                   HashMap<String, String> params, HttpCallBack callBack) {
        HttpBean httpBean = new HttpBean();
        httpBean.setReqUrl(reqUrl);
        httpBean.setParams(ReqUtil.addSignParams(context, params));
        httpBean.setLoading(false);
        httpBean.setLoadingText("");

        HttpManager httpManager = new HttpManager(context);
        httpManager.setIsShowLog(MLogUtil.isShowLog);

        // Only an exact "POST" posts; any other method string, null included, issues a GET.
        if (MReqManager.POST.equals(method))
            httpManager.post(httpBean, callBack);
        else
            httpManager.get(httpBean, callBack);
    }
}
