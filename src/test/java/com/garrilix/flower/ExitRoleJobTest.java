/*
 * Runs the app through AppRun and checks the exit paths, role reporting and how the float ball
 * behaves on pause and resume. Before init, the back key brings up a system confirm whose button
 * is found by its text. After a platform login set up through BackendStandIn keys, it brings up
 * ExitDialog by default or ExitDialogForSecond with display_type 2, and their entries open web
 * pages. Role reports are read back from the requests BackendStandIn recorded for
 * /api/v1/role/index.
 */
package com.garrilix.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.web.SdkWebActivity;
import com.dalralor.sdk.s.app.exit.ExitDialog;
import com.dalralor.sdk.s.app.exit.ExitDialogForSecond;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendStandIn;

/** Exit (system confirm and the platform's two exit dialogs), role reports and the float ball on resume/pause. */
@RunWith(RobolectricTestRunner.class)
public class ExitRoleJobTest {

    @Test
    public void backPressBeforeInitConfirmsAndExits() {
        AppRun run = AppRun.launch();
        run.activity.onBackPressed();
        run.pump(200);
        // This confirm has no SDK resource id to look up, so its button is found by its text
        // through find.
        click(AppRun.topDialog(), "确定");
        run.await("onExitGameSuccess");
        assertTrue(run.activity.isFinishing());
    }

    @Test
    public void pictureExitRolesAndBall() throws Exception {
        AppRun run = loggedIn(1);
        HashMap<String, String> role = new HashMap<>();
        role.put("role_id", "r1");
        role.put("role_name", "花匠 & 园丁");
        role.put("role_level", "3");
        role.put("server_id", "s1");
        role.put("server_name", "一区");
        // Kept while the five reports are sent; removed later to bring up the toast.
        role.put("role_createtime", "1700000000");
        run.activity.msdk.serverSelect(role);
        run.activity.msdk.roleCreate(role);
        run.activity.msdk.roleEnterGame(role);
        run.activity.msdk.roleLevelUp(role);
        run.activity.msdk.roleChangeName(role);
        // Pumps up to 100 rounds of 100 ms, stopping as soon as five reports have been recorded.
        for (int i = 0; i < 100 && BackendStandIn.requests("/api/v1/role/index").size() < 5; i++) {
            run.pump(100);
        }
        List<Map<String, String>> sent = BackendStandIn.requests("/api/v1/role/index");
        // Each report runs on its own request thread, so they may arrive in any order.
        Map<String, JSONObject> byAction = new HashMap<>();
        for (Map<String, String> request : sent) {
            // Keyed by action, so a repeated action would overwrite an entry; the size check below
            // still counts every request.
            byAction.put(request.get("action"), new JSONObject(request.get("role_info")));
        }
        assertEquals(5, sent.size());
        // The action names as the server receives them, spelled as the SDK sends them.
        for (String action : new String[]{"serverSeclet", "roleCreate", "enterGame", "roleUplevel", "changeName"}) {
            assertEquals("r1", byAction.get(action).getString("role_id"));
            assertEquals("一区", byAction.get(action).getString("server_name"));
        }
        // Only the level-up report is checked for role_leveltime.
        assertTrue(byAction.get("roleUplevel").has("role_leveltime"));

        role.remove("role_createtime");
        run.activity.msdk.roleEnterGame(role);
        run.pump(300);
        // Without role_createtime, roleEnterGame raises this toast.
        assertEquals("角色创建时间不能为空", ShadowToast.getTextOfLatestToast());
        assertNotNull(ball(run));
        // Pausing the host removes the ball from the window manager and resuming adds it back;
        // each is pumped so the change runs.
        run.controller.pause();
        run.pump(200);
        assertNull(ball(run));
        run.controller.resume();
        run.pump(200);
        assertNotNull(ball(run));

        run.activity.onBackPressed();
        run.pump(300);
        Dialog exit = AppRun.topDialog();
        assertTrue(exit instanceof ExitDialog);
        assertEquals(View.VISIBLE, run.view(exit, "exitdialog_ad_view").getVisibility());
        // The background opens a page whose url carries the role name; getQueryParameter decodes
        // it, so the name comes back whole only if its '&' and spaces were encoded, since a raw
        // '&' would end the value early.
        run.click(exit, "exitdialog_bg");
        Intent page = shadowOf(run.activity.getApplication()).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").startsWith("https://m.sdk-vendor.example/page/exit?"));
        assertEquals("花匠 & 园丁", Uri.parse(page.getStringExtra("url")).getQueryParameter("role_name"));
        // Continue closes the dialog without exiting and reports onExitGameFail; the next back
        // press then exits.
        run.click(exit, "exitdialog_continuebtn");
        run.await("onExitGameFail");
        run.activity.onBackPressed();
        run.pump(300);
        run.click(AppRun.topDialog(), "exitdialog_exitbtn");
        run.await("onExitGameSuccess");
        assertTrue(run.activity.isFinishing());
        sent = BackendStandIn.requests("/api/v1/role/index");
        // The last role report is the exitGame one sent on exit.
        assertEquals("exitGame", sent.get(sent.size() - 1).get("action"));
        // Takes the host through to destroyed before the test ends.
        run.controller.pause().stop().destroy();
    }

