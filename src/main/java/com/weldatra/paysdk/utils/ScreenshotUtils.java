/*
 * Keeps one shared instance that watches the media store's external image collection, including
 * child URIs, and logs each change through MCLog. init registers the observer at most once and
 * ignores a null activity or a repeat call. onDestroy unregisters the observer and drops the
 * activity reference, after which init can register again.
 */
package com.weldatra.paysdk.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * 监听系统截屏（媒体库新增图片）并记录日志
 */
public class ScreenshotUtils {
    private static final ScreenshotUtils instance = new ScreenshotUtils();
    private Activity activity;
    private ContentObserver observer;

    public static ScreenshotUtils getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        if (activity == null || observer != null) {
            return;
        }
        this.activity = activity;
        // The Handler on the main looper makes onChange run on the UI thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                MCLog.i("ScreenshotUtils", "media changed: " + uri);
            }
        };
        activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void onDestroy() {
        if (activity != null && observer != null) {
            activity.getContentResolver().unregisterContentObserver(observer);
        }
        observer = null;
        activity = null;
    }
}
