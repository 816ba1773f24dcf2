/*
 * Host Activity that owns one MsdkCore. onCreate creates it and starts init with the game key and
 * a callback. The callback starts login after a successful init and closes the Activity after a
 * confirmed exit. Every lifecycle and result method calls super first and then forwards to the
 * SDK. A back press never closes the Activity directly; it goes through the SDK's exit flow.
 */
package com.garrilix.flower;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.dalralor.sdk.m.DalralorMsdkCallback;
import com.dalralor.sdk.m.controller.MsdkCore;

/**
 * The host game's part: starts the SDK, logs in once init succeeds and forwards every Activity
 * callback that MsdkInterface lists.
 */
public class MainActivity extends Activity {
    static final String TAG = "flower";
    /** The game's key, as the operator issues it with gid/pid in assets/dalralorSdk.ini. */
    static final String GAME_KEY = "f1ow3rGameKey2026";

    /**
     * Assigned in onCreate, and every forwarded callback runs after that, so none of them sees
     * null.
     */
    MsdkCore msdk;

    /**
     * Built with the Activity, before onCreate, so it is ready to pass to doInit; each method only
     * logs unless noted.
     */
    final DalralorMsdkCallback callback = new DalralorMsdkCallback() {
        @Override
        public void onInitSuccess() {
            Log.i(TAG, "onInitSuccess");
            // Login starts here rather than in onCreate, so it runs only after init has succeeded.
            msdk.userLogin(MainActivity.this);
        }

        @Override
        public void onInitFail(String message) {
            // A failed init is only logged, so no login follows and nothing here retries.
            Log.i(TAG, "onInitFail " + message);
        }

        @Override
        public void onLoginSuccess(Bundle bundle) {
            Log.i(TAG, "onLoginSuccess " + bundle);
        }

        @Override
        public void onLoginFail(String message) {
            Log.i(TAG, "onLoginFail " + message);
        }

        @Override
        public void onUserSwitchSuccess(Bundle bundle) {
            Log.i(TAG, "onUserSwitchSuccess " + bundle);
        }

        @Override
        public void onUserSwitchFail(String message) {
            Log.i(TAG, "onUserSwitchFail " + message);
        }

        @Override
        public void onLogoutSuccess() {
            Log.i(TAG, "onLogoutSuccess");
        }

        @Override
        public void onLogoutFail(String message) {
            Log.i(TAG, "onLogoutFail " + message);
        }

        @Override
        public void onPaySuccess(Bundle bundle) {
            Log.i(TAG, "onPaySuccess " + bundle);
        }

        @Override
        public void onPayFail(String message) {
            Log.i(TAG, "onPayFail " + message);
        }

        @Override
        public void onExitGameSuccess() {
            Log.i(TAG, "onExitGameSuccess");
            // The only place the Activity finishes itself, once the SDK reports the exit
            // confirmed.
            finish();
        }

        @Override
        public void onExitGameFail() {
            Log.i(TAG, "onExitGameFail");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msdk = new MsdkCore();
        msdk.doInit(this, GAME_KEY, callback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        msdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        msdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        msdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        msdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        msdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        msdk.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the SDK sees the results of activities started from this one.
        msdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        msdk.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        msdk.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers reach only this Activity, so forwarding them is how the SDK learns
        // them.
        msdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        msdk.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never finishes the Activity. The SDK handles
        // the press, and doExitGame starts its exit flow, whose result comes back through
        // onExitGameSuccess or onExitGameFail.
        msdk.onBackPressed();
        msdk.doExitGame(this);
    }
}
