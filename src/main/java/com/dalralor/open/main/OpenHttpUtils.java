/*
 * Process-wide holder that other classes such as OpenDownloadUtils read; getContext returns null
 * until init runs.
 */
package com.dalralor.open.main;

import android.app.Application;

import com.dalralor.open.http.OpenHttpParams;

/**
 * Holds the application and the HTTP settings set up once per init (MsdkManager.initConfig).
 */
public class OpenHttpUtils {

    private static final OpenHttpUtils INSTANCE = new OpenHttpUtils();
    private Application application;
    private OpenHttpParams params = new OpenHttpParams();

    public static OpenHttpUtils getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    /**
     * Stores the given object itself. Until this is called, getParams returns a default instance
     * with debug set to false.
     */
    public void reset(OpenHttpParams params) {
        this.params = params;
    }

    public Application getContext() {
        return application;
    }

    public OpenHttpParams getParams() {
        return params;
    }
}
