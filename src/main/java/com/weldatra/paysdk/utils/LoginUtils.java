/*
 * Shares one Random instance; nextInt throws IllegalArgumentException when bound is zero or
 * negative.
 */
package com.weldatra.paysdk.utils;

import java.util.Random;

/**
 * 登录辅助
 */
public class LoginUtils {
    private static final Random RANDOM = new Random();

    /** 0 到 bound-1 的随机下标 */
    public static int random(int bound) {
        return RANDOM.nextInt(bound);
    }
}
