/*
 * Builds an OkHttpClient with 15-second connect, read and write timeouts and one application
 * interceptor. The interceptor passes every request URL through MCHConstant.route before the
 * request is sent.
 */
package com.weldatra.paysdk.nateve2h5;

import android.app.Activity;

import com.weldatra.paysdk.config.MCHConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 构建 SDK 的 OkHttpClient：使用系统证书校验 HTTPS，超时 15 秒，请求地址按 MCHConstant.route 改写
 */
public class OkHttpSSLHelper {

    public static OkHttpClient createClientWithCert(Activity activity) {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // Only the URL changes; newBuilder carries over the method, headers and body.
                    // If route returns text that OkHttp cannot parse as a URL, url(String) throws
                    // IllegalArgumentException.
                    Request request = chain.request();
                    String url = MCHConstant.route(request.url().toString());
                    return chain.proceed(request.newBuilder().url(url).build());
                })
                .build();
    }
}
