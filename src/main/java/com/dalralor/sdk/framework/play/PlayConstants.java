/*
 * Integer codes 0 to 3 naming payment outcomes: failure, success, cancel, jump.
 */
package com.dalralor.sdk.framework.play;

public class PlayConstants {
    public static final int CODE_PAY_FAILD = 0;
    public static final int CODE_PAY_SUCCESS = 1;
    public static final int CODE_PAY_CANCLE = 2;
    public static final int CODE_PAY_JUMP = 3;
}