    @Test
    public void gamesExitOpensTheGamePages() {
        AppRun run = loggedIn(2);
        run.activity.onBackPressed();
        run.pump(300);
        Dialog exit = AppRun.topDialog();
        assertTrue(exit instanceof ExitDialogForSecond);
        // The second and third game entries show the two games set in loggedIn; the third's name
        // is checked and the second's icon opens game2's page.
        assertEquals("小花·秋", ((TextView) run.view(exit, "aiyoures_exitdialog_thirdgame_gamename")).getText().toString());
        run.click(exit, "aiyoures_exitdialog_secondgame_icon");
        Intent page = shadowOf(run.activity.getApplication()).getNextStartedActivity();
        assertEquals(SdkWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.sdk-vendor.example/page/game2", page.getStringExtra("url"));
        // Cancelling counts as not exiting and reports onExitGameFail.
        exit.cancel();
        run.await("onExitGameFail");
        run.activity.onBackPressed();
        run.pump(300);
        run.click(AppRun.topDialog(), "exitdialog_exitbtn");
        run.await("onExitGameSuccess");
    }

    /** Logged in on the SDK's own platform without the new-login switch, so exit and role events take the platform's path. */
    private static AppRun loggedIn(int displayType) {
        AppRun run = AppRun.launch();
        // is false keeps both new-login flags off; the key is set after launch and before init so
        // the init answer carries it.
        BackendStandIn.set("init.common.device", "{\"is\":false,\"type\":\"0\"}");
        if (displayType == 2) {
            BackendStandIn.set("init.channel.dialogQuit.display_type", 2);
            BackendStandIn.set("init.channel.dialogQuit.app_game_2", game("小花·夏", "https://m.sdk-vendor.example/page/game2"));
            BackendStandIn.set("init.channel.dialogQuit.app_game_3", game("小花·秋", "https://m.sdk-vendor.example/page/game3"));
        }
        run.init().login();
        run.pump(300);
        return run;
    }

    private static String game(String name, String url) {
        // The JSON is built by joining strings, so a name or url containing a quote would break
        // it.
        return "{\"dalralor_app_name\":\"" + name + "\",\"category_name\":\"休闲\",\"app_icon\":\"https://m.sdk-vendor.example/img/g.png\",\"dow_url\":\"" + url + "\"}";
    }

    private static View ball(AppRun run) {
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf((WindowManager) run.activity.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews())
            if (v.findViewById(CommonUtil.getResourcesID("aiyoures_floatbutton_logo", "id", run.activity)) != null) return v;
        return null;
    }

    private static void click(Dialog dialog, String text) {
        // The whole window's view tree is searched, starting at the decor view.
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in " + dialog, button);
        button.performClick();
    }

    private static View find(View v, String text) {
        // Depth-first, so the first matching TextView in child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
