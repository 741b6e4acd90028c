/*
 * Appends URL-encoded parameters to a base address, sends a GET, and returns the body only for
 * HTTP 200. Every failure path logs and returns the same empty string, so callers cannot tell an
 * error from an empty body.
 */
package com.solnevio.rhsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求，须在子线程调用
 */
public class HttpUtils {

    /**
     * Applied to both connect and read, so a slow server can hold one call for roughly 30 seconds.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * GET请求，参数URL编码后拼接到地址上
     *
     * @return 返回内容，任何失败都返回""
     */
    public static String httpGet(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder fullUrl = new StringBuilder(url);
            // Example: base "/p?a=1" with b="x y" gives "/p?a=1&b=x+y"; a base without ? starts
            // the first pair with ? instead.
            char separator = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty one, giving "key="; a null params map throws
                // inside the try block and so yields "".
                String value = entry.getValue() == null ? "" : entry.getValue();
                fullUrl.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value, "UTF-8"));
                separator = '&';
            }
            conn = (HttpURLConnection) new URL(fullUrl.toString()).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            // Any other status, including other 2xx codes, counts as failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                RHLogger.getInstance().e("httpGet失败,code:" + conn.getResponseCode());
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            RHLogger.getInstance().e("httpGet异常:" + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
