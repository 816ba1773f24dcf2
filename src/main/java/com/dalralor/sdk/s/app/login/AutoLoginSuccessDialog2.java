/*
 * Shows a banner dialog whose content panel slides down into view when the window appears, then
 * slides back up and closes on its own. show() queues a timed message on animHandler, and the
 * handler starts the slide-out at 1300 ms. A second message 300 ms later makes it call dismiss(),
 * and dismiss() clears whatever is still queued. setName works only after onCreate has looked up
 * the name view.
 */
package com.dalralor.sdk.s.app.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;

public class AutoLoginSuccessDialog2 extends Dialog {

    private Context context;
    private LinearLayout contentLayout;
    private TextView nameView;
    /**
     * Scales the wait between the start of the slide-out and the dismissal; at 1 the wait equals
     * the 300 ms animation.
     */
    private int slideCount = 1;

    public AutoLoginSuccessDialog2(Context context) {
        super(context);
        this.context = context;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the queued steps, so an early close is not followed by a late slide-out or a
        // second dismiss.
        animHandler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(
                CommonUtil.getResourcesID("aiyoures_logindialog_theme", "style", context));

        setContentView(CommonUtil.getResourcesID("aiyoures_login_auto_success", "layout", context));

        contentLayout = (LinearLayout) findViewById(CommonUtil.getResourcesID("mContent", "id", context));


        // The slide-in waits for the show callback instead of running here, so it starts as the
        // window appears.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                slideIn(contentLayout, context);
            }
        });
        nameView = (TextView) findViewById(CommonUtil.getResourcesID("login_auto_success_name", "id", context));

    }

    @Override
    public void show() {
        // With show at 0 ms, the slide-out starts at 1300 ms and the dismiss comes at 1600 ms.
        animHandler.sendEmptyMessageDelayed(0, 1300);
        super.show();
    }

    Handler animHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    slideOut(contentLayout, context);
                    this.sendEmptyMessageDelayed(1, 300 * slideCount);
                    break;
                case 1:
                    dismiss();
                    break;
                default:
                    break;
            }

        }


    };

    private void slideIn(View view, Context context) {
        // The offset equals the view's bottom edge, so the panel starts fully above its parent's
        // top. Fill-after keeps the end position.
        Animation inAnimation = new TranslateAnimation(0f, 0f, -view.getBottom(), 0f);
        inAnimation.setDuration(300);
        inAnimation.setFillAfter(true);
        view.startAnimation(inAnimation);
    }

    private void slideOut(View view, Context context) {
        Animation outAnimation = new TranslateAnimation(0f, 0f, 0f, -view.getBottom());
        outAnimation.setDuration(300);
        outAnimation.setFillAfter(true);
        view.startAnimation(outAnimation);
    }

    public void setName(CharSequence name) {
        // A null or empty name, or a call before onCreate, leaves the text unchanged.
        if (!TextUtils.isEmpty(name) && nameView != null) {
            nameView.setText(name);
        }
    }
}
