/*
 * Static helpers for install-time settings: a channel id carried as the name of an entry in the
 * installed package archive, and application meta-data fetched through PluginFactory. There are
 * also a blank-string test and an active-network check. The helpers share no state and need no
 * call order.
 */
package com.solnevio.rhsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SDKTools {

    private static final String CHANNEL_MARKER_DIR = "META-INF/";

    /**
     * 读取安装包中的渠道标记 META-INF/{prefix}{渠道号}
     *
     * @return 渠道号，没有标记时返回""
     */
    public static String getLogicChannel(Context context, String prefix) {
        // The prefix is matched against the full entry path, so with prefix "ch_" the entry
        // META-INF/ch_27 yields "27".
        String marker = CHANNEL_MARKER_DIR + prefix;
        ZipFile apk = null;
        try {
            apk = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The first matching entry in archive order wins; any later markers are ignored.
                if (name.startsWith(marker)) {
                    return name.substring(marker.length());
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable archive, is logged only in debug mode and falls
            // through to the empty result.
            RHLogger.getInstance().d("读取渠道标记失败:" + e.getMessage());
        } finally {
            // Runs on the early return from the loop as well, so the archive is closed on every
            // path.
            if (apk != null) {
                try {
                    apk.close();
                } catch (Exception ignored) {
                }
            }
        }
        return "";
    }

    /**
     * 读取application的meta-data，没有时返回null
     */
    public static String getMetaData(Context context, String key) {
        Bundle metaData = PluginFactory.getInstance().getMetaData(context);
        // Requires the key to be present with a non-null value. Non-string values come back
        // through String.valueOf, so integer meta-data 123 gives "123".
        if (metaData != null && metaData.get(key) != null) {
            return String.valueOf(metaData.get(key));
        }
        return null;
    }

    public static boolean isNullOrEmpty(String str) {
        // Strings of only whitespace count as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both end in false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
