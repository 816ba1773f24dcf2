/*
 * Holds one coupon's display data. The constructor fixes id and showType, and neither has a
 * setter, so both stay as given. The other fields start at the Java defaults (null for strings, 0
 * for ints) until their setters are called. is_received and is_active are ints rather than
 * booleans, and the code shown gives their values no meaning.
 */
package com.dalralor.sdk.s.app.floatwindow.bean;

public class CouponBean {

    private int id;//id标识

    private String game_name;

    private String coupon_name;

    private int coupon_amount;//优惠券金额
    /**
     * The discount is a String while the amount is an int, so the two values are stored and read
     * in different forms.
     */
    private String coupon_discount;

    /**
     * Stays 0 until setIs_received is called.
     */
    private int is_received;

    private int is_active;//是否可用

    private String validDayStr;//有效期描述

    private int showType;//展示类型

    /**
     * Only id and showType are required here, and everything else is optional and filled in
     * through setters.
     */
    public CouponBean(int id, int showType) {
        this.id = id;
        this.showType = showType;
    }

    public int getId() {
        return id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public int getCoupon_amount() {
        return coupon_amount;
    }

    public String getCoupon_discount() {
        return coupon_discount;
    }

    public int getIs_received() {
        return is_received;
    }

    public int getIs_active() {
        return is_active;
    }

    public String getValidDayStr() {
        return validDayStr;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setCoupon_amount(int coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public void setCoupon_discount(String coupon_discount) {
        this.coupon_discount = coupon_discount;
    }

    public void setIs_received(int is_received) {
        this.is_received = is_received;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public void setValidDayStr(String validDayStr) {
        this.validDayStr = validDayStr;
    }

    /**
     * Has no setter, so showType keeps the value passed to the constructor.
     */
    public int getShowType() {
        return showType;
    }
}
