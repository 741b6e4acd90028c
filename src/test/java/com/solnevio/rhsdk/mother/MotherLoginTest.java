package com.solnevio.rhsdk.mother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.solnevio.rhsdk.TestGame;
import com.solnevio.rhsdk.plugin.UserPlugin;
import com.solnevio.rhsdk.ui.RealNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class MotherLoginTest {

    /** Clicks "登录" and waits for the login result (code 4, or 5 for a failure). */
    private static TestGame login(TestGame game) {
        UserPlugin.getInstance().login();
        TestGame.click(AlertDialog.BUTTON_POSITIVE);
        // Waits for either result, so one helper serves both the success and the failure tests.
        TestGame.until(() -> game.listener.hasResult(4) || game.listener.hasResult(5));
        return game;
    }

    private static boolean authed(TestGame game) {
        // Matches any authenticated user id, so the failure tests can assert that no user at all
        // was handed over.
        return game.listener.events.stream().anyMatch(event -> event.startsWith("auth "));
    }

    @Test
    public void loginGivesCode4ThenTheServersUserAndRealNameStatus() throws Exception {
        TestGame game = login(TestGame.open().init());

        assertTrue(game.listener.events.toString(), game.has("result 4 模拟登录成功"));
        assertTrue(game.has("auth u_testUser"));
        assertTrue(game.has("realName 1 实名认证成年人"));
    }

    @Test
    public void cancelGivesCode5() throws Exception {
        TestGame game = TestGame.open().init();

        UserPlugin.getInstance().login();
        TestGame.click(AlertDialog.BUTTON_NEUTRAL);

        assertTrue(game.has("result 5 登录失败"));
        assertFalse(game.listener.hasResult(4));
    }

    @Test
    public void forcedRealNameOpensThePageWhichFinishesTheLogin() throws Exception {
        TestGame game = TestGame.open().init();
        // Open set to 1 with status 0 makes login stop at the real-name page instead of handing
        // over the user.
        SdkServer.openRealNameAuth = "1";
        SdkServer.realNameAuthStatus = "0";

        login(game);
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").startsWith("https://sdk.example/realname/auth?"));
        assertFalse(authed(game));

        RealNameActivity page = Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
        // Reaches the page's bridge through its WebView under the name rhsdk, then reports result
        // 1 on it directly.
        RealNameActivity.JavascriptInterface js = (RealNameActivity.JavascriptInterface)
                shadowOf(TestGame.findWebView(page.getWindow().getDecorView())).getJavascriptInterface("rhsdk");
        js.onRealNameResult(1);

        // Only after the page's result does the user arrive, together with status 1, and the page
        // closes itself.
        assertTrue(game.listener.events.toString(), game.has("auth u_testUser"));
        assertTrue(game.has("realName 1 实名认证成年人"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void realNamePageClosesOnBackOnlyWhenOpenRealNameAuthIs1() throws Exception {
        TestGame game = login(TestGame.open().init());
        Intent intent = new Intent(game.activity, RealNameActivity.class).putExtra("url", "https://sdk.example/realname/auth");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        RealNameActivity forced = Robolectric.buildActivity(RealNameActivity.class,
                new Intent(intent).putExtra("openRealNameAuth", "2")).setup().get();
        // With 2, Back is swallowed: the page stays open and no status 0 is reported.
        forced.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(forced.isFinishing());
        assertFalse(game.has("realName 0 未实名认证"));

        RealNameActivity closable = Robolectric.buildActivity(RealNameActivity.class,
                new Intent(intent).putExtra("openRealNameAuth", "1")).setup().get();
        closable.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(closable.isFinishing());
        assertTrue(game.has("realName 0 未实名认证"));
    }

    @Test
    public void statusTableReportsUnknownStatusOnlyInBranch0() throws Exception {
        TestGame game = TestGame.open().init();
        SdkServer.realNameAuthStatus = "9";
        login(game);
        assertTrue(game.listener.events.toString(), game.has("realName -1 接口错误:其它情况"));
        assertTrue(authed(game));

        TestGame other = TestGame.open().init();
        SdkServer.openRealNameAuth = "1";
        SdkServer.realNameAuthStatus = "9";
        login(other);
        // An unknown status with open set to 1 withholds the user, unlike the first case, where
        // the user still arrives with status -1.
        assertFalse(other.listener.events.toString(), authed(other));

        TestGame known = TestGame.open().init();
        SdkServer.openRealNameAuth = "2";
        SdkServer.realNameAuthStatus = "4";
        login(known);
        assertTrue(known.listener.events.toString(), known.has("realName 4 实名认证8-16岁未成年人"));
    }

    @Test
    public void failedLoginGivesCode5AndNoUser() throws Exception {
        TestGame empty = TestGame.open().init();
        // Three failing login answers in turn: none at all, code 0, and a success whose data lacks
        // realNameAuthStatus; each must give code 5 and no user.
        SdkServer.rewrites.put("/api/user/login4.do", answer -> null);
        login(empty);
        assertTrue(empty.listener.events.toString(), empty.has("result 5 登录失败"));
        assertFalse(empty.listener.hasResult(4) || authed(empty));

        TestGame refused = TestGame.open().init();
        SdkServer.rewrites.put("/api/user/login4.do", TestGame.withCode(0));
        login(refused);
        assertTrue(refused.listener.events.toString(), refused.has("result 5 登录失败"));
        assertFalse(refused.listener.hasResult(4) || authed(refused));

        TestGame noStatus = TestGame.open().init();
        SdkServer.rewrites.put("/api/user/login4.do", answer -> {
            answer.optJSONObject("data").remove("realNameAuthStatus");
            return answer;
        });
        login(noStatus);
        assertTrue(noStatus.listener.events.toString(), noStatus.has("result 5 登录失败"));
        assertFalse(noStatus.listener.hasResult(4) || authed(noStatus));
    }
}
