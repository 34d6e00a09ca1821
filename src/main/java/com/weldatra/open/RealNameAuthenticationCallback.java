/*
 * Real-name result callback; the result's data lives in AuthenticationResult's static fields.
 */
package com.weldatra.open;

/**
 * 实名认证结果回调
 */
public interface RealNameAuthenticationCallback {
    void authenticationResult(AuthenticationResult result);
}
