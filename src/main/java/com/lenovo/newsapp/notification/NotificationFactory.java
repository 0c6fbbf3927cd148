/*
 * Supplies the small icon, vibration pattern and sound shared by the comment and content
 * notifications.
 */
package com.lenovo.newsapp.notification;

import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.lenovo.newsapp.R;

public class NotificationFactory {
    public final static String TAG = "OUR_PUSH";

    public static final String KEY_REMOTE_ID = "remoteId";
    public static final String KEY_CONTENT_TYPE_ID = "contentTypeId";

    public static int getSmallNotificationIcon() {
        int ico;

        // Lollipop and later use the dedicated notification drawable; earlier versions fall back
        // to the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ico = R.drawable.notificationicon_56;
        } else {
            ico = R.mipmap.ic_launcher;
        }
        return ico;
    }

    public static long[] getVibrateSettings() {
        // Android reads this as alternating off and on times in milliseconds: wait 200, vibrate
        // 200, then wait 200.
        return new long[]{200, 200, 200};
    }

    public static Uri getSoundUri() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
}
