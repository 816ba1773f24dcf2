/*
 * Builds the main login window from four parts: a centred box sized from the screen width, an
 * optional notice line, an optional downloaded background, and the LoginContent view added into
 * the box. The notice text and URL, and the background URL and start time, are read from
 * SdkConfigManager while onCreate runs. The back key leads, after a delay, to dismiss followed by
 * onCancel("") on the callback given to the constructor. The context must be an Activity, because
 * onCreate casts it before building LoginContent.
 */
package com.dalralor.sdk.s.app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ImageUtil;
import com.dalralor.sdk.s.app.login.view.LoginContent;
import com.dalralor.sdk.s.core.model.SdkConfigManager;
import com.dalralor.sdk.s.core.utils.SdkUtil;

public class LoginDialog extends Dialog {

    
    /**
     * Receives onCancel from the back-key path and is also passed on to LoginContent.
     */
    private SdkResultCallback loginListener;
    private FrameLayout mContent;
    private Context mContext;
    private int screenWidth;
    private int screenHeight;
    private TextView mNotifition;
  

    private int scrollWidth;
    private FrameLayout scroll_message_bg;
    private ImageView rl_bg;
    
    
    /**
     * Runs on the queued back-key message. It closes the window first, then reports cancellation
     * with an empty message string.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            LoginDialog.this.dismiss();
            if(loginListener != null) {
            	loginListener.onCancel("");
            }
        }
    };

    public LoginDialog(Context context, SdkResultCallback loginListener) {
        super(context);
        this.mContext = context;
        this.loginListener = loginListener;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(
        		CommonUtil.getResourcesID("aiyoures_logindialog_theme", "style", mContext));
        
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_login", "layout", mContext));
        
        mContent = (FrameLayout)findViewById(CommonUtil.getResourcesID("content", "id", mContext));

        /**背景设置**/
        rl_bg = (ImageView)findViewById(CommonUtil.getResourcesID("rl_bg", "id", mContext));
        scroll_message_bg= (FrameLayout)findViewById(CommonUtil.getResourcesID("scroll_message_bg", "id", mContext));
        // Runs before the box is sized. Any background arrives through a callback and replaces the
        // ImageView background only on success.
        requestLoginBitmap(rl_bg);

        mNotifition = (TextView) findViewById(CommonUtil.getResourcesID("notification", "id", mContext));

        FrameLayout.LayoutParams params;
        // Landscape uses 60% of the width at a 0.7 ratio, portrait 90% at 0.8. For example, 1080
        // px portrait gives 972 x 777 and 1920 px landscape gives 1152 x 806.
        if(CommonUtil.isScreenLandscape(mContext)){
        	params = new FrameLayout.LayoutParams((int) (screenWidth*0.6), (int) (screenWidth*0.6*0.7));
        }else{
        	params = new FrameLayout.LayoutParams((int) (screenWidth*0.9), (int) (screenWidth*0.9*0.8));
        }
        
        params.gravity = Gravity.CENTER;
        mContent.setLayoutParams(params);

        String text = SdkConfigManager.getScrollMessageText(mContext);
        scrollWidth = screenWidth;

        if (!TextUtils.isEmpty(text)) {
            // The pad holds one full-width space per three text sizes of screen width, plus one.
            // For example, 1080 px width and 36 px text give 1080 / 108 = 10, so 11 spaces.
            int length = (int)(scrollWidth/(3* mNotifition.getTextSize())) + 1;
            String spaceStr = "";
            for (int i = 0;i <length; i++) {
                spaceStr += "　";
            }
            // The message appears twice, with one pad before it and two pads between the copies.
            mNotifition.setText(spaceStr + text + spaceStr + spaceStr + text);
            mNotifition.setOnClickListener(new NotifitionTextListener());
        } else {
            // With no notice text, the notice line and its backing frame are both hidden and no
            // click listener is set.
            scroll_message_bg.setVisibility(View.GONE);
            mNotifition.setVisibility(View.GONE);
        }

        // Throws ClassCastException if the dialog was built with a non-Activity context.
        LoginContent loginContent = new LoginContent((Activity)mContext, "登录主界面", this ,loginListener);
        mContent.addView(loginContent.getContentView());

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed, and closing plus onCancel follow 500 ms later. A further
            // press replaces the queued message, so onCancel runs once.
            dismissHandler.removeMessages(0);
            dismissHandler.sendEmptyMessageDelayed(0, 500);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class NotifitionTextListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // A click does nothing when no notice URL is configured.
            if(!TextUtils.isEmpty(SdkConfigManager.getScrollMessageUrl(mContext))){
                SdkUtil.openWebActivity(mContext, SdkConfigManager.getScrollMessageUrl(mContext));
            }
        }
    }


    private void requestLoginBitmap(final ImageView view){
        
        String logoUrl= SdkConfigManager.getSkinLgoinBg(mContext);
        // Three guards run in order. A blank start time, a start time that
        // CommonUtil.isDisplayLoginLogo rejects, or an empty URL each leave the layout's default
        // background.
        if(TextUtils.isEmpty(SdkConfigManager.getSkinLgoinBgStartTime(mContext).trim())){
        	return;
        }
        if(!CommonUtil.isDisplayLoginLogo(SdkConfigManager.getSkinLgoinBgStartTime(mContext).trim())){
            return;
        }
        if(TextUtils.isEmpty(logoUrl)){
            return;
        }

        ImageUtil imageUtil = new ImageUtil(mContext);
        imageUtil.loadBitmap(logoUrl, new ImageUtil.ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, String saveFileName) {
                if (bitmap != null) {
                	 view.setBackground(new BitmapDrawable(bitmap));
                }
            }

            // A failure is ignored, so the default background stays.
            @Override
            public void onFail(String msg) {

            }
        });

    }
}
