/*
 * onResult carries a status code and message, onAuthResult carries the verified UToken, and
 * onGetRealNameResult carries a status code with its text.
 */
package com.solnevio.rhsdk.interfaces;

import com.solnevio.rhsdk.bean.UToken;

/**
 * 游戏实现的SDK回调接口，通过RHSDK.setSDKListener注册
 */
public interface IRHSdkListener {

    void onResult(int code, String msg);

    void onAuthResult(UToken authResult);

    void onSwitchAccount();

    void onLogout();

    void onSureQuitResult();

    void onCancelQuitResult();

    void onGetRealNameResult(int statusCode, String realNameStatus);
}
