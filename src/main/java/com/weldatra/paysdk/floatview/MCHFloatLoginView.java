/*
 * Shows a short text bar at the top of an activity's window: a welcome for a finished login, or a
 * logging-in notice otherwise, followed by the account. getInstance closes the previous instance's
 * bar before creating a new instance, so each new request replaces the old bar. show adds the bar
 * to the decor view and schedules close after time milliseconds.
 */
package com.weldatra.paysdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 顶部的登录通知条：登录中或登录成功，显示 time 毫秒后消失
 */
public class MCHFloatLoginView {
    private static MCHFloatLoginView instance;
    private final Activity activity;
    private final int time;
    private final String text;
    private TextView bar;

    private MCHFloatLoginView(Activity activity, int time, String text) {
        this.activity = activity;
        this.time = time;
        this.text = text;
    }

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. For
     * example, isSuccess true with account abc gives the text 欢迎回来，abc.
     */
    public static MCHFloatLoginView getInstance(Context context, int time, String account, boolean isSuccess) {
        if (instance != null) {
            instance.close();
        }
        instance = new MCHFloatLoginView((Activity) context, time, (isSuccess ? "欢迎回来，" : "正在登录：") + account);
        return instance;
    }


    public void show() {
        bar = new TextView(activity);
        bar.setText(text);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(0xFFFFFFFF);
        bar.setBackgroundColor(0xCC1E88E5);
        bar.setPadding(24, 16, 24, 16);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(bar,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        // If the bar was already removed, the delayed close finds bar null and does nothing.
        bar.postDelayed(this::close, time);
    }

    public void close() {
        // The null check lets close run more than once, from getInstance and from the delayed
        // callback, without touching the view again.
        if (bar != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(bar);
            bar = null;
        }
    }
}
