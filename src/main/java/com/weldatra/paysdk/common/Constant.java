/*
 * Public mutable statics shared across the SDK; MCPayModel resets isDownOk and isUserDownOk to
 * true after every pay response.
 */
package com.weldatra.paysdk.common;

/**
 * 全局常量与状态
 */
public class Constant {
    /** 服务端版本号，9.2.0 记为 920 */
    public static int MCH_BACKGROUND_VERSION = 0;
    public static final int VERSION_920 = 920;
    /** 下线公告、用户下线通知、用户上线（防沉迷）是否可用 */
    public static boolean isDownOk = true;
    public static boolean isUserDownOk = true;
    public static boolean isUserStartOk = true;
}
