/*
 * Runs one payment round. onCreate reads "pay_type" and "pay_data_string" from the launching
 * Intent, then posts a delayed message to payHandler whose code depends on the pay type. The
 * payment screen's answer comes back in onActivityResult, which maps it to success or failure and
 * reports it through the static PlayWebDialog.sdkPayCallBack. Both callback helpers ask finish()
 * before notifying, so every reported result also ends this activity.
 */
package com.dalralor.sdk.s.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalralor.sdk.framework.play.PlayWebDialog;
import com.dalralor.sdk.s.core.model.constant.PayConstant;
import com.dalralor.sdk.s.core.utils.SLogUtil;

public class SdkPayActionActivity extends Activity {
    private Bundle payBundle;
    private String payType;
    private String payDataString;//plugin的参数信息

    final int PLUGIN_NOT_INSTALLED = -1;
    final int PLUGIN_NEED_UPGRADE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        payBundle = intent.getExtras();
        if (payBundle != null) {
            payType = payBundle.getString("pay_type");
            payDataString = payBundle.getString("pay_data_string");

            //打印日志
            printLog("payType=" + payType+"\n"+"payDataString=" + payDataString);
        }else{
            // With no extras, payType stays null, so none of the dispatch branches below match and
            // nothing is posted.
            callbackFail("支付失败，获取支付信息失败");
        }

        // The 200 ms delay means the payment step runs only after onCreate has returned. Only
        // these three pay types post a message; any other value posts none.
        if ("pay_upomp".equals(payType)) {
            payHandler.sendEmptyMessageDelayed(PayConstant.PAY_CODE_UPOMP, 200);
        }
        else if ("pay_wx_wft".equals(payType)) {
            payHandler.sendEmptyMessageDelayed(PayConstant.PAY_CODE_WX_WFT, 200);
        }
        else if ("pay_alipay_wft".equals(payType)) {
            payHandler.sendEmptyMessageDelayed(PayConstant.PAY_CODE_ALIPAY_WFT, 200);
        }
    }

    /**
     * Created along with the activity, so handleMessage runs on that thread's looper. It acts only
     * on PAY_CODE_UPOMP, passing the stored payDataString.
     */
    Handler payHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==PayConstant.PAY_CODE_UPOMP){
                payUmpop(payDataString);
            }
        }
    };

    private void payUmpop(String signData) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("onActivityResult-->requestCode:" + requestCode + "--->resultCode:" + resultCode + "--->data" + data);
        printLog("onActivityResult-->requestCode:" + requestCode + "--->resultCode:" + resultCode + "--->data" + data);

        // A null Intent is read as the user backing out, whatever resultCode says.
        if(data==null){
            callbackFail("支付取消");
            return;
        }

        Bundle extras = data.getExtras();
        printLog(String.valueOf(extras));
        if(extras==null){

        }else{
            // The result key depends on the pay type: upomp sends "pay_result" as success, fail or
            // cancel, while other types send "resultCode". Comparisons ignore case, so "SUCCESS"
            // counts as success.
            if ("pay_upomp".equals(payType)) {
                String payResult = extras.getString("pay_result");
                if ("success".equalsIgnoreCase(payResult)) {
                    callbackSuccess();
                } else if ("fail".equalsIgnoreCase(payResult)) {
                    finish();
                    callbackFail("支付失败");
                } else if ("cancel".equalsIgnoreCase(payResult)) {
                    callbackFail("支付取消");
                }
            }else{
                // Any value other than "success", including a missing or empty one, is reported as
                // failure.
                String payResultCode = extras.getString("resultCode");
                if (!TextUtils.isEmpty(payResultCode)&&payResultCode.equalsIgnoreCase("success")) {//则为成功
                    callbackSuccess();
                }else{
                    callbackFail("支付失败");
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    //支付失败的回调
    private void callbackFail(String msg){
        finish();
        if(PlayWebDialog.sdkPayCallBack!=null) {
            PlayWebDialog.sdkPayCallBack.onFail(msg);//支付失败的回调
        }else{
            printLog("PlayWebDialog.payCallBack is null");
        }
    }

    //支付成功的回调
    private void callbackSuccess() {
        finish();
        if(PlayWebDialog.sdkPayCallBack!=null) {
            PlayWebDialog.sdkPayCallBack.onSuccess(new Bundle());//支付成功的回调
        }else{
            printLog("PlayWebDialog.payCallBack is null");
        }
    }

    //打印日志
    private void printLog(String msg){
        SLogUtil.w("--->PayActivity:\n"+msg);
    }
}
