package com.solnevio.rhsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solnevio.rhsdk.bean.PayParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import sdkserver.SdkServer;

/** A game as the tests play it: an activity with a listener, and the SDK's server stand-in running. */
public final class TestGame {

    public final Activity activity;
    public final RecordingListener listener = new RecordingListener();

    private TestGame(Activity activity) {
        this.activity = activity;
        RHSDK.getInstance().setSDKListener(listener);
    }

    /** Starts the server stand-in with fresh settings and opens a game activity. */
    public static TestGame open() throws Exception {
        SdkServer.start();
        SdkServer.reset();
        return new TestGame(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** RHSDK.init, then waits for the SDK config (code 32). */
    public TestGame init() {
        RHSDK.getInstance().init(activity);
        until(() -> listener.hasResult(32));
        return this;
    }

    /** Runs the main looper until done holds or 10 seconds pass. */
    public static void until(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while, for work that reports nothing. */
    public static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() >= end);
    }

    /** Clicks a button (AlertDialog.BUTTON_*) of the latest dialog. */
    public static void click(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A game's order, filled in full. */
    public static PayParams order(String cpOrderId) {
        PayParams params = new PayParams();
        params.setCpOrderID(cpOrderId);
        params.setPrice(6);
        params.setProductId("gem60");
        params.setProductName("60钻石");
        params.setServerId("1");
        params.setServerName("一区");
        params.setRoleId("r1");
        params.setRoleName("勇者");
        return params;
    }

    /** A server answer rewrite that sets its "code". */
    public static UnaryOperator<JSONObject> withCode(int code) {
        return answer -> {
            try {
                return answer.put("code", code);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    public boolean has(String event) {
        return listener.events.contains(event);
    }

    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
