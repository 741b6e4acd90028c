/*
 * The three hooks mirror Application.attachBaseContext, onCreate and onConfigurationChanged for
 * the proxy class.
 */
package com.solnevio.rhsdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application代理，由meta-data RH_APPLICATION_PROXY_NAME 或 Game_Application 指定的类实现
 */
public interface IApplicationListener {

    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration config);
}
