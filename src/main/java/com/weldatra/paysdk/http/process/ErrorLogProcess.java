/*
 * Sends a piece of error text to the server's error-log address and ignores the reply. The
 * one-argument post puts the text under the key content, builds a request string with
 * RequestParamUtil and hands it to the three-argument post. That method runs the context and
 * configuration checks before an asynchronous OkHttpUtils post whose callbacks do nothing.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.text.TextUtils;

import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.http.BaseRequestCallBack;
import com.weldatra.paysdk.http.OkHttpUtils;
import com.weldatra.paysdk.http.RequestParamUtil;
import com.weldatra.paysdk.nateve2h5.CommonUtils;
import com.weldatra.paysdk.utils.ConfigureApp;
import com.weldatra.paysdk.utils.MCLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 错误日志
 */
public class ErrorLogProcess {

    private static final String TAG = "GetBackgroundVersionProcess";
    /**
     * Context kept from construction; the one-argument post passes it to the check methods.
     */
    private final Context context;

    public ErrorLogProcess(Context context) {
        this.context = context;
    }

    public void post(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        String param = RequestParamUtil.getRequestParamString(map);
        // An empty parameter string ends the call here, so nothing is sent.
        if (TextUtils.isEmpty(param)) {
            MCLog.e(TAG, "fun#post param is null");
            return;
        }
        post(MCHConstant.getInstance().getErrorLog(), param, context);

    }

    public void post(String url, String param, Context context) {
        // The request goes ahead only when CommonUtils.isActivityFinishing returns true for this
        // context; otherwise it returns without logging.
        if (!CommonUtils.isActivityFinishing(context)) {
            return;
        }
        // A false result from Configure also ends the call silently.
        if (!ConfigureApp.getInstance().Configure(context)) {
            return;
        }

        if (TextUtils.isEmpty(url) || param == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");//url为空或参数为空
            return;
        }

        MCLog.e(TAG, "fun#post url " + url);

        // Neither callback reports back, so callers get no sign of whether the log arrived.
        OkHttpUtils.getInstance().subPost(url, param, new BaseRequestCallBack<String>() {
            @Override
            public void onSuccess(Response response) throws IOException {
                response.close();
            }

            @Override
            public void onFailure(Exception e, String msg) {
            }
        });
    }
}
