/*
 * Posts the H5 version query and turns the reply into Handler messages. After the configuration
 * check, each outcome goes through noticeResult. On success, what 393 carries the data string. Bad
 * arguments give 371. Server error codes, parse failures and network failures all give 400 with an
 * error text.
 */
package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.paysdk.http.BaseRequestCallBack;
import com.weldatra.paysdk.http.OkHttpUtils;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.utils.ConfigureApp;
import com.weldatra.paysdk.utils.MCErrorCodeUtils;
import com.weldatra.paysdk.utils.MCLog;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class H5VersionRequest {


    private static final String TAG = "H5VersionRequest";
    /**
     * Stays null when the constructor gets null, and then every noticeResult call is dropped.
     */
    Handler mHandler;

    public H5VersionRequest(Handler handler) {
        if (handler != null) {
            mHandler = handler;
        }

    }

    public void post(String url, final String params, Context context) {
        // A false result from Configure returns without sending any message, so the handler hears
        // nothing.
        if (!ConfigureApp.getInstance().Configure(context)) {
            return;
        }

        if (TextUtils.isEmpty(url) || params == null) {
            MCLog.e(TAG, "H5请求版本号 url is null add params is null");//url为空或参数为空
            noticeResult(371, "参数异常");
            return;
        }

        MCLog.d(TAG, "H5请求版本号 url = " + url + "\n params = " + params);

        OkHttpUtils.getInstance().subPost(url, params, new BaseRequestCallBack<String>() {

            @Override
            public void onSuccess(Response response) throws IOException {
                String responseEntity = response.body().string();
                String msg = RequestUtil.getResponse(responseEntity);
                MCLog.d(TAG, "H5请求版本号 response = " + msg);
                try {
                    JSONObject object = new JSONObject(msg);
                    // optInt returns 0 when code is absent or not numeric, so such a reply takes
                    // the error branch instead of throwing.
                    int code = object.optInt("code");
                    MCLog.d(TAG, "H5请求版本号 status = " + code);
                    if (code == 200) {
                        // The data value is passed on as a string; a missing data key gives an
                        // empty string.
                        msg = object.optString("data");
                        noticeResult(393, msg);
                    } else {
                        //优先使用msg，否则使用code解析错误信息
                        msg = object.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            msg = object.optString("msg");
                        } else {
                            // Used only when msg is empty. For example, a reply with code 0 and no
                            // msg sends MCErrorCodeUtils.getErrorMsg(0) with what 400.
                            msg = MCErrorCodeUtils.getErrorMsg(code);
                        }
                        MCLog.e(TAG, "H5请求版本号 status错误 msg = " + msg);
                        noticeResult(400, msg);
                    }

                } catch (JSONException e) {
                    noticeResult(400, "解析参数异常");
                    MCLog.e(TAG, "fun#post JSONException:" + e);
                } catch (Exception e) {

                    noticeResult(400, "网络异常");
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                MCLog.e(TAG, "H5请求版本号失败 msg = " + msg);
                noticeResult(400, "网络异常");
            }
        });
    }

    /**
     * Wraps the what code and payload in a new Message and sends it only if a handler exists.
     */
    private void noticeResult(int messageWhat, Object obj) {

        Message message = new Message();
        message.what = messageWhat;
        message.obj = obj;
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }


}
