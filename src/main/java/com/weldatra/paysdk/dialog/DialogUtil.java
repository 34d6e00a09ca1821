/*
 * Shows a non-cancelable exit confirmation and reports the choice to the exit observer registered
 * with the API. mch_alert_exit builds the dialog, keeps it in lDialog and shows it. Both buttons
 * route through notice, which dismisses that stored dialog before calling the observer.
 */
package com.weldatra.paysdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.weldatra.open.IGPExitObsv;
import com.weldatra.open.MCApiFactory;

/**
 * 退出游戏确认框：确认回调 IGPExitObsv.EXIT_GAME，取消回调 CLOSE_WINDOW 并关闭
 */
public class DialogUtil {
    /**
     * Holds the most recently built dialog. notice dismisses whatever this refers to, so a second
     * mch_alert_exit call replaces the first reference.
     */
    public static Dialog lDialog;

    public static void mch_alert_exit(Activity activity) {
        lDialog = new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> notice(IGPExitObsv.EXIT_GAME))
                .setNegativeButton("取消", (dialog, which) -> notice(IGPExitObsv.CLOSE_WINDOW))
                .setCancelable(false)
                .create();
        lDialog.show();
    }

    private static void notice(int code) {
        lDialog.dismiss();
        IGPExitObsv obsv = MCApiFactory.getMCApi().getExitObsv();
        if (obsv != null) {
            obsv.onExitFinish(code);
        }
    }
}
