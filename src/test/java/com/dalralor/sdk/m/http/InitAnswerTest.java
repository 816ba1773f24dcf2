/*
 * Feeds MRepManager.handleInit a built init answer and checks the login-mode flags MConfigManager
 * holds afterwards. It also calls the two initApis methods directly to check which request address
 * fields they replace. The device object is encoded with CodeManager.encodeSpecial under the same
 * key that is set as the game key, so handleInit can read it.
 */
package com.dalralor.sdk.m.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalralor.sdk.framework.encrypt.CodeManager;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.s.core.http.RequestUrls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the init answer sets: the login mode and the request addresses. */
@RunWith(RobolectricTestRunner.class)
public class InitAnswerTest {
    /**
     * Base addresses that the expected request URLs are built from.
     */
    static final String LOG = "https://log.gamesdk.example/api/v1/", API = "https://sdkapi.gamesdk.example/api/v1/";
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void commonDeviceSwitchesTheLoginMode() throws Exception {
        ConfigManager.setGameKey(ctx, "k");
        // With is true, type 2 turns on only the after-channel flag and type 1 turns on new login;
        // is false clears both whatever the type. Each call overwrites what the previous one
        // stored for the same context.
        init("{\"is\":true,\"type\":\"2\"}");
        assertTrue(MConfigManager.getIsNewLoginAfterChannel(ctx));
        assertFalse(MConfigManager.getIsNewLogin(ctx));
        init("{\"is\":true,\"type\":\"1\"}");
        assertTrue(MConfigManager.getIsNewLogin(ctx));
        init("{\"is\":false,\"type\":\"1\"}");
        assertFalse(MConfigManager.getIsNewLogin(ctx));
        assertFalse(MConfigManager.getIsNewLoginAfterChannel(ctx));
    }

    /** Given addresses replace the old ones, empty or absent ones keep them (the stand-in's addresses are kept). */
    @Test
    public void initApisFillTheAddressesOfTheAnswer() throws Exception {
        // The current value is kept so the check below can show that the empty sdkEx entry leaves
        // it unchanged.
        String sdkEx = MReqUrls.API_M_COLLECT_SDK_ERROR;
        // Cleared first, so a match afterwards can only come from the answer.
        MReqUrls.API_M_COLLECT_ROLE = "";
        MReqUrls.initApis(new JSONObject().put("collect", new JSONObject()
                .put("role", LOG + "role/index").put("sdkRun", LOG + "sdkRun/index").put("sdkEx", "")));
        assertEquals(LOG + "role/index", MReqUrls.API_M_COLLECT_ROLE);
        // The collect block's sdkRun entry is written to RequestUrls, not to MReqUrls.
        assertEquals(LOG + "sdkRun/index", RequestUrls.API_COLLECT_SDK_RUNNING);
        assertEquals(sdkEx, MReqUrls.API_M_COLLECT_SDK_ERROR);

        // Cleared so the assertions prove the values came from the answer.
        RequestUrls.API_LOGIN = "";
        RequestUrls.API_GET_VCODE = "";
        // Preset so the check can show that the empty tips entry keeps it.
        RequestUrls.API_USER_TIPS = API + "user/tips";
        RequestUrls.initApis(new JSONObject().put("api", new JSONObject()
                .put("user", new JSONObject().put("login", API + "user/login").put("tips", ""))
                .put("smsCode", new JSONObject().put("mobileCode", API + "smsCode/mobileCode"))));
        assertEquals(API + "user/login", RequestUrls.API_LOGIN);
        assertEquals(API + "smsCode/mobileCode", RequestUrls.API_GET_VCODE);
        assertEquals(API + "user/tips", RequestUrls.API_USER_TIPS);
    }

    private void init(String device) throws Exception {
        // Encoded with key k, the game key set in the test; the answer wraps it as
        // data.common.device next to code 200 and an empty channel object.
        JSONObject common = new JSONObject().put("device", CodeManager.encodeSpecial(device, "k"));
        String answer = new JSONObject().put("code", 200).put("data", new JSONObject().put("common", common).put("channel", new JSONObject())).toString();
        final String[] result = new String[1];
        // The result is read right after the call, so the test relies on handleInit calling back
        // before it returns.
        new MRepManager(ctx).handleInit(answer, new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                result[0] = content;
            }

            @Override
            public void onFail(int status, String content) {
                result[0] = "fail " + content;
            }
        });
        // A failure would store "fail " plus the server text, which this assertion then shows.
        assertEquals("初始化完成", result[0]);
    }
}
