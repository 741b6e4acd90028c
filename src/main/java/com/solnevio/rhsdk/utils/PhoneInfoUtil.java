/*
 * Each lookup runs in its own try block. A missing service, a refused permission and a null reply
 * all become the same empty string, so callers cannot tell which one happened.
 */
package com.solnevio.rhsdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息，取不到时返回""，不返回null
 */
public class PhoneInfoUtil {

    public static String getUDID(Context context) {
        try {
            // Reads ANDROID_ID from secure settings, which needs no runtime permission.
            return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return nonNull(manager.getDeviceId());
        } catch (Exception e) {
            // Android 10起普通应用不能读取IMEI
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMAC(Context context) {
        try {
            // Asks the application context for the Wi-Fi service, so the manager does not keep an
            // activity alive.
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return nonNull(manager.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
