/*
 * Drives the float ball and the user centre activity it opens, page by page, against
 * BackendStandIn. open() takes the intent the ball's click started, checks its activity class and
 * builds that activity itself, because Robolectric records a started activity without launching
 * it. Helpers find views by resource name in the centre activity and pump 500 ms after each action
 * so answers arrive. Titles are read only from views currently shown. The three fields are set by
 * openFromLogin, or by the first test's own steps, and are shared by every helper.
 */
package com.garrilix.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowLandActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowPortActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Map;

import standin.backend.BackendStandIn;

/** The float ball after login and the user centre it opens, page by page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FloatJobTest {
    private AppRun run;
    private Activity centre;
    /**
     * Kept for the lifecycle steps of awayAndBack.
     */
    private ActivityController<? extends Activity> centreRun;

    @Test
    public void ballOpensTheUserCentreWhosePagesAnswer() {
        run = AppRun.launch();
        String icons = "\"f_icon_path\":\"https://m.sdk-vendor.example/img/nav-bbs-h.png\",\"v_icon_path\":\"https://m.sdk-vendor.example/img/nav-bbs-v.png\"";
        // Set before init and login so the nav bar is built from these two tabs; they follow the
        // four fixed entries as nav(4) and nav(5).
        BackendStandIn.set("sdkNavBar", "[{\"name\":\"论坛\",\"link_url\":\"https://m.sdk-vendor.example/page/bbs\"," + icons + "},"
                + "{\"name\":\"活动\",\"link_url\":\"https://m.sdk-vendor.example/page/act\"," + icons + "}]");
        run.init().login();
        run.pump(300);
        View ball = ball();
        assertNotNull("ball after login", ball);
        // The dot may be in either position; either one counts.
        assertTrue("red dot from the tips poll", shown(ball, "aiyoures_float_button_red_topright")
                || shown(ball, "aiyoures_float_button_red_center"));
        run.controller.pause();
        // No pump is needed: the ball is gone as soon as pause returns.
        assertNull("hidden on pause", ball());
        run.controller.resume();
        open(FloatWindowPortActivity.class);
        assertEquals("flower01", text("floatwindow_username"));

        row("newsfragment_list", 0).performClick();
        pump();
        // Every shown title is wrapped in brackets, so a second visible page title would show up
        // as an extra bracketed entry.
        assertEquals("[小花开服公告]", shownTexts("webfragment_title"));
        // Opening another item while a detail is open must replace it, leaving one visible title.
        row("newsfragment_list", 1).performClick(); // the next item while the first is open
        pump();
        assertEquals("[版本更新说明]", shownTexts("webfragment_title"));
        nav(0);
        row("noticefragment_list", 0).performClick();
        pump();
        assertEquals("[停服维护通知]", shownTexts("webfragment_title"));
        nav(1);
        row("strategyfragment_list", 1).performClick();
        pump();
        assertEquals("[花园布置技巧]", shownTexts("webfragment_title"));
        nav(4); // the server's nav-bar tabs, each its own
        assertEquals("[论坛]", shownTexts("webfragment_title"));
        nav(5);
        assertEquals("[活动]", shownTexts("webfragment_title"));
        click("floatwindow_circle");
        // The circle page is a fragment tagged circleFragment whose view has been created.
        assertNotNull(centre.getFragmentManager().findFragmentByTag("circleFragment").getView());

        click("floatwindow_services");
        assertEquals("忘记密码怎么办？", text("firstquestion_text"));
        click("customerfragment_firstquestion");
        assertEquals("[忘记密码怎么办？]", shownTexts("webfragment_title"));
        click("customerfragment_twoquestion");
        assertEquals("[充值未到账怎么办？]", shownTexts("webfragment_title"));
        // Back from the detail to the question list before searching.
        centre.onBackPressed();
        ((EditText) v("customerfragment_searchedit")).setText("？"); // in all three titles
        // Longer than pump() to give the search request time to answer.
        run.pump(600);
        assertEquals("every hit is listed", 3, ((AdapterView<?>) v("customerfragemnt_search_list")).getCount());
        View hit = row("customerfragemnt_search_list", 1);
        assertEquals("充值未到账怎么办？", ((TextView) hit.findViewById(id("customerlist_title"))).getText().toString());
        hit.performClick();
        pump();
        assertEquals("[充值未到账怎么办？]", shownTexts("webfragment_title"));
        centre.onBackPressed();
        ((EditText) v("customerfragment_searchedit")).setText("没有这个问题");
        run.pump(600);
        // Index 2 is the third customer-service list request, after the page's first load and the
        // earlier search.
        assertEquals("没有这个问题", BackendStandIn.requests("/api/v1/customerService/customerServiceList").get(2).get("keyword"));
        // A search with no hits shows the tips view.
        assertEquals(View.VISIBLE, v("customerfragemnt_search_tips").getVisibility());
        click("customerfragment_search");
        click("customerfragment_fourquestion");
        assertEquals("[在线客服]", shownTexts("webfragment_title"));

        click("floatwindow_set");
        click("setfragment_authRL");
        ((EditText) v("authfragment_name")).setText("花小明");
        ((EditText) v("authfragment_idcard")).setText("110101199001011234");
        click("authfragment_confirm");
        assertEquals("花小明", BackendStandIn.requests("/api/v1/user/bindId").get(0).get("real_name"));
        click("setfragment_gamerechargeRL");
        // The recharge record request asks for type_id 1.
        assertEquals("1", BackendStandIn.requests("/api/v1/user/userOrder").get(0).get("type_id"));
        centre.onBackPressed();
        click("setfragment_switchRl");
        ((AlertDialog) AppRun.topDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确认
        pump();
        assertTrue("switching closes the user centre", centre.isFinishing());
    }

    @Test
    public void giftIsReceivedAndItsCodeCopied() {
        openFromLogin();
        nav(2);
        // The first gift row's button claims the gift.
        row("giftfragment_giftlist", 0).findViewById(id("giftlist_bt")).performClick();
        pump();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        click("giftfragment_received");
        AdapterView<?> list = (AdapterView<?>) v("giftfragment_giftlist");
        // The received list's last row; its button copies the gift code to the clipboard.
        row("giftfragment_giftlist", list.getCount() - 1).findViewById(id("giftlist_bt")).performClick();
        String code = ((ClipboardManager) centre.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(code, code.startsWith("FL1-"));
    }

    @Test
    public void couponIsReceived() {
        openFromLogin();
        nav(3);
        // A different key makes the signature check fail; setting it back to null below lets the
        // claim through.
        BackendStandIn.set("key", "other"); // the server refuses the claim: the coupon stays to receive
        row("couponfragment_couponlist", 0).findViewById(id("couopnlist_bt")).performClick();
        pump();
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        // A refused claim leaves the button enabled so the coupon can be claimed again.
        assertTrue(row("couponfragment_couponlist", 0).findViewById(id("couopnlist_bt")).isEnabled());
        BackendStandIn.set("key", null);
        row("couponfragment_couponlist", 0).findViewById(id("couopnlist_bt")).performClick();
        pump();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已 领 取", ((TextView) row("couponfragment_couponlist", 0).findViewById(id("couopnlist_bt"))).getText().toString());
    }

    @Test
    public void walletTopsUpByPayWay() {
        openFromLogin();
        click("floatwindow_wallet");
        click("walletfragment_ten");
        // Row 2 is the third pay way, which the order must record as way 3.
        row("walletfragment_payway", 2).performClick(); // 支付宝扫码, way 3
        ((BaseAdapter) ((AdapterView<?>) v("walletfragment_payway")).getAdapter()).notifyDataSetChanged(); // rows rebuilt
        pump();
        click("walletfragment_confirm");
        Map<String, String> order = BackendStandIn.orders().get(0);
        // Amount, way and type are joined in one string so a mismatch shows all three at once.
        assertEquals("10 3 recharge", order.get("amt") + " " + order.get("way") + " " + order.get("type"));
        assertEquals(View.VISIBLE, v("walletfragment_scanView").getVisibility());
        // Marked paid before leaving the scan view, so the balance read on return includes it.
        BackendStandIn.markPaid(order.get("my_order_no"));
        click("walletfragment_sacan_back");
        // One paid order of 10 gives a balance of 10.00.
        assertEquals("10.00", text("walletfragment_balance"));
        click("walletfragment_recharge");
        // The first row of the recharge record shows that order's number.
        assertEquals(order.get("my_order_no"), ((TextView) row("rechargefragment_listview", 0).findViewById(id("rechargefragment_list_order"))).getText().toString());
    }

    @Test
    public void changePasswordLogsThePlayerOut() {
        openFromLogin();
        click("floatwindow_set");
        click("setfragment_passwordRL");
        ((EditText) v("passwordfragment_oldpassword")).setText("secret66");
        ((EditText) v("passwordfragment_newpassword")).setText("secret77");
        ((EditText) v("passwordfragment_confirmpassword")).setText("secret77");
        click("passwordfragment_confirm");
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // Changing the password logs the player out, which the host reports as onLogoutSuccess.
        run.await("onLogoutSuccess");
        assertTrue(centre.isFinishing());
    }

    @Test
    public void bindAndRebindPhoneFollowTheServersAnswers() {
        openFromLogin();
        click("floatwindow_set");
        click("setfragment_phoneRL");
        ((EditText) v("bindphonefragment_phone")).setText("13800001111");
        click("bindphonefragment_verifycodeButton");
        // Requesting a code makes BackendStandIn hold one for that phone.
        assertNotNull(BackendStandIn.code("13800001111"));
        ((EditText) v("bindphonefragment_password")).setText("secret66");
        ((EditText) v("bindphonefragment_verifycode")).setText("000000");
        click("bindphonefragment_confirm");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) v("bindphonefragment_verifycode")).setText(BackendStandIn.code("13800001111"));
        click("bindphonefragment_confirm");
        // The phone page opened again asks for a rebind, confirmed for the old phone with the code
        // already received.
        click("setfragment_phoneRL"); // now 换 绑, confirmed with the code received above
        ((EditText) v("bindphonefragment_phone")).setText("13800001111");
        ((EditText) v("bindphonefragment_verifycode")).setText(BackendStandIn.code("13800001111"));
        click("bindphonefragment_confirm");
        // The bind-success toast must still be the latest one, so no error toast followed it.
        assertEquals("no error after 绑定成功", "绑定成功", ShadowToast.getTextOfLatestToast());
        // After the rebind step, the page moves on to binding the new phone.
        assertEquals("绑定新手机", text("bindphonefragment_title"));
        ((EditText) v("bindphonefragment_phone")).setText("13900002222");
        click("bindphonefragment_verifycodeButton");
        ((EditText) v("bindphonefragment_verifycode")).setText("000000");
        click("bindphonefragment_confirm");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    /** A detail answered after the user centre was left (state saved) shows on return. */
    @Test
    public void detailsAnsweredWhileTheCentreIsAwayShowOnReturn() {
        openFromLogin();
        row("newsfragment_list", 0).performClick();
        // The click's detail answer arrives while the centre is stopped with its state saved; the
        // title must show after it comes back.
        awayAndBack();
        assertEquals("[小花开服公告]", shownTexts("webfragment_title"));
        nav(0);
        row("noticefragment_list", 0).performClick();
        awayAndBack();
        assertEquals("[停服维护通知]", shownTexts("webfragment_title"));
        click("floatwindow_services");
        v("customerfragment_firstquestion").performClick();
        awayAndBack();
        assertEquals("[忘记密码怎么办？]", shownTexts("webfragment_title"));
    }

    /** Rule: a landscape game gets the landscape user centre. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeOpensTheLandActivity() {
        openFromLogin(FloatWindowLandActivity.class);
        assertEquals("flower01", text("floatwindow_land_username"));
        AdapterView<?> nav = (AdapterView<?>) v("floatwindow_land_listview");
        // getView builds a detached row of the landscape nav list; clicking its image runs that
        // entry's handler, with 0 the notices and 4 the first server tab.
        nav.getAdapter().getView(0, null, nav).findViewById(id("List_image")).performClick();
        pump();
        // One notice is listed on the notices page.
        assertEquals(1, ((AdapterView<?>) v("noticefragment_list")).getCount());
        click("floatwindow_land_circle"); // the friends page
        assertEquals("[圈子]", shownTexts("webfragment_title"));
        nav.getAdapter().getView(4, null, nav).findViewById(id("List_image")).performClick();
        pump();
        assertEquals("[论坛]", shownTexts("webfragment_title"));
    }

    private void openFromLogin() {
        openFromLogin(FloatWindowPortActivity.class);
    }

    private void openFromLogin(Class<? extends Activity> expected) {
        // Every test starts a fresh app through loggedIn.
        run = AppRun.loggedIn();
        run.pump(300);
        open(expected);
    }

    private void open(Class<? extends Activity> expected) {
        View ball = ball();
        assertNotNull("ball", ball);
        ball.performClick();
        // The ball's click starts the user centre through the application; Robolectric records the
        // intent without launching it.
        Intent intent = shadowOf(run.activity.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built with the same intent so its extras reach the centre.
        centreRun = Robolectric.buildActivity(expected, intent).setup();
        centre = centreRun.get();
        pump();
    }

    private void awayAndBack() {
        // State is saved after stop, in the same order Android uses when an activity is left.
        centreRun.pause().stop().saveInstanceState(new Bundle());
        pump();
        // Returns through restart, start and resume, as Android does when the user comes back.
        centreRun.restart().start().resume();
        pump();
    }

    private View ball() {
        WindowManager wm = (WindowManager) run.activity.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews())
            if (v.findViewById(CommonUtil.getResourcesID("aiyoures_floatbutton_logo", "id", run.activity)) != null) return v;
        return null;
    }

    private boolean shown(View root, String name) {
        return root.findViewById(id(name)).getVisibility() == View.VISIBLE;
    }

    private void pump() {
        run.pump(500);
    }

    private int id(String name) {
        return CommonUtil.getResourcesID(name, "id", run.activity);
    }

    private View v(String name) {
        View v = centre.findViewById(id(name));
        assertNotNull(name, v);
        return v;
    }

    private String text(String name) {
        return ((TextView) v(name)).getText().toString();
    }

    private void click(String name) {
        v(name).performClick();
        pump();
    }

    private View row(String list, int i) {
        AdapterView<?> l = (AdapterView<?>) v(list);
        // getView with a null convertView builds a new row not attached to the list; clicking it
        // runs its listeners but leaves the shown rows unchanged.
        return l.getAdapter().getView(i, null, l);
    }

    /** Taps entry i of the portrait navigation bar (0 notices, 1 strategies, 2 gifts, 3 coupons, then the server's tabs). */
    private void nav(int i) {
        // The nav bar's first child holds the entries in order, so child i is entry i.
        ViewGroup items = (ViewGroup) ((ViewGroup) v("horizontal_listview")).getChildAt(0);
        items.getChildAt(i).findViewById(id("horizontalList_image")).performClick();
        pump();
    }

    /** The texts of the shown views with that id (pages keep their hidden views). */
    private String shownTexts(String name) {
        StringBuilder sb = new StringBuilder();
        collect(centre.getWindow().getDecorView(), id(name), sb);
        return sb.toString();
    }

    private static void collect(View v, int id, StringBuilder sb) {
        // isShown is true only if the view and all its ancestors are visible; a view with this id
        // is assumed to be a TextView.
        if (v.getId() == id && v.isShown()) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, sb);
    }
}
