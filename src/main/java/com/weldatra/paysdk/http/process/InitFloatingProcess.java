/*
 * Requests floating-ball settings for the current user. The user id from PersonalCenterModel is
 * signed into the body and passed to InitFloatingRequest, which holds the handler and reports back
 * to it. Unlike CertificateProcess, it does not check ConfigureApp first.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.http.RequestParamUtil;
import com.weldatra.paysdk.http.request.InitFloatingRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求悬浮球配置，结果由 InitFloatingRequest 以 what 112/113 交给 handler
 */
public class InitFloatingProcess {

    public void post(Handler handler) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", PersonalCenterModel.getInstance().getUserId());
        new InitFloatingRequest(handler).post(MCHConstant.getInstance().getInitFloating(), RequestParamUtil.getRequestParamString(map));
    }
}
