/*
 * Four hooks that take string arguments and return either a String or an untyped Object for the
 * caller to interpret.
 */
package com.solnevio.rhsdk.interfaces;

/**
 * 游戏通过RHSDK.setYHApplicationListener设置的Application监听者
 */
public interface RHApplicationListener {

    Object toObjectListeners(String keys);

    Object loadSDKTipListeners(String keys, String packageName, String tip);

    String loadSDK();

    Object waitTime(String wait);
}
