/*
 * Holds one payment method, and after construction it cannot be changed. The private constructor
 * means only PlayWayBuilder can create one. The builder's constructor takes payimage, payid and
 * paychannel in that order, which differs from the field order, so callers must match arguments by
 * position. PayWayListAdapter passes payimage to setImageResource.
 */
package com.dalralor.sdk.s.app.floatwindow.bean;

public class PlayWayBean {

    private int payid;
    /**
     * Used as a drawable resource id by PayWayListAdapter.
     */
    private int payimage;
    private int paychannel;
    /**
     * Stays null unless setPayName is called on the builder.
     */
    private String payName;

    private PlayWayBean(PlayWayBuilder playWayBuilder) {
        this.payid = playWayBuilder.payid;
        this.payimage = playWayBuilder.payimage;
        this.paychannel = playWayBuilder.paychannel;
        this.payName = playWayBuilder.payName;
    }

    public int getPayid() {
        return payid;
    }

    public int getPaychannel() {
        return paychannel;
    }

    public String getPayName() {
        return payName;
    }

    public int getPayimage() {
        return payimage;
    }

    public static class PlayWayBuilder {
        private int payid;
        private int payimage;
        private int paychannel;
        private String payName;

        /**
         * Argument order is image first, then id, then channel. Swapping these ints still
         * compiles.
         */
        public PlayWayBuilder(int payimage, int payid, int paychannel) {
            this.payimage = payimage;
            this.payid = payid;
            this.paychannel = paychannel;
        }

        public PlayWayBuilder setPayName(String payName) {
            this.payName = payName;
            return this;
        }

        /**
         * Each call returns a new bean holding the builder's current values.
         */
        public PlayWayBean build() {
            return new PlayWayBean(this);
        }
    }

}
