/*
 * Shows a full-screen splash whose background is an asset image, closes itself after a delay, and
 * then notifies a SplashCallback. The themed constructor extends the window into display cutouts
 * on API 28 and above and hides system bars in a way that depends on the API level. The plain
 * constructor does neither. onCreate only builds an empty centered LinearLayout, so
 * showSolidBackground, which sets the image and schedules the timed close, must run after
 * onCreate, for example after show(). show and dismiss are overridden only to add logging.
 */
package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MLogUtil;

import java.io.File;

/**
 * 默认闪屏，显示 splashTime 秒后消失
 */
public class SplashDialog extends Dialog {
    public interface SplashCallback {
        void onEnd();
    }

    /**
     * Measured in seconds and multiplied by 1000 when the close is scheduled.
     */
    private int splashTime = 2;// 默认2秒
    private SplashCallback splashCallback;

    private LinearLayout fatherView;
    private Context mContext;

    public SplashDialog(Context context) {
        super(context);
        mContext = context;
    }

    public SplashDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // SHORT_EDGES lets the window draw into cutout areas along the short screen edges.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(attributes);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // API 16 to 20 only hide the status bar. API 21 and above also hide the navigation bar and
        // use immersive mode, so the bars stay hidden until the user swipes.
        if (Build.VERSION.SDK_INT >= 16) { // 隐藏虚拟按键
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = this.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(option);
            } else {
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Read only when showSolidBackground schedules the close, so it must be set before that call.
     * For example, 3 gives a 3000 ms delay.
     */
    public void setSplashTime(int time) {
        this.splashTime = time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fatherView = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        fatherView.setLayoutParams(lp);
        fatherView.setGravity(Gravity.CENTER);
        setContentView(fatherView);
    }

    @Override
    public void show() {
        super.show();
        printLog("闪屏开始：默认");//默认渠道
    }

    @Override
    public void dismiss() {
        super.dismiss();
        printLog("闪屏结束");
    }

    /**
     * 显示固体背景
     */
    public void showSolidBackground() {
        printLog("闪屏开始：渠道闪屏");
        Bitmap bitmap;
        // Picks the portrait or landscape image under dalralor_splash in assets by the current
        // orientation.
        if (CommonUtil.isScreenOriatationPortrait(mContext)) {
            // Resolves to the asset path dalralor_splash/dalralor_splash_port.jpg, using the
            // platform separator.
            bitmap = CommonUtil.getImageFromAssetsFile(mContext, SPLASH_ROOT + File.separator + "dalralor_splash_port.jpg");
        } else {
            bitmap = CommonUtil.getImageFromAssetsFile(mContext, SPLASH_ROOT + File.separator + "dalralor_splash_land.jpg");
        }

        // Passing Resources lets the drawable scale the bitmap to the screen density.
        Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
        fatherView.setBackground(drawable);

        // Posts message 0 to splashHandler, which dismisses the dialog and then calls onEnd after
        // the delay.
        splashHandler.sendEmptyMessageDelayed(0, splashTime * 1000);//延时
    }

    /**
     * An instance field initialized during construction, so it is already set when
     * showSolidBackground runs, even though it is declared after that method.
     */
    private final String SPLASH_ROOT = "dalralor_splash";

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, and
     * handleMessage runs on that thread.
     */
    Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissing first means the callback runs after the dialog has closed and after the
            // end message has been logged.
            dismiss();
            if (splashCallback != null)
                splashCallback.onEnd();
        }
    };

    public void setSplashCallback(SplashCallback splashCallback) {
        this.splashCallback = splashCallback;
    }

    public SplashCallback getSplashCallback() {
        return splashCallback;
    }

    /**
     * Every log line goes through MLogUtil under the SplashDialog tag.
     */
    private void printLog(String msg) {
        MLogUtil.i("SplashDialog", msg);
    }
}
