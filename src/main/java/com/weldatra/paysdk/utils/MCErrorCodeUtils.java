/*
 * Maps the server error codes 1001 to 1005 to fixed Chinese messages; any other code, such as
 * 2000, gets the generic failure message with the number appended.
 */
package com.weldatra.paysdk.utils;

/**
 * 服务端错误码转提示文字
 */
public class MCErrorCodeUtils {
    public static String getErrorMsg(int code) {
        switch (code) {
            case 1001:
                return "账号不存在";
            case 1002:
                return "密码错误";
            case 1003:
                return "参数错误";
            case 1004:
                return "签名错误";
            case 1005:
                return "未登录或登录已过期";
            default:
                return "请求失败，错误码：" + code;
        }
    }
}
