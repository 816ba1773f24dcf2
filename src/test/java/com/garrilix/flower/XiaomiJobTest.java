/*
 * Runs one session of the channel build, whose assets come from src/xiaomi, through channel login,
 * account switch, two channel pays and exit. It checks both the game callbacks and what reached
 * BackendStandIn. MiCommplatform decides each pay's outcome: the first pay is left unpaid, and the
 * second is set paid with setNextPayPaid. Calls are spaced by at least 500 ms of pumping because
 * the SDK drops a call that follows the previous one too closely.
 */
package com.garrilix.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalralor.sdk.framework.user.AccountManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import standin.backend.BackendStandIn;

/** The Xiaomi channel's build (MISDK) from the launcher against the backend and Xiaomi SDK stand-ins. */
@RunWith(XiaomiJobTest.XiaomiBuild.class)
public class XiaomiJobTest {

    @Test
    public void channelLoginThenServerOrderToMiPayUnpaidAndPaidThenMiExit() {
        AppRun run = AppRun.launch();
        // the operator's init for this channel: no direct login of the SDK's own (new-login mode off)
        BackendStandIn.set("init.common.device", "{\"is\":false,\"type\":\"0\"}");
        run.init();
        String login = run.await("onLoginSuccess");
        // The login bundle holds only a token made of word characters.
        assertTrue(login, login.matches("onLoginSuccess Bundle\\[\\{token=\\w+}]"));
        // The channel's session reaches the backend inside partner_login_data.
        assertTrue(BackendStandIn.requests("/api/v1/user/login").get(0).get("partner_login_data").contains("session"));
        // a switch logs the same channel account in again: the saved store keeps it once
        run.pump(500);
        run.activity.msdk.userSwitch(run.activity);
        run.await("onUserSwitchSuccess");
        assertEquals(1, new AccountManager(run.activity).getSubAccounts(run.activity).size());

        run.pump(500); // MsdkManager drops a call within 500 ms of the last (isQuickClick)
        HashMap<String, String> pay = AppRun.payParams("6");
        run.activity.msdk.userPay(run.activity, pay);
        // Left unpaid by default, the channel pay ends as a cancel carrying the channel's message.
        assertEquals("onPayFail mi pay cancel.", run.await("onPayFail"));
        run.pump(500);
        MiCommplatform.setNextPayPaid(true);
        run.activity.msdk.userPay(run.activity, AppRun.payParams("6"));
        run.await("onPaySuccess");
        List<Map<String, String>> orders = BackendStandIn.orders();
        assertEquals(2, orders.size());
        // The order keeps the game's order number, and the SDK writes the backend's order number
        // back into the game's map as order_no_m.
        assertEquals(pay.get("order_no"), orders.get(0).get("game_order_no"));
        assertEquals(orders.get(0).get("my_order_no"), pay.get("order_no_m"));

        // Back starts the channel exit, which the game receives as onExitGameSuccess before the
        // activity finishes.
        run.activity.onBackPressed();
        run.await("onExitGameSuccess");
        assertTrue(run.activity.isFinishing());
    }

    /** Runs the app as the Xiaomi channel's build: its resource package carries src/xiaomi/assets over src/main/assets. */
    public static class XiaomiBuild extends RobolectricTestRunner {
        public XiaomiBuild(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            // Edits a copy and leaves the superclass's Properties unchanged; only the resource
            // package name switches to the channel build's.
            Properties build = (Properties) super.getBuildSystemApiProperties().clone();
            build.setProperty("android_resource_apk", build.getProperty("android_resource_apk").replace("resources.ap_", "resources-xiaomi.ap_"));
            return build;
        }
    }
}
