/*
 * Reads and writes the floating ball's saved position, touched flag and button show switches in
 * the private SharedPreferences file "aiyoures_float_config". The file name and key strings match
 * FloatConfig, so both classes see the same stored values. Each setter commits at once through an
 * editor taken in the constructor, and getters return fixed defaults when a key is absent.
 */
package com.dalralor.sdk.s.app.floatball;

import android.content.Context;
import android.content.SharedPreferences;

public class FloatPrefs {

    private String touchKey = "is_touch";
    private String lastXKey = "float_last_x";
    private String lastYKey = "float_last_y";

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public FloatPrefs(Context context) {
        this.prefs = context.getSharedPreferences("aiyoures_float_config", Context.MODE_PRIVATE);
        // Kept for the object's life; each setter puts one value and commits straight away.
        this.editor = prefs.edit();
    }

    public void setFloatLastX(float x) {
        editor.putFloat(lastXKey, x);
        editor.commit();
    }

    public void setFloatLastY(float y) {
        editor.putFloat(lastYKey, y);
        editor.commit();
    }

    public float getFloatLastX() {
        // Returns 0.0 until a position has been saved; the Y getter does the same.
        return prefs.getFloat(lastXKey, 0.0F);
    }

    public float getFloatLastY() {
        return prefs.getFloat(lastYKey, 0.0F);
    }

    public void EditorCommit() {
        editor.commit();
    }

    /**
     * Only ever writes true; this class has no way to clear the flag.
     */
    public void setIsTouchFW() {
        editor.putBoolean(touchKey, true);
        editor.commit();
    }

    // ---- Float ball visibility ----

    private static final String KEY_SHOW_FLOAT_BALL     = "aiyoures_float_ball";
    /**
     * Same strings as FloatConfig's keys; changing one here splits the two classes onto different
     * stored values.
     */
    private static final String KEY_SHOW_UCENTER        = "aiyoures_float_ucenter";
    private static final String KEY_SHOW_MSG            = "aiyoures_float_msg";
    private static final String KEY_SHOW_GIFT           = "aiyoures_float_gift";
    private static final String KEY_SHOW_CS             = "aiyoures_float_cs";
    private static final String KEY_SHOW_BBS            = "aiyoures_float_bbs";
    private static final String KEY_SHOW_GAME           = "aiyoures_float_game";

    public boolean isShowFloatBall() {
        return prefs.getBoolean(KEY_SHOW_FLOAT_BALL, true);
    }

    public void setShowFloatBall(boolean showFloatBall) {
        editor.putBoolean(KEY_SHOW_FLOAT_BALL, showFloatBall);
        editor.commit();
    }

    public boolean isShowFloatButtonUcenter() {
        return prefs.getBoolean(KEY_SHOW_UCENTER, true);
    }

    public boolean isShowFloatButtonMsg() {
        // Message, gift, forum and game default to hidden, while the ball, user center and
        // customer service default to shown.
        return prefs.getBoolean(KEY_SHOW_MSG, false);
    }

    public boolean isShowFloatButtonGift() {
        return prefs.getBoolean(KEY_SHOW_GIFT, false);
    }

    public boolean isShowFloatButtonCService() {
        return prefs.getBoolean(KEY_SHOW_CS, true);
    }

    public boolean isShowFloatButtonBBS() {
        return prefs.getBoolean(KEY_SHOW_BBS, false);
    }

    public boolean isShowFloatButtonGame() {
        return prefs.getBoolean(KEY_SHOW_GAME, false);
    }
}
