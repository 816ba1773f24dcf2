/*
 * Shows a centered hint dialog with a looping animation and cancel and confirm buttons, and
 * forwards button clicks to a listener the caller sets. The constructor measures the default
 * display once. onCreate then applies the theme, inflates the layout found by name, and runs view
 * lookup, animation start and click wiring in that order, because the last two use the views the
 * first one finds. The animation is stopped when the dialog leaves its window.
 * setOnClickFloatHintDialogListener must be called before any button is clicked, because both
 * click handlers call the listener field directly.
 */
package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;

public class FloatHintDialog extends Dialog {
    private Context mContext;
    /**
     * Kept so onCreate can apply the same style to the context before inflating the layout.
     */
    private int mThemeResId;
    /**
     * Sampled once at construction, so these values describe the display at that moment and are
     * not updated after a rotation.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private RelativeLayout mGameshairesDialogFloatwindow;
    private ImageView mGameshairesFloatHintAnim;
    private AnimationDrawable mAnimationDrawable;
    private TextView mGameshairesFloatHintCancel;
    private TextView mGameshairesFloatHintConfirm;

    /**
     * Neither button dismisses the dialog, so the implementation decides whether to close it.
     */
    public interface onClickFloatHintDialogListener{
        void onClickCancel();
        void onClickConfirm();
    }


    public FloatHintDialog(Context context) {
        // The style is looked up by resource name through CommonUtil, so the id is resolved
        // against the given context's resources.
        this(context, CommonUtil.getResourcesID("aiyoures_dialog_theme_main", "style", context));
    }


    public FloatHintDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mThemeResId = themeResId;
        //计算屏幕
        WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = winManager.getDefaultDisplay();
        // Fills metrics with the default display's size in pixels.
        display.getMetrics(metrics);

        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so that inflating the layout uses this theme.
        getContext().setTheme(mThemeResId);
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_floatwindow","layout",mContext));

        // Views must be found first, since initAnim and the click wiring dereference the fields
        // set here.
        initViews();
        initAnim();
        intiEvent();
    }

    private void intiEvent() {
        mGameshairesFloatHintCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消
               listener.onClickCancel();
            }
        });
        mGameshairesFloatHintConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 确认
                listener.onClickConfirm();
            }
        });
    }

    private void initAnim() {
        if (mGameshairesFloatHintAnim != null) {
            // The cast requires the view's background to be an AnimationDrawable, such as an
            // animation-list.
            mAnimationDrawable = (AnimationDrawable) mGameshairesFloatHintAnim.getBackground();
            // 开始播放浮标动画
            mAnimationDrawable.start();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mGameshairesDialogFloatwindow = findViewById(CommonUtil.getResourcesID("aiyoures_dialog_floatwindow", "id", mContext));

        FrameLayout.LayoutParams lp;
        // Sizes come from the width alone. In landscape, a width of 1920 gives 960 x 672. In
        // portrait, a width of 1080 gives 756 x 680, since 756 * 0.9 = 680.4 is truncated.
        if (CommonUtil.isScreenLandscape(mContext))
            lp = new FrameLayout.LayoutParams((int) (mScreenWidth * 0.5), (int) (mScreenWidth * 0.5 * 0.7));
        else
            lp = new FrameLayout.LayoutParams((int) (mScreenWidth * 0.7), (int) (mScreenWidth * 0.7 * 0.9));
        // FrameLayout params with centered gravity position the panel in the middle of its parent.
        lp.gravity = Gravity.CENTER;
        mGameshairesDialogFloatwindow.setLayoutParams(lp);

        mGameshairesFloatHintAnim = findViewById(CommonUtil.getResourcesID("aiyoures_float_hint_anim", "id", mContext));
        mGameshairesFloatHintCancel = findViewById(CommonUtil.getResourcesID("aiyoures_float_hint_cancel", "id", mContext));
        mGameshairesFloatHintConfirm = findViewById(CommonUtil.getResourcesID("aiyoures_float_hint_confirm", "id", mContext));
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a running animation is stopped, and the field stays null if the anim view was not
        // found.
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning())
            mAnimationDrawable.stop();
    }
    private onClickFloatHintDialogListener listener;

    public void setOnClickFloatHintDialogListener(onClickFloatHintDialogListener listener) {
        this.listener = listener;
    }
}
