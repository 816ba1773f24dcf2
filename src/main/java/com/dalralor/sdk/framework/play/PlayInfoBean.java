/*
 * Plain mutable holder for one payment order and the player role it belongs to. Every value is a
 * String kept exactly as set, and copyToAFromB duplicates one bean into another.
 */
package com.dalralor.sdk.framework.play;

/**
 * Order and role of one payment; games fill it for SdkInterface.userPay.
 */
public class PlayInfoBean {
    /**
     * Nothing here parses money or checks any id: the format is whatever the caller sets, and
     * unset fields stay null.
     */
    private String money;
    private String order_no;
    private String order_name;
    private String order_ext;
    private String role_id;
    private String role_name;
    private String role_level;
    private String server_id;
    private String server_name;
    /**
     * order_no_m and order_ext_m are fields of their own, and nothing here ties them to order_no
     * or order_ext.
     */
    private String order_no_m;
    private String order_ext_m;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getOrder_ext() {
        return order_ext;
    }

    public void setOrder_ext(String order_ext) {
        this.order_ext = order_ext;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getOrder_no_m() {
        return order_no_m;
    }

    public void setOrder_no_m(String order_no_m) {
        this.order_no_m = order_no_m;
    }

    public void setOrder_ext_m(String order_ext_m) {
        this.order_ext_m = order_ext_m;
    }

    /** Copies every field of b into a. */
    public static void copyToAFromB(PlayInfoBean a, PlayInfoBean b) {
        // Both beans must be non-null. A null in b overwrites a's value with null. Strings are
        // immutable, so after the copy, changes to one bean do not reach the other.
        a.money = b.money;
        a.order_no = b.order_no;
        a.order_name = b.order_name;
        a.order_ext = b.order_ext;
        a.role_id = b.role_id;
        a.role_name = b.role_name;
        a.role_level = b.role_level;
        a.server_id = b.server_id;
        a.server_name = b.server_name;
        a.order_no_m = b.order_no_m;
        a.order_ext_m = b.order_ext_m;
    }
}
