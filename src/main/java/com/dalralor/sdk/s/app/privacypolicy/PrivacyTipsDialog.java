/*
 * Asks the player to confirm a refusal of the privacy policy and reports the answer to the
 * SdkResultCallback. The "think again" button closes the dialog and calls onSuccess, and the
 * refuse button closes it and calls onFail with an empty message. The panel is sized from the
 * screen pixels read in the constructor.
 */
package com.dalralor.sdk.s.app.privacypolicy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.utils.CommonUtil;

/** 第一阶段协议“不同意并退出”点击后的提示框
 */
public class PrivacyTipsDialog extends Dialog {

    /**
     * Pixel size of the default display when the dialog was built; onCreate sizes the panel from
     * it.
     */
    private int screenWidth;
    private int screenHeight;
    private LinearLayout mContent;
    private Context mContext;
    private Button confirmButton;//我再想想按钮
    private Button disagreeButton;//确定不同意并退出按钮
    private SdkResultCallback privacyTipsListener;

    public PrivacyTipsDialog(Context context, SdkResultCallback listener) {
        super(context);
        this.mContext = context;
        this.privacyTipsListener = listener;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_logindialog_theme","style",mContext));
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_disagreetips","layout",mContext));
        mContent = (LinearLayout) findViewById(CommonUtil.getResourcesID("privacytip_content","id",mContext));
        FrameLayout.LayoutParams layoutParams = null;
        if (CommonUtil.isScreenLandscape(mContext)) {
            layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.7d),
                    (int) (screenHeight * 0.6d));
            // In landscape the panel is 70% wide and 60% high, centered by the left margin; a 2400
            // × 1080 screen gives 1680 × 648 with a margin of (2400 − 1680) / 2 = 360.
            layoutParams.leftMargin = (int) ((screenWidth - (screenWidth * 0.7d)) / 2d);
        } else {
            // In portrait the panel is full width and 40% of the height, so 1080 × 2400 gives 1080
            // × 960.
            layoutParams = new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight * 0.4d));
        }
        layoutParams.gravity = Gravity.BOTTOM;
        mContent.setLayoutParams(layoutParams);

        confirmButton = (Button) findViewById(CommonUtil.getResourcesID("privacytip_think","id",mContext));
        disagreeButton = (Button) findViewById(CommonUtil.getResourcesID("privacytip_no","id",mContext));

        //确认按钮点击事件,返回第一阶段协议
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so its window is already gone when
                // the caller shows its own dialog again.
                dismiss();
                privacyTipsListener.onSuccess(new Bundle());

            }
        });

        //不同意按钮点击事件,回调不同意结果
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The refusal is reported as onFail with an empty message, and the caller decides
                // how to end the flow.
                privacyTipsListener.onFail("");

            }
        });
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
