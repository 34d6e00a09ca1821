/*
 * Single-method interface; SdkManager forwards each event call to whichever implementation was
 * set.
 */
package com.evmerio;

/**
 * 游戏侧实现的回调，SDK 的每个结果以事件名和字符串数据送回游戏。
 */
public interface SdkListener {
    void SendDataToGame(String event, String data);
}
