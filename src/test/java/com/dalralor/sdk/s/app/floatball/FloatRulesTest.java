/*
 * Checks two float-ball rules. One is how ResponseManager.handleUserTips turns a tips answer into
 * a bundle and into the static red-dot flags of BaseFloatWindowActivity. The other is the zone in
 * which letting go of a dragged ball opens a hide confirmation. Before each test the FloatManager
 * singleton is cleared by reflection and a new activity is built, so ball() cannot find a ball
 * left by an earlier test.
 */
package com.dalralor.sdk.s.app.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.core.http.ResponseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatRulesTest {
    private Activity game;

    @Before
    public void freshFloatManager() throws Exception {
        // The private static instance field is opened by reflection; set takes a null receiver
        // because the field is static.
        Field instance = FloatManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** sdk_tip is passed on for the ball's dot; news_tip and notice_tip set the page dots, 0 clears them. */
    @Test
    public void tipsAnswerSetsTheRedDotFlags() {
        // The second answer's notice_tip of 2 also switches the dot on, so any non-zero value
        // counts, not only 1.
        assertEquals(1, tips("{\"code\":200,\"data\":{\"sdk_tip\":1,\"news_tip\":1,\"notice_tip\":0}}").getInt("sdk_tip"));
        assertTrue(BaseFloatWindowActivity.isNewsTips);
        assertFalse(BaseFloatWindowActivity.isNoticeTips);
        assertEquals(0, tips("{\"code\":200,\"data\":{\"sdk_tip\":0,\"news_tip\":0,\"notice_tip\":2}}").getInt("sdk_tip"));
        assertFalse(BaseFloatWindowActivity.isNewsTips);
        assertTrue(BaseFloatWindowActivity.isNoticeTips);
        // A code other than 200 goes to onFail, so out stays null and the flags keep the values
        // from the previous answer.
        assertNull(tips("{\"code\":4010,\"msg\":\"登录已失效\",\"data\":{}}"));
        assertTrue("a failed answer keeps the flags", BaseFloatWindowActivity.isNoticeTips);
    }

    /**
     * The zone is the tips text's width (160 px) around the screen's centre and from 200 px above to
     * 100 px below its 48 px height centred 80 px above the bottom: x 80..240, y 166..514 on 320x470.
     */
    @Test
    public void droppingTheBallInTheBottomZoneAsksToHideIt() {
        FloatManager.getInstance(game).show();
        // 79 is one pixel left of the zone's left edge 80 (centre 160 minus half of 160); 165 is
        // just above the top edge 166 (470 - 80 - 24 - 200).
        drag(79, 400);
        drag(160, 165);
        // Robolectric resets dialogs between tests, so null means no hint was shown by either drag
        // above.
        assertNull("outside the zone", ShadowDialog.getLatestDialog());
        // 167 is inside the zone, one pixel below its top edge.
        drag(160, 167);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.findViewById(CommonUtil.getResourcesID("aiyoures_float_hint_confirm", "id", game)).performClick();
        // A null ball means the ball's view was removed from the window manager.
        assertNull("confirm removes the ball", ball());
    }

    private Bundle tips(String answer) {
        // A one-element array carries the bundle out of the callback; onFail checks the message
        // itself, so any other failure text fails the test.
        Bundle[] out = new Bundle[1];
        new ResponseManager(game).handleUserTips(answer, new ResultCallback2() {
            @Override
            public void onSuccess(Bundle bundle) {
                out[0] = bundle;
            }

            @Override
            public void onFail(String msg) {
                assertEquals("登录已失效", msg);
            }
        });
        return out[0];
    }

    private void drag(float x, float y) {
        View ball = ball();
        long t = SystemClock.uptimeMillis();
        // The down is at (20, 20) in the ball's own coordinates; the move and up events then carry
        // the target position, 100 ms and 200 ms later in event time.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the shown tips text gets its size
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the up event posted, such as showing the hint dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View ball() {
        WindowManager wm = (WindowManager) game.getSystemService(Context.WINDOW_SERVICE);
        // The ball is the window-manager view containing the logo id; null when no such view has
        // been added.
        for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews())
            if (v.findViewById(CommonUtil.getResourcesID("aiyoures_floatbutton_logo", "id", game)) != null) return v;
        return null;
    }
}
