/*
 * Forwards three Application callbacks to the RHSDK singleton, each after the superclass call, and
 * passes itself so the SDK sees the running Application.
 */
package com.solnevio.rhsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * SDK的Application，在AndroidManifest中配置为application的android:name
 */
public class RHApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the base context is attached before the SDK is handed both it and
        // this application.
        super.attachBaseContext(base);
        RHSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RHSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RHSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
