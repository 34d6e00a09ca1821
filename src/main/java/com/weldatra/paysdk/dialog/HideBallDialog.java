/*
 * Asks whether to hide the floating ball. Confirming clears IsShow and stops the floating view;
 * cancel passes a null listener, so the dialog just closes.
 */
package com.weldatra.paysdk.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.weldatra.open.MCApiFactory;

/**
 * 询问是否隐藏悬浮球；IsShow 记录悬浮球是否允许显示
 */
public class HideBallDialog {
    /**
     * Starts true and is set false only by the confirm button here.
     */
    public static boolean IsShow = true;

    public static void show(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage("隐藏悬浮球？隐藏后本次游戏内不再显示")
                .setPositiveButton("隐藏", (dialog, which) -> {
                    IsShow = false;
                    MCApiFactory.getMCApi().stopFloating(context);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
