/*
 * Sends a device-online report carrying the current user id and a device string, signed by
 * RequestParamUtil and posted through DeviceOnlineRequest with the activity. Subclasses change the
 * target by overriding url, which post calls on each send.
 */
package com.weldatra.paysdk.http.process;

import android.app.Activity;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.http.RequestParamUtil;
import com.weldatra.paysdk.http.request.DeviceOnlineRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备上线（回到前台）通知；DeviceDownProcess 只换了地址
 */
public class DeviceOnlineProcess {
    private final Activity activity;

    public DeviceOnlineProcess(Activity activity) {
        this.activity = activity;
    }

    public void post() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", PersonalCenterModel.getInstance().getUserId());
        // A device with brand X and model Y sends X:Y.
        map.put("device", android.os.Build.BRAND + ":" + android.os.Build.MODEL);
        new DeviceOnlineRequest().post(url(), RequestParamUtil.getRequestParamString(map), activity);
    }

    protected String url() {
        return MCHConstant.getInstance().getDeviceOnline();
    }
}
