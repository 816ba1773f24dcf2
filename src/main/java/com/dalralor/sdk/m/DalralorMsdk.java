/*
 * Chooses, once per process, which platform implementation serves SDK calls, and stores the
 * device's OAID in ConfigManager.
 */
package com.dalralor.sdk.m;

import android.content.Context;

import com.dalralor.open.main.OpenHttpUtils;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.m.controller.PlatformCore;
import com.dalralor.sdk.m.model.MsdkConfig;
import com.dalralor.sdk.m.platform.MISDK;
import com.dalralor.sdk.m.platform.QuickGamePlatform;
import com.dalralor.stub.oaid.OaidService;

/**
 * The channel's platform for the run and the device's advertising id.
 */
public class DalralorMsdk {

    /**
     * Set by the first getPlatform call and then kept for the process; synchronized access keeps
     * two threads from building two platforms.
     */
    private static PlatformCore platform;

    /**
     * The channel flag sdk of dalralorExtra.ini: 1 is the SDK's own login (also the fallback
     * when the file is absent), any other value the Xiaomi channel.
     */
    public static synchronized PlatformCore getPlatform() {
        if (platform == null) {
            // OpenHttpUtils must already hold a context when this first runs.
            Context context = OpenHttpUtils.getInstance().getContext();
            platform = MsdkConfig.initConfig(context).getSdk() == 1 ? new QuickGamePlatform() : new MISDK();
        }
        return platform;
    }

    public static void getMsaDeviceID(Context context) {
        // Fetches the OAID and saves it rather than returning it.
        ConfigManager.setMobileOAID(context, OaidService.getOAID(context));
    }
}
