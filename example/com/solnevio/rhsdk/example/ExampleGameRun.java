package com.solnevio.rhsdk.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.solnevio.rhsdk.ui.PJSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import sdkserver.SdkServer;

/**
 * Runs the example under Robolectric (mvn -B test -Pexample), with the SDK's server stand-in:
 * Android starts RHApplication and the splash, the splash starts the game, the game logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        SdkServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // what the game's manifest declares for its activity
        ComponentName game = new ComponentName(app, ExampleGameActivity.class);
        IntentFilter filter = new IntentFilter("PJAction");
        filter.addCategory("PJCategory");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, filter);

        PJSplashActivity splash = Robolectric.buildActivity(PJSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent started = shadowOf(splash).getNextStartedActivity();
        Robolectric.buildActivity(ExampleGameActivity.class, started).setup();

        long deadline = System.currentTimeMillis() + 15000;
        while (!ExampleGameActivity.loggedIn && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the game logged in", ExampleGameActivity.loggedIn);
    }
}
