/*
 * Stand-in for the QuickSDK channel SDK (a sign-in and billing service that no registry serves).
 * Only the members the RHSDK calls, plus what its tests need to play the player; not the real SDK.
 */
package com.quicksdk;

public interface BaseCallBack {

    void onSuccess(Object... args);

    void onFailed(Object... args);
}
