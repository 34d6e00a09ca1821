/*
 * Mutable static flags; LoginModel sets isLogin true, and PersonalCenterModel's logout sets it
 * false.
 */
package com.weldatra.open;

/**
 * SDK 的全局状态标记
 */
public class FlagControl {
    public static boolean isLogin = false;
    public static boolean isFloatingOpen = false;
    public static boolean isJump = false;
    public static boolean isJump2 = false;
}
