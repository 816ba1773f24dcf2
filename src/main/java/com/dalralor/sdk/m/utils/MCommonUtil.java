/*
 * Empty subclass that exposes the inherited CommonUtil helpers under this package.
 */
package com.dalralor.sdk.m.utils;

import com.dalralor.sdk.framework.utils.CommonUtil;

public class MCommonUtil extends CommonUtil {

}
