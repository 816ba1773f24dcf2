/*
 * Checks three of the host app's helpers by calling them directly. GetJsonDataUtil reads an asset
 * into one string, and HttpUtil signs a JSON object with a key. HttpUtil also posts a signed form
 * to BackendStandIn and passes the answer to a callback, which needs BackendStandIn started first.
 */
package com.garrilix.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendStandIn;

/** The host app's own helpers, through their own calls. */
@RunWith(RobolectricTestRunner.class)
public class HostHelpersTest {

    @Test
    public void getJsonReadsAnAssetWithoutLineBreaks() {
        // The asset's lines come back joined with no line break, so one line's "gid=1001" runs
        // straight into the next line's "pid=".
        String text = new GetJsonDataUtil().getJson(RuntimeEnvironment.getApplication(), "dalralorSdk.ini");
        assertTrue(text, text.contains("gid=1001pid="));
        // A missing asset gives the empty string rather than an exception.
        assertEquals("", new GetJsonDataUtil().getJson(RuntimeEnvironment.getApplication(), "absent.json"));
    }

    @Test
    public void generateSignHashesSortedPairsThenTheKey() throws Exception {
        JSONObject params = new JSONObject().put("b", 2).put("a", "x");
        // Pairs are sorted by key and joined as key=value with &, then the key is appended bare:
        // {b:2, a:"x"} with "k" hashes "a=x&b=2&k".
        assertEquals(HttpUtil.getMD5String("a=x&b=2&k"), HttpUtil.GenerateSign(params, "k"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HttpUtil.getMD5String("abc"));
    }

    /**
     * The stand-in checks the sign like the SDK (empty values left out), so only filled values are sent;
     * a value with a space and an ampersand reaches it whole.
     */
    @Test
    public void httpsRequestPostsTheSignedFormAndHandsOnTheAnswer() throws Exception {
        BackendStandIn.start();
        JSONObject params = new JSONObject().put("gid", "1001").put("pid", "1").put("device_id", "flower device&1");
        // The sign is computed before it is put into params, so it covers only gid, pid and
        // device_id.
        params.put("sign", HttpUtil.GenerateSign(params, MainActivity.GAME_KEY));
        // The callback may run on another thread, so a one-slot queue carries the answer back.
        // poll waits at most 10 seconds.
        BlockingQueue<String> answer = new ArrayBlockingQueue<>(1);
        HttpUtil.HttpsRequest("https://sdkapi.gamesdk.example/api/v1/getDeviceId/index", params, answer::add);
        JSONObject json = new JSONObject(answer.poll(10, TimeUnit.SECONDS));
        assertEquals(json.toString(), 200, json.getInt("code"));
        // The expected deviceId is the MD5 of "device" followed by the device_id sent, so a match
        // shows the space and ampersand arrived unsplit.
        assertEquals(HttpUtil.getMD5String("deviceflower device&1"), json.getJSONObject("data").getString("deviceId"));
    }
}
