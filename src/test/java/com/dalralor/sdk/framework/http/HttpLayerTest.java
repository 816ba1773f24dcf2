/*
 * Robolectric tests of the HTTP layer. A real local HttpServer answers HttpManager.post, and the
 * shared record callback logs each outcome and the thread it ran on. send drives the main looper
 * until a callback arrives. Further tests check CodeManager round trips and bad input, and that
 * the two response managers treat the envelope alike. calls and threads are instance fields, so
 * each test starts with them empty.
 */
package com.dalralor.sdk.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalralor.sdk.framework.encrypt.CodeManager;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.m.http.MRepManager;
import com.dalralor.sdk.s.core.http.ResponseManager;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HttpManager's callbacks, the field encoding and the response envelope. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * One entry per callback, in arrival order; the assertions index into it.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();

    /**
     * Records the thread as well, so send can check that the callback came on the main thread.
     */
    private final HttpCallBack record = new HttpCallBack() {
        @Override
        public void onSuccess(String body) {
            threads.add(Thread.currentThread());
            calls.add("ok:" + body);
        }

        @Override
        public void onFail(int code, String msg) {
            threads.add(Thread.currentThread());
            calls.add("fail:" + code + ":" + msg);
        }
    };

    /** Sends from a thread with no Looper, as TimerTaskUtil's executors do, and idles the main looper. */
    private void send(final String url, HashMap<String, String> params) throws Exception {
        final HttpBean bean = new HttpBean();
        bean.setReqUrl(url);
        bean.setParams(params);
        // The post runs on a plain thread with no Looper, so a callback on the main thread shows
        // HttpManager hands results over rather than running them on the caller.
        Thread sender = new Thread(() -> new HttpManager(ctx).post(bean, record));
        sender.start();
        sender.join();
        // Polls for up to ten seconds. Each pass runs whatever was queued on the main looper, then
        // waits for the network work on background threads.
        long end = System.currentTimeMillis() + 10000;
        while (calls.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A further wait and idle gives a second, duplicate callback time to arrive, and the size
        // check would then catch it.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(calls.toString(), 1, calls.size());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void postSendsTheFormAndCallsBackOnceOnTheMainThread() throws Exception {
        final String[] received = new String[1];
        // Port 0 lets the system pick a free port, which is read back through getAddress; binding
        // a loopback address keeps the server local.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.3", 0), 0);
        server.createContext("/api", exchange -> {
            // The raw form body is saved so its encoding can be checked after the call.
            received[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            HashMap<String, String> params = new HashMap<>();
            // A space and an ampersand show form encoding: a b&c must go out as a+b%26c, not split
            // into two fields.
            params.put("uname", "a b&c");
            // A null value is still sent, as the empty field none=.
            params.put("none", null);
            send("http://127.0.0.3:" + server.getAddress().getPort() + "/api", params);
        } finally {
            // Stopped in finally, so a failed send does not leave the port bound for later tests.
            server.stop(0);
        }
        assertEquals("ok:{\"code\":200}", calls.get(0));
        assertTrue(received[0], received[0].contains("uname=a+b%26c"));
        assertTrue(received[0], received[0].contains("none="));
    }

    @Test
    public void emptyUrlFailsThroughOnFail() throws Exception {
        // An empty URL can't be connected, yet the failure still comes through onFail on the main
        // thread instead of an exception, as send asserts.
        send("", new HashMap<>());
        assertTrue(calls.get(0), calls.get(0).startsWith("fail:"));
    }

    @Test
    public void codeManagerDecodesWhatItEncodesAndBadInputToEmpty() {
        String text = "{\"uid\":\"7\",\"uname\":\"玩家 one\"}";
        String wire = CodeManager.encodeSpecial(text, "KEY9");
        assertEquals(text, CodeManager.decodeSpecial(wire, "KEY9"));
        ConfigManager.setGameKey(ctx, "KEY9");
        // The context overloads use the key saved by setGameKey, so they match the explicit-key
        // calls.
        assertEquals(text, CodeManager.decodeSpecial(ctx, CodeManager.encodeSpecial(ctx, text)));
        // Four copies make the output long enough that a line-wrapping Base64 encoder would insert
        // breaks.
        String saved = CodeManager.encodeCommon(text + text + text + text, "k");
        assertFalse(saved.contains("\n"));
        assertEquals(text + text + text + text, CodeManager.decodeCommon(saved, "k"));
        // Input that is not Base64, Base64 not produced under this key, and null all decode to an
        // empty string instead of throwing.
        assertEquals("", CodeManager.decodeSpecial("not*base64", "KEY9"));
        assertEquals("", CodeManager.decodeSpecial("aGVsbG8=", "KEY9"));
        assertEquals("", CodeManager.decodeCommon(null, "k"));
    }

    @Test
    public void envelopeCode200SucceedsOtherCodeFailsWithMsgNonJsonFails() {
        MRepManager m = new MRepManager(ctx);
        ResponseManager s = new ResponseManager(ctx);
        String ok = "{\"code\":200,\"msg\":\"\",\"data\":{}}";
        // Each envelope goes to both managers in turn, so even indexes hold MRepManager's results
        // and odd ones ResponseManager's.
        m.handleRepContent(ok, record);
        s.handleRepContent(ok, record);
        m.handleRepContent("{\"code\":401,\"msg\":\"token expired\"}", record);
        s.handleRepContent("{\"code\":401,\"msg\":\"token expired\"}", record);
        // A non-JSON body, such as a gateway error page, fails with a code the test does not pin
        // down.
        m.handleRepContent("<html>502</html>", record);
        s.handleRepContent("<html>502</html>", record);
        assertEquals("ok:" + ok, calls.get(0));
        assertEquals("ok:" + ok, calls.get(1));
        assertEquals("fail:401:token expired", calls.get(2));
        assertEquals("fail:401:token expired", calls.get(3));
        assertTrue(calls.get(4), calls.get(4).startsWith("fail:"));
        assertTrue(calls.get(5), calls.get(5).startsWith("fail:"));
    }
}
