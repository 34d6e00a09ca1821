/*
 * The fields are static, so every instance shares one global status and birthday.
 */
package com.weldatra.open;

/**
 * 实名认证结果：年龄状态与出生日期
 */
public class AuthenticationResult {
    public static int AgeStatus;
    public static String UserBirthday;
}
