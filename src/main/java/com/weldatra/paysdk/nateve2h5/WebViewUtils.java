/*
 * Prepares a WebView for SDK pages. It turns on JavaScript, DOM storage and file access, keeps
 * navigation inside the view with a plain WebViewClient, and exposes two native bridges to page
 * script. loadUrl and onDestroy act only on the stored reference.
 */
package com.weldatra.paysdk.nateve2h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 配置 SDK 页面的 WebView，并挂上页面调用的原生接口：android（MyJavascriptInterface）和 okHttp（OkHttpHelper）
 */
public class WebViewUtils {
    private WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public WebViewUtils(WebView webView, Activity activity, IJavascriptInterface callBack) {
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        // A default WebViewClient makes links load in this WebView instead of an external browser.
        webView.setWebViewClient(new WebViewClient());
        // Bridges take effect for pages loaded after registration. Page script reaches them by the
        // names android and okHttp, so renaming either breaks pages that call them.
        webView.addJavascriptInterface(new MyJavascriptInterface(activity, webView, callBack), "android");
        webView.addJavascriptInterface(new OkHttpHelper(activity, webView), "okHttp");
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void onDestroy() {
        // Only drops the reference, so later loadUrl calls do nothing; the WebView itself is not
        // destroyed here.
        webView = null;
    }
}
