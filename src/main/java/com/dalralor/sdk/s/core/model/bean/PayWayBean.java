/*
 * Holds one payment option's id, image int, channel, display name and optional balance, built
 * through the nested PayWayBuilder. The private constructor copies the builder's fields, so
 * build() is the only way to get an instance, and later builder changes do not affect beans
 * already built.
 */
package com.dalralor.sdk.s.core.model.bean;

/**
 * 支付方式
 */

public class PayWayBean {
    private String payid;
    private int payimage;
    private String paychannel;
    private String ubalance;
    private String payName;

    private PayWayBean(PayWayBuilder builder){
        payid=builder.payid;
        payimage=builder.payimage;
        paychannel=builder.paychannel;
        ubalance=builder.ubalance;
        payName = builder.payName;
    }

    public String getPayid() {
        return payid;
    }

    public String getPaychannel() {
        return paychannel;
    }

    public int getPayimage() {
        return payimage;
    }

    public String getUbalance() {
        return ubalance;
    }

    public String getPayName() {
        return payName;
    }

    public  static  class PayWayBuilder{
        private String payid;
        private int payimage;
        private String paychannel;
        private String ubalance;
        private String payName;

        public PayWayBuilder(int payimage,String payid,String paychannel,String payName) {
            this.payimage = payimage;
            this.payid = payid;
            this.paychannel = paychannel;
            this.payName=payName;
        }
       /**
        * Optional: if it is never called, getUbalance returns null. It returns the builder so the
        * call can be chained before build().
        */
       public PayWayBuilder setUbalance(String ubalance){
            this.ubalance=ubalance;
            return this;
       }
       public PayWayBean build(){
            return new PayWayBean(this);
       }

    }
}
