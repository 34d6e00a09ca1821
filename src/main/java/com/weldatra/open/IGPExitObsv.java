/*
 * Interface constants are implicitly public static final, so implementers use EXIT_GAME and
 * CLOSE_WINDOW directly.
 */
package com.weldatra.open;

/**
 * 退出弹窗回调：1 确认退出游戏，0 关闭弹窗
 */
public interface IGPExitObsv {
    int EXIT_GAME = 1;
    int CLOSE_WINDOW = 0;

    void onExitFinish(int code);
}
