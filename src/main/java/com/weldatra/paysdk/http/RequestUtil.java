/*
 * Sends an SDK POST through OkHttpUtils and turns the reply into code, msg and data, delivered on
 * the main thread. post signs the map with RequestParamUtil, parses the body into a JSONObject
 * inside the HTTP callback, and posts the outcome to a main-looper Handler. Parse errors and
 * transport failures both become code -1, each with a fixed message.
 */
package com.weldatra.paysdk.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

/**
 * 服务端返回 JSON 文本 {code, msg, data}；空响应记为空串
 */
public class RequestUtil {
    /**
     * Trims surrounding whitespace before parsing. A null body becomes an empty string, which then
     * fails JSONObject parsing and is reported as -1.
     */
    public static String getResponse(String body) {
        return body == null ? "" : body.trim();
    }

    /** 结果在主线程回调；网络或解析失败时 code 为 -1 */
    public interface Result {
        void onResult(int code, String msg, JSONObject data);
    }

    /** 按 RequestParamUtil 组参数发 POST，返回 code、msg、data */
    public static void post(String url, Map<String, String> map, final Result result) {
        // Created on the calling thread but bound to the main looper, so results reach the UI
        // thread whichever thread runs the HTTP callback.
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttpUtils.getInstance().subPost(url, RequestParamUtil.getRequestParamString(map), new BaseRequestCallBack<String>() {
            @Override
            public void onSuccess(Response response) throws IOException {
                JSONObject object;
                try {
                    // Any exception here, including an absent, empty or non-object body, leaves
                    // object null.
                    object = new JSONObject(getResponse(response.body().string()));
                } catch (Exception e) {
                    object = null;
                }
                final JSONObject reply = object;
                main.post(() -> {
                    if (reply == null) {
                        result.onResult(-1, "解析数据异常", null);
                    } else {
                        // The opt methods supply defaults for missing keys: no code reads as 0, no
                        // msg as an empty string, and a missing or non-object data as null.
                        result.onResult(reply.optInt("code"), reply.optString("msg"), reply.optJSONObject("data"));
                    }
                });
            }

            @Override
            public void onFailure(Exception e, String msg) {
                main.post(() -> result.onResult(-1, "网络异常", null));
            }
        });
    }
}
