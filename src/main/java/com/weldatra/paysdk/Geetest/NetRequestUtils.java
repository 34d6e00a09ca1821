/*
 * Blocking GET that passes its URL through MCHConstant.route, so the sdk.backend property
 * redirects it as well, and reads the whole response body as UTF-8.
 */
package com.weldatra.paysdk.Geetest;

import com.weldatra.paysdk.config.MCHConstant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步 GET（不用于主线程），返回响应文本
 */
public class NetRequestUtils {
    public static String requestGet(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(MCHConstant.route(url)).openConnection();
        // Five-second limits apply to connecting and to each read; a timeout reaches the caller as
        // an exception.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        // HttpURLConnection throws from getInputStream on a status of 400 or above, so no error
        // body is ever returned.
        try (InputStream in = connection.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs after the streams have closed, on both the success path and the exception path.
            connection.disconnect();
        }
    }
}
