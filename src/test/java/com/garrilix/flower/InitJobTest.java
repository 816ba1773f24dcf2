/*
 * Drives the SDK's init from the launcher activity through AppRun, then checks what BackendStandIn
 * received and which callbacks reached the game. Each test changes the backend's init answer with
 * BackendStandIn.set before the privacy dialog is agreed to. agree pumps until that dialog shows,
 * accepts it and answers two permission prompts. shown polls the shown dialogs for one of a given
 * class.
 */
package com.garrilix.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Process;
import android.view.MotionEvent;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.views.NoticeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.backend.BackendStandIn;

/** Init from the launcher activity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InitJobTest {
    /**
     * Path of the init request, used to count how often init was sent or to prove it was not.
     */
    static final String INIT = "/api/v2/sy/init";

    @Test
    public void initFromTheLauncherSucceedsAfterPrivacyAccepted() {
        AppRun run = AppRun.initialized();
        assertTrue(AppRun.callbacks().toString(), AppRun.callbacks().contains("onInitSuccess"));
    }

    @Test
    public void refusedSignFailsInitAfterOneRetry() {
        AppRun run = AppRun.launch();
        BackendStandIn.set("key", "notTheGameKey");
        agree(run, true);
        // With a key the backend refuses, init fails with the server's message, and two recorded
        // requests show one retry before the failure is reported.
        assertEquals("onInitFail 签名错误", run.await("onInit"));
        assertEquals(2, BackendStandIn.requests(INIT).size());
    }

    @Test
    public void privacyRefusedTwiceEndsTheProcess() {
        AppRun run = AppRun.launch();
        // Lets the privacy dialog appear before it is clicked.
        run.pump(300);
        run.click(AppRun.topDialog(), "privacypolicy_disagree");
        // Refusing the second prompt as well kills the process, and no init request has been sent
        // by then.
        run.click(AppRun.topDialog(), "privacytip_no");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(BackendStandIn.requests(INIT).isEmpty());
    }

    /** Refused permissions reach the SDK by name: it then neither reads the phone state nor the storage. */
    @Test
    public void refusedPermissionsAreReportedByNameAndInitGoesOn() {
        // Both flags start true, so the asserts below show the refused permissions turned them
        // off.
        CommonUtil.CanReadPhoneState = true;
        CommonUtil.CanReadWriteSDcard = true;
        AppRun run = AppRun.launch();
        agree(run, false);
        run.await("onInitSuccess");
        assertFalse(CommonUtil.CanReadPhoneState);
        assertFalse(CommonUtil.CanReadWriteSDcard);
    }

    /** On a wide landscape phone (2400 x 1080 px) the privacy panel fits the screen's height. */
    @Test
    @Config(qualifiers = "w800dp-h360dp-land-xxhdpi")
    public void privacyPanelFitsAWideLandscapeScreen() {
        AppRun run = AppRun.launch();
        run.pump(300);
        // At w800dp-h360dp xxhdpi (3 px per dp) the screen is 2400 x 1080 px, so the panel must be
        // positive and at most 1080 px tall.
        int height = run.view(AppRun.topDialog(), "privacypolicy_content").getLayoutParams().height;
        assertTrue(height + " px", height > 0 && height <= run.activity.getResources().getDisplayMetrics().heightPixels);
    }

    /** An image notice in the init answer holds init until the player closes it. */
    @Test
    public void imageNoticeShownThenInitGoesOnWhenClosed() {
        AppRun run = AppRun.launch();
        // With touch_back_close "1" the notice is closed below by its close button; the next test
        // uses "2".
        BackendStandIn.set("init.common.dialogInit", "{\"image\":\"https://m.sdk-vendor.example/img/notice.png\",\"touch_back_close\":\"1\"}");
        agree(run, true);
        Dialog notice = shown(run, NoticeDialog.class);
        run.pump(500);
        // Half a second after the notice shows, no callback has been sent, because init waits for
        // it.
        assertTrue(AppRun.callbacks().isEmpty());
        run.click(notice, "dalralor_initdialog_close");
        run.await("onInitSuccess");
    }

    /** A notice that may not be closed stays up on a touch outside it, and init waits. */
    @Test
    public void imageNoticeThatMayNotBeClosedStaysOnATouchOutside() {
        AppRun run = AppRun.launch();
        BackendStandIn.set("init.common.dialogInit", "{\"image\":\"https://m.sdk-vendor.example/img/notice.png\",\"touch_back_close\":\"2\"}");
        agree(run, true);
        Dialog notice = shown(run, NoticeDialog.class);
        // ACTION_OUTSIDE is the event a dialog receives for a touch outside its window.
        notice.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        run.pump(500);
        assertTrue(notice.isShowing());
        assertTrue(AppRun.callbacks().isEmpty());
    }

    /** A flag the SDK cannot read fails init, and no success is reported before that. */
    @Test
    public void unreadableQuickRegFlagFailsInitOnly() {
        AppRun run = AppRun.launch();
        // The number 1 in this flag's place makes init fail.
        BackendStandIn.set("init.common.isQuickReg", 1);
        agree(run, true);
        run.await("onInitFail");
        // Another second of pumping, then the full callback list, proves no onInitSuccess follows
        // the failure.
        run.pump(1000);
        assertEquals("[onInitFail 初始化时发生错误]", AppRun.callbacks().toString());
    }

    /**
     * Both permission prompts get the same choice, so grant false takes the refused-permission
     * path of the test above.
     */
    static void agree(AppRun run, boolean grant) {
        run.pump(300);
        run.click(AppRun.topDialog(), "privacypolicy_agree");
        run.answerPermissions(grant);
        run.answerPermissions(grant);
    }

    /** Turns the main looper until the SDK shows a dialog of that class. */
    static Dialog shown(AppRun run, Class<? extends Dialog> type) {
        // Gives up after 100 rounds of 100 ms of looper time and fails naming the class.
        for (int i = 0; i < 100; i++) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    return dialog;
                }
            }
            run.pump(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
