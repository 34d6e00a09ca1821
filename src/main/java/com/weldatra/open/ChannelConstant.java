/*
 * Holds the mutable channel id cid and derives the default channel id by appending "_default".
 */
package com.weldatra.open;

public class ChannelConstant {
    // 渠道
    public static String cid = "hg_a";// 运营商渠道id

    public static String getDefaultChannel() {
        return cid + "_default";// 默认渠道id,一般是渠道id+_default
    }

    public static boolean DEFAULT_IS_GAME = true;

    public static boolean defaultIsGame() {
        return false;
    }
}
