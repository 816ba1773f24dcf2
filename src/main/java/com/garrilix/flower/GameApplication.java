/*
 * Application subclass that logs attach, create, configuration change and terminate at error level
 * under "gameapp", passing each to the superclass. The memory callbacks only delegate.
 */
package com.garrilix.flower;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

public class GameApplication extends Application {
    private long starTime = 0;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so in a normal start this line is logged first.
        Log.e("gameapp", "---attachBaseContext--");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("gameapp", "---onCreate--");
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("gameapp", "---onConfigurationChanged--");
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so this line is not expected on
        // real devices.
        super.onTerminate();
        Log.e("gameapp", "---onTerminate--");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
