/*
 * Sets up a login window whose content box is centred and sized from the display width read in the
 * constructor, then fills the box with the view of a LoginContent built on the same callback.
 * During onCreate, SdkConfigManager supplies the notice text and link and the background URL and
 * start time. The notice line and its frame are hidden when there is no text. Pressing back queues
 * a delayed message whose handler dismisses the window and then calls onCancel(""). The
 * constructor's context has to be an Activity because onCreate casts it.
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
import com.dalralor.sdk.s.core.view.BaseTagView;

/**
 * Login window centred on screen. It hosts LoginContent, an optional clickable notice line and an
 * optional remote background.
 */
public class LoginPanelDialog extends Dialog {


    /**
     * Shared by the back-key handler, which reports cancellation on it, and by the LoginContent
     * that onCreate builds with it.
     */
    private SdkResultCallback loginListener;
    private FrameLayout contentLayout;
    private Context context;
    private int screenWidth;
    private TextView notificationText;
    /**
     * Width used to size the notice padding; onCreate sets it to the full screen width.
     */
    private int scrollWidth;
    private FrameLayout scrollMessageBg;
    private ImageView backgroundImage;


    /**
     * Handles any queued message by closing the window, then reporting onCancel with an empty
     * string.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            LoginPanelDialog.this.dismiss();
            if (loginListener != null) {
                loginListener.onCancel("");
            }
        }
    };

    public LoginPanelDialog(Context context, SdkResultCallback loginListener) {
        super(context);
        this.context = context;
        this.loginListener = loginListener;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(
                CommonUtil.getResourcesID("aiyoures_logindialog_theme", "style", context));

        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_login", "layout", context));

        contentLayout = (FrameLayout) findViewById(CommonUtil.getResourcesID("content", "id", context));

        /**背景设置**/
        backgroundImage = (ImageView) findViewById(CommonUtil.getResourcesID("rl_bg", "id", context));
        scrollMessageBg = (FrameLayout) findViewById(CommonUtil.getResourcesID("scroll_message_bg", "id", context));
        // Background loading starts before the box is sized. The ImageView background changes only
        // if the callback delivers a non-null bitmap.
        loadBackground(backgroundImage);

        notificationText = (TextView) findViewById(CommonUtil.getResourcesID("notification", "id", context));

        FrameLayout.LayoutParams params;
        if (CommonUtil.isScreenLandscape(context)) {
            // The landscape box is 60% of the width with height 0.7 of that; the portrait box is
            // 90% of the width with height 0.8 of that. A 720 px portrait screen gives 648 x 518,
            // truncated by the casts.
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.6), (int) (screenWidth * 0.6 * 0.7));
        } else {
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenWidth * 0.9 * 0.8));
        }

        params.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(params);

        String text = SdkConfigManager.getScrollMessageText(context);
        scrollWidth = screenWidth;

        if (!TextUtils.isEmpty(text)) {
            // The pad holds one full-width space for every three text sizes of width, plus one.
            // For example, 720 px with 24 px text gives 720 / 72 = 10, hence 11 spaces.
            int length = (int) (scrollWidth / (3 * notificationText.getTextSize())) + 1;
            String spaceStr = "";
            for (int i = 0; i < length; i++) {
                spaceStr += "　";
            }
            // The string is laid out as pad, message, two pads, then the message again.
            notificationText.setText(spaceStr + text + spaceStr + spaceStr + text);
            notificationText.setOnClickListener(new NotificationClickListener());
        } else {
            scrollMessageBg.setVisibility(View.GONE);
            notificationText.setVisibility(View.GONE);
        }

        // The Activity cast fails with ClassCastException for any other kind of context.
        BaseTagView loginContent = new LoginContent((Activity) context, "登录主界面", this, loginListener);
        contentLayout.addView(loginContent.getContentView());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed, and closing and onCancel follow after 500 ms. A further
            // press replaces the queued message, so onCancel runs once.
            dismissHandler.removeMessages(0);
            dismissHandler.sendEmptyMessageDelayed(0, 500);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    class NotificationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Nothing opens unless a notice URL is configured; the URL is read a second time for
            // the call.
            if (!TextUtils.isEmpty(SdkConfigManager.getScrollMessageUrl(context))) {

                SdkUtil.openWebActivity(context, SdkConfigManager.getScrollMessageUrl(context));
            }
        }
    }

    private void loadBackground(final ImageView backgroundView) {
        String logoUrl = SdkConfigManager.getSkinLgoinBg(context);
        // Returns early, leaving the layout's background, if the trimmed start time is empty, if
        // CommonUtil.isDisplayLoginLogo rejects it, or if the background URL is empty.
        if (TextUtils.isEmpty(SdkConfigManager.getSkinLgoinBgStartTime(context).trim())) {
            return;
        }
        if (!CommonUtil.isDisplayLoginLogo(SdkConfigManager.getSkinLgoinBgStartTime(context).trim())) {
            return;
        }
        if (TextUtils.isEmpty(logoUrl)) {
            return;
        }
        ImageUtil imageUtil = new ImageUtil(context);
        imageUtil.loadBitmap(logoUrl, new ImageUtil.ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, String saveFileName) {
                if (bitmap != null) {
                    backgroundView.setBackground(new BitmapDrawable(bitmap));
                }
            }

            // A failed load is ignored, and the view keeps its current background.
            @Override
            public void onFail(String msg) {

            }
        });
    }
}
