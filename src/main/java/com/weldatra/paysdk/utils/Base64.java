/*
 * Thin wrapper over android.util.Base64. encode always uses NO_WRAP, so its output has no line
 * breaks, and decode without flags uses DEFAULT. Invalid input makes decode throw
 * IllegalArgumentException.
 */
package com.weldatra.paysdk.utils;

/**
 * Base64 编解码（DoH 的 TXT 记录、H5 的图片数据）
 */
public class Base64 {
    public static final int DEFAULT = android.util.Base64.DEFAULT;

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return decode(data, DEFAULT);
    }

    public static byte[] decode(String data, int flags) {
        return android.util.Base64.decode(data, flags);
    }
}
