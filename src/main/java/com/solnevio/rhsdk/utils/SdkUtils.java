/*
 * Builds the common request parameters the server expects and signs parameter maps, with both
 * reading settings from the RHSDK singleton. getPublicParams gathers channel, game, device and
 * version values into a map that the caller can extend. getParamsSign then turns the final map
 * plus the app key into a lowercase hex MD5. The two methods hold no state between calls.
 */
package com.solnevio.rhsdk.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.solnevio.rhsdk.RHSDK;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SdkUtils {

    private static final String SDK_VERSION = "v1.1";
    private static final String PLATFORM_ID = "18";

    /**
     * 服务器需要的公共参数，每次返回一个新的Map
     */
    public static Map<String, String> getPublicParams() {
        RHSDK sdk = RHSDK.getInstance();
        Application app = sdk.getApplication();
        Map<String, String> params = new HashMap<String, String>();
        params.put("channel", sdk.getCurrentChannelName());// 渠道
        params.put("channelGameId", sdk.getCurrChannel());// 渠道游戏ID
        params.put("udid", PhoneInfoUtil.getUDID(app));// 设备id
        params.put("gameId", sdk.getAppID());// 游戏ID
        params.put("channelSdkVersion", sdk.getSDKVersionCode());// 渠道SDK版本
        params.put("sdkVersion", SDK_VERSION);// SDK版本
        params.put("appVersion", getVersionName(app));// 游戏版本
        params.put("imei", PhoneInfoUtil.getIMEI(app));// 系统设备imei
        params.put("mac", PhoneInfoUtil.getMAC(app));// 系统设备mac地址
        params.put("os", "Android:" + Build.VERSION.RELEASE);// 系统信息
        params.put("tBrand", Build.BRAND + Build.MODEL);// 型号
        params.put("platformType", "android");// 平台类型
        params.put("platformId", PLATFORM_ID);// 平台Id
        return params;
    }

    /**
     * 参数签名：按key排序的 key=value& 串接上GameKey，取MD5
     */
    public static String getParamsSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts keys in natural String order, so the sign does not depend
        // on the caller's insertion order. For example, {b=2, a=1} always becomes a=1&b=2&.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            // A null value signs as empty, giving the same sign as "". Every pair, the last
            // included, ends with '&'.
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        // The app key follows the final '&' with no name, so map {a=1} with key K signs the string
        // a=1&K.
        sb.append(RHSDK.getInstance().getAppKey());
        try {
            // Bytes are taken as UTF-8 explicitly, so Chinese values sign the same whatever the
            // device's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking plus %02x keeps leading zeros, so each of the 16 digest bytes gives
                // exactly two lowercase hex digits, 32 in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields an empty sign instead of an exception reaching the caller.
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing version name and an unknown package both become "".
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * AndroidManifest中meta-data PJ_CHANNEL_GAME_ID配置的渠道游戏ID
     */
    public static String getGameIdFromManifest(Context context) {
        // Gives null when the key is absent or has a null value, following SDKTools.getMetaData.
        return SDKTools.getMetaData(context, "PJ_CHANNEL_GAME_ID");
    }
}
