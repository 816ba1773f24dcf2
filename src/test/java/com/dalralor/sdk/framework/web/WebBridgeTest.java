/*
 * Exercises the SDK web dialogs under Robolectric in three cases: a page's JavaScript bridge
 * closing its dialog from a background thread, the back key ending a load still pending, and the
 * pay page address carrying parameters whose sign the test works out again. Each test opens a
 * dialog through SdkWebManager and turns the main looper so the show and the load run. It then
 * reads the dialog back through ShadowDialog and inspects its WebView through the WebView's
 * shadow.
 */
package com.dalralor.sdk.framework.web;

import static com.dalralor.sdk.framework.utils.SignAndConfigTest.md5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.play.PlayInfoBean;
import com.dalralor.sdk.framework.web.plugs.SdkWebJsInterface;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pages' bridge reaches the SDK; the pay page gets the signed SDK parameters. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * setup() takes the activity through create, start and resume, so it can host dialogs; JUnit
     * builds a new test object for each method, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void enCloseFromThePageClosesTheDialogAndFiresTheCloseCallback() throws Exception {
        // A one-element array lets the anonymous callback count calls; the final check expects
        // exactly 1, so a close that fired onSuccess twice would fail.
        final int[] closed = new int[1];
        SdkWebManager.showSdkWebDialog(activity, "http://sdkapi.gamesdk.example/notice", false, true, false,
                new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        closed[0]++;
                    }

                    @Override
                    public void onFail(String errMsg) {
                    }
                });
        // Runs what the show call queued on the main looper before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        SdkWebDialog dialog = (SdkWebDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The bridge is whatever object the dialog's WebView registered under the name bhWebUtils;
        // the cast fails if it is another type.
        final SdkWebJsInterface bridge =
                (SdkWebJsInterface) shadowOf(dialog.getWebview()).getJavascriptInterface("bhWebUtils");
        // a page's bridge call arrives on a thread of its own
        Thread page = new Thread(bridge::enClose);
        // join makes the bridge call finish before the looper is idled, so anything it handed to
        // the main thread is already queued when the next idle runs.
        page.start();
        page.join();
        // Without this idle, work posted from the page thread would not have run yet and the
        // dialog would still be showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, closed[0]);
    }

    @Test
    public void backingOutWhileAPageLoadsEndsItsLoadTimeout() throws Exception {
        SdkWebManager.showSdkWebDialog(activity, "http://sdkapi.gamesdk.example/notice", true, true, false, null);
        // idleFor moves the looper clock 200 ms and runs what falls due, which includes the first
        // load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the load starts
        SdkWebDialog dialog = (SdkWebDialog) ShadowDialog.getLatestDialog();
        WebView page = dialog.getWebview();
        // the page moves on to its next address and is still loading when the user backs out
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://sdkapi.gamesdk.example/notice/2", null);
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        // Nine seconds of looper time passes the load timeout; the real 200 ms sleep and the
        // further second let work from other threads reach the looper. A last loaded URL still
        // equal to the first address shows nothing was reloaded after the dialog closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9)); // past the load timeout
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("http://sdkapi.gamesdk.example/notice", shadowOf(page).getLastLoadedUrl()); // no retry load
    }

    @Test
    public void payPageAddressCarriesTheSignedSdkParameters() throws Exception {
        // The pay address is built from these stored values; KEY9 is expected only as the signing
        // key appended to the sign input, not as a parameter.
        ConfigManager.setGameId(activity, "1001");
        ConfigManager.setGamePid(activity, "2");
        ConfigManager.setGameKey(activity, "KEY9");
        ConfigManager.setUserToken(activity, "tok");
        PlayInfoBean info = new PlayInfoBean();
        info.setMoney("6.00");
        info.setOrder_name("gems");
        info.setOrder_no_m("M42");
        SdkWebManager.showSdkPayDialog(activity, "http://sdkapi.gamesdk.example/pay", info, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The WebView id is looked up by the name content at run time, because it belongs to the
        // app's package and not to a compiled R class.
        WebView page = dialog.findViewById(activity.getResources().getIdentifier("content", "id", activity.getPackageName()));
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://sdkapi.gamesdk.example/pay?"));
        // A TreeMap keeps the keys sorted, so the loop below rebuilds the sign input in ascending
        // key order.
        TreeMap<String, String> query = new TreeMap<>();
        // Each pair is split at its first '=' and its value is taken as it stands, without URL
        // decoding.
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        assertEquals("1001", query.get("gid"));
        assertEquals("M42", query.get("m_order_no"));
        assertEquals("tok", query.get("access_token"));
        // sign is removed first because it is not part of its own input.
        String sign = query.remove("sign");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) {
            // Empty values are left out, and every kept pair ends with '&', the last one included,
            // e.g. access_token=tok&gid=1001&...&m_order_no=M42&...; the game key is then appended
            // right after that final '&' before hashing.
            if (!e.getValue().isEmpty()) {
                signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        assertEquals(md5(signed + "KEY9"), sign);
    }
}
