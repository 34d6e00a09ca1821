/*
 * Static helpers for the SDK's pages: a context liveness check, clipboard write and read, and
 * immersive full screen for an activity's window.
 */
package com.weldatra.paysdk.nateve2h5;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import org.json.JSONObject;

/**
 * 页面与界面的通用辅助
 */
public class CommonUtils {

    /** 上下文可用（不是正在结束或已销毁的 Activity）时返回 true，调用方据此继续 */
    public static boolean isActivityFinishing(Context context) {
        // A null context counts as unusable.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Non-activity contexts, such as an application context, count as usable.
        return true;
    }

    public static void copyToClipboard(Activity activity, String content) {
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the primary clip with a plain-text clip labelled text.
        manager.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    /** 剪贴板文字，已加引号，可直接作为 JS 参数 */
    public static String getClipboardData(Activity activity) {
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager.getPrimaryClip();
        // An empty clipboard, a clip with no items, or an item without text each give an empty
        // string.
        CharSequence text = clip == null || clip.getItemCount() == 0 ? "" : clip.getItemAt(0).getText();
        // JSONObject.quote wraps and escapes the text, so a"b becomes "a\"b" and can be placed in
        // a script call as one string literal.
        return JSONObject.quote(text == null ? "" : text.toString());
    }

    public static void enableFullScreen(Activity activity) {
        // IMMERSIVE_STICKY lets a swipe reveal the bars temporarily without clearing the hide
        // flags.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
