/*
 * Checks SDK services started from the initialized launcher: the notification shown after a
 * connectivity broadcast, the customer-service page and its close call, and the web activity's
 * logout and bind calls. Page calls go straight to the web views' bhWebUtils bridges, each on its
 * own thread as a page would make them. The main looper is pumped afterwards so that the work they
 * posted reaches the activity or the game's callbacks. Notifications and started intents are read
 * from Robolectric's shadows.
 */
package com.garrilix.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.web.SdkWebDialog;
import com.dalralor.sdk.framework.web.plugs.SdkWebJsInterface;
import com.dalralor.sdk.m.activity.SdkCustomerServiceActivity;
import com.dalralor.sdk.s.app.login.BindDialog;
import com.dalralor.sdk.s.core.activity.SdkWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PushServiceJobTest {

    @Test
    public void connectivityBroadcastShowsTheStandInMessage() {
        List<Notification> shown = pushAfterConnectivity(AppRun.initialized());
        assertEquals(1, shown.size());
        assertEquals("小花新活动开启", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void noMessageShowsNoNotification() {
        AppRun run = AppRun.initialized();
        // Answer switch that replaces the push answer's whole data with an empty list.
        BackendStandIn.set("push", "[]");
        assertEquals(0, pushAfterConnectivity(run).size());
        // The request still went out once; only its empty answer leaves nothing to show.
        assertEquals(1, BackendStandIn.requests("/api/v2/sy/push").size());
    }

    @Test
    public void customerServiceOpensConfiguredPageAndEnCloseFinishes() {
        AppRun run = AppRun.initialized();
        run.activity.msdk.openSdkCustomerService(run.activity);
        // Robolectric records the started intent without launching it; the activity is built below
        // from that same intent.
        Intent intent = shadowOf(run.activity.getApplication()).getNextStartedActivity();
        Activity cs = Robolectric.buildActivity(SdkCustomerServiceActivity.class, intent).setup().get();
        run.pump(300);
        // The page's WebView is the first child of the aiyoures_customer_rl container.
        WebView web = (WebView) ((ViewGroup) cs.findViewById(CommonUtil.getResourcesID("aiyoures_customer_rl", "id", cs))).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The address is the customerService page of the init answer's bar settings, with query
        // parameters and a sign added.
        assertTrue(url, url.startsWith("https://m.sdk-vendor.example/page/customerService?") && url.contains("&sign="));
        // Called off the main thread; the pump after it runs what the call posted to finish the
        // activity.
        onPageThread(bridge(web)::enClose);
        run.pump(100);
        assertTrue(cs.isFinishing());
    }

    @Test
    public void webActivityUserLogoutReachesGame() {
        AppRun run = AppRun.initialized();
        onPageThread(webActivityBridge(run)::userLogout);
        run.await("onLogoutSuccess");
    }

    @Test
    public void webActivityBindVistorOpensBindDialog() {
        AppRun run = AppRun.initialized();
        onPageThread(webActivityBridge(run)::bindVistor);
        run.pump(100);
        assertTrue(String.valueOf(AppRun.topDialog()), AppRun.topDialog() instanceof BindDialog && AppRun.topDialog().isShowing());
    }

    /** Sends the connectivity broadcast and waits (up to 3 s) for notifications. */
    private static List<Notification> pushAfterConnectivity(AppRun run) {
        Context app = run.activity.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Polls every 100 ms, up to 30 times, and stops at the first notification, so a run with
        // no push always waits the full 3 s.
        for (int i = 0; i < 30 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            run.pump(100);
        }
        return shadowOf(nm).getAllNotifications();
    }

    /** Opens the agreement link of the login page and returns the page bridge of the web activity. */
    private static SdkWebActivity.SdkWebJavaScriptInterface webActivityBridge(AppRun run) {
        // Lets the login dialog come up, since its agreement link is clicked next.
        run.pump(1000);
        run.click(AppRun.topDialog(), "sdkview_reg_agree_tips");
        Intent intent = shadowOf(run.activity.getApplication()).getNextStartedActivity();
        // Starting SdkWebActivity shows the agreement page in an SdkWebDialog, which is then the
        // top dialog and holds the bridge.
        Robolectric.buildActivity(SdkWebActivity.class, intent).setup();
        return (SdkWebActivity.SdkWebJavaScriptInterface) bridge(((SdkWebDialog) AppRun.topDialog()).getWebview());
    }

    /** Pages call the bridge off the main thread. */
    private static void onPageThread(Runnable call) {
        // A new thread that is joined at once: the call runs off the main thread yet has finished
        // before the test goes on.
        Thread thread = new Thread(call);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // An interrupted wait fails the test rather than going on with the call unfinished.
            throw new AssertionError(e);
        }
    }

    private static SdkWebJsInterface bridge(WebView web) {
        return (SdkWebJsInterface) shadowOf(web).getJavascriptInterface("bhWebUtils");
    }
}
