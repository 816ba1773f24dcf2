/*
 * Delegates MD5 hashing to CommonUtil.Md5 with no change to input or output.
 */
package com.dalralor.sdk.s.core.utils;

import com.dalralor.sdk.framework.utils.CommonUtil;

public class Md5Util {

    /** 32 lowercase hex digits */
    public static String getMD5String(String text) {
        return CommonUtil.Md5(text);
    }
}
