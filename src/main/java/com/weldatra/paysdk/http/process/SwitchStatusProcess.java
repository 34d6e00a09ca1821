/*
 * Fetches the switch states for the SDK screens and forwards them to a handler. It returns without
 * sending when the handler is null or the SDK is not configured. It posts an empty map, so only
 * the common signed parameters go out, and it sends no message on failure.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.utils.ConfigureApp;

import java.util.HashMap;

/**
 * 请求 SDK 各界面的开关状态；成功时 what 392 带开关数据（JSON 文本）
 */
public class SwitchStatusProcess {

    public void post(final Handler handler) {
        if (handler == null || !ConfigureApp.getInstance().Configure(MCApiFactory.getMCApi().getContext())) {
            return;
        }
        RequestUtil.post(MCHConstant.getInstance().getSwitchStatus(), new HashMap<>(), (code, msg, data) -> {
            // A 200 reply without a data object is treated like a failure: the handler gets
            // nothing.
            if (code == 200 && data != null) {
                handler.sendMessage(Message.obtain(handler, 392, data.toString()));
            }
        });
    }
}
