/*
 * String checks in which the literal text "null" also counts as empty, while equals defers to
 * Android's null-safe comparison.
 */
package com.weldatra.paysdk.utils;

/**
 * 字符串判断，"null" 也视为空
 */
public class TextUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0 || "null".contentEquals(str);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return android.text.TextUtils.equals(a, b);
    }
}
