/*
 * Shows the smallest game-side wiring of the SDK. onCreate registers a listener on the RHSDK
 * singleton and then calls init and onCreate. Every later Activity callback goes to the matching
 * RHSDK method after the framework's own handling. The listener turns one result code into a login
 * request and records a successful authentication in a static flag that a test can poll. The
 * listener is set before init, so results raised during initialisation have somewhere to go.
 */
package com.solnevio.rhsdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.interfaces.IRHSdkListener;
import com.solnevio.rhsdk.plugin.UserPlugin;

/**
 * A short example game activity. The game's manifest declares it with action PJAction and
 * category PJCategory, so that the SDK's splash (PJSplashActivity) starts it.
 */
public class ExampleGameActivity extends Activity {

    /**
     * Written from the SDK's auth callback and read by the test's polling loop on another thread,
     * hence volatile. It is static so it can be checked without the activity instance, and nothing
     * here resets it, so it stays true for the rest of the process.
     */
    static volatile boolean loggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RHSDK.getInstance().setSDKListener(new IRHSdkListener() {
            @Override
            public void onResult(int code, String msg) {
                System.out.println("[game] onResult " + code + " " + msg);
                if (code == 32) {
                    // the SDK config is there: the channel lets the player log in
                    UserPlugin.getInstance().login();
                }
            }

            @Override
            public void onAuthResult(UToken token) {
                // Only the uid is logged; the token itself is never printed.
                System.out.println("[game] onAuthResult uid=" + token.getUid());
                loggedIn = true;
            }

            @Override
            public void onSwitchAccount() {
                System.out.println("[game] onSwitchAccount");
            }

            @Override
            public void onLogout() {
                System.out.println("[game] onLogout");
            }

            @Override
            public void onSureQuitResult() {
                System.out.println("[game] onSureQuitResult");
            }

            @Override
            public void onCancelQuitResult() {
                System.out.println("[game] onCancelQuitResult");
            }

            @Override
            public void onGetRealNameResult(int statusCode, String realNameStatus) {
                System.out.println("[game] onGetRealNameResult " + statusCode + " " + realNameStatus);
            }
        });
        // Runs only after the listener above is registered, and passes this activity to the SDK as
        // its context; the lifecycle onCreate is forwarded afterwards.
        RHSDK.getInstance().init(this);
        RHSDK.getInstance().onCreate();
    }

    // forward the lifecycle to the SDK

    @Override
    protected void onStart() {
        super.onStart();
        RHSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        RHSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RHSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RHSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        RHSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RHSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RHSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RHSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
