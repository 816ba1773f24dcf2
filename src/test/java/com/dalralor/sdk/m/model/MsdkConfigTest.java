/*
 * Runs MsdkConfig.initConfig twice. The first run reads the shipped file name, which must leave
 * the permission-request flag on. The second reads a file name that does not exist, and the test
 * checks the MsdkBean defaults and that every stored MConfigManager flag is switched off.
 */
package com.dalralor.sdk.m.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalralor.sdk.m.model.bean.MsdkBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel flags of assets/dalralorExtra.ini. */
@RunWith(RobolectricTestRunner.class)
public class MsdkConfigTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void anAbsentFileTurnsEveryStoredFlagOffAndFallsBackToTheSdkPlatform() {
        // The first run with the shipped file makes the flags start on, so turning them off below
        // is seen as a change.
        MsdkConfig.initConfig(ctx);
        assertTrue(MConfigManager.getGameRequestPermission(ctx));
        String shipped = MsdkConfig.CONFIG_FILE_NAME;
        // CONFIG_FILE_NAME is a static field, so it is put back in finally; otherwise later tests
        // in the same process would also read absent.ini.
        MsdkConfig.CONFIG_FILE_NAME = "absent.ini";
        MsdkBean bean;
        try {
            bean = MsdkConfig.initConfig(ctx);
        } finally {
            MsdkConfig.CONFIG_FILE_NAME = shipped;
        }
        // With no file read, the bean holds sdk 1, show splash 1 and sdk id 0.
        assertEquals(1, bean.getSdk());
        assertEquals(1, bean.getShowSplash());
        assertEquals(0, bean.getSdkId());
        assertFalse(MConfigManager.getGameIsPrivacyPolicy(ctx));
        assertFalse(MConfigManager.getGameRequestPermission(ctx));
        assertFalse(MConfigManager.getGamePermissionInstructions(ctx));
        assertFalse(MConfigManager.isCollectDev(ctx));
    }
}
