/*
 * Fetches floating-button settings and passes them to a Handler as an InitBean. post checks its
 * arguments, then posts asynchronously. On a reply with code 200, the data object's suspend_*
 * fields and its refresh address and time are copied into the bean, which is sent with what 112.
 * Bad arguments, server errors and parse failures send what 113 with a text, and a network failure
 * sends what 97.
 */
package com.weldatra.paysdk.http.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.paysdk.bean.InitBean;
import com.weldatra.paysdk.http.BaseRequestCallBack;
import com.weldatra.paysdk.http.OkHttpUtils;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.utils.MCErrorCodeUtils;
import com.weldatra.paysdk.utils.MCLog;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InitFloatingRequest {


    private static final String TAG = "InitFloatingRequest";
    /**
     * Null when no handler was given; noticeResult then drops every result.
     */
    Handler mHandler;

    public InitFloatingRequest(Handler handler) {
        if (handler != null) {
            mHandler = handler;
        }

    }

    public void post(final String url, final String params) {
        if (TextUtils.isEmpty(url) || params == null) {
            MCLog.e(TAG, "post url is null add params is null");//url为空或参数为空
            noticeResult(113, "参数为空");
            return;
        }
        MCLog.d(TAG, "post>>>>> url = " + url);
        OkHttpUtils.getInstance().subPost(url, params, new BaseRequestCallBack<String>() {

            @Override
            public void onSuccess(Response response) throws IOException {
                String responseEntity = response.body().string();// 获取json
                String msg = RequestUtil.getResponse(responseEntity);
                MCLog.d(TAG, "Response<<<<< onSuccess url = " + url + " response = " + msg);
                // The bean is created before parsing but is sent only on the 200 path.
                InitBean initBean = new InitBean();
                try {
                    JSONObject object = new JSONObject(msg);
                    // getInt throws when code is missing or not numeric. The catch below turns
                    // that into what 113 with a parse-error text, unlike H5VersionRequest, which
                    // falls back to 0.
                    int code = object.getInt("code");
                    if (code == 200) {
                        // getJSONObject throws when data is missing or not an object, which is
                        // also reported as a parse failure with what 113.
                        JSONObject jObject = object.getJSONObject("data");
                        // optInt gives 0 when suspend_show_status is absent, so the bean's status
                        // is then 0.
                        int status = jObject.optInt("suspend_show_status");
                        initBean.setStatus(status);
                        // optString returns an empty string for a missing key, so bean fields are
                        // empty rather than null when the server leaves them out.
                        String logo = jObject.optString("suspend_icon_uri");
                        String opacity = jObject.optString("suspend_icon_opacity");
                        String size = jObject.optString("suspend_icon_size");
                        String retract = jObject.optString("suspend_icon_retract");
                        String suspend_icon_x = jObject.optString("suspend_icon_x");
                        String suspend_icon_y = jObject.optString("suspend_icon_y");
                        String refresh_uri = jObject.optString("refresh_uri");
                        String refresh_time = jObject.optString("refresh_time");

                        initBean.setLogo(logo);
                        initBean.setSuspend_icon_opacity(opacity);
                        initBean.setSuspend_icon_size(size);
                        initBean.setSuspend_icon_retract(retract);
                        initBean.setSuspend_icon_x(suspend_icon_x);
                        initBean.setSuspend_icon_y(suspend_icon_y);
                        initBean.setRefresh_uri(refresh_uri);
                        initBean.setRefresh_time(refresh_time);

                        noticeResult(112, initBean);
                    } else {
                        //使用code解析错误信息
                        msg = object.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            msg = object.optString("msg");
                        } else {
                            // code was already read with getInt above, so optInt here returns that
                            // same value.
                            msg = MCErrorCodeUtils.getErrorMsg(code);
                        }
                        MCLog.e(TAG, "msg:" + msg);
                        noticeResult(113, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    noticeResult(113, "解析数据异常");
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                MCLog.e(TAG, "Response<<<<< onFailure url = " + url + " msg = " + msg);
                // what 97 differs from 113, so the handler can tell a network failure apart from a
                // server or parse error.
                noticeResult(97, "网络异常");
            }
        });
    }

    /**
     * Sends the what code and payload as a Message only when a handler was supplied.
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
