/*
 * Carries the debug switch handed to OpenHttpUtils.reset and read back through getParams.
 */
package com.dalralor.open.http;

public class OpenHttpParams {

    private boolean debug;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
