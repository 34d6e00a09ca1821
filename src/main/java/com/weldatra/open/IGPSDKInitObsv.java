/*
 * Single-method callback that receives an integer initialization result code.
 */
package com.weldatra.open;

/**
 * 初始化结果回调
 */
public interface IGPSDKInitObsv {
    void onInitFinish(int code);
}
