/*
 * Reports the device going offline. It reuses DeviceOnlineProcess.post unchanged and overrides
 * only url, so the same user id and device fields go to the device-down address.
 */
package com.weldatra.paysdk.http.process;

import android.app.Activity;

import com.weldatra.paysdk.config.MCHConstant;

/**
 * 设备离线（退到后台）通知
 */
public class DeviceDownProcess extends DeviceOnlineProcess {

    public DeviceDownProcess(Activity activity) {
        super(activity);
    }

    @Override
    protected String url() {
        return MCHConstant.getInstance().getDeviceDown();
    }
}
