/*
 * Read-only holder of a game role's details. Every value, level and balance included, is a string,
 * and the class has only getters, so its fields start as null.
 */
package com.dalralor.sdk.s.core.model.bean;

/**
 * 角色信息，QuickGameSdkCore.updateRoleInfos 读取
 */
public class SubmitRoleBean {
    private String roleId;
    private String roleName;
    /**
     * The level is kept as text, so parse it before comparing or sorting it as a number.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vip;
    private String partyName;
    private String balance;
    private String extra;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVip() {
        return vip;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getBalance() {
        return balance;
    }

    public String getExtra() {
        return extra;
    }
}
