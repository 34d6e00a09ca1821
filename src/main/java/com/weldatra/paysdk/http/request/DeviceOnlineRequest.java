/*
 * Tells the server that the device has come online and only logs the outcome. post checks
 * configuration and its arguments, then sends the params asynchronously through OkHttpUtils. The
 * success callback unwraps the body with RequestUtil.getResponse, parses it as JSON and logs
 * whether code was 200. A network failure is ignored.
 */
package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.paysdk.http.BaseRequestCallBack;
import com.weldatra.paysdk.http.OkHttpUtils;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.utils.ConfigureApp;
import com.weldatra.paysdk.utils.MCLog;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceOnlineRequest {


    private static final String TAG = "DeviceOnlineRequest";

    public void post(String url, final String params, Context context) {
        // A false result from Configure ends the call before the arguments are even checked.
        if (!ConfigureApp.getInstance().Configure(context)) {
            return;
        }

        // A null params string is rejected, but an empty one still passes and is posted.
        if (TextUtils.isEmpty(url) || params == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");//url为空或参数为空
            noticeResult(2, "参数为空" + params + "===========" + url);
            return;
        }

        MCLog.w(TAG, "fun#post url = " + url);

        OkHttpUtils.getInstance().subPost(url, params, new BaseRequestCallBack<String>() {

            @Override
            public void onSuccess(Response response) throws IOException {
                // The response body can be read as a string only once, so it is read into a local
                // first.
                String responseEntity = response.body().string();
                String msg = RequestUtil.getResponse(responseEntity);
                MCLog.e(TAG, "设备上线msg:" + msg);
                try {
                    JSONObject object = new JSONObject(msg);
                    // getInt throws JSONException when code is missing or not a number. The catch
                    // below handles that and logs it as a parse error.
                    int code = object.getInt("code");
                    if (code == 200) {
                        MCLog.i(TAG, "设备上线成功");
                    } else {
                        MCLog.e(TAG, "设备上线失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MCLog.e(TAG, "解析数据异常");
                }
            }

            // A network failure leaves no log entry and no other trace.
            @Override
            public void onFailure(Exception e, String msg) {

            }
        });
    }

    private void noticeResult(int messageWhat, Object obj) {
        Message message = new Message();
        message.what = messageWhat;
        message.obj = obj;
    }


}
