/*
 * Shows the binding layout in a centred box whose width and height come from the screen width
 * captured in the constructor, with height kept at 0.65 of width. The back key is consumed, and
 * the dialog closes 500 ms later through dismissHandler.
 */
package com.dalralor.sdk.s.app.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalralor.sdk.framework.utils.CommonUtil;

public class BindDialog2 extends Dialog {

    private Context context;
    private FrameLayout contentLayout;
    /**
     * Pixel width of the default display. It is read once at construction and used only when
     * onCreate sizes the box.
     */
    private int screenWidth;
    public BindDialog2(Context context) {
        super(context);
        this.context = context;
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

        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_bind", "layout", context));

        contentLayout = (FrameLayout) findViewById(CommonUtil.getResourcesID("content", "id", context));
        FrameLayout.LayoutParams params;
        // Landscape uses 60% of the width and portrait 90%. For example, a 1080 px portrait screen
        // gives 972 x 631 and a 1920 px landscape screen gives 1152 x 748, with fractions cut off
        // by the int casts.
        if (CommonUtil.isScreenLandscape(context)) {
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.6), (int) (screenWidth * 0.6 * 0.65));
        } else {
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenWidth * 0.9 * 0.65));

        }

        params.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(params);


    }

    /**
     * Closes the dialog for any message it receives, whatever its what code.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            dismiss();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Each back press queues its own close message 500 ms out. Returning true stops the
            // default back handling from closing the dialog at once.
            dismissHandler.sendEmptyMessageDelayed(0, 500);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
