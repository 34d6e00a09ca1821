/*
 * Takes characters 7 to 14 of an 18-character number as the date: 11010119900307123X gives
 * 1990-03-07, with no digit checks.
 */
package com.weldatra.paysdk.utils;

/**
 * 从身份证号取出生日期（yyyy-MM-dd），号码不合规时为空
 */
public class AppUtils {
    public static String getBirthday(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return "";
        }
        return idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14);
    }
}
