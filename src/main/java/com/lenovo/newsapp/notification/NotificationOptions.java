/*
 * Decides, from the login state and the shared preferences, whether a content or comment
 * notification may be shown.
 */
package com.lenovo.newsapp.notification;

import android.content.SharedPreferences;

import com.lenovo.newsapp.utils.Prefs;
import com.lenovo.newsapp.utils.UserConfig;

public class NotificationOptions {
    public static final String KEY_NOTIFICATION_ENABLE = "notification enabled";
    public static final String KEY_ENABLE_COMMENT_NOTIFICATION = "comments notification";


    /**
     * Returns false when no user is logged in or the preferences are unavailable; an unset
     * preference counts as enabled, so both types are allowed by default.
     */
    static boolean mayNotifyUser(NotificationType notificationType) {
        if (!UserConfig.hasUserLogged()) {
            return false;
        }
        SharedPreferences sharedPref = Prefs.getInstance();
        if (sharedPref == null) {
            return false;
        }

        switch (notificationType) {
            case Content:
                return sharedPref.getBoolean(KEY_NOTIFICATION_ENABLE, true);
            case Comment:
                return sharedPref.getBoolean(KEY_ENABLE_COMMENT_NOTIFICATION, true);
            default:
                return false;

        }
    }

    enum NotificationType {Content, Comment}
}
