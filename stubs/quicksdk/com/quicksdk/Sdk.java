/*
 * Stand-in for the QuickSDK channel SDK (a sign-in and billing service that no registry serves).
 * Only the members the RHSDK calls, plus what its tests need to play the player; not the real SDK.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

/** Init and the activity lifecycle; remembers the product and the resumed activity. */
public class Sdk {

    private static final Sdk INSTANCE = new Sdk();

    String productCode;
    private Activity resumedActivity;
    private boolean exitSure = false;

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        if (productCode == null || productCode.isEmpty() || productKey == null || productKey.isEmpty()) {
            QuickSDK.getInstance().initNotifier.onFailed("productCode or productKey is empty", "");
            return;
        }
        this.productCode = productCode;
        QuickSDK.getInstance().initNotifier.onSuccess();
    }

    /** The activity between onResume and onPause, or null. */
    public Activity getResumedActivity() {
        return resumedActivity;
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public void onPause(Activity activity) {
        resumedActivity = null;
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** The player's choice in QuickSDK's own exit dialog: sure (true) or cancel (false). */
    public void setExitSure(boolean exitSure) {
        this.exitSure = exitSure;
    }

    /** QuickSDK's own exit dialog, answered with the choice a test made. */
    public void exit(Activity activity) {
        if (exitSure) {
            QuickSDK.getInstance().exitNotifier.onSuccess();
        } else {
            QuickSDK.getInstance().exitNotifier.onFailed("cancel", "");
        }
    }
}
