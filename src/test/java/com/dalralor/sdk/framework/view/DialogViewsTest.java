/*
 * Robolectric tests of two framework views. MaterialDialog's button runs the caller's listener and
 * dismisses the dialog. CountDownView disables a button for a countdown and then restores its
 * text. The main looper is idled by hand, so posted clicks and ticks run.
 */
package com.dalralor.sdk.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.dalralor.sdk.framework.view.common.CountDownView;
import com.dalralor.sdk.framework.view.dialog.MaterialDialog;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** MaterialDialog's buttons and CountDownView's button state. */
@RunWith(RobolectricTestRunner.class)
public class DialogViewsTest {
    /**
     * setup runs create, start and resume, so dialogs can be shown on this Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void buttonRunsItsListenerAndClosesTheDialog() {
        final int[] clicks = new int[1];
        new MaterialDialog(activity).setMessage("exit?")
                .setPositiveButton("", v -> clicks[0]++).show();
        // ShadowDialog tracks the latest dialog shown, so the test reaches it without a reference
        // from MaterialDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        // an empty text shows a plain word, so the button is never blank
        dialog.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
        // Runs anything the click posted, such as the dismiss.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void countDownDisablesTheButtonThenRestoresIt() {
        Button button = new Button(activity);
        button.setText("Get code");
        // With time frozen, the button is disabled at once, before any tick.
        new CountDownView(button, 3, activity).startCountDown();
        assertFalse(button.isEnabled());
        // Halfway through, the button is still disabled and shows countdown text instead of its
        // own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(button.isEnabled());
        assertNotEquals("Get code", button.getText().toString());
        // 4.5 seconds in all is past the end of the countdown, so the button is enabled with its
        // text restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(button.isEnabled());
        assertEquals("Get code", button.getText().toString());
    }
}
