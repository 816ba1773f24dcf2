/*
 * Declares no members; it only reserves this class name in the package.
 */
package com.dalralor.sdk.m.utils;

public class MPermissionUtil {


}
