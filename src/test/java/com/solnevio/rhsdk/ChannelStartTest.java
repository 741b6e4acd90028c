/*
 * Robolectric tests of start-up on the QuickSDK channel. They check that RHSDK.init reports
 * success and that the SDK's lifecycle calls reach QuickSDK. They also check that the splash
 * activity hands over to the game activity found by its intent filter.
 */
package com.solnevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.quicksdk.Sdk;
import com.solnevio.rhsdk.ui.PJSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChannelStartTest {

    @Test
    public void initStartsQuickSdkAndForwardsTheLifecycle() throws Exception {
        TestGame game = TestGame.open();

        RHSDK.getInstance().init(game.activity);
        // Checked without waiting, so the init result with code 1 must arrive before init returns.
        assertTrue(game.listener.events.toString(), game.has("result 1 初始化成功"));

        RHSDK.getInstance().onCreate();
        // onCreate is expected to request the phone-state permission on the game activity.
        assertTrue(Arrays.asList(shadowOf(game.activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
        RHSDK.getInstance().onResume();
        // onResume should pass the current activity on to QuickSDK.
        assertSame(game.activity, Sdk.getInstance().getResumedActivity());
    }

    @Test
    public void splashStartsTheGameActivityWithPJActionAndPJCategory() {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The game activity is only registered, never built; the test checks only that the started
        // intent resolves to it.
        ComponentName gameActivity = new ComponentName(packageName, "com.solnevio.game.MainActivity");
        IntentFilter filter = new IntentFilter("PJAction");
        filter.addCategory("PJCategory");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gameActivity);
        // Action PJAction plus category PJCategory is what the splash must use to find the game
        // activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gameActivity, filter);

        PJSplashActivity splash = Robolectric.buildActivity(PJSplashActivity.class).setup().get();
        // Advances the main looper by two seconds so the splash's delayed start can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals("PJAction", started.getAction());
        assertTrue(started.hasCategory("PJCategory"));
        assertEquals(gameActivity, started.getComponent());
        // The splash is expected to finish itself after handing over.
        assertTrue(splash.isFinishing());
    }
}
