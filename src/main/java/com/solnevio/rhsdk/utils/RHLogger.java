/*
 * Lazily created singleton that writes every message under one shared tag. t writes at info level
 * like i but ignores the debug flag.
 */
package com.solnevio.rhsdk.utils;

import android.util.Log;

/**
 * SDK日志：t和e总是输出，d和i只在调试模式(DEBUG_MODES)下输出
 */
public class RHLogger {

    private static final String TAG = "solnevio";

    /**
     * Read on every d and i call, so changing it takes effect at once. It defaults to false, so
     * debug output stays off until something sets it.
     */
    public static boolean DEBUG_MODES = false;

    private static RHLogger instance;

    private RHLogger() {
    }

    public static RHLogger getInstance() {
        if (instance == null) {
            instance = new RHLogger();
        }
        return instance;
    }

    /**
     * 给CP看的提示日志
     */
    public void t(String msg) {
        Log.i(TAG, msg);
    }

    public void d(String msg) {
        if (DEBUG_MODES) {
            Log.d(TAG, msg);
        }
    }

    public void i(String msg) {
        if (DEBUG_MODES) {
            Log.i(TAG, msg);
        }
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
