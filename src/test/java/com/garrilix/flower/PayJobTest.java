/*
 * Drives the game's userPay through the SDK from a logged-in launcher (AppRun) and checks each way
 * a payment can end in the game's onPaySuccess or onPayFail callback. Each test sets answers on
 * BackendStandIn, starts a pay, and runs the main looper with run.pump. It then plays the page's
 * part, either by calling the PlayWebDialog bridge directly or by clicking the native pay dialog's
 * views by resource name. The orders and the requests the SDK sent are read back from
 * BackendStandIn to check what went over the wire, and the helpers at the end find the pay page
 * and its bridge and pick rows in the native dialog's lists.
 */
package com.garrilix.flower;

import static com.dalralor.sdk.framework.utils.SignAndConfigTest.md5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.sdk.framework.play.PlayWebDialog;
import com.dalralor.sdk.framework.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.backend.BackendStandIn;

/** MsdkCore.userPay from the launcher after login, each way to the game's onPaySuccess/onPayFail. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    /**
     * Path under which BackendStandIn records each order-creation request; requests(ORDER) returns
     * them in the order they arrived.
     */
    static final String ORDER = "/api/v1/order/createOrder";

    @Test
    public void webPayReportedPaidReachesTheGameWithTheSignedOrder() throws Exception {
        AppRun run = AppRun.loggedIn();
        HashMap<String, String> pay = AppRun.payParams("6");
        run.activity.msdk.userPay(run.activity, pay);
        // 1500 ms lets the order request finish and the web pay page open before its bridge is
        // looked up.
        run.pump(1500);
        Map<String, String> order = BackendStandIn.orders().get(0);
        // The order is marked paid before the page reports success, so any order query the SDK
        // makes answers paid: the backend's queryOrder and playSelect report paid only for marked
        // orders.
        BackendStandIn.markPaid(order.get("my_order_no"));
        bridge(run).paySuccess();
        String result = run.await("onPaySuccess");
        // The callback text must carry the backend's order number, the game's own order number as
        // moid, and the values AppRun.payParams filled in.
        for (String pair : new String[]{"order_no_m=" + order.get("my_order_no"), "moid=" + pay.get("order_no"), "money=6",
                "order_name=60钻石", "role_id=r1", "server_name=一区", "state=success"})
            assertTrue(result, result.contains(pair));
        // the order as the stand-in received it: the game's values under the wire names, signed with the game key
        Map<String, String> sent = BackendStandIn.requests(ORDER).get(0);
        // Game parameter names that travel under another name; any key not listed here must arrive
        // under its own name.
        Map<String, String> wire = Map.of("money", "amt", "order_no", "game_order_no", "order_name", "goods_name", "order_ext", "game_ext");
        for (Map.Entry<String, String> e : pay.entrySet())
            assertEquals(e.getKey(), e.getValue(), sent.get(wire.getOrDefault(e.getKey(), e.getKey())));
        // The SDK version stamped on the order request.
        assertEquals("5.4.2", sent.get("sdk_ver"));
        // Rebuilds the sign the way BackendStandIn.sign checks it: keys in sorted order, sign and
        // empty values skipped, values trimmed, each pair ending in '&', then the game key
        // appended and the whole hashed with MD5; e.g. {gid=1, amt=6} gives md5("amt=6&gid=1&" +
        // key).
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(sent).entrySet())
            if (!e.getKey().equals("sign") && !e.getValue().isEmpty())
                signed.append(e.getKey()).append('=').append(e.getValue().trim()).append('&');
        assertEquals(md5(signed + MainActivity.GAME_KEY), sent.get("sign"));
    }

    @Test
    public void moneyZeroAsksTheAmountThenThePageClosedUnpaidIsPayCancel() {
        AppRun run = AppRun.loggedIn();
        // A money of "0" makes the SDK ask for the amount in a dialog of its own before any order
        // is created.
        run.activity.msdk.userPay(run.activity, AppRun.payParams("0"));
        run.pump(300);
        Dialog select = AppRun.topDialog();
        ((EditText) run.view(select, "money")).setText("12");
        run.click(select, "confirm");
        run.pump(1500);
        assertEquals("12", BackendStandIn.requests(ORDER).get(0).get("amt"));
        // Closing the page while the order is unpaid reaches the game as a cancel, and the backend
        // order stays unpaid.
        bridge(run).payClose();
        assertEquals("onPayFail pay_cancel", run.await("onPayFail"));
        assertEquals("0", BackendStandIn.orders().get(0).get("paid"));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a phone's screen: the pay-way list gets its half-screen share
    public void nativePayByPlatformCoinsByQrAndByPageEachWithTheStandInsAnswer() {
        AppRun run = AppRun.loggedIn();
        // Answer switch on createOrder's data that makes the SDK open its native pay-way dialog
        // instead of the web page.
        BackendStandIn.set("createOrder.cut_native_pay", 1);
        // One usable coupon, so the coupon row has something to pick.
        BackendStandIn.set("usableCoupon", "[{\"coupon_id\":1,\"coupon_name\":\"满30减5\",\"coupon_discount\":5}]");
        HashMap<String, String> coins = AppRun.payParams("6");
        // Row 4 of the pay-way list is platform coins; the account has no paid top-up, so its
        // balance is 0, the backend refuses 6 with code 8009, and the game receives that message.
        Dialog dialog = nativePay(run, coins, 4); // 平台币
        assertEquals("onPayFail 平台币余额不足", run.await("onPayFail")); // no balance: the stand-in saw no money
        // markPaid also takes the game's order number, because isPaid matches game_order_no too;
        // confirming again in the still-open dialog then succeeds.
        BackendStandIn.markPaid(coins.get("order_no"));
        run.click(dialog, "aiyoures_play_playViewConfirm");
        run.await("onPaySuccess Bundle[{moid=" + coins.get("order_no") + "}]");

        // a coupon chosen: its name shows, platform coins are refused, the pay request carries it
        HashMap<String, String> qr = AppRun.payParams("30");
        dialog = nativePay(run, qr, -1);
        // Opens the coupon list; row 0 is the only coupon, and the list's confirm applies it.
        run.click(dialog, "aiyoures_play_couponViewRl");
        pick(run, dialog, "aiyoures_coupon_list", 0);
        run.click(dialog, "aiyoures_coupon_confirm");
        assertEquals("满30减5", ((TextView) run.view(dialog, "aiyoures_play_couponName")).getText().toString());
        pick(run, dialog, "aiyoures_play_playMethodList", 4);
        run.click(dialog, "aiyoures_play_playViewConfirm");
        // Coins with a coupon are refused in the dialog itself with a toast, so no pay request
        // goes out.
        assertEquals("平台币与优惠券不可以共用！", ShadowToast.getTextOfLatestToast());
        pick(run, dialog, "aiyoures_play_playMethodList", 2); // 支付宝扫码
        run.click(dialog, "aiyoures_play_playViewConfirm");
        run.pump(800);
        List<Map<String, String>> ways = BackendStandIn.requests("/api/v1/play/playCreateV2");
        assertEquals(3, ways.size()); // coins twice, then the scan way: nothing sent for coins with the coupon
        assertEquals("1", ways.get(2).get("coupon_id"));
        assertEquals("3", ways.get(2).get("way"));
        // The backend answers a way whose channel is 8 or above with a base64 PNG instead of a
        // page address, and the scan view shows it as its QR image.
        assertNotNull(((ImageView) run.view(dialog, "aiyoures_scan_qrcode")).getDrawable());
        BackendStandIn.markPaid(qr.get("order_no"));
        // Confirming the scan view makes the SDK query the result; the segments after playSelect
        // are way, pid, gid and mid, and the body's my_order_no must be the second order, since
        // the first is the coin order.
        run.click(dialog, "aiyoures_scan_confirm");
        run.await("onPaySuccess Bundle[{moid=" + qr.get("order_no") + "}]");
        assertEquals(BackendStandIn.orders().get(1).get("my_order_no"),
                BackendStandIn.requests("/api/v1/play/playSelect/3/1/1001/1").get(0).get("my_order_no"));

        // the pay page of the chosen way, then the result query names that way
        HashMap<String, String> page = AppRun.payParams("6");
        // Row 0 opens that way's pay page in a PlayWebDialog, whose bridge then reports success as
        // the page would.
        nativePay(run, page, 0); // 支付宝
        run.pump(800);
        BackendStandIn.markPaid(page.get("order_no"));
        bridge(run).paySuccess();
        run.await("onPaySuccess Bundle[{moid=" + page.get("order_no") + "}]");
        // Exactly one result query, made under way 1, the way of row 0.
        assertEquals(1, BackendStandIn.requests("/api/v1/play/playSelect/1/1/1001/1").size());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void nativePayWithNoAppForTheWayOrAPageLinkStillAnswersTheGame() {
        AppRun run = AppRun.loggedIn();
        BackendStandIn.set("createOrder.cut_native_pay", 1);
        // With activity checking on, Robolectric throws for an intent that no activity resolves,
        // as on a phone without the pay app.
        shadowOf(run.activity.getApplication()).checkActivities(true); // no app here opens a link
        nativePay(run, AppRun.payParams("6"), 1); // 微信: its app link
        run.pump(800);
        assertEquals("onPayFail 当前手机未安装微信，无法使用微信支付", run.await("onPayFail"));

        // the pay page's phone and mail links stay in the page; the page closed is a cancel
        nativePay(run, AppRun.payParams("6"), 0); // 支付宝
        run.pump(800);
        // shouldOverrideUrlLoading answers true for both links, so the WebView does not load them
        // as pages.
        WebView page = payPage(run);
        for (String link : new String[]{"tel:10086", "mailto:pay@gamesdk.example"})
            assertTrue(link, shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        bridge(run).payClose();
        run.await("onPayFail pay_cancel");
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theCouponCheckStaysWithTheChosenCouponWhenItsRowIsRecycled() {
        AppRun run = AppRun.loggedIn();
        BackendStandIn.set("createOrder.cut_native_pay", 1);
        // Twenty coupons, named 券1 to 券20, give enough rows that scrolling rebinds recycled row
        // views.
        StringBuilder coupons = new StringBuilder("[");
        for (int i = 1; i <= 20; i++)
            coupons.append(i > 1 ? "," : "").append("{\"coupon_id\":").append(i).append(",\"coupon_name\":\"券").append(i).append("\",\"coupon_discount\":1}");
        BackendStandIn.set("usableCoupon", coupons + "]");
        Dialog dialog = nativePay(run, AppRun.payParams("30"), -1);
        run.click(dialog, "aiyoures_play_couponViewRl");
        // Checks coupon 1, the first row.
        pick(run, dialog, "aiyoures_coupon_list", 0);
        ListView list = (ListView) run.view(dialog, "aiyoures_coupon_list");
        // Id of the check mark inside each coupon row, looked up by name as the SDK's own
        // resources are.
        int check = CommonUtil.getResourcesID("aiyoures_coupon_itemClickedImage", "id", run.activity);
        // One row's height, so each scroll step moves the list by exactly one row.
        int row = list.getChildAt(0).getHeight();
        for (int i = 0; i < 10; i++)
            list.scrollListBy(row); // row by row: the row scrolled off is rebound to the one coming in
        // Proves the list really scrolled, so the rows checked below are rebound views.
        assertTrue(list.getFirstVisiblePosition() > 0);
        // No visible row may show the check: coupon 1 is off screen, so a reused view that showed
        // its check must have been reset.
        for (int i = 0; i < list.getChildCount(); i++)
            assertEquals("row " + (list.getFirstVisiblePosition() + i), View.INVISIBLE, list.getChildAt(i).findViewById(check).getVisibility());
        for (int i = 0; i < 10; i++)
            list.scrollListBy(-row);
        // Back at the top, row 0 is coupon 1 again and shows its check.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(check).getVisibility());
    }

    @Test
    public void payWithAParamMissingOrBeforeLoginFailsWithoutAnOrder() {
        // Initialized but not logged in.
        AppRun run = AppRun.initialized();
        run.pump(600); // the launcher's login call just before counts as a quick click
        HashMap<String, String> pay = AppRun.payParams("6");
        // A blank value counts as missing, and this failure comes before the login check.
        pay.put("server_name", " ");
        run.activity.msdk.userPay(run.activity, pay);
        assertEquals("onPayFail 支付参数为空", run.await("onPayFail"));
        // Another 600 ms, so the second call is not dropped as a quick click.
        run.pump(600);
        run.activity.msdk.userPay(run.activity, AppRun.payParams("6"));
        run.await("onPayFail 请先登录");
        // Neither failure reached the backend's order creation.
        assertTrue(BackendStandIn.requests(ORDER).isEmpty());
    }

    /** The pay page's bridge, as the page would call it (the page itself is not loaded here). */
    private static PlayWebDialog.PayJsInterface bridge(AppRun run) {
        // bhWebUtils is the name the backend's pay page HTML calls, as bhWebUtils.paySuccess() and
        // bhWebUtils.payClose().
        return (PlayWebDialog.PayJsInterface) shadowOf(payPage(run)).getJavascriptInterface("bhWebUtils");
    }

    private static WebView payPage(AppRun run) {
        // The first PlayWebDialog still showing; the shown-dialog list also keeps dialogs from
        // earlier pays that are now closed.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof PlayWebDialog && d.isShowing())
                return (WebView) run.view(d, "content");
        throw new AssertionError("no pay page in " + ShadowDialog.getShownDialogs());
    }

    /** Pays natively; with row >= 0 that pay way is chosen and confirmed. */
    private static Dialog nativePay(AppRun run, HashMap<String, String> pay, int row) {
        run.activity.msdk.userPay(run.activity, pay);
        // Long enough for the order request to return and the native dialog to open; it is then
        // the top dialog.
        run.pump(1500);
        Dialog dialog = AppRun.topDialog();
        // A negative row only opens the dialog and leaves the coupon steps and the way choice to
        // the caller.
        if (row >= 0) {
            pick(run, dialog, "aiyoures_play_playMethodList", row);
            run.click(dialog, "aiyoures_play_playViewConfirm");
        }
        return dialog;
    }

    private static void pick(AppRun run, Dialog dialog, String list, int row) {
        ((ListView) run.view(dialog, list)).getChildAt(row).performClick();
        // Lets the click's handlers run before the next step.
        run.pump(100);
    }
}
