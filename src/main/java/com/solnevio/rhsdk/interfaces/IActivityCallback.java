/*
 * Mirrors the host activity's lifecycle, key, back and result callbacks one for one;
 * ActivityCallbackAdapter supplies empty bodies for all of them.
 */
package com.solnevio.rhsdk.interfaces;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 游戏Activity生命周期回调，通过RHSDK.setActivityCallback注册
 */
public interface IActivityCallback {

    void onCreate();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed();

    /**
     * Returns whether the key event was consumed.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
