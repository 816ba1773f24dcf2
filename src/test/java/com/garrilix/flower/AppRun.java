/*
 * Drives the app's MainActivity from end to end for the job tests. launch resets BackendStandIn
 * and the SDK's static singletons, init and login click through the SDK's dialogs, and pump and
 * await turn the main looper against real time so answers from request threads get delivered.
 * Callbacks are seen only through ShadowLog entries under MainActivity.TAG, so await sees only
 * what the host logs. The steps must run in the order launch, init, login, because each uses the
 * dialogs the one before left open.
 */
package com.garrilix.flower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.dalralor.sdk.framework.model.config.ConfigConstant;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.DalralorMsdk;
import com.dalralor.sdk.s.app.floatball.FloatManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.backend.BackendStandIn;

/**
 * Runs the app from its launcher activity against the backend stand-in, as a player would: the
 * main looper turns while the SDK's requests are answered, dialogs are clicked by their ids.
 */
public final class AppRun {
    /**
     * Kept public so tests can pause, resume, stop and destroy the host activity.
     */
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    private AppRun(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /**
     * A fresh stand-in state, then Android creates the launcher activity. Robolectric keeps classes
     * loaded between tests, so the SDK's process singletons start empty as in a new process.
     */
    public static AppRun launch() {
        BackendStandIn.start();
        BackendStandIn.reset();
        forget(FloatManager.class, "instance");
        forget(DalralorMsdk.class, "platform");
        // navbar_list is a static list the SDK fills; clearing it keeps an earlier test's tabs out
        // of this one.
        ConfigConstant.navbar_list.clear();
        return new AppRun(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** Launch, agree to the privacy policy, grant the permissions and wait for init. */
    public static AppRun initialized() {
        return launch().init();
    }

    /** Initialized, then an account of the stand-in logs in by name and password. */
    public static AppRun loggedIn() {
        return initialized().login();
    }

    /** Agree to the privacy policy, grant the permissions and wait for init. */
    public AppRun init() {
        // Gives the privacy dialog time to appear before it is clicked.
        pump(300);
        click(topDialog(), "privacypolicy_agree");
        // Answered twice because init can open two permission requests in a row; when only one was
        // made, the second call finds none and returns.
        answerPermissions(true);
        answerPermissions(true);
        // Fails after twenty seconds of real time if init never reports.
        await("onInitSuccess");
        return this;
    }

    /** The login dialog's account page logs in flower01, an account of the stand-in. */
    public AppRun login() {
        // The account is added before the login dialog sends its request.
        BackendStandIn.addAccount("flower01", "secret66", "");
        // Gives the login dialog time to open after init.
        pump(1000);
        Dialog login = topDialog();
        click(login, "sdkview_login_phone_accountlogin");
        ((EditText) view(login, "sdkview_login_account_line1_input")).setText("flower01");
        ((EditText) view(login, "sdkview_login_account_line2_input")).setText("secret66");
        // The agreement box is ticked before entering the game.
        click(login, "sdkview_reg_agree_checkbox");
        click(login, "sdkview_login_account_entergame");
        await("onLoginSuccess");
        return this;
    }

    /** The pay parameters a game hands to userPay, with a fresh order number. */
    public static HashMap<String, String> payParams(String money) {
        HashMap<String, String> p = new HashMap<>();
        p.put("money", money);
        // nanoTime gives each call a different order number, so repeated pays in one run don't
        // reuse one.
        p.put("order_no", "G" + System.nanoTime());
        p.put("order_name", "60钻石");
        p.put("order_ext", "ext1");
        p.put("role_id", "r1");
        p.put("role_name", "小花");
        p.put("role_level", "3");
        p.put("server_id", "s1");
        p.put("server_name", "一区");
        return p;
    }

    /** Turns the main looper for about ms of real time, moving its clock along too. */
    public void pump(long ms) {
        // The loop runs at least once, even for 0. Each round moves the looper clock 50 ms but
        // sleeps only 10 ms, so looper time runs ahead of wall time, up to about five times as
        // fast.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives request threads time to answer and post their results back to
            // the main looper.
            sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Turns the main looper until the host logged a callback starting with prefix. */
    public String await(String prefix) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // The log is scanned before each pump, so a matching callback logged earlier, even by
            // an earlier step, returns at once; awaiting the same prefix twice returns the first
            // match.
            for (String message : callbacks()) {
                if (message.startsWith(prefix)) {
                    return message;
                }
            }
            pump(50);
        }
        // The error lists every logged callback, to show what did arrive.
        throw new AssertionError("no " + prefix + " in " + callbacks());
    }

    /** Every DalralorMsdkCallback result the host activity logged, in order. */
    public static List<String> callbacks() {
        List<String> out = new ArrayList<>();
        // ShadowLog keeps the entries in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
            out.add(item.msg);
        }
        return out;
    }

    public static Dialog topDialog() {
        // The latest dialog created in this test, whether or not it is still showing.
        return ShadowDialog.getLatestDialog();
    }

    public View view(Dialog dialog, String idName) {
        // The id is looked up by name at run time through CommonUtil against the host activity.
        View view = dialog.findViewById(CommonUtil.getResourcesID(idName, "id", activity));
        if (view == null) {
            throw new AssertionError("no view " + idName + " in " + dialog);
        }
        return view;
    }

    public void click(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
        // The pump after each click lets the click's effects and any answers run.
        pump(200);
    }

    /** Answers the runtime permission request the SDK has open, if any. */
    public void answerPermissions(boolean grant) {
        pump(100);
        ShadowActivity shadow = shadowOf((Activity) activity);
        // Under Robolectric an open permission request shows up as an activity started for result,
        // whose intent carries the permission names; null when none is pending.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null) {
            return;
        }
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            // Granting also updates the application's permission state, so later checks by the SDK
            // see it; a denial appears only in the results array.
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Delivers the result for the same intent with RESULT_OK; the outcome for each permission
        // travels in the extras.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, data);
        pump(200);
        // Logged under AppRun's own tag, so it never shows up in callbacks().
        Log.i("AppRun", "answered " + String.join(",", names) + " " + grant);
    }

    private static void forget(Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            // A static field, so the receiver is null.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException clears.
            Thread.currentThread().interrupt();
        }
    }
}
