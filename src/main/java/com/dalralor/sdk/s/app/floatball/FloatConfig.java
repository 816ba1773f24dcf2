/*
 * Persists the floating ball's last position, a touched flag and per-button show switches in the
 * private SharedPreferences file "aiyoures_float_config". One editor is taken in the constructor
 * and reused; each setter puts one value and commits at once, writing synchronously. Each getter
 * reads straight from the preferences with a fixed default. The same file name and key strings
 * appear in FloatPrefs, so both classes read and write the same stored values.
 */
package com.dalralor.sdk.s.app.floatball;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 属性保存类
 */
public class FloatConfig {

    /**
     * Key names are part of the stored data: renaming one makes earlier saved values unreadable,
     * and the getter then falls back to its default.
     */
    private final String prefsName = "aiyoures_float_config";
    private final String FloatBall = "aiyoures_float_ball";
    private final String FloatButtonUcenter = "aiyoures_float_ucenter";
    private final String FloatButtonMsg = "aiyoures_float_msg";
    private final String FloatButtonGift = "aiyoures_float_gift";
    private final String FloatButtonCService = "aiyoures_float_cs";
    private final String FloatButtonBBS = "aiyoures_float_bbs";
    private final String FloatButtonGame = "aiyoures_float_game";

    private final String FloatButtonExtra = "aiyoures_float_extra";

    private String FloatLastX = "float_last_x";
    private String FloatLastY = "float_last_y";
    private String IsTouch = "is_touch";
    private Context mContext;
    private SharedPreferences config;
    /**
     * Shared by all setters; each put is followed by commit, so no change waits on a later call.
     */
    private SharedPreferences.Editor editor;

    public FloatConfig(Context context){
        this.mContext = context;
        config = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = config.edit();
    }

    public void setFloatLastX(float x) {

        editor.putFloat(FloatLastX, x);
        editor.commit();
    }

    public float getFloatLastX() {
        // Returns 0.0 until a position has been saved; the Y getter behaves the same way.
        return config.getFloat(FloatLastX, 0.0F);
    }

    public void setFloatLastY(float y) {
        editor.putFloat(FloatLastY, y);
        editor.commit();
    }

    /**
     * Only ever stores true; nothing in this class sets the flag back to false.
     */
    public void setIsTouchFW() {
        editor.putBoolean(IsTouch, true);
        editor.commit();
    }

    public Boolean getIsTouchFW() {
        return config.getBoolean(IsTouch, false);
    }

    public float getFloatLastY() {
        return config.getFloat(FloatLastY, 0.0F);
    }

    /**
     * Commits whatever is pending on the shared editor without adding a value.
     */
    public void EditorCommit() {
        editor.commit();
    }

    public void setShowFloatBall(boolean b) {
        editor.putBoolean(FloatBall, b);
        editor.commit();

    }

    public boolean isShowFloatBall() {
        // Defaults differ per switch: the ball, user-center, customer-service and extra switches
        // default to shown, while message, gift, forum and game default to hidden until a setter
        // stores true.
        return config.getBoolean(FloatBall, true);

    }

    public void setShowFloatButtonUcenter(boolean b) {
        editor.putBoolean(FloatButtonUcenter, b);
        editor.commit();
    }

    public boolean isShowFloatButtonUcenter() {
        return config.getBoolean(FloatButtonUcenter, true);

    }

    public void setShowFloatButtonMsg(boolean b) {
        editor.putBoolean(FloatButtonMsg, b);
        editor.commit();
    }

    public boolean isShowFloatButtonMsg() {
        return config.getBoolean(FloatButtonMsg, false);

    }

    public void setShowFloatButtonGift(boolean b) {
        editor.putBoolean(FloatButtonGift, b);
        editor.commit();
    }

    public boolean isShowFloatButtonGift() {
        return config.getBoolean(FloatButtonGift, false);

    }

    public void setShowFloatButtonCService(boolean b) {
        editor.putBoolean(FloatButtonCService, b);
        editor.commit();
    }

    public boolean isShowFloatButtonCService() {
        return config.getBoolean(FloatButtonCService, true);

    }

    public void setShowFloatButtonBBS(boolean b) {
        editor.putBoolean(FloatButtonBBS, b);
        editor.commit();
    }

    public boolean isShowFloatButtonBBS() {
        return config.getBoolean(FloatButtonBBS, false);

    }

    public void setShowFloatButtonGame(boolean b) {
        editor.putBoolean(FloatButtonGame, b);
        editor.commit();
    }

    public boolean isShowFloatButtonGame() {
        return config.getBoolean(FloatButtonGame, false);

    }

    public void setShowFloatButtonExtra(boolean b) {
        editor.putBoolean(FloatButtonExtra, b);
        editor.commit();
    }

    public boolean isShowFloatButtonExtra() {
        return config.getBoolean(FloatButtonExtra, true);

    }




}
