package com.solnevio.rhsdk.mother;

import static org.junit.Assert.assertTrue;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class MotherConfigTest {

    @Test
    public void initReportsSimulatedSuccessThenFetchesConfigAndReportsOnlineTime() throws Exception {
        TestGame game = TestGame.open().init();

        assertTrue(game.listener.events.toString(), game.has("result 1 模拟初始化成功"));
        assertTrue(game.has("result 32 SDK地址配置成功"));
        TestGame.until(() -> SdkServer.count("/api/userStat") > 0);
        assertTrue(SdkServer.requests.toString(), SdkServer.count("/api/userStat") > 0);
    }

    @Test
    public void emptyConfigAnswerReports31AndRetries() throws Exception {
        TestGame game = TestGame.open();
        // Every config answer is replaced by null, which the SDK must treat as a failed config.
        SdkServer.rewrites.put("/api/sdkConfig", answer -> null);

        // Called directly because TestGame.init would spend its whole ten seconds waiting for a
        // code 32 that never comes.
        RHSDK.getInstance().init(game.activity);
        TestGame.until(() -> SdkServer.count("/api/sdkConfig") >= 2 && game.listener.hasResult(31));

        assertTrue(game.listener.events.toString(), game.has("result 31 SDK地址配置失败！"));
        assertTrue(SdkServer.requests.toString(), SdkServer.count("/api/sdkConfig") >= 2);
    }
}
