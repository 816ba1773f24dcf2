/*
 * Stand-in for the Xiaomi game-centre SDK (a sign-in and billing service, not rebuilt). It has only
 * the members com.dalralor.sdk.m.platform.MISDK calls.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo info);
}
