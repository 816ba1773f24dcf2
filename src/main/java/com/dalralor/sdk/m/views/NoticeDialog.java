/*
 * Shows a notice image downloaded from a URL inside a panel sized to the screen, with an optional
 * close button. The constructor stores the URL and the closability flag and samples the default
 * display size. onCreate inflates the layout, sizes the panel from the screen width, and starts an
 * asynchronous ImageUtil load. A successful load fills the content image, and a failed one is only
 * logged. isCanGoBack governs each way of closing: the close button, an outside touch, and key
 * presses.
 */
package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ImageUtil;
import com.dalralor.sdk.framework.utils.LogUtil;

public class NoticeDialog extends Dialog {
    //背景
    private RelativeLayout mContent;

    private Context mContext;

    private ImageView contentImage;
    private ImageView closeImage;
    private int screenWidth;
    private int screenHeight;
    private ImageUtil imageUtil;

    private LinearLayout.LayoutParams lp;

    private String image_url;
    /**
     * Unboxed wherever it is tested, both in onCreate and in onKeyDown.
     */
    private Boolean isCanGoBack;

    public NoticeDialog(Context ctx, String image_url, Boolean isCanGoBack) {
        super(ctx);
        this.mContext = ctx;
        this.image_url = image_url;
        this.isCanGoBack = isCanGoBack;
        //计算屏幕的宽高
        WindowManager winManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = winManager.getDefaultDisplay();
        display.getMetrics(metrics);

        // The height is sampled alongside the width, but the panel size below is computed from the
        // width only.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme_main", "style", mContext));
        // 设置内容布局
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_init", "layout", mContext));

        mContent = findViewById(CommonUtil.getResourcesID("aiyoures_dialog_initdialog_linearlayout", "id", mContext));

        //设置大小
        if (CommonUtil.isScreenLandscape(mContext))
            lp = new LinearLayout.LayoutParams((int) (screenWidth * 0.6), (int) (screenWidth * 0.5));
        else//竖屏
            lp = new LinearLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenWidth * 0.9));
        // In landscape, a width of 1920 gives a 1152 x 960 panel. In portrait, a width of 1080
        // gives a square 972 x 972 panel.
        mContent.setLayoutParams(lp);
        // Centers the panel's children inside the RelativeLayout.
        mContent.setGravity(Gravity.CENTER);


        contentImage = findViewById(CommonUtil.getResourcesID("dalralor_initdialog_content", "id", mContext));
        closeImage = findViewById(CommonUtil.getResourcesID("dalralor_initdialog_close", "id", mContext));
        imageUtil = new ImageUtil(mContext);
        // When closing is not allowed, the close button is hidden, a touch outside does not
        // cancel, and onKeyDown below also refuses to dismiss.
        if (!isCanGoBack) {//如果不能返回
            closeImage.setVisibility(View.GONE);
            setCanceledOnTouchOutside(false);

        }

        // The image view stays empty until the load succeeds. On failure, the message is only
        // logged and the dialog stays open.
        imageUtil.loadBitmap(image_url, new ImageUtil.ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, String from_url) {
                contentImage.setImageBitmap(bitmap);
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e("下载失败," + msg);
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, not only back, dismisses the dialog when closing is allowed. Returning true
        // consumes all key presses in either case.
        if (isCanGoBack) {//如果可以返回
            dismiss();
        }
        return true;
    }

}
