/*
 * Returns the Android release string, such as 13, from Build.VERSION.RELEASE.
 */
package com.weldatra.paysdk.utils;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceInfo {
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
