package com.garrilix.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host app's own helpers, through their own calls. */
@RunWith(RobolectricTestRunner.class)
public class HostHelpersTest {

    @Test
    public void getJsonReadsAnAssetWithoutLineBreaks() {
        String text = new GetJsonDataUtil().getJson(RuntimeEnvironment.getApplication(), "dalralorSdk.ini");
        assertTrue(text, text.contains("gid=1001pid="));
        assertEquals("", new GetJsonDataUtil().getJson(RuntimeEnvironment.getApplication(), "absent.json"));
    }

    @Test
    public void generateSignHashesSortedPairsThenTheKey() throws Exception {
        JSONObject params = new JSONObject().put("b", 2).put("a", "x");
        assertEquals(HttpUtil.getMD5String("a=x&b=2&k"), HttpUtil.GenerateSign(params, "k"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HttpUtil.getMD5String("abc"));
    }
}
