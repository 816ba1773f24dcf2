/*
 * Drives the update check carried in the init answer from a freshly launched app: an optional
 * update lets init succeed and its download ends in an install intent, while a forced one stops
 * init at the dialog. The update is switched on through BackendStandIn's init.common.up field
 * before the agreement is accepted, and InitJobTest's helpers accept the agreement and find the
 * shown UpdateDialog.
 */
package com.garrilix.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalralor.sdk.m.views.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

import standin.backend.BackendStandIn;

/** The in-app update that an init answer asks for, from the launcher activity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    @Test
    public void optionalUpdateLetsInitSucceedAndItsDownloadInstallsThroughTheProvider() throws Exception {
        AppRun run = AppRun.launch();
        // State "0" marks the update as optional.
        BackendStandIn.set("init.common.up", "{\"state\":\"0\",\"desc\":\"新版本\",\"url\":\"https://m.sdk-vendor.example/flower.apk\"}");
        InitJobTest.agree(run, true);
        run.await("onInitSuccess");
        Dialog update = InitJobTest.shown(run, UpdateDialog.class);
        // on WIFI the dialog downloads without asking first
        ConnectivityManager cm = run.activity.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        run.click(update, "update_start");
        Intent install = null;
        // Up to 100 rounds of 100 ms; each round drains every started intent and keeps the one
        // that views the downloaded file.
        for (int i = 0; i < 100 && install == null; i++) {
            run.pump(100);
            for (Intent started; (started = shadowOf(run.activity).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(started.getAction())) {
                    install = started;
                }
            }
        }
        assertNotNull("no install intent", install);
        // The file is offered through the app's FileProvider, whose authority starts with the
        // package name, under the download path.
        assertEquals("content://com.garrilix.flower.dalralor.fileprovider/download/flower.apk", String.valueOf(install.getData()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file lands in the app's external Download directory with the bytes the backend
        // serves for any .apk path.
        File apk = new File(run.activity.getExternalFilesDir("Download"), "flower.apk");
        assertEquals("stand-in update package of the game\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void forcedUpdateShowsTheDialogAndInitStopsThere() {
        AppRun run = AppRun.launch();
        // State "1" marks the update as forced.
        BackendStandIn.set("init.common.up", "{\"state\":\"1\",\"desc\":\"必须更新\",\"url\":\"https://m.sdk-vendor.example/flower.apk\"}");
        InitJobTest.agree(run, true);
        Dialog update = InitJobTest.shown(run, UpdateDialog.class);
        run.pump(1000);
        // A forced update dialog cannot be dismissed, and the game receives no callback at all,
        // not even onInitSuccess.
        assertFalse(shadowOf(update).isCancelable());
        assertTrue(AppRun.callbacks().toString(), AppRun.callbacks().isEmpty());
    }
}
