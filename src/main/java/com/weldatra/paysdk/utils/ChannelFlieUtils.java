/*
 * Global mutable channel id, empty until some code assigns it.
 */
package com.weldatra.paysdk.utils;

/**
 * 当前渠道号
 */
public class ChannelFlieUtils {
    public static String mChannel = "";
}
