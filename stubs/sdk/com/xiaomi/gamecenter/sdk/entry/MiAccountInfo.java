/*
 * Stand-in for the Xiaomi game-centre SDK (a sign-in and billing service, not rebuilt). It has only
 * the members com.dalralor.sdk.m.platform.MISDK calls.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private final String uid;
    private final String sessionId;

    public MiAccountInfo(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }
}
