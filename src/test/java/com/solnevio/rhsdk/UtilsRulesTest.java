/*
 * Checks two utility rules. A parameter sign must change when any single value changes and stay
 * the same for a copied map. An HTTP GET to a port with nothing listening must give an empty
 * string.
 */
package com.solnevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.solnevio.rhsdk.utils.HttpUtils;
import com.solnevio.rhsdk.utils.SdkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void signChangesWhenAnyEntryChanges() {
        Map<String, String> params = SdkUtils.getPublicParams();
        params.put("uid", "42");
        String sign = SdkUtils.getParamsSign(params);
        for (String key : params.keySet()) {
            Map<String, String> changed = new HashMap<>(params);
            // Appending "x" changes one value at a time; the key doubles as the failure message.
            changed.put(key, params.get(key) + "x");
            assertNotEquals(key, sign, SdkUtils.getParamsSign(changed));
        }
        // A copy in a new HashMap must sign the same, because entries are sorted before signing.
        assertEquals(sign, SdkUtils.getParamsSign(new HashMap<>(params)));
    }

    @Test
    public void httpGetGivesEmptyWhenConnectionRefused() throws Exception {
        int port;
        // Port 0 lets the system pick a free port. Closing the socket at once leaves that port
        // with nothing listening, so the GET is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Map<String, String> params = new HashMap<>();
        params.put("a", "b");
        assertEquals("", HttpUtils.httpGet("http://127.0.0.1:" + port + "/x", params));
    }
}
