/*
 * Streams each url's response into a file on its own thread, throttles progress reports, and posts
 * every callback through one main-looper Handler. The running map is the shared state: download
 * claims a url with a fresh token, the worker checks that token before writing each chunk, and
 * pause or completion removes it.
 */
package com.dalralor.open.main;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dalralor.sdk.m.controller.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a file into UpdateManager.getSDPath on a thread of its own, one download per url;
 * callbacks run on the main looper. pause(url) stops that download; the next download(...) of the
 * url starts it again from the beginning.
 */
public class OpenDownloadUtils {

    private static final OpenDownloadUtils INSTANCE = new OpenDownloadUtils();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** url -> the task downloading it; pause removes it. */
    private final ConcurrentHashMap<String, Object> running = new ConcurrentHashMap<>();

    public interface OpenDownLoadCallBack {
        void onStart();

        void onSuccess(File file);

        void onLoading(long progress, long total, long speedBytesPerSec, float percent);

        void onFail(String error);
    }

    public static OpenDownloadUtils getInstance() {
        return INSTANCE;
    }

    public void download(final String fileName, final String url, final OpenDownLoadCallBack callBack) {
        // Tokens are compared by identity: after a pause and a new download of the same url, the
        // old thread finds a different token and stops.
        final Object task = new Object();
        // A url that is already running makes this call a silent no-op, and its callback is never
        // called.
        if (running.putIfAbsent(url, task) != null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // fileName is appended with no separator in between.
                File file = new File(UpdateManager.getSDPath(OpenHttpUtils.getInstance().getContext()) + fileName);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200, 206 included, is thrown into the catch and
                    // reported through onFail.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + conn.getResponseCode());
                    }
                    // The length is -1 when the server sends none; then progress never equals
                    // total and postLoading reports 0 percent.
                    final long total = conn.getContentLengthLong();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onStart();
                        }
                    });
                    long progress = 0, lastProgress = 0, lastTime = SystemClock.elapsedRealtime();
                    byte[] buffer = new byte[8192];
                    // FileOutputStream truncates any earlier file, so a download started again
                    // begins over from byte zero.
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                            // Returning here closes both streams, leaves the partial file in place
                            // and reports nothing.
                            if (running.get(url) != task) {
                                return;
                            }
                            out.write(buffer, 0, n);
                            progress += n;
                            long now = SystemClock.elapsedRealtime();
                            if (now - lastTime >= 500 || progress == total) {
                                // Speed is the bytes since the last report per elapsed second:
                                // 1,048,576 bytes over 500 ms gives 2,097,152. The max(...,1)
                                // avoids dividing by zero when the last chunk lands in the same
                                // millisecond.
                                postLoading(callBack, progress, total, (progress - lastProgress) * 1000 / Math.max(now - lastTime, 1));
                                lastProgress = progress;
                                lastTime = now;
                            }
                        }
                    }
                    running.remove(url, task);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (final Exception e) {
                    // A paused download is not reported.
                    if (running.remove(url, task)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFail(e.toString());
                            }
                        });
                    }
                }
            }
        }).start();
    }

    private void postLoading(final OpenDownLoadCallBack callBack, final long progress, final long total, final long speed) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Percent runs from 0 to 100; for example, 512 of 2048 gives 25.0.
                callBack.onLoading(progress, total, speed, total > 0 ? progress * 100f / total : 0);
            }
        });
    }

    /**
     * The pause takes effect at the next chunk. If the last chunk was already read, onSuccess is
     * still posted.
     */
    public void pause(String url) {
        running.remove(url);
    }
}
