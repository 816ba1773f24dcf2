/*
 * Runs the SDK's login, registration, password reset, real-name and activation flows end to end.
 * AppRun starts the launcher, and BackendStandIn holds accounts and issued SMS codes and records
 * every request. The tests click views found by resource id name inside the shown dialogs. Small
 * helpers type into and read views by id name, take the latest code issued for a mobile, find the
 * popup account list and wait for a dialog holding a given view. Many steps pump the main looper
 * between clicks, because answers arrive later and the pages ignore a click within 500 ms of the
 * last one.
 */
package com.garrilix.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.sdk.framework.user.AccountManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.core.model.SdkConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import standin.backend.BackendStandIn;

/** The SDK's own login pages and dialogs, run from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void phoneCodeLoginCreatesASubAccountAndASwitchChoosesThePhoneAccount() {
        AppRun run = AppRun.initialized();
        // The login page appears on its own after init; loginDialog gives it a second to show.
        Dialog login = loginDialog(run);
        phoneLogin(run, login, "13800000001");
        // After a phone login the chooser shows the mobile itself on its first account line.
        assertEquals("13800000001", text(run, login, "sdkview_sub_line1_account"));
        run.click(login, "sdkview_sub_to_create");
        type(run, login, "sdkview_subcreate_line1_input", "flsub001");
        type(run, login, "sdkview_subcreate_line2_input", "pass1234");
        run.click(login, "sdkview_subcreate_entergame");
        run.await("onLoginSuccess");
        assertEquals("flsub001", SdkConfigManager.getUserName(run.activity));
        // The sub-account is created under the phone account, so the addSub request carries that
        // mobile.
        assertEquals("13800000001", BackendStandIn.requests("/api/v1/user/addSub").get(0).get("mobile"));
        assertEquals("flsub001", new AccountManager(run.activity).getSubAccounts(run.activity).get(0).getMuname());

        // userSwitch opens the login page again. From there quick login leads back to the phone
        // page, and the phone account's own row is chosen this time.
        run.activity.msdk.userSwitch(run.activity);
        run.pump(300);
        Dialog again = AppRun.topDialog();
        run.click(again, "sdkview_login_account_quicklogin");
        phoneLogin(run, again, "13800000001");
        run.click(again, "sdkview_sub_login");
        run.await("onUserSwitchSuccess");
        // Logging in with the phone account rather than the sub-account makes the mobile the saved
        // user name, and the callback is a switch, not a login.
        assertEquals("13800000001", SdkConfigManager.getUserName(run.activity));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndLoginAfterLogoutIsReportedAsLogin() {
        AppRun run = AppRun.initialized();
        BackendStandIn.addAccount("flower01", "secret66", "");
        Dialog login = loginDialog(run);
        run.click(login, "sdkview_login_phone_accountlogin");
        // secret67 differs from the stored secret66 by one character, so the server answers with
        // its wrong-password message as a toast.
        accountLogin(run, login, "flower01", "secret67");
        run.pump(500);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The failed login leaves the account page up, so only the password needs retyping.
        assertTrue(login.isShowing() && run.view(login, "sdkview_login_account_entergame").isShown());
        type(run, login, "sdkview_login_account_line2_input", "secret66");
        run.click(login, "sdkview_login_account_entergame");
        run.await("onLoginSuccess");

        run.activity.msdk.userLogout(run.activity);
        run.await("onLogoutSuccess");
        ShadowLog.clear();
        run.activity.msdk.userLogin(run.activity);
        run.pump(300);
        Dialog again = AppRun.topDialog();
        // After logout the account page comes back filled with the last name, and only the
        // agreement and the enter button are clicked.
        assertEquals("flower01", text(run, again, "sdkview_login_account_line1_input"));
        run.click(again, "sdkview_reg_agree_checkbox");
        run.click(again, "sdkview_login_account_entergame");
        run.await("onLoginSuccess");
        // A login that follows a logout is reported as onLoginSuccess and never as a user switch.
        assertFalse(AppRun.callbacks().toString().contains("onUserSwitch"));
    }

    @Test
    public void registrationByNameReachesTheGameAsARegistration() {
        AppRun run = AppRun.initialized();
        Dialog login = loginDialog(run);
        run.click(login, "sdkview_login_phone_quickreg");
        run.pump(500);
        // The quick-registration page fills in a generated name, here starting with "fl".
        String name = text(run, login, "sdkview_reg_account_line1_input");
        assertTrue(name, name.startsWith("fl"));
        run.click(login, "sdkview_reg_agree_checkbox");
        // System.out is swapped for a buffer around the submit so the printed success bundle can
        // be checked; finally restores it even when await fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            run.click(login, "sdkview_reg_submit");
            String success = run.await("onLoginSuccess");
            // The success bundle marks the account as newly registered and the login type as
            // account.
            assertTrue(success, success.contains("is_reg=true") && success.contains("loginType=account"));
        } finally {
            System.setOut(out);
        }
        // The host prints the registration bundle it received, which shows the game saw a
        // registration.
        assertTrue(printed.toString().contains("注册成功：Bundle[{loginType=account"));
        assertEquals(name, SdkConfigManager.getUserName(run.activity));
    }

    @Test
    public void forgottenPasswordIsResetByPhoneCodeAndTheNewOneLogsIn() {
        AppRun run = AppRun.initialized();
        BackendStandIn.addAccount("flower02", "oldpass1", "13800000002");
        Dialog login = loginDialog(run);
        run.click(login, "sdkview_login_phone_accountlogin");
        // Password reset first asks for the account name, then shows the mobile bound to it.
        run.click(login, "sdkview_login_account_forgetpassword");
        type(run, login, "sdkview_findpwd_step1_input", "flower02");
        run.click(login, "sdkview_findpwd_step1_next");
        run.pump(400);
        // The bound mobile 13800000002 is shown with only its first three and last three digits:
        // 138*****002.
        assertEquals("138*****002", text(run, login, "sdkview_findpwd_step2_line1_input"));
        // The code is requested for the full bound mobile, though the page shows it masked.
        type(run, login, "sdkview_findpwd_step2_line3_vcode_input", code(run, login, "sdkview_findpwd_step2_line3_vcode_getcode", "13800000002"));
        type(run, login, "sdkview_findpwd_step2_line2_input_pwd", "newpass9");
        run.pump(300);
        run.click(login, "sdkview_findpwd_step2_submit");
        run.pump(400);
        // After the success toast the same dialog is back on the account page, where the new
        // password logs in.
        assertEquals("找回密码成功，请您重新登录", ShadowToast.getTextOfLatestToast());
        accountLogin(run, login, "flower02", "newpass9");
        run.await("onLoginSuccess");
    }

    @Test
    public void theNextStartLogsInAutomaticallyWithTheSavedToken() {
        // loggedIn leaves a saved token behind, and building a second MainActivity plays the next
        // app start.
        AppRun run = AppRun.loggedIn();
        ShadowLog.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The auto-login panel shows the saved name while the token login runs.
        assertEquals("flower01", text(run, shown(run, "login_auto_switch"), "login_auto_name"));
        run.await("onLoginSuccess");
        // Exactly one token login is sent for the automatic start.
        assertEquals(1, BackendStandIn.requests("/api/v1/user/accessTokenLogin").size());
        assertEquals("flower01", SdkConfigManager.getUserName(run.activity));
    }

    @Test
    public void realNameFormThenActivationCodeAreAcceptedBeforeLoginIsReported() {
        AppRun run = AppRun.launch();
        // Called before init, the real-name page must neither crash nor show.
        run.activity.msdk.openUserNameAuth(run.activity, false, null); // before init: no crash, nothing shown
        // isLoginAuth true makes real-name entry part of login; it is set before run.init so the
        // init answer carries it.
        BackendStandIn.set("init.channel.authConf", "{\"isLoginAuth\":true,\"isNoAuthClose\":false}");
        run.init();
        BackendStandIn.addAccount("flower01", "secret66", "");
        // This login answer is what brings up the activation page after the real-name form.
        BackendStandIn.set("login.app_active", "{\"state\":\"1\",\"code_id\":\"7\"}");
        Dialog login = loginDialog(run);
        run.click(login, "sdkview_login_phone_accountlogin");
        accountLogin(run, login, "flower01", "secret66");
        Dialog auth = shown(run, "dialogauth_confirm");
        type(run, auth, "dialogauth_name", "花小美");
        type(run, auth, "dialogauth_idnumber", "11010119900101123X");
        run.click(auth, "dialogauth_confirm");
        // By the time the activation page shows, the real-name dialog is closed.
        Dialog activation = shown(run, "aiyoures_activation_entergame");
        assertFalse(auth.isShowing());
        type(run, activation, "activation_edittext_input", "FLOWER-9999");
        run.click(activation, "aiyoures_activation_entergame");
        run.pump(300);
        // A rejected code shows its message in the tips line, and login is not reported yet.
        assertEquals("激活码无效", text(run, activation, "activation_text_tips"));
        assertFalse(AppRun.callbacks().toString().contains("onLoginSuccess"));
        type(run, activation, "activation_edittext_input", "FLOWER-0001");
        run.click(activation, "aiyoures_activation_entergame");
        String success = run.await("onLoginSuccess");
        // The success carries the real-name result, and authAge is not 0 after the ID number
        // entered.
        assertTrue(success, success.contains("isAuth=true") && !success.contains("authAge=0"));
        assertFalse(activation.isShowing());
    }

    /** The agreement ticked on the phone page holds on the account page. */
    @Test
    public void agreementTickedOnThePhonePageHoldsOnTheAccountPage() {
        AppRun run = AppRun.initialized();
        BackendStandIn.addAccount("flower01", "secret66", "");
        Dialog login = loginDialog(run);
        // Ticked once on the phone page; the account page's login below succeeds without a second
        // tick.
        run.click(login, "sdkview_reg_agree_checkbox");
        run.click(login, "sdkview_login_phone_accountlogin");
        type(run, login, "sdkview_login_account_line1_input", "flower01");
        type(run, login, "sdkview_login_account_line2_input", "secret66");
        // Pumps past the pages' repeat guard so the enter click is not ignored.
        run.pump(350);
        run.click(login, "sdkview_login_account_entergame");
        run.await("onLoginSuccess");
    }

    /** The chooser opened again for other accounts lists and logs in those, printing no token. */
    @Test
    public void chooserOpenedAgainListsTheNewPhonesAccounts() {
        AppRun run = AppRun.initialized();
        BackendStandIn.addAccount("flower05", "secret66", "13800000005");
        BackendStandIn.addAccount("flower06", "secret66", "13800000006");
        BackendStandIn.addAccount("flower07", "secret66", "13800000006");
        Dialog login = loginDialog(run);
        run.click(login, "sdkview_login_phone_accountlogin");
        // 13800000005 is a mobile, so logging in with it opens the chooser with that phone's
        // account.
        accountLogin(run, login, "13800000005", "secret66");
        run.click(login, "sdkview_sub_line1_select");
        run.pump(350);
        // Opening and closing the account list once before going back sets up the case where it is
        // opened again later.
        run.click(login, "sdkview_sub_line1_select");
        run.click(login, "sdkview_sub_back");
        run.click(login, "sdkview_login_phone_accountlogin");
        // Only the name is retyped; the password field still holds secret66 from the earlier
        // login.
        type(run, login, "sdkview_login_account_line1_input", "13800000006");
        run.pump(350);
        run.click(login, "sdkview_login_account_entergame");
        run.pump(350);
        run.click(login, "sdkview_sub_line1_select");
        ListView rows = popupList(run);
        // 13800000006 has flower06 and flower07, so the reopened list has two rows, none of them
        // from the first phone.
        assertEquals(2, rows.getCount());
        // Clicking row 1 must put flower07 on the chooser's account line.
        rows.performItemClick(null, 1, 0);
        assertEquals("flower07", text(run, login, "sdkview_sub_line1_account"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The pump runs before System.out is swapped, so only output from the chooser login is
        // captured.
        run.pump(350);
        System.setOut(new PrintStream(printed, true));
        try {
            run.click(login, "sdkview_sub_login");
            run.await("onLoginSuccess");
        } finally {
            System.setOut(out);
        }
        assertEquals("flower07", SdkConfigManager.getUserName(run.activity));
        // The saved token must not appear in anything printed during the chooser login.
        assertFalse(printed.toString().contains(SdkConfigManager.getUserToken(run.activity)));
    }

    /** A real-name check the server fails ends the login as failed. */
    @Test
    public void failedRealNameCheckEndsTheLoginAsFailed() {
        AppRun run = AppRun.launch();
        BackendStandIn.set("init.channel.authConf", "{\"isLoginAuth\":true}");
        // Pointing the real-name confirm URL at a path the server lacks makes its error end the
        // login as onLoginFail.
        BackendStandIn.set("init.channel.url.api.user.idConfirmInfo", "https://sdkapi.gamesdk.example/api/v1/user/gone");
        run.init();
        BackendStandIn.addAccount("flower01", "secret66", "");
        Dialog login = loginDialog(run);
        run.click(login, "sdkview_login_phone_accountlogin");
        accountLogin(run, login, "flower01", "secret66");
        assertEquals("onLoginFail 接口不存在: gone", run.await("onLogin"));
    }

    /** Rules the pages rest on: input checked before sending, and the back key cancelling the login. */
    @Test
    public void pagesCheckTheirInputBeforeSendingAndBackReportsLoginCancel() {
        AppRun run = AppRun.initialized();
        Dialog login = loginDialog(run);
        // Each check shows its toast without sending anything, and the loop over request paths
        // below proves nothing reached the server.
        expectToast(run, login, "sdkview_login_phone_entergame", "aiyoures_tips_login_no_phone_number");
        expectToast(run, login, "sdkview_login_phone_line2_vcode", "aiyoures_login_input_phone");
        type(run, login, "sdkview_login_phone_line1_input", "13800000003");
        expectToast(run, login, "sdkview_login_phone_entergame", "aiyoures_common_toast_vcode_is_null");
        type(run, login, "sdkview_login_phone_line2_input", "123456");
        expectToast(run, login, "sdkview_login_phone_entergame", "aiyoures_tips_agreement");

        run.click(login, "sdkview_login_phone_quickreg");
        // "short" is refused as a name and "flower09" passes; "12345" is refused as a password and
        // "123456" passes.
        type(run, login, "sdkview_reg_account_line1_input", "short");
        expectToast(run, login, "sdkview_reg_submit", "aiyoures_tips_name_limit");
        type(run, login, "sdkview_reg_account_line1_input", "flower09");
        type(run, login, "sdkview_reg_account_line2_input_pwd", "12345");
        expectToast(run, login, "sdkview_reg_submit", "aiyoures_tips_pwd_limit");
        type(run, login, "sdkview_reg_account_line2_input_pwd", "123456");
        expectToast(run, login, "sdkview_reg_submit", "aiyoures_tips_agreement");

        run.click(login, "sdkview_reg_back");
        run.click(login, "sdkview_login_phone_accountlogin");
        type(run, login, "sdkview_login_account_line1_input", "flower09");
        expectToast(run, login, "sdkview_login_account_entergame", "aiyoures_tips_login_no_name_or_pwd");
        // None of the phone-code, quick-login, registration or account-login paths may have been
        // requested.
        for (String path : new String[]{"smsCode/mobileCode", "user/mobileQuickLogin", "user/regAccount", "user/login"})
            assertTrue(path, BackendStandIn.requests("/api/v1/" + path).isEmpty());

        // The back key on the login dialog cancels login and reports onLoginFail with
        // login_cancel.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("onLoginFail login_cancel", run.await("onLoginFail"));
    }

    private static Dialog loginDialog(AppRun run) {
        // A second of looper time lets the page the SDK opens on its own appear before the top
        // dialog is taken.
        run.pump(1000);
        return AppRun.topDialog();
    }

    private static void type(AppRun run, Dialog dialog, String idName, String text) {
        ((EditText) run.view(dialog, idName)).setText(text);
    }

    private static String text(AppRun run, Dialog dialog, String idName) {
        return ((TextView) run.view(dialog, idName)).getText().toString();
    }

    /** Clicks after the pages' 500 ms repeat guard and expects the named string as toast. */
    private static void expectToast(AppRun run, Dialog dialog, String idName, String stringName) {
        run.pump(350);
        run.click(dialog, idName);
        // The expected toast is looked up by string resource name through CommonUtil, so the check
        // follows the app's strings.
        assertEquals(CommonUtil.getStringByName(stringName, run.activity), ShadowToast.getTextOfLatestToast());
    }

    private static void accountLogin(AppRun run, Dialog login, String name, String password) {
        type(run, login, "sdkview_login_account_line1_input", name);
        type(run, login, "sdkview_login_account_line2_input", password);
        // Clicking the checkbox toggles it, so callers must not have ticked the agreement already.
        run.click(login, "sdkview_reg_agree_checkbox");
        run.click(login, "sdkview_login_account_entergame");
    }

    /** On the phone page: asks for a code, enters it, agrees and logs in; the chooser opens. */
    private static void phoneLogin(AppRun run, Dialog login, String mobile) {
        type(run, login, "sdkview_login_phone_line1_input", mobile);
        type(run, login, "sdkview_login_phone_line2_input", code(run, login, "sdkview_login_phone_line2_vcode", mobile));
        run.click(login, "sdkview_reg_agree_checkbox");
        run.pump(300);
        run.click(login, "sdkview_login_phone_entergame");
        run.pump(300);
    }

    /** Clicks the get-code button and returns the new code the stand-in issued for mobile. */
    private static String code(AppRun run, Dialog dialog, String idName, String mobile) {
        // The code already held for this mobile is kept, so the loop below waits for a new one,
        // not a code from an earlier request.
        String old = BackendStandIn.code(mobile);
        run.click(dialog, idName);
        // Up to 100 rounds of 50 ms of looper time, until the code differs from the old one.
        for (int i = 0; i < 100 && (BackendStandIn.code(mobile) == null || BackendStandIn.code(mobile).equals(old)); i++)
            run.pump(50);
        assertNotNull(BackendStandIn.code(mobile));
        return BackendStandIn.code(mobile);
    }

    /** The list of the popup window the page opened. */
    private static ListView popupList(AppRun run) {
        // The popup is not inside the dialog, so the list is searched among the window manager's
        // root views.
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf((WindowManager) run.activity.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            // Descends through first children only, so the list must lie on each group's
            // first-child chain.
            while (v instanceof ViewGroup && !(v instanceof ListView) && ((ViewGroup) v).getChildCount() > 0)
                v = ((ViewGroup) v).getChildAt(0);
            if (v instanceof ListView) return (ListView) v;
        }
        throw new AssertionError("no popup list");
    }

    /** The shown dialog holding that view, after waiting for it. */
    private static Dialog shown(AppRun run, String idName) {
        // Up to 100 rounds of 100 ms; a dialog counts only while showing and only if it holds a
        // view with that id.
        for (int i = 0; i < 100; i++) {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(CommonUtil.getResourcesID(idName, "id", run.activity)) != null)
                    return d;
            run.pump(100);
        }
        throw new AssertionError("no dialog with " + idName);
    }
}
