/*
 * Shows a draggable floating button over one host activity, with a menu popup, a timed message
 * popup and a close target. show() checks the config and calls createFloat, which builds both
 * popups and the button and adds the button to the window. It then starts a 3-second countdown
 * that tucks the button into a half-hidden edge state, schedules a repeating tips request that can
 * light a red dot, and registers an accelerometer so that a shake calls show() again. The touch
 * listener handles dragging, dropping on the close target, snapping to the nearest edge, and taps,
 * which open a landscape or portrait window activity. The fields xInScreen and screenWidth decide
 * which side the button is on, and isHalfButton, isLeft and sdk_tips decide which red dot is
 * shown.
 */
package com.dalralor.sdk.s.app.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ImageUtil;
import com.dalralor.sdk.framework.view.common.RelativePopupWindow;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.views.FloatHintDialog;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowLandActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowPortActivity;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;
import com.dalralor.sdk.s.core.model.SdkConfigManager;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class FloatManager {
    /**
     * Single shared instance; only the activity passed on the first getInstance call is kept and
     * used from then on.
     */
    private static FloatManager instance;
    private Context mContext;
    private Activity mainAtivity;
    private RequsetManager requestManager;
    private ResponseManager responseManager;
    private WindowManager.LayoutParams wmParams;
    private WindowManager wManager;
    /**
     * Button view attached to the WindowManager; it is inflated again on every createFloat.
     */
    private View FloatView;
    private MessageViewTimeCount msgViewTimeCount;
    private FloatButtonTimeCount floatBtnTimeCount;
    private FloatMenuView floatMenuView;
    private FloatMessageView floatMessageView;
    private FloatConfig floatConfig;
    private RelativePopupWindow floatPop;
    private RelativePopupWindow messagePop;
    private TextView hideFloatTipsTextView;
    private ImageView mHintTipsCloseView;
    private final FloatHintDialog mFloatHintDialog;
    /**
     * Close target strip added to the activity's content view; it is shown only while a drag is in
     * progress.
     */
    private View HideFloatView;
    private ImageView floatbutton_out;
    private ImageView floatbutton_logo;
    private ImageView floatbutton_logoleft;
    private ImageView floatbutton_logoright;
    private ImageView floatbutton_toprightred;
    private ImageView floatbutton_topleftred;
    private ImageView floatbutton_topcenterred;
    /**
     * Daemon timer created once; dismiss does not cancel it, so tips keep being requested after
     * the button is removed.
     */
    private Timer redPointTimer;
    private SensorManager mSensorManager;
    Sensor accelerometer;
    private long mLastUpdateTime;
    /**
     * Threshold in the units of the speed formula in onSensorChanged: magnitude of change divided
     * by milliseconds, times 10000.
     */
    public static final int DEFAULT_SHAKE_SPEED = 1500;
    private Sensor mSensor;
    private float xInView;
    private float yInView;
    private float xInScreen;
    private float xDownInScreen;
    private float yInScreen;
    private float yDownInScreen;
    private int statusBarHeight;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Guards show() so a second call does not add a second button while one is already up.
     */
    private Boolean isShowFloatButton = false;
    /**
     * True once setHalfHideStatus(true) has run; showRedPoint then uses the centre dot instead of
     * a corner dot.
     */
    private Boolean isHalfButton = false;
    /**
     * Set by updateViewPosition from the button's left edge; a button on the left gets its dot at
     * the top right.
     */
    private Boolean isLeft = true;
    /**
     * A value of 1 means a red dot should show; it is filled in from the tips response.
     */
    private int sdk_tips = 0;
    private int mSpeedShreshold = DEFAULT_SHAKE_SPEED;
    /**
     * True while accelerometerListener is registered, so createFloat registers it at most once and
     * dismiss unregisters it only if it was registered.
     */
    private boolean isStart = false;
    private float mLastX = 0.0f;  // 第一次记录的坐标
    private float mLastY = 0.0f;
    private float mLastZ = 0.0f;
    private static final int UPTATE_INTERVAL_TIME = 100; // 每次触发传感器间隔共100毫秒
    /**
     * Remembers that a dot was shown, so the half-hidden state can move it to the centre position.
     */
    private Boolean isShowRedPoint = false;
    /**
     * Message codes handled by popupHandler; the popups and the half-hide step are always posted
     * with a delay rather than run directly.
     */
    private static final int SHOWPOP_MESSAGE_RIGHT = 0;
    private static final int SHOWPOP_MESSAGE_LEFT = 1;
    private static final int SHOWPOP_MENU_RIGHT = 2;
    private static final int SHOWPOP_MENU_LEFT = 3;
    private static final int SHOWPOP_HALF = 4;

    /**
     * A TimerTask can be scheduled only once, which is why redPointTimer is created behind a null
     * check and this single task is reused.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {//显示红点
            requestManager.requestUserTips(new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    responseManager.handleUserTips(result, new ResultCallback2() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            // Bundle.getInt returns 0 when the key is missing, which leaves the
                            // dot off.
                            sdk_tips = bundle.getInt("sdk_tip");
                            showRedPoint();
                        }

                        // A failed parse leaves sdk_tips at its previous value.
                        @Override
                        public void onFail(String msg) {

                        }
                    });
                }

                @Override
                public void onFail(int code, String msg) {
                }
            });
        }
    };

    /**
     * Later calls ignore their argument and return the existing instance, even if that activity
     * has since finished.
     */
    public static FloatManager getInstance(Activity context) {
        if (instance == null) {
            instance = new FloatManager(context);
        }
        return instance;
    }

    private FloatManager(Context context) {
        mContext = context;
        // The context must be an Activity; the cast fails otherwise.
        mainAtivity = (Activity) context;
        requestManager = new RequsetManager(context);
        responseManager = new ResponseManager(mContext);
        floatConfig = new FloatConfig(mainAtivity);
        // The dialog is created once per manager; its style is looked up by resource name at run
        // time.
        mFloatHintDialog = new FloatHintDialog(mContext, CommonUtil.getResourcesID("aiyoures_autodialog_theme_main", "style", mContext));
        initFloatHintWindow();
        if (context == null) {
            System.out.println("FloatManager Context为空");
        }
    }

    private void initFloatHintWindow() {
        mFloatHintDialog.setOnClickFloatHintDialogListener(new FloatHintDialog.onClickFloatHintDialogListener() {

            // Clears the flag so that show() or a shake can rebuild the button; unlike dismiss(),
            // this leaves the sensor listener registered.
            @Override
            public void onClickConfirm() {
                isShowFloatButton = false;
                dismissFloat();
                mFloatHintDialog.dismiss();
            }

            @Override
            public void onClickCancel() {
                mFloatHintDialog.dismiss();
            }
        });
    }

    /**
     * Does nothing when the config disables the ball or when the button is already up.
     */
    public void show() {
        System.out.println("是否打开悬浮窗:" + floatConfig.isShowFloatBall());
        if (floatConfig.isShowFloatBall()) {
            if (!isShowFloatButton) {
                isShowFloatButton = true;
                createFloat();
            }
        }
    }


    /**
     * Also unregisters the shake listener, so after this only an explicit show() brings the button
     * back.
     */
    public void dismiss() {
        if (isShowFloatButton) {
            isShowFloatButton = false;
            dismissFloat();
            if (isStart) {
                isStart = false;
                mSensorManager.unregisterListener(accelerometerListener);
            }
        }
    }

    private SensorEventListener accelerometerListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        // Samples closer than 100 ms to the last accepted one are dropped, and timeInterval is
        // measured from that last accepted sample.
        public void onSensorChanged(SensorEvent event) {
            long currentUpdateTime = System.currentTimeMillis();
            long timeInterval = currentUpdateTime - mLastUpdateTime;
            if (timeInterval < UPTATE_INTERVAL_TIME) return;
            mLastUpdateTime = currentUpdateTime;

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float deltaX = x - mLastX;
            float deltaY = y - mLastY;
            float deltaZ = z - mLastZ;

            mLastX = x;
            mLastY = y;
            mLastZ = z;

            // Example: a change of 15 across the three axes over 100 ms gives 15 / 100 * 10000 =
            // 1500, which just meets the default threshold. The first event uses mLastUpdateTime
            // 0, so its interval is huge and its speed is near zero.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
                    + deltaZ * deltaZ)
                    / timeInterval * 10000;

            if (speed >=  mSpeedShreshold) {
                Log.i("传感器LOG", "达到速度\u9619值");
                // Repeated shakes are harmless, because show() returns early while the button is
                // up.
                show();
            }

        }
    };

    /**
     * The order matters. Both popups are set up first, then initFloatView reads the screen size,
     * and initFloatParams uses that size and adds the view. Without this order, updateViewLayout
     * would run on a view that is not attached.
     */
    public void createFloat() {
        isHalfButton = false;
        initMessageView(mainAtivity);
        initPopView(mainAtivity);
        initFloatView(mainAtivity);
        initFloatParams();
        // Total 3000 ms with 1000 ms ticks; unless a touch cancels it, the button half-hides about
        // 3.1 s after creation (3000 ms plus the 100 ms handler delay).
        floatBtnTimeCount = new FloatButtonTimeCount(3000, 1000);
        floatBtnTimeCount.start();
        if (redPointTimer == null) {
            redPointTimer = new Timer(true);
            // First run is immediate (delay 0); the period comes from MConfigManager.
            redPointTimer.schedule(task, 0, MConfigManager.getSdkRedPointerTime(mContext));
        }

        // Registers the shake listener once; if the device has no accelerometer, isStart stays
        // false and the next createFloat tries again.
        if (!isStart) {
            mSensorManager = (SensorManager) mainAtivity.getSystemService(Context.SENSOR_SERVICE);
            // 获得传感器的类型，这里获得的类型是加速度传感器
            // 此方法用来注册，只有注册过才会生效，参数：SensorEventListener的实例，Sensor的实例，更新速率
            accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer == null) {
                Log.i("传感器LOG","老板，传感器不能用～");
            }else {
                isStart = true;
                mSensorManager.registerListener(accelerometerListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        // If neither window activity flag is set, the dot state is cleared here, so the
        // showRedPoint call below leaves the dots as inflated.
        if(!BaseFloatWindowActivity.isNewsTips&&!BaseFloatWindowActivity.isNoticeTips){
            sdk_tips = 0;
            isShowRedPoint = false;
        }
        showRedPoint();
    }

    /**
     * Acts only when sdk_tips is 1 and shows exactly one of the three dots; any other value leaves
     * the dots' visibility unchanged.
     */
    private void showRedPoint() {
        if (sdk_tips == 1) {
            isShowRedPoint = true;
            if (isHalfButton) {
                floatbutton_topcenterred.setVisibility(View.VISIBLE);
                floatbutton_toprightred.setVisibility(View.GONE);
                floatbutton_topleftred.setVisibility(View.GONE);
            } else {
                if (isLeft) {
                    floatbutton_toprightred.setVisibility(View.VISIBLE);
                    floatbutton_topleftred.setVisibility(View.GONE);
                    floatbutton_topcenterred.setVisibility(View.GONE);
                } else {
                    floatbutton_topleftred.setVisibility(View.VISIBLE);
                    floatbutton_toprightred.setVisibility(View.GONE);
                    floatbutton_topcenterred.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The countdown is cancelled first so it cannot post a half-hide later. Both popups anchored
     * to the button are closed before the button is removed. Any exception, such as removing a
     * view that is not attached, is caught and printed.
     */
    private void dismissFloat() {
        try {
            if (mainAtivity != null && wManager != null && FloatView != null) {
                if (floatBtnTimeCount != null) {
                    floatBtnTimeCount.cancel();
                }
                if (floatPop.isShowing()) {
                    floatPop.dismiss();
                }
                if (messagePop.isShowing()) {
                    messagePop.dismiss();
                }
                wManager.removeView(FloatView);
                ((ViewGroup) HideFloatView.getParent()).removeView(HideFloatView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only onFinish does work: after the countdown ends, it posts the half-hide step to
     * popupHandler.
     */
    class FloatButtonTimeCount extends CountDownTimer {
        public FloatButtonTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            popupHandler.sendEmptyMessageDelayed(SHOWPOP_HALF, 100);
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示

        }
    }

    /**
     * Closes the message popup 2 s after showMessageView starts this countdown, if the popup is
     * still open.
     */
    class MessageViewTimeCount extends CountDownTimer {
        public MessageViewTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            if (mainAtivity != null && FloatView != null && mainAtivity != null && messagePop != null) {
                if (messagePop.isShowing()) {
                    // showMessageView removed the touch listener while the popup was up; it is
                    // restored here, and the half-hide countdown starts again.
                    FloatView.setOnTouchListener(new FloatTouchListener());
                    FloatView.setOnClickListener(new FloatClickListener());
                    messagePop.dismiss();
                    floatBtnTimeCount.start();
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示

        }
    }

    //用于判断按钮是否被点击
    private boolean isTouchClick(View view) {
        // Counts the gesture as a tap when down and up points differ by under 12 px on both axes;
        // for example, down (100,200) and up (108,195) give 8 and 5, so it is a tap.
        if (Math.abs(Math.abs(xDownInScreen) - Math.abs(xInScreen)) < 12
                && Math.abs(Math.abs(yDownInScreen) - Math.abs(yInScreen)) < 12) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Toggles the menu popup. Opening it shrinks the button, stops the half-hide countdown and
     * detaches the drag listener so the button stays under the menu. Closing it reverses all
     * three.
     */
    protected void showPopView() {
        if (mainAtivity != null && floatPop != null) {
            if (messagePop != null || messagePop.isShowing()) {
                messagePop.dismiss();
                msgViewTimeCount.cancel();
            }
            if (messagePop.isShowing()) {
                msgViewTimeCount.cancel();
                messagePop.dismiss();
            }
            if (!floatPop.isShowing()) {
                AnimationScale_In();
                if (floatBtnTimeCount != null) {
                    floatBtnTimeCount.cancel();
                }
                FloatView.setOnTouchListener(null);
                // setAttachedInDecor exists only from API 22, so calling it on older devices would
                // fail with NoSuchMethodError.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    floatPop.setAttachedInDecor(false);
                }
                floatPop.setContentView(floatMenuView.getPopWindow());
                if (isRightFloat()) {
                    // The popup is shown 100 ms later through popupHandler, on the side that
                    // isRightFloat reports.
                    popupHandler.sendEmptyMessageDelayed(SHOWPOP_MENU_RIGHT, 100);
                } else {
                    popupHandler.sendEmptyMessageDelayed(SHOWPOP_MENU_LEFT, 100);
                }
            } else {
                if (floatBtnTimeCount != null) {
                    floatBtnTimeCount.start();
                }
                AnimationScale_Out();
                FloatView.setOnTouchListener(new FloatTouchListener());
                floatPop.dismiss();
            }
        }
    }

    /**
     * Returns at once unless floatConfig.getIsTouchFW() is true; the click listener calls
     * setIsTouchFW before it opens the window activity.
     */
    public void showMessageView() {
        if (mainAtivity != null && messagePop != null) {
            if (floatConfig.getIsTouchFW() == false) {
                return;
            }
            if (floatBtnTimeCount != null) {
                floatBtnTimeCount.cancel();
            }
            if (!messagePop.isShowing()) {
                // Starts the 2 s auto-close before showing; the popup itself appears 500 ms later
                // through popupHandler.
                msgViewTimeCount.start();
                FloatView.setOnTouchListener(null);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    messagePop.setAttachedInDecor(false);
                }
                if (isRightFloat()) {
                    messagePop.setAnimationStyle(CommonUtil.getResourcesID("aiyoures_right_popwin_anim_style", "style", mainAtivity));
                    messagePop.setContentView(floatMessageView.getPopWindow(FloatMessageView.Orientaion.RIGHT));
                    popupHandler.sendEmptyMessageDelayed(SHOWPOP_MESSAGE_RIGHT, 500);
                } else {
                    messagePop.setAnimationStyle(CommonUtil.getResourcesID("aiyoures_left_popwin_anim_style", "style", mainAtivity));
                    messagePop.setContentView(floatMessageView.getPopWindow(FloatMessageView.Orientaion.LEFT));
                    popupHandler.sendEmptyMessageDelayed(SHOWPOP_MESSAGE_LEFT, 500);
                }
            } else {
                // A second call while the popup is open closes it; this branch does not restart
                // the half-hide countdown.
                FloatView.setOnTouchListener(new FloatTouchListener());
                messagePop.dismiss();
            }
        }
    }

    /**
     * Switches the button's images between full and edge-tucked forms; the window position in
     * wmParams is not changed here.
     */
    private void setHalfHideStatus(boolean isHalf) {
        if (mainAtivity != null && FloatView != null && wManager != null && wmParams != null) {
            if (isHalf) {
                floatbutton_out.setVisibility(View.GONE);
                floatbutton_logo.setVisibility(View.GONE);
                if (isRightFloat()) {
                    floatbutton_logoleft.setVisibility(View.VISIBLE);
                    floatbutton_logoright.setVisibility(View.GONE);
                    // ImageView.setAlpha(int) takes 0 to 255, so 100 gives about 39% opacity.
                    floatbutton_logoleft.setAlpha(100);
                } else {
                    floatbutton_logoleft.setVisibility(View.GONE);
                    floatbutton_logoright.setVisibility(View.VISIBLE);
                    floatbutton_logoright.setAlpha(100);
                }
                if (isShowRedPoint) {
                    floatbutton_topcenterred.setVisibility(View.VISIBLE);
                    floatbutton_topleftred.setVisibility(View.GONE);
                    floatbutton_toprightred.setVisibility(View.GONE);
                }
                try {
                    wManager.updateViewLayout(FloatView, wmParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the half path sets this flag; the touch listener clears it on ACTION_UP.
                isHalfButton = true;
            } else {
                floatbutton_out.setVisibility(View.VISIBLE);
                floatbutton_logo.setVisibility(View.VISIBLE);
                floatbutton_logoleft.setVisibility(View.GONE);
                // The full path restores the two main images but leaves the red dots alone; the
                // touch listener hides the dots itself.
                floatbutton_logoright.setVisibility(View.GONE);
            }
        }
    }

    private void initPopView(Context context) {
        if (context != null) {
            // A new menu view is built on every call, but floatPop keeps the first one;
            // showPopView sets the current view as content before each show.
            floatMenuView = new FloatMenuView(context);
        }
        if (floatPop == null) {
            floatPop = new RelativePopupWindow(floatMenuView.getPopWindow(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            floatPop.setFocusable(false);
            floatPop.setOutsideTouchable(false);
        }
    }

    /**
     * msgViewTimeCount is rebuilt on each call. messagePop is created once, using the side the
     * ball is on at that time, and showMessageView resets its content on each show.
     */
    private void initMessageView(Context context) {
        if (floatMessageView == null) {
            floatMessageView = new FloatMessageView(context);
        }
        msgViewTimeCount = new MessageViewTimeCount(2000, 1000);
        if (messagePop == null) {
            // On the first createFloat, screenWidth and xInScreen are both 0, so 0 > 0 is false
            // and the left-facing content is chosen.
            if(isRightFloat()){
                messagePop = new RelativePopupWindow(floatMessageView.getPopWindow(FloatMessageView.Orientaion.RIGHT), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            }else {
                messagePop = new RelativePopupWindow(floatMessageView.getPopWindow(FloatMessageView.Orientaion.LEFT), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            }
            messagePop.setFocusable(false);
            messagePop.setOutsideTouchable(false);
        }
    }

    /**
     * Resources are resolved by name from the host package, so these layout and id names must
     * exist there. The screen size read here is what the close target and the side checks use
     * until the next createFloat.
     */
    private void initFloatView(Activity context) {
        if (wManager == null) {
            wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        FloatView = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("aiyoures_float_button", "layout", context.getPackageName()), null);
        floatbutton_out = (ImageView) FloatView.findViewById(CommonUtil.getResourcesID("aiyoures_floatbutton_out", "id", context));
        floatbutton_logo = (ImageView) FloatView.findViewById(CommonUtil.getResourcesID("aiyoures_floatbutton_logo", "id", context));
        floatbutton_logoleft = (ImageView) FloatView.findViewById(CommonUtil.getResourcesID("aiyoures_floatbutton_logoleft", "id", context));
        floatbutton_logoright = (ImageView) FloatView.findViewById(CommonUtil.getResourcesID("aiyoures_floatbutton_logoright", "id", context));
        floatbutton_toprightred = (ImageView) FloatView.findViewById(CommonUtil.getResourcesID("aiyoures_float_button_red_topright", "id", context));
        floatbutton_topleftred = (ImageView) FloatView.findViewById(CommonUtil.getResourcesID("aiyoures_float_button_red_topleft", "id", context));
        floatbutton_topcenterred = (ImageView) FloatView.findViewById(CommonUtil.getResourcesID("aiyoures_float_button_red_center", "id", context));
        FloatView.setOnTouchListener(new FloatTouchListener());
        FloatView.setOnClickListener(new FloatClickListener());
        screenWidth = CommonUtil.getWpixels(context);
        screenHeight = CommonUtil.getHpixels(context);
        HideFloatView = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("aiyoures_hidefloat_tipsview", "layout", context.getPackageName()), null);
        hideFloatTipsTextView = (TextView) HideFloatView.findViewById(CommonUtil.getResourcesID("aiyoures_hideView_text", "id", context));
        mHintTipsCloseView = (ImageView) HideFloatView.findViewById(CommonUtil.getResourcesID("aiyoures_hideView_close", "id", context));
    }

    /**
     * TYPE_APPLICATION ties the window to the host activity. FLAG_NOT_FOCUSABLE keeps key input
     * with the activity, and FLAG_NOT_TOUCH_MODAL passes touches outside the button through to it.
     */
    private void initFloatParams() {
        wmParams = new WindowManager.LayoutParams();
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        int x = 0, y = 0;
        int floatPosition = SdkConfigManager.getSdkFloatPosition(mainAtivity);
        // Presets 0 to 2 place the button at x 0 and presets 3 to 5 at x screenWidth, each at the
        // top, middle or bottom. For example, preset 4 on 1080x1920 gives (1080, 960). Any other
        // value leaves (0, 0).
        switch (floatPosition) {
            case 0:
                y = 0;
                break;
            case 1:
                y = screenHeight / 2;
                break;
            case 2:
                y = screenHeight;
                break;
            case 3:
                x = screenWidth;
                y = 0;
                break;
            case 4:
                x = screenWidth;
                y = screenHeight / 2;
                break;
            case 5:
                x = screenWidth;
                y = screenHeight;
                break;
        }
        // A saved coordinate replaces the preset, but a saved value of exactly 0 counts as unset,
        // so the preset is used for that axis.
        xInScreen = floatConfig.getFloatLastX() == 0 ? x : floatConfig.getFloatLastX();
        yInScreen = floatConfig.getFloatLastY() == 0 ? y : floatConfig.getFloatLastY();
        wmParams.x = (int) xInScreen;
        wmParams.y = (int) yInScreen;
        // The view must be added here before any updateViewLayout call. HideFloatView is added to
        // the activity's content on every createFloat, and dismissFloat removes it again.
        wManager.addView(FloatView, wmParams);
        mainAtivity.addContentView(HideFloatView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Handler() binds to the looper of the thread that builds FloatManager, so getInstance must
     * run on a looper thread; the messages are then handled on that same thread.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOWPOP_MESSAGE_RIGHT:
                    // The right-side cases pass 1 and the left-side cases pass 2 to showOnAnchor;
                    // update() reapplies the popup's layout after showing it.
                    messagePop.showOnAnchor(FloatView, 0, 1, false);
                    messagePop.update();
                    break;
                case SHOWPOP_MESSAGE_LEFT:
                    messagePop.showOnAnchor(FloatView, 0, 2, false);
                    messagePop.update();
                    break;
                case SHOWPOP_MENU_RIGHT:
                    floatPop.setAnimationStyle(CommonUtil.getResourcesID("aiyoures_right_popwin_anim_style", "style", mainAtivity));
                    floatPop.showOnAnchor(FloatView, 0, 1, false);
                    floatPop.update();
                    break;
                case SHOWPOP_MENU_LEFT:
                    floatPop.setAnimationStyle(CommonUtil.getResourcesID("aiyoures_left_popwin_anim_style", "style", mainAtivity));
                    floatPop.showOnAnchor(FloatView, 0, 2, false);
                    floatPop.update();
                    break;
                case SHOWPOP_HALF:
                    setHalfHideStatus(true);
                    break;
            }
        }
    };

    class FloatTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 拖到关闭区域的范围
            int mHideLeft = screenWidth / 2 - hideFloatTipsTextView.getWidth() / 2;
            // Example on 1080x1920 with a 300x60 tips text: left 390, right 690, top 1810, bottom
            // 1870. The checks below widen the vertical band to 1610 through 1970.
            int mHideTop = screenHeight - 80 - hideFloatTipsTextView.getHeight() / 2;
            int mHideRight = screenWidth / 2 + hideFloatTipsTextView.getWidth() / 2;
            int mHideBottom = screenHeight - 80 + hideFloatTipsTextView.getHeight() / 2;
            switch (event.getAction()) {
                //被按下
                case MotionEvent.ACTION_DOWN:
                    // Starts the close icon in its white state when the press begins near the
                    // close target's height.
                    if (yInScreen > (mHideTop - 200) && yInScreen < (mHideBottom + 100)) {
                        mHintTipsCloseView.setImageResource(CommonUtil.getResourcesID("aiyoures_haidfloat_white_icon", "drawable", mContext));
                    }
                    // The dots are hidden while dragging; showRedPoint on ACTION_UP brings back
                    // the correct one.
                    floatbutton_topcenterred.setVisibility(View.GONE);
                    floatbutton_toprightred.setVisibility(View.GONE);
                    floatbutton_topleftred.setVisibility(View.GONE);
                    HideFloatView.setVisibility(View.VISIBLE);
                    if (floatBtnTimeCount != null) {
                        floatBtnTimeCount.cancel();
                    }
                    // The finger's offset inside the view is kept so the button moves with the
                    // finger rather than jumping its corner to the touch point.
                    xInView = event.getX();
                    yInView = event.getY();
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY();
                    xDownInScreen = event.getRawX();
                    yDownInScreen = event.getRawY();
                    setHalfHideStatus(false);
                    break;
                //被拖动
                case MotionEvent.ACTION_MOVE:
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY();
                    // The icon turns orange only while the finger is inside the widened close
                    // target.
                    if (xInScreen > mHideLeft && xInScreen < mHideRight && yInScreen > (mHideTop - 200) && yInScreen < (mHideBottom + 100)) { //设置拖到关闭的范围
                        mHintTipsCloseView.setImageResource(CommonUtil.getResourcesID("aiyoures_haidfloat_orange_icon", "drawable", mContext));
                    } else {
                        mHintTipsCloseView.setImageResource(CommonUtil.getResourcesID("aiyoures_haidfloat_white_icon", "drawable", mContext));
                    }
                    updateViewPosition(xInScreen - xInView, yInScreen - yInView);
                    break;
                //被放开
                case MotionEvent.ACTION_UP:
                    HideFloatView.setVisibility(View.GONE);
                    // Dropping on the target only opens the confirm dialog; the snap-to-edge logic
                    // below still runs.
                    if (xInScreen > mHideLeft && xInScreen < mHideRight && yInScreen > (mHideTop - 200) && yInScreen < (mHideBottom + 100)) { //拖到关闭的范围关闭悬浮层
                        mFloatHintDialog.show();
                    }
                    if (isTouchClick(v) == true) {
                        // onTouch returns true and consumes every event, so the click listener
                        // fires only through this explicit performClick.
                        FloatView.performClick();
                    } else {
                        // A drag ends by snapping to the nearer side (x 0 or screenWidth), keeps
                        // the current y, and restarts the half-hide countdown.
                        if (isRightFloat()) {
                            xInScreen = screenWidth;
                        } else {
                            xInScreen = 0;
                        }
                        updateViewPosition(xInScreen, wmParams.y);
                        if (floatBtnTimeCount != null) {
                            floatBtnTimeCount.start();
                        }
                    }
                    isHalfButton = false;
                    showRedPoint();
                    break;
            }
            return true;
        }
    }

    /**
     * Marks the button as touched, which enables showMessageView. It removes the button and opens
     * the window activity for the current orientation. isShowFloatButton stays true, so a later
     * show() does not rebuild the button.
     */
    class FloatClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view == FloatView) {
                floatConfig.setIsTouchFW();
                dismissFloat();
                if (CommonUtil.isScreenLandscape(mContext)) {
                    mainAtivity.startActivity(new Intent(mainAtivity,
                            FloatWindowLandActivity.class));
                } else {
                    mainAtivity.startActivity(new Intent(mainAtivity,
                            FloatWindowPortActivity.class));
                }
            }
        }
    }

    /**
     * 更新view的位置信息
     */
    private void updateViewPosition(float axis_X, float axis_Y) {
        // Also saves the position so the next initFloatParams restores it, and updates isLeft;
        // with screenWidth 1080, x 540 still counts as left.
        if (wManager != null && FloatView != null && wmParams != null) {
            wmParams.x = (int) axis_X;
            wmParams.y = (int) axis_Y;
            wManager.updateViewLayout(FloatView, wmParams);
            floatConfig.setFloatLastX(wmParams.x);
            floatConfig.setFloatLastY(wmParams.y);
            if (wmParams.x <= screenWidth / 2) {
                isLeft = true;
            } else {
                isLeft = false;
            }
        }
    }

    /**
     * Uses xInScreen, which is the last touch point or the starting position, not wmParams.x;
     * exactly half the width counts as left.
     */
    private boolean isRightFloat() {
        if (xInScreen > screenWidth / 2) {
            return true;
        }
        return false;
    }

    /**
     * Shows the ring image and grows it from 80% to full size around its centre over 300 ms.
     */
    public void AnimationScale_Out() {
        floatbutton_out.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnim = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(300);
        floatbutton_out.startAnimation(scaleAnim);
    }

    /**
     * Shrinks the ring image from full size to 80% over 300 ms, then hides it when the animation
     * ends.
     */
    public void AnimationScale_In() {
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(300);
        floatbutton_out.startAnimation(scaleAnim);
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                floatbutton_out.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Parses the older string form of the API level and returns 0 if it is not numeric.
     */
    public static int getSDKVersionNumber() {
        int sdkVersion = 0;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    /**
     * Reads the internal status_bar_height resource id through reflection and caches the pixel
     * size. A failure is printed and returns 0, and because 0 means not cached, the next call
     * tries again.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resourceId = field.getInt(o);
                statusBarHeight = mainAtivity.getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Type 1 loads the main logo, 2 the right logo and 3 the left logo; an empty URL skips the
     * request, and a failed load leaves the image unchanged.
     */
    private void requestFWIconBitmap(final ImageView view, int logoType) {
        String iconUrl = null;
        if (logoType == 1) {
            iconUrl = SdkConfigManager.getSkinFloatLogo(mainAtivity);
        } else if (logoType == 3) {
            iconUrl = SdkConfigManager.getSkinFloatLogoLeft(mainAtivity);
        } else if (logoType == 2) {
            iconUrl = SdkConfigManager.getSkinFloatLogoRight(mainAtivity);
        }
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        new ImageUtil(mainAtivity).loadBitmap(iconUrl, new ImageUtil.ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, String url) {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }
}
