package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.http.BaseRequestCallBack;
import com.weldatra.paysdk.http.OkHttpUtils;
import com.weldatra.paysdk.http.RequestParamUtil;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.utils.MCLog;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 请求 SDK 各界面的开关状态；成功时 what 392 带开关数据（JSON 文本）
 */
public class SwitchStatusProcess {
    private static final String TAG = "SwitchStatusProcess";

    public void post(final Handler handler) {
        if (handler == null || !com.weldatra.paysdk.utils.ConfigureApp.getInstance().Configure(MCApiFactory.getMCApi().getContext())) {
            return;
        }
        String param = RequestParamUtil.getRequestParamString(new HashMap<>());
        OkHttpUtils.getInstance().subPost(MCHConstant.getInstance().getSwitchStatus(), param, new BaseRequestCallBack<String>() {
            @Override
            public void onSuccess(Response response) throws IOException {
                String msg = RequestUtil.getResponse(response.body().string());
                try {
                    JSONObject object = new JSONObject(msg);
                    if (object.optInt("code") == 200) {
                        handler.sendMessage(Message.obtain(handler, 392, object.optString("data")));
                    }
                } catch (Exception e) {
                    MCLog.e(TAG, "switch status parse error: " + e);
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                MCLog.e(TAG, "switch status failed: " + msg);
            }
        });
    }
}
