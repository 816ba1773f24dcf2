/*
 * Stand-in for the Xiaomi game-centre SDK (a sign-in and billing service, not rebuilt). It has only
 * the members com.dalralor.sdk.m.platform.MISDK calls.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

/**
 * Login answers 0 with an account (uid kept for the app install, a fresh session token each time),
 * pay answers -18004 (cancel, i.e. unpaid) unless a test set the next pay paid, exit answers 10001.
 * Every answer arrives on the main looper.
 */
public class MiCommplatform {

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static volatile boolean nextPayPaid = false;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** Test hook, called only by tests: the next miUniPay answers paid (0). */
    public static void setNextPayPaid(boolean paid) {
        nextPayPaid = paid;
    }

    public void onUserAgreed(Activity activity) {
        // The stand-in has nothing to set up once the user has agreed to the privacy policy.
    }

    /**
     * Unlike the real SDK, which opens its own sign-in screen, this stub signs in at once without
     * any UI.
     */
    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("xiaomi_standin", Activity.MODE_PRIVATE);
        if (!prefs.contains("uid")) {
            prefs.edit().putString("uid", String.valueOf(System.currentTimeMillis())).apply();
        }
        final MiAccountInfo account = new MiAccountInfo(prefs.getString("uid", ""), UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(0, account);
            }
        });
    }

    /**
     * The stub ignores buyInfo and shows no payment screen, whereas the real SDK bills the order
     * it describes.
     */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        final int code = nextPayPaid ? 0 : -18004;
        nextPayPaid = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(10001);
            }
        });
    }
}
