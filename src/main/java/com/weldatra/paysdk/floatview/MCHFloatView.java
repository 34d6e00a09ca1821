/*
 * Keeps one floating ball per activity on top of the game's window. getInstance reuses the
 * instance for the same activity; when the activity changes, it removes the old ball and makes a
 * new instance. show adds a 48 dp square view at the left edge, vertically centred, on the decor
 * view. A tap opens CommitWebViewActivity with extra pach set to showBottomMenu, and a long press
 * opens HideBallDialog.
 */
package com.weldatra.paysdk.floatview;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weldatra.paysdk.activity.CommitWebViewActivity;
import com.weldatra.paysdk.dialog.HideBallDialog;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

/**
 * 游戏画面上的悬浮球：点击打开用户中心（showBottomMenu 页），长按询问是否隐藏
 */
public class MCHFloatView {
    private static MCHFloatView instance;
    private final Activity activity;
    private TextView ball;

    private MCHFloatView(Activity activity) {
        this.activity = activity;
    }

    public static MCHFloatView getInstance(Activity activity) {
        // The check compares by identity, so a recreated activity, even of the same class, gets a
        // fresh instance, and the old ball is removed from the old window.
        if (instance == null || instance.activity != activity) {
            if (instance != null) {
                instance.close();
            }
            instance = new MCHFloatView(activity);
        }
        return instance;
    }


    public void show() {
        // Returns early when the ball is already attached, so repeated show calls do not stack
        // views.
        if (ball != null) {
            return;
        }
        ball = new TextView(activity);
        ball.setText("SDK");
        ball.setGravity(Gravity.CENTER);
        ball.setTextColor(0xFFFFFFFF);
        // The drawable is looked up by name at run time, so the host app's resources must contain
        // mch_float_ball.
        ball.setBackgroundResource(MCHInflaterUtils.getIdByName(activity, "drawable", "mch_float_ball"));
        ball.setOnClickListener(v -> activity.startActivity(new Intent(activity, CommitWebViewActivity.class).putExtra("pach", "showBottomMenu")));
        ball.setOnLongClickListener(v -> {
            HideBallDialog.show(activity);
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        });
        // Converts 48 dp to pixels: at density 3.0 this gives 144 px.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(ball, params);
    }

    public void close() {
        if (ball != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(ball);
            ball = null;
        }
    }
}
