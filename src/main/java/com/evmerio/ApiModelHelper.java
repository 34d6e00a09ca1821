/*
 * Static factory and forwarding helpers that build Android notification builders, notification
 * channels and ExifInterface readers from the given arguments. The file also has an empty method
 * and a call that passes a flag through to a CustomEditText.
 */
package com.evmerio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

import ru.mopsicus.mobileinput.CustomEditText;

public final class ApiModelHelper {

    public static Notification.Builder newNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static NotificationChannel newNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    /**
     * The ExifInterface reads its metadata from the stream the caller supplies, and any
     * IOException raised during that read reaches the caller.
     */
    public static ExifInterface newExifInterface(InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream);
    }

    public static void noOp() {}

    /**
     * Passes the flag unchanged to the widget's own setter and adds no logic of its own.
     */
    public static void setLineHeightMinimumUsed(CustomEditText customEditText, boolean used) {
        customEditText.setLocalePreferredLineHeightForMinimumUsed(used);
    }
}
