package com.garrilix.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Process;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.views.NoticeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.backend.BackendStandIn;

/** Init from the launcher activity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InitJobTest {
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
        assertEquals("onInitFail 签名错误", run.await("onInit"));
        assertEquals(2, BackendStandIn.requests(INIT).size());
    }

    @Test
    public void privacyRefusedTwiceEndsTheProcess() {
        AppRun run = AppRun.launch();
        run.pump(300);
        run.click(AppRun.topDialog(), "privacypolicy_disagree");
        run.click(AppRun.topDialog(), "privacytip_no");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(BackendStandIn.requests(INIT).isEmpty());
    }

    /** Refused permissions reach the SDK by name: it then neither reads the phone state nor the storage. */
    @Test
    public void refusedPermissionsAreReportedByNameAndInitGoesOn() {
        CommonUtil.CanReadPhoneState = true;
        CommonUtil.CanReadWriteSDcard = true;
        AppRun run = AppRun.launch();
        agree(run, false);
        run.await("onInitSuccess");
        assertFalse(CommonUtil.CanReadPhoneState);
        assertFalse(CommonUtil.CanReadWriteSDcard);
    }

    /** An image notice in the init answer holds init until the player closes it. */
    @Test
    public void imageNoticeShownThenInitGoesOnWhenClosed() {
        AppRun run = AppRun.launch();
        BackendStandIn.set("init.common.dialogInit", "{\"image\":\"https://m.sdk-vendor.example/img/notice.png\",\"touch_back_close\":\"1\"}");
        agree(run, true);
        Dialog notice = shown(run, NoticeDialog.class);
        run.pump(500);
        assertTrue(AppRun.callbacks().isEmpty());
        run.click(notice, "dalralor_initdialog_close");
        run.await("onInitSuccess");
    }

    static void agree(AppRun run, boolean grant) {
        run.pump(300);
        run.click(AppRun.topDialog(), "privacypolicy_agree");
        run.answerPermissions(grant);
        run.answerPermissions(grant);
    }

    /** Turns the main looper until the SDK shows a dialog of that class. */
    static Dialog shown(AppRun run, Class<? extends Dialog> type) {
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
