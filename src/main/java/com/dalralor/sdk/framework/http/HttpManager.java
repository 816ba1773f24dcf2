/*
 * Runs each request on a shared pool thread and reports back on the main thread. The optional
 * loading dialog is shown by a runnable posted before the work starts and dismissed by the
 * delivery runnable. Both run on the same looper, so show always comes before dismiss, and the two
 * share the dialog through a one-element array.
 */
package com.dalralor.sdk.framework.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.view.loading.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the bean's params as they are (already signed): POST as a form-urlencoded body, GET as a
 * query string. The work runs on a pool thread; the callback is posted to the main looper, after
 * the loading dialog (if any) is dismissed.
 */
public class HttpManager {

    /**
     * One pool serves all instances; idle threads are reused and new ones are created on demand.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    /**
     * Logging is off by default and is set through setIsShowLog.
     */
    private boolean isShowLog;

    public HttpManager(Context context) {
        mContext = context;
    }

    public void setIsShowLog(boolean show) {
        isShowLog = show;
    }

    public void post(HttpBean bean, HttpCallBack callBack) {
        request(true, bean, callBack);
    }

    public void get(HttpBean bean, HttpCallBack callBack) {
        request(false, bean, callBack);
    }

    private void request(final boolean post, final HttpBean bean, final HttpCallBack callBack) {
        // Only touched on the main thread: shown by the first runnable, dismissed by the last.
        final LoadingDialog[] loading = new LoadingDialog[1];
        // Without an Activity context, isLoading is ignored and no dialog appears.
        if (bean.isLoading() && mContext instanceof Activity) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A finishing Activity gets no dialog; loading[0] stays null and deliver skips
                    // the dismiss.
                    if (((Activity) mContext).isFinishing())
                        return;
                    String text = bean.getLoadingText();
                    loading[0] = new LoadingDialog(mContext);
                    // An empty text falls back to the aiyoures_tips_waiting string, or to "" if
                    // that resource is absent.
                    loading[0].setLoadingMessage(TextUtils.isEmpty(text) ? CommonUtil.getStringByName("aiyoures_tips_waiting", mContext) : text);
                    loading[0].show();
                }
            });
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String result;
                boolean ok = false;
                HttpURLConnection conn = null;
                try {
                    String url = bean.getReqUrl();
                    String query = encodeParams(bean.getParams());
                    if (!post && query.length() > 0)
                        url += (url.contains("?") ? "&" : "?") + query;
                    // With logging on, the full parameters are written out.
                    log((post ? "POST " : "GET ") + url + (post ? " params: " + query : ""));
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // A timeout throws and is reported as code -1.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (post) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(query.getBytes("UTF-8"));
                        out.close();
                    }
                    // For GET, nothing has been sent yet, so getResponseCode is what sends the
                    // request.
                    code = conn.getResponseCode();
                    if (code >= 200 && code < 300) {
                        result = readBody(conn.getInputStream());
                        ok = true;
                    } else {
                        // The body is not read here, and msg reads like HTTP 404 Not Found.
                        result = "HTTP " + code + " " + conn.getResponseMessage();
                    }
                } catch (Exception e) {
                    // The code is reset even after a status has arrived, so a 200 whose body fails
                    // to read still reports -1.
                    code = -1;
                    result = e.toString();
                } finally {
                    // Disconnect comes after the body is fully read, on every path.
                    if (conn != null)
                        conn.disconnect();
                }
                log((ok ? "response: " : "fail: ") + result);
                deliver(ok, code, result, loading, callBack);
            }
        });
    }

    private void deliver(final boolean ok, final int code, final String result, final LoadingDialog[] loading, final HttpCallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skipped when no dialog was shown or when it is no longer showing.
                if (loading[0] != null && loading[0].isShowing())
                    loading[0].dismiss();
                if (ok)
                    callBack.onSuccess(result);
                else
                    callBack.onFail(code, result);
            }
        });
    }

    private static String encodeParams(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params == null)
            return "";
        // Pairs follow the map's iteration order, which for a HashMap is unspecified.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0)
                sb.append('&');
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    private static String readBody(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1)
            out.write(buf, 0, n);
        in.close();
        // The body is decoded as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }

    private void log(String msg) {
        if (isShowLog)
            LogUtil.d("[http] " + msg);
    }
}
