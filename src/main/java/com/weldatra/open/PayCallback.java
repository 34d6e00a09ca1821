/*
 * Pay result callback; MCPayModel passes "0" when the order is paid and "-1" otherwise.
 */
package com.weldatra.open;

/**
 * 支付结果回调，参数为结果码
 */
public interface PayCallback {
    void callback(String code);
}
