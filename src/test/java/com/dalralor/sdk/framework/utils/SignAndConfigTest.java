/*
 * Robolectric tests of request signing, the two assets ini files and resource lookup by name. md5
 * computes the expected digest independently of the code under test, so the sign test compares
 * against a value built from first principles.
 */
package com.dalralor.sdk.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.model.MGameConfig;
import com.dalralor.sdk.m.model.MsdkConfig;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request sign, the assets ini files and resources found by name. */
@RunWith(RobolectricTestRunner.class)
public class SignAndConfigTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    public static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // Signum 1 reads the digest as positive, and %032x pads leading zeros, so the result is
        // always 32 hex digits.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void signHashesSortedNonEmptyTrimmedPairsThenTheGameKey() throws Exception {
        // addSignParams appends the game key last, so it is set first.
        ConfigManager.setGameKey(ctx, "KEY9");
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "7");
        params.put("amt", " 6.00 ");
        params.put("gid", "1001");
        params.put("empty", "");
        params.put("none", null);
        // Expected: keys sorted as amt, gid, uid, with amt trimmed to 6.00, empty and none left
        // out, then &KEY9 appended before hashing; the result is put into params as sign.
        ReqUtil.addSignParams(ctx, params);
        assertEquals(md5("amt=6.00&gid=1001&uid=7&KEY9"), params.get("sign"));
    }

    @Test
    public void initConfigReadsBothIniFilesFromAssets() {
        // initConfig also stores gid and p_mid in ConfigManager, as the next two asserts read
        // back.
        assertEquals("1001", MGameConfig.initConfig(ctx).getGid());
        assertEquals("1001", ConfigManager.getGameId(ctx));
        assertEquals("1", ConfigManager.getGamePMid(ctx));
        // dalralorExtra.ini turns these on; the fallback used when the file is unread leaves them off
        assertEquals(1, MsdkConfig.initConfig(ctx).getIsShowPrivacyPolicy());
        assertTrue(MConfigManager.getGameIsPrivacyPolicy(ctx));
        assertFalse(MConfigManager.getIsPushDelay(ctx));
    }

    @Test
    public void resourceIdFoundByNameWithEmptyTypeReadAsId() {
        // An empty type is looked up as id, and the returned id is checked by its type and entry
        // name.
        int id = CommonUtil.getResourcesID("activation_content", "", ctx);
        assertNotEquals(0, id);
        assertEquals("id", ctx.getResources().getResourceTypeName(id));
        assertEquals("activation_content", ctx.getResources().getResourceEntryName(id));
        int layout = CommonUtil.getResourcesID("aiyoures_dialog_activation", "layout", ctx);
        assertEquals("layout", ctx.getResources().getResourceTypeName(layout));
        // An unknown name gives 0 rather than throwing.
        assertEquals(0, CommonUtil.getResourcesID("no_such_resource_name", "layout", ctx));
    }
}
