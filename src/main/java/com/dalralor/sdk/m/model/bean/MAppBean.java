/*
 * Plain holder of the game's identifiers, SDK version and debug flag. It has no logic, and every
 * field stays null or false until its setter is called.
 */
package com.dalralor.sdk.m.model.bean;

/**
 * 游戏配置（assets/dalralorSdk.ini），由 MGameConfig 填写
 */
public class MAppBean {
    /**
     * All ids are strings; nothing here parses or checks them.
     */
    private String gid;
    private String pid;
    private String mid;
    private String p_mid;
    private String sdkVer;
    private boolean debug;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getP_mid() {
        return p_mid;
    }

    public void setP_mid(String p_mid) {
        this.p_mid = p_mid;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
