/*
 * Shared payment constants: keys for passing the pay type and pay data, two message flags, channel
 * ids held as strings, names and int codes for three payment methods, and the result codes of a
 * payment.
 */
package com.dalralor.sdk.s.core.model.constant;

/**
 * 支付需要用到常量
 */
public class PayConstant {

    /**
     * 支付常量
     */
    public final static String PAY_TYPE = "pay_type";
    public final static String PAY_DATA_STRING = "pay_data_string";
    /**
     * The two flags differ (1 and 2), so a receiver can tell them apart; giving both the same
     * value would merge them.
     */
    public final static int SDK_PAY_FLAG = 1;
    public final static int SDK_CHECK_FLAG = 2;


    /**渠道常量
     * **/
    public final static String PAY_CHANNEL_1 = "1";
    public final static String PAY_CHANNEL_2 = "2";
    public final static String PAY_CHANNEL_3 = "3";
    public final static String PAY_CHANNEL_4 = "4";
    public final static String PAY_CHANNEL_5= "5";

    public static final String PAY_UPOMP = "pay_upomp";
    public static final String PAY_ALIPAY_WFT = "pay_alipay_wft";
    public static final String PAY_WX_WFT = "pay_wx_wft";


    /**
     * These codes pair with the PAY_* names above but not in the same order: UPOMP 1, WX_WFT 2,
     * ALIPAY_WFT 3.
     */
    public static final int PAY_CODE_UPOMP = 1;
    public static final int PAY_CODE_WX_WFT = 2;
    public static final int PAY_CODE_ALIPAY_WFT = 3;

    /**
     * The result codes are not in numeric order: success 1, failure 0, cancel 2, jump 3. Compare
     * against the constants rather than the numbers.
     */
    public static final int CODE_PAY_SUCCESS = 1;
    public static final int CODE_PAY_FAILD = 0;
    public static final int CODE_PAY_JUMP = 3;
    public static final int CODE_PAY_CANCLE = 2;


}
