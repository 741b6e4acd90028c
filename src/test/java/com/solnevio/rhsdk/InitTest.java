package com.solnevio.rhsdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initWithoutPluginsReportsSimulatedSuccess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingListener listener = new RecordingListener();
        RHSDK.getInstance().setSDKListener(listener);

        RHSDK.getInstance().init(activity);

        assertTrue(listener.events.toString(), listener.events.contains("result 1 模拟初始化成功"));
    }
}
