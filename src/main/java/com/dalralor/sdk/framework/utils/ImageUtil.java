/*
 * Turns a bitmap download into a typed callback. loadBitmap hands the url and a main-looper
 * Handler to CommonUtil.downLoadBitmap, then turns each message that comes back into onSuccess or
 * onFail.
 */
package com.dalralor.sdk.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Loads network images off the main thread and answers on the main thread.
 */
public class ImageUtil {

    public interface ImageCallback {
        /** url is exactly the url that was asked for */
        void onSuccess(Bitmap bitmap, String url);

        void onFail(String msg);
    }

    public ImageUtil(Context context) {
    }

    public void loadBitmap(final String url, final ImageCallback callback) {
        // A new Handler is made for each call and bound to the main looper, so the callback runs
        // there whichever thread calls loadBitmap.
        CommonUtil.downLoadBitmap(url, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what 1 carries the Bitmap in obj. Any other what is a failure whose obj is
                // turned into text, so a null obj reaches onFail as "null".
                if (msg.what == 1) {
                    callback.onSuccess((Bitmap) msg.obj, url);
                } else {
                    callback.onFail(String.valueOf(msg.obj));
                }
            }
        });
    }

    public void loadImage(String url, ImageCallback callback) {
        loadBitmap(url, callback);
    }
}
