/*
 * PersonalCenterModel calls it with 1 without waiting for the server's response.
 */
package com.weldatra.open;

/**
 * 注销回调，参数为注销结果（1 成功）
 */
public interface LogoutCallback {
    void logoutResult(int result);
}
