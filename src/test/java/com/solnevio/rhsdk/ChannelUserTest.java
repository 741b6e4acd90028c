/*
 * Robolectric tests of login and user features through QuickSDK. A login token is verified with
 * SdkServer before the game gets its user, and any bad verify answer yields no user. The tests
 * also map real-name ages to status codes, send role data to QuickSDK, and check that account
 * switch and logout produce their callbacks in order. loggedIn is reused by other test classes as
 * their common starting point.
 */
package com.solnevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quicksdk.Extend;
import com.quicksdk.User;
import com.solnevio.rhsdk.bean.UserExtraData;
import com.solnevio.rhsdk.plugin.UserPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelUserTest {

    /**
     * The user ID QuickSDK reports on login; auth events and server requests are matched against
     * it.
     */
    static final String UID = "qk_demo_product_code";

    /**
     * Opens and initialises a game, logs in and waits for the auth callback, so callers start with
     * a verified user.
     */
    static TestGame loggedIn() throws Exception {
        TestGame game = TestGame.open().init();
        UserPlugin.getInstance().login();
        TestGame.until(() -> game.has("auth " + UID));
        return game;
    }

    @Test
    public void loginIsCheckedWithTheServerThenGivesItsUser() throws Exception {
        TestGame game = loggedIn();

        assertTrue(game.listener.events.toString(), game.has("result 4 登录成功"));
        assertTrue(game.has("auth " + UID));
        // The SDK user ID is expected to be this UID with "s_" in front.
        assertEquals("s_" + UID, game.listener.token.getSuid());
        assertTrue(SdkServer.requests.stream().anyMatch(r -> r.startsWith("/api/verifyToken?") && r.contains(UID)));
    }

    @Test
    public void failedTokenCheckGivesNoUser() throws Exception {
        TestGame game = TestGame.open().init();
        // One rewrite per login attempt, used in this order: no code field, then code 0, then data
        // without userInfo.
        String[] rewrites = {"no code", "code 0", "no userInfo"};
        SdkServer.rewrites.put("/api/verifyToken", answer -> {
            // The current request count picks the rewrite: the first verify uses index 0, the
            // second 1 and the third 2.
            String rewrite = rewrites[SdkServer.count("/api/verifyToken") - 1];
            if (rewrite.equals("no userInfo")) {
                answer.optJSONObject("data").remove("userInfo");
            } else if (rewrite.equals("code 0")) {
                return TestGame.withCode(0).apply(answer);
            } else {
                answer.remove("code");
            }
            return answer;
        });

        for (int i = 1; i <= rewrites.length; i++) {
            // Copied into an effectively final local so the lambda can use it.
            int checks = i;
            UserPlugin.getInstance().login();
            // Waits for this attempt's verify request; the pause then gives any late callback time
            // to arrive.
            TestGame.until(() -> SdkServer.count("/api/verifyToken") == checks);
            TestGame.pause(300);
        }

        // Three logins mean three verify requests, with none repeated or skipped.
        assertEquals(3, SdkServer.count("/api/verifyToken"));
        // No attempt may produce an auth callback.
        assertFalse(game.listener.events.toString(), game.listener.events.stream().anyMatch(e -> e.startsWith("auth ")));
    }

    @Test
    public void realNameAgeGivesItsBucket() throws Exception {
        TestGame game = loggedIn();
        // Pairs of age and expected status: 7 gives 3, 10 gives 4, 16 gives 5 and 30 gives 1.
        int[][] ageToCode = {{7, 3}, {10, 4}, {16, 5}, {30, 1}};
        for (int[] pair : ageToCode) {
            Extend.getInstance().setRealNameAnswer(new JSONObject().put("uid", UID).put("age", pair[0])
                    .put("realName", true).put("resumeGame", true).put("other", ""));
            UserPlugin.getInstance().getRealNameInfo();
            // Each query is checked against the newest event, since earlier answers stay in the
            // list.
            assertTrue(pair[0] + " " + game.listener.events, game.listener.events.get(game.listener.events.size() - 1)
                    .startsWith("realName " + pair[1] + " "));
        }

        // An answer with only uid and age is expected to give status -1.
        Extend.getInstance().setRealNameAnswer(new JSONObject().put("uid", UID).put("age", 30));
        UserPlugin.getInstance().getRealNameInfo();
        assertTrue(game.has("realName -1 实名认证接口错误"));

        // When QuickSDK gives no answer, the channel is taken to lack the query and status 0 is
        // expected.
        Extend.getInstance().setRealNameAnswer(null);
        UserPlugin.getInstance().getRealNameInfo();
        assertTrue(game.has("realName 0 渠道未提供查询实名认证的接口"));
    }

    @Test
    public void createdRoleReachesQuickSdk() throws Exception {
        TestGame.open().init();
        UserExtraData data = new UserExtraData();
        // With type 2, submitExtraData is expected to pass the role to QuickSDK as created.
        data.setDataType(2);
        data.setRoleID("r1");
        data.setRoleName("勇者");

        UserPlugin.getInstance().submitExtraData(data);

        assertTrue(User.getInstance().isRoleCreated());
        assertEquals("勇者", User.getInstance().getGameRoleInfo().getGameRoleName());
    }

    @Test
    public void switchInQuickSdkLogsOutThenChecksTheNewPlayersToken() throws Exception {
        TestGame game = loggedIn();
        // Events are counted first, so that only the switch's own callbacks are compared.
        int before = game.listener.events.size();

        User.getInstance().switchAccount("qk_other");
        TestGame.until(() -> game.has("auth qk_other"));

        // A switch made inside QuickSDK should give, in this order, result 8, logout, login result
        // 4 and auth for the new user. The list holds no "switch" event, so onSwitchAccount must
        // not be called.
        assertEquals(Arrays.asList("result 8 切换账号成功", "logout", "result 4 登录成功", "auth qk_other"),
                game.listener.events.subList(before, game.listener.events.size()));
        assertTrue(SdkServer.requests.stream().anyMatch(r -> r.startsWith("/api/verifyToken?") && r.contains("qk_other")));
    }

    @Test
    public void logoutGivesCode8AndOnLogout() throws Exception {
        TestGame game = loggedIn();

        UserPlugin.getInstance().logout();
        // Waits for onLogout; the code-8 result is checked afterwards without an order between
        // them.
        TestGame.until(() -> game.has("logout"));

        assertTrue(game.listener.events.toString(), game.has("result 8 登出成功"));
        assertTrue(game.has("logout"));
    }
}
