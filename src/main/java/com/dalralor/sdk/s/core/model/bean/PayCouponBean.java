/*
 * Data holder for a payment coupon: an id, a name and a whole-number discount, each stored as set
 * with no checks.
 */
package com.dalralor.sdk.s.core.model.bean;

/**
 * 支付优惠券
 */
public class PayCouponBean {
    private String coupon_id;
    private String coupon_name;
    /**
     * An int, so a fractional discount can't be held.
     */
    private int coupon_dicount;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setCoupon_dicount(int coupon_dicount) {
        this.coupon_dicount = coupon_dicount;
    }
}
