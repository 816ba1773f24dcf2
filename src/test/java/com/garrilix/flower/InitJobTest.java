package com.garrilix.flower;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitJobTest {

    @Test
    public void initFromTheLauncherSucceedsAfterPrivacyAccepted() {
        AppRun run = AppRun.initialized();
        assertTrue(AppRun.callbacks().toString(), AppRun.callbacks().contains("onInitSuccess"));
    }
}
