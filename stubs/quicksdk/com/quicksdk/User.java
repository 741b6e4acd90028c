/*
 * Stand-in for the QuickSDK channel SDK (a sign-in and billing service that no registry serves).
 * Only the members the RHSDK calls, plus what its tests need to play the player; not the real SDK.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/** Login signs in the product's player with a fresh token; role data is kept. */
public class User {

    private static final User INSTANCE = new User();

    private UserInfo user;
    private GameRoleInfo gameRoleInfo;
    private boolean roleCreated;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        String productCode = Sdk.getInstance().productCode;
        if (productCode == null) {
            QuickSDK.getInstance().loginNotifier.onFailed("not inited", "");
            return;
        }
        user = new UserInfo("qk_" + productCode, UUID.randomUUID().toString());
        QuickSDK.getInstance().loginNotifier.onSuccess(user);
    }

    /** Plays the player switching account in QuickSDK's own screens: another player signs in with a fresh token. */
    public void switchAccount(String uid) {
        user = new UserInfo(uid, UUID.randomUUID().toString());
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(user);
    }

    public void logout(Activity activity) {
        user = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        gameRoleInfo = roleInfo;
        roleCreated = isCreate;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isRoleCreated() {
        return roleCreated;
    }
}
