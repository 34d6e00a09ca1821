/*
 * Opens the system share chooser. The three public methods only choose which of text and image go
 * into the one private share call.
 */
package com.weldatra.paysdk.nateve2h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 调用系统分享：文字、图片（图片地址）或图文
 */
public class ShareUtils {
    public static void shareText(Activity activity, String content) {
        share(activity, content, null);
    }

    public static void shareImage(Activity activity, String image) {
        share(activity, null, image);
    }

    public static void shareImageAndText(Activity activity, String image, String content) {
        share(activity, content, image);
    }

    private static void share(Activity activity, String content, String image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(image == null ? "text/plain" : "image/*");
        if (content != null) {
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        if (image != null) {
            // The image string is parsed as a URI and passed unchanged; each receiving app decides
            // whether it can open it.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
        }
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
