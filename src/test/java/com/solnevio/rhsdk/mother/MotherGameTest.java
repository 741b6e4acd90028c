package com.solnevio.rhsdk.mother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.solnevio.rhsdk.TestGame;
import com.solnevio.rhsdk.bean.UserExtraData;
import com.solnevio.rhsdk.plugin.PayPlugin;
import com.solnevio.rhsdk.plugin.UserPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class MotherGameTest {

    private static TestGame loggedIn() throws Exception {
        TestGame game = TestGame.open().init();
        UserPlugin.getInstance().login();
        TestGame.click(AlertDialog.BUTTON_POSITIVE);
        TestGame.until(() -> game.has("auth u_testUser"));
        return game;
    }

    @Test
    public void switchConfirmedGivesSwitchAndCode8() throws Exception {
        TestGame game = loggedIn();

        UserPlugin.getInstance().switchLogin();
        TestGame.click(AlertDialog.BUTTON_POSITIVE);

        assertTrue(game.listener.events.toString(), game.has("switch"));
        assertTrue(game.has("result 8 切换账号成功"));
    }

    @Test
    public void logoutReportsOnceAndOnlyWhenALoggedInPlayerConfirms() throws Exception {
        TestGame game = loggedIn();

        // The first logout only opens a dialog, so nothing is reported until a button is clicked;
        // the neutral button cancels, giving neither a logout nor code 8.
        UserPlugin.getInstance().logout();
        assertFalse(game.listener.events.toString(), game.has("logout"));
        TestGame.click(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(game.listener.events.toString(), game.has("logout") || game.listener.hasResult(8));

        UserPlugin.getInstance().logout();
        TestGame.click(AlertDialog.BUTTON_POSITIVE);
        // A third logout, with the player already logged out, must not add a second logout or a
        // second code 8.
        UserPlugin.getInstance().logout();

        assertEquals(game.listener.events.toString(), 1, game.listener.count("logout"));
        assertEquals(1, game.listener.count("result 8 登出成功"));
    }

    @Test
    public void enterGameDataIsToastedAndUploaded() throws Exception {
        // No login is needed for type 3 data; init alone is enough for both the toast and the
        // ngBoot upload.
        TestGame.open().init();
        UserExtraData data = new UserExtraData();
        data.setDataType(3);
        data.setRoleName("勇者");
        data.setRoleLevel("7");

        UserPlugin.getInstance().submitExtraData(data);
        TestGame.until(() -> SdkServer.count("/api/ngBoot") > 0);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("进入游戏时提交用户信息"));
        assertTrue(SdkServer.requests.toString(), SdkServer.requests.stream()
                .anyMatch(r -> r.startsWith("/api/ngBoot?") && r.contains("roleName=勇者") && r.contains("type=3")));
    }

    @Test
    public void payGives10WhenTheServerMakesTheOrderAnd11WhenItRefuses() throws Exception {
        TestGame game = loggedIn();
        PayPlugin.getInstance().pay(TestGame.order("cp1"));
        TestGame.until(() -> game.listener.hasResult(10));
        assertTrue(game.listener.events.toString(), game.has("result 10 模拟支付成功"));
        assertTrue(SdkServer.requests.stream().anyMatch(r -> r.startsWith("/api/getOrderNo?") && r.contains("cpOrderNo=cp1")));

        // From here every order answer carries code 0, which the SDK must report as payment
        // failure 11.
        SdkServer.rewrites.put("/api/getOrderNo", TestGame.withCode(0));
        PayPlugin.getInstance().pay(TestGame.order("cp2"));
        TestGame.until(() -> game.listener.hasResult(11));
        assertTrue(game.listener.events.toString(), game.has("result 11 模拟支付失败"));

        // The answer's text is HTML instead of JSON; a reply the SDK cannot read must also end in
        // code 11.
        SdkServer.rewrites.put("/api/getOrderNo", answer -> new JSONObject() {
            @Override
            public String toString() {
                return "<html>busy</html>";
            }
        });
        PayPlugin.getInstance().pay(TestGame.order("cp3"));
        // Counts to two because the cp2 failure already put one code 11 in the events, so
        // hasResult(11) would hold at once.
        TestGame.until(() -> game.listener.count("result 11 模拟支付失败") == 2);
        assertEquals(game.listener.events.toString(), 2, game.listener.count("result 11 模拟支付失败"));
    }
}
