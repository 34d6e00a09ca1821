/*
 * Forwards to android.util.Log only while the public static isLog flag is true, and String.valueOf
 * turns a null message into the text "null" before it is passed on.
 */
package com.weldatra.paysdk.utils;

import android.util.Log;

/**
 * SDK 日志，isLog 为 true（测试模式）时才输出
 */
public class MCLog {
    public static boolean isLog = false;

    public static void e(String tag, String msg) {
        if (isLog) Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (isLog) Log.w(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isLog) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isLog) Log.i(tag, String.valueOf(msg));
    }
}
