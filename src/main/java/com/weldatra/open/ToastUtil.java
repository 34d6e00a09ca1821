/*
 * Posting to the main looper lets any thread call show; the toast appears asynchronously, after
 * show has returned.
 */
package com.weldatra.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 在主线程弹出提示
 */
public class ToastUtil {
    public static void show(final Context context, final String msg) {
        // A null context or message is ignored here, instead of failing later on the main thread.
        if (context == null || msg == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
