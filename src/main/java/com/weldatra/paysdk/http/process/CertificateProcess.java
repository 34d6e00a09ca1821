/*
 * Submits a real-name certification for the signed-in user. Callers set real_name and idcard and
 * then call post. post stops if the SDK is not configured, otherwise adds the user id and token
 * from PersonalCenterModel and sends the request. Code 200 maps to what 88, and any other code
 * maps to what 89 with a message.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.utils.ConfigureApp;
import com.weldatra.paysdk.utils.MCErrorCodeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证：提交姓名和身份证号，成功 what 88，失败 what 89 带提示
 */
public class CertificateProcess {
    private String real_name;
    private String idcard;

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void post(final Handler handler) {
        // When configuration is missing, nothing is sent and the handler receives no message at
        // all.
        if (!ConfigureApp.getInstance().Configure(MCApiFactory.getMCApi().getContext())) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_id", PersonalCenterModel.getInstance().getUserId());
        map.put("token", PersonalCenterModel.getInstance().getToken());
        map.put("real_name", real_name);
        map.put("idcard", idcard);
        RequestUtil.post(MCHConstant.getInstance().getCertificate(), map, (code, msg, data) -> {
            if (code == 200) {
                handler.sendMessage(Message.obtain(handler, 88));
            } else {
                // An empty message falls back to MCErrorCodeUtils.getErrorMsg(code). RequestUtil's
                // -1 results always carry text, so the fallback applies to server replies whose
                // msg is empty or missing.
                handler.sendMessage(Message.obtain(handler, 89, msg.isEmpty() ? MCErrorCodeUtils.getErrorMsg(code) : msg));
            }
        });
    }
}
