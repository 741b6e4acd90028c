/*
 * Stand-in for the QuickSDK channel SDK (a sign-in and billing service that no registry serves).
 * Only the members the RHSDK calls, plus what its tests need to play the player; not the real SDK.
 */
package com.quicksdk;

import android.app.Activity;

import org.json.JSONObject;

/** Function 105 (real-name query) is there only once a test has set its answer. */
public class Extend {

    private static final int FUNC_REAL_NAME = 105;
    private static final Extend INSTANCE = new Extend();

    private JSONObject realNameAnswer;

    public static Extend getInstance() {
        return INSTANCE;
    }

    public void setRealNameAnswer(JSONObject answer) {
        realNameAnswer = answer;
    }

    public boolean isFunctionSupported(int funcType) {
        return funcType == FUNC_REAL_NAME && realNameAnswer != null;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack) {
        if (isFunctionSupported(funcType)) {
            callBack.onSuccess(realNameAnswer);
        } else {
            callBack.onFailed("function " + funcType + " is not supported");
        }
    }
}
