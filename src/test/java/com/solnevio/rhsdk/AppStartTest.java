/*
 * Robolectric tests of SDK start-up. They check that the getters report the shipped settings and
 * that the logic channel comes from a marker entry in the package archive. They also check that an
 * application proxy named in meta-data is created and receives the application's lifecycle calls
 * in order, and that the game's application listener is asked for a wait time during attach. The
 * tests share the RHSDK singleton and RecordingProxy's static call list.
 */
package com.solnevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;


import com.solnevio.rhsdk.interfaces.IApplicationListener;
import com.solnevio.rhsdk.interfaces.RHApplicationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Named by the meta-data RH_APPLICATION_PROXY_NAME; writes down its calls. */
    public static class RecordingProxy implements IApplicationListener {
        /**
         * Static because the SDK creates the proxy itself from its class name, so the test never
         * holds the instance. Nothing clears it, so the recorded order holds only while one test
         * creates a proxy.
         */
        static final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public void onProxyCreate() {
            calls.add("create");
        }

        @Override
        public void onProxyAttachBaseContext(Context base) {
            calls.add("attach");
        }

        @Override
        public void onProxyConfigurationChanged(Configuration config) {
            calls.add("configuration");
        }
    }

    @Test
    public void gettersGiveTheShippedSettings() {
        RHSDK sdk = RHSDK.getInstance();
        assertEquals("10", sdk.getAppID());
        assertEquals("demo_game_key", sdk.getAppKey());
        assertEquals("10004", sdk.getCurrChannel());
        assertEquals("quicksdk", sdk.getCurrentChannelName());
        assertEquals("1", sdk.getSDKVersionCode());
    }

    @Test
    public void logicChannelIsReadFromThePackageMarker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A temp zip with one empty entry is enough here, since the channel scan reads entry names
        // only.
        File apk = File.createTempFile("game", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/paojiaochannel_27"));
            zip.closeEntry();
        }
        // Pointing sourceDir at that zip makes the channel scan open it rather than the test
        // package.
        app.getApplicationInfo().sourceDir = apk.getPath();

        // The test expects the marker META-INF/paojiaochannel_27 to come back as the int 27.
        assertEquals(27, RHSDK.getInstance().getLogicChannel());
    }

    @Test
    public void proxyNamedByMetaDataIsCreatedAndCalled() {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the package manager's stored package info, so meta-data read after this point
        // names RecordingProxy.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("RH_APPLICATION_PROXY_NAME", RecordingProxy.class.getName());

        RHApplication started = new RHApplication();
        // attachBaseContext is protected, so it is called by reflection, and before onCreate, as
        // the platform orders them.
        ReflectionHelpers.callInstanceMethod(started, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        started.onCreate();
        started.onConfigurationChanged(new Configuration());

        // The expected list matches the order of the three calls above, so each application
        // callback must be forwarded to the proxy as it happens.
        assertEquals(List.of("attach", "create", "configuration"), RecordingProxy.calls);
        // An identity check: the SDK must hold the very application object that was started.
        assertTrue(RHSDK.getInstance().getApplication() == started);
    }

    @Test
    public void gamesApplicationListenerWaitTimeIsWaitedOut() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> calls = new CopyOnWriteArrayList<>();
        RHSDK.getInstance().setYHApplicationListener(new RHApplicationListener() {
            @Override
            public Object toObjectListeners(String keys) {
                return keys;
            }

            @Override
            public Object loadSDKTipListeners(String keys, String packageName, String tip) {
                return keys;
            }

            @Override
            public String loadSDK() {
                return "";
            }

            @Override
            public Object waitTime(String wait) {
                calls.add("waitTime " + wait);
                // The assertion below checks only the argument passed to waitTime, not what the
                // SDK does with this padded answer.
                return " 5 ";
            }
        });

        RHSDK.getInstance().SDKAppAttachBaseContext(app, app.getBaseContext());

        // Exactly one waitTime call is expected, with argument "0".
        assertEquals(List.of("waitTime 0"), calls);
    }
}
