/*
 * Calls named global functions in the page held by the given WebView by loading javascript: URLs.
 * Arguments are spliced into the script text unchanged, so each must already be a valid JavaScript
 * expression.
 */
package com.weldatra.paysdk.nateve2h5;

import android.webkit.WebView;

import com.weldatra.paysdk.utils.MCLog;
import com.google.gson.JsonObject;

public class NativeToH5Impl {

    private final static String TAG = "NativeToH5Impl";
    private WebView mWebView;

    public NativeToH5Impl(WebView webView) {
        this.mWebView = webView;
    }


    public void routerPush(String params) {
        MCLog.e(TAG, "原生调用  H% javascript:routerPush("+ params+")");
        mWebView.loadUrl("javascript:routerPush("+params+")");
    }

    public void showBottomMenu() {
        MCLog.e(TAG, "原生调用  H% javascript:showBottomMenu()");
        mWebView.loadUrl("javascript:showBottomMenu()");
    }

    public void showLoginPopup() {
        MCLog.e(TAG, "原生调用  H% javascript:routerPush()");
        mWebView.loadUrl("javascript:showLoginPopup()");
    }

    public void orientation(String landscape) {
        MCLog.e(TAG, "原生调用  H% javascript:orientation("+ landscape+")");
        // The page function invoked is getOrientation, not orientation.
        mWebView.loadUrl("javascript:getOrientation("+landscape+")");
    }

    /**
     * 获取登录页路由参数
     */
    public String getLoginParams() {
        // Produces {"name":"Login","query":{"id":""}}, which is also a valid JavaScript object
        // literal and so can be passed straight to routerPush.
        JsonObject result = new JsonObject();
        result.addProperty("name", "Login");
        JsonObject query = new JsonObject();
        String id = "";
        query.addProperty("id", id);
        result.add("query", query);
        return result.toString();
    }


    public void onBackPressed() {
        MCLog.e(TAG, "原生调用  H% javascript:onBackPressed()");
        mWebView.loadUrl("javascript:onBackPressed()");
    }
}
