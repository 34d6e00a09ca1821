/*
 * Builds a pay request from the current user and an OrderInfo, posts it to the pay endpoint, and
 * reports "0" or "-1" to the callback stored in pck.
 */
package com.weldatra.paysdk.bean;

import android.content.Context;

import com.weldatra.open.OrderInfo;
import com.weldatra.open.PayCallback;
import com.weldatra.open.ToastUtil;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.http.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 下单：订单发到支付服务，已支付回调 "0"，未支付或失败回调 "-1"；H5 支付页的结果经 getPck() 回调
 */
public class MCPayModel {
    public static final String PAY_SUCCESS = "0";
    public static final String PAY_FAIL = "-1";
    private static final MCPayModel instance = new MCPayModel();
    /**
     * Only the latest callback is kept, and the response handler reads this field, so a second pay
     * sent before the first response has arrived sends both results to the second callback.
     */
    private PayCallback pck;

    public static MCPayModel Instance() {
        return instance;
    }

    public PayCallback getPck() {
        return pck;
    }

    public void pay(final Context context, OrderInfo orderInfo, PayCallback callBack) {
        pck = callBack;
        Map<String, String> map = new HashMap<>();
        // User id and token are read from PersonalCenterModel at call time; after a logout the
        // token is null.
        map.put("user_id", PersonalCenterModel.getInstance().getUserId());
        map.put("token", PersonalCenterModel.getInstance().getToken());
        map.put("role_id", orderInfo.getRoleId());
        map.put("role_name", orderInfo.getRoleName());
        map.put("role_level", orderInfo.getRoleLevel());
        map.put("server_id", orderInfo.getGameServerId());
        map.put("server_name", orderInfo.getServerName());
        map.put("amount", String.valueOf(orderInfo.getAmount()));
        map.put("currency", orderInfo.getCurrencyType());
        map.put("title", orderInfo.getProductName());
        map.put("body", orderInfo.getProductDesc());
        map.put("extra_param", orderInfo.getExtra_param());
        map.put("extend", orderInfo.getExtendInfo());
        RequestUtil.post(MCHConstant.getInstance().getPay(), map, (code, msg, data) -> {
            // Both flags are set back to true on every response, whether it succeeds or fails.
            Constant.isDownOk = true;
            Constant.isUserDownOk = true;
            // Paid only when the code is 200, data exists and pay_status is 1; for example, code
            // 200 with pay_status 0, or with no pay_status, which optInt reads as 0, gives "-1"
            // and a toast.
            boolean paid = code == 200 && data != null && data.optInt("pay_status") == 1;
            if (!paid) {
                ToastUtil.show(context, msg.isEmpty() ? "支付未完成" : msg);
            }
            pck.callback(paid ? PAY_SUCCESS : PAY_FAIL);
        });
    }
}
