/*
 * Receives remaining play time as text; AntiAddictionModel passes whole seconds.
 */
package com.weldatra.open;

/**
 * 防沉迷剩余时间回调
 */
public interface AnnounceTimeCallBack {
    void callback(String result);
}
