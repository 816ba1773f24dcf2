/*
 * Stand-in for the Xiaomi game-centre SDK (a sign-in and billing service, not rebuilt). It has only
 * the members com.dalralor.sdk.m.platform.MISDK calls.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
