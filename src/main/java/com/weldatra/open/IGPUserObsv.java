/*
 * LoginModel looks this up from MCApi and calls it for both success and failure.
 */
package com.weldatra.open;

/**
 * 登录结果回调
 */
public interface IGPUserObsv {
    void onLoginResult(GPUserResult result);
}
