/*
 * Shows the privacy consent panel, anchored to the bottom of the screen, and reports the player's
 * choice through the SdkResultCallback passed to the constructor. The panel text carries two red
 * clickable ranges, and each opens a ProtocolDialog on a fixed page. Agreeing calls onSuccess at
 * once. Disagreeing hides this dialog and opens a PrivacyTipsDialog. If the player backs out
 * there, this same dialog is shown again; if they confirm, the failure is passed to this dialog's
 * listener.
 */
package com.dalralor.sdk.s.app.privacypolicy;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.utils.CommonUtil;

/**
 * 隐私政策弹窗
 */
public class PrivacyPolicyDialog extends Dialog{
    /**
     * Display size in pixels, read once in the constructor; onCreate uses it to size the content
     * panel.
     */
    private int screenWidth;
    private int screenHeight;
    private LinearLayout mContent;
    private TextView privacyTextFirst;//第一阶段前面部分
    private Context mContext;
    /**
     * Holds the protocol dialog opened most recently from the text links; showProtocolDialog
     * closes and replaces it.
     */
    private ProtocolDialog protocolDialog; //协议显示框
    private SdkResultCallback privacyListener;
    private Button confirmButton;//确认、同意按钮
    private Button disagreeButton;//不同意按钮

    public PrivacyPolicyDialog(Context context, SdkResultCallback listener) {
        super(context);
        this.mContext = context;
        this.privacyListener = listener;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so the layout inflated next is styled by it.
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_logindialog_theme","style",mContext));
        // The orientation picks one of two layout resources; both must contain the view ids looked
        // up below.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(CommonUtil.getResourcesID("aiyoures_dialog_privacypolicy_landscape","layout",mContext));
        } else {
            setContentView(CommonUtil.getResourcesID("aiyoures_dialog_privacypolicy","layout",mContext));
        }

        mContent = (LinearLayout) findViewById(CommonUtil.getResourcesID("privacypolicy_content","id",mContext));
        FrameLayout.LayoutParams layoutParams = null;
        // In landscape the panel is 80% of the width and its height is 0.6 × 0.8 = 48% of the
        // height. With a 2400 × 1080 screen that is 1920 × 518, with a left margin of (2400 −
        // 1920) / 2 = 240 to center it.
        if (CommonUtil.isScreenLandscape(mContext)) {
            layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.8d),
                    (int) ((screenHeight * 0.6d) * 0.8d));
            layoutParams.leftMargin = (int) ((screenWidth - (screenWidth * 0.8d)) / 2d);
        } else {
            // In portrait the panel spans the full width and 60% of the height, so a 1080 × 2400
            // screen gives 1080 × 1440.
            layoutParams = new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight * 0.6d));
        }
        // Bottom gravity keeps the panel on the lower edge of the window in both orientations.
        layoutParams.gravity = Gravity.BOTTOM;
        mContent.setLayoutParams(layoutParams);

        privacyTextFirst = (TextView) findViewById(CommonUtil.getResourcesID("privacypolicy_textcontent_first_stage","id",mContext));
        confirmButton = (Button) findViewById(CommonUtil.getResourcesID("privacypolicy_agree","id",mContext));
        disagreeButton = (Button) findViewById(CommonUtil.getResourcesID("privacypolicy_disagree","id",mContext));

        //第一阶段前部分协议文本，"欢迎下载本游戏，我们非常重视个人信息和隐私保护。请在使用我们的服务前，详细阅读并同意《用户协议》和《隐私政策》。
        final SpannableString spannableString=new SpannableString("欢迎下载本游戏，我们非常重视个人信息和隐私保护。请在使用我们的服务前，详细阅读并同意《用户协议》和《隐私政策》。");
        // Opens the user agreement page in a ProtocolDialog on top of this dialog.
        ClickableSpan agreementSpan = new ClickableSpan(){
            @Override
            public void onClick(View v){
                showProtocolDialog("http://m.sdk-vendor.example/uagree.html");
            }
            // Overriding without calling super drops the default link styling, so there is no
            // underline and no link color; the red comes from the ForegroundColorSpan set below.
            public void updateDrawState(TextPaint ds){
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan policySpan=new ClickableSpan(){
            @Override
            public void onClick(View v){
                showProtocolDialog("http://m.sdk-vendor.example/upolicy.html");
            }
            public void updateDrawState(TextPaint ds){
                ds.setUnderlineText(false);
            }
        };

        // The offsets are character indices into the text above: 《用户协议》 starts at 42 and is six
        // characters long, so it ends before 48, and 《隐私政策》 takes 49 to 55. Editing the text means
        // recounting all four ranges.
        spannableString.setSpan(agreementSpan,42,48,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(policySpan,49,55,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED),42,48,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED),49,55,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        privacyTextFirst.setText(spannableString);
        // A transparent highlight stops a tapped link from showing a colored background.
        privacyTextFirst.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans, so
        // their onClick would never run.
        privacyTextFirst.setMovementMethod(LinkMovementMethod.getInstance());

        //确认、同意按钮点击事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports consent with an empty Bundle; this dialog does not dismiss itself here,
                // so closing it is left to the listener.
                privacyListener.onSuccess(new Bundle());
            }
        });

        //不同意并退出按钮点击事件
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() keeps this dialog and its views intact, so the later show() brings back
                // the same panel without rebuilding it.
                hide();
                PrivacyTipsDialog privacyTipsDialog = new PrivacyTipsDialog(mContext, new SdkResultCallback() {
                    @Override
                    public void onSuccess(Bundle data) {
                        //提示框我考虑好了，跳回主弹窗
                        show();
                    }

                    @Override
                    public void onFail(String message) {
                        //终止隐私政策弹窗
                        privacyListener.onFail("");
                    }

                    @Override
                    public void onCancel(String message) {

                    }
                });
                // With back-press cancelling turned off, the tips dialog can only be closed by one
                // of its two buttons, and each of them triggers a callback that either restores or
                // ends this flow.
                privacyTipsDialog.setCancelable(false);
                privacyTipsDialog.show();
            }
        });
    }

    /**
     * 显示协议dialog
     * @param filePath 协议链接或网页内容
     */
    private void showProtocolDialog(String filePath) {
        // Only one protocol dialog stays open, because the previous one is dismissed before a new
        // one is built for the given link.
        if(protocolDialog!=null && protocolDialog.isShowing()){
            protocolDialog.dismiss();
        }
        protocolDialog = null;
        protocolDialog = new ProtocolDialog(mContext,filePath);
        if(protocolDialog!=null && !protocolDialog.isShowing()){
            protocolDialog.show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
