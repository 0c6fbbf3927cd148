/*
 * Registers notification channels with the system and maps each notification type to the channel
 * ID used for it. Channels are created only on Android 8.0 (API 26) and later.
 * channelFromNotificationType returns localized string resources, so those same strings must be
 * among the IDs passed to createNotificationChannels for a returned ID to name a registered
 * channel.
 */
package com.lenovo.newsapp.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.lenovo.newsapp.R;

public class NotificationUtils {

    public enum NotificationType {
        Content,
        Comment
    }

    public static void createNotificationChannels(Context context, String[] channelIds, String[] channelDescriptions) {

        // NotificationChannel exists only from API 26, so earlier versions skip registration
        // entirely and the loop never runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // Register all channels
        for(int i = 0; i < channelIds.length; i++) {
            String channelId = channelIds[i];
            // channelDescriptions is indexed in step with channelIds, so it needs at least as many
            // entries, or this throws ArrayIndexOutOfBoundsException.
            String description = channelDescriptions[i];
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The ID doubles as the channel name the user sees in system settings.
            NotificationChannel channel = new NotificationChannel(channelId, channelId, importance);
            channel.setDescription(description);

            // Register the channel with the system
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

    }

    public static String channelFromNotificationType(Context context, NotificationType notificationType) {

        String channel;

        switch (notificationType) {
            case Content:
                channel = context.getString(R.string.company_name);
                break;
            case Comment:
                channel = context.getString(R.string.comments);
                break;
            // No current constant reaches this branch; it falls back to the content channel.
            default:
                channel = context.getString(R.string.company_name);
        }

        return channel;
    }
}
