/*
 * Helpers that push tests share: log in, subscribe to categories, sync, send a data message to
 * LcLiteMessagingService as Firebase would, and read back what was posted. A test usually logs in
 * and subscribes, then pushes. Then it waits on a count of NotificationBuilder log lines and
 * inspects posted(). ShadowLog lines and posted notifications add up within a test, so any count
 * given to awaitBuilderLog is a running total.
 */
package com.lenovo.newsapp.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.contentful.vault.Vault;
import com.google.firebase.messaging.RemoteMessage;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.activity.MainScreen;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.model.LCLiteSpace;
import com.lenovo.newsapp.utils.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The host's part in push tests: the user, the synced content, a push handed to the service as
 * Firebase would, and what the app posted.
 */
final class Pushes {

    /**
     * The content type id that pushes and alarm intents use for articles.
     */
    static final String ARTICLE = "1PRg8kCx5GC26McWO8CkiO";

    private Pushes() {
    }

    static void login() {
        // Logs the user in through the main screen, as the app does.
        MainScreen.logIn();
    }

    static void subscribe(String... categoryIds) {
        // Each category id becomes a channel name with a "c_" prefix, for example "cat-events"
        // gives "c_cat-events".
        HashSet<String> channels = new HashSet<>();
        for (String id : categoryIds) {
            channels.add("c_" + id);
        }
        // The whole stored set is replaced, so each call subscribes to only the given categories.
        Prefs.getInstance().edit().putStringSet("channelsSubscribers", channels).commit();
    }

    static void sync() {
        MainScreen.sync();
    }

    static void pushEntry(String contentTypeId, String entryId) {
        push("pushType", "ContentfulEntry", "contentTypeId", contentTypeId, "entryId", entryId);
    }

    static void pushComment(String entryId, String commentId, String message) {
        push("pushType", "Comment", "entryId", entryId, "commentId", commentId, "commentMessage", message);
    }

    /** Hands a data message of key, value pairs to the messaging service. */
    static void push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Reads arguments in pairs: ("a", "1", "b", "2") gives {a=1, b=2}; a repeated key keeps
        // its last value, and an odd count throws on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The service is built through its lifecycle and the message is handled on the calling
        // thread.
        Robolectric.setupService(LcLiteMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
    }

    /** Content pushes log what they found after each sync, whether or not they post it. */
    static void awaitBuilderLog(String message, int times) {
        // Matches only an exact count, so passing too low a total waits for a value already
        // passed.
        TestHost.await(() -> builderLogs(message) == times);
    }

    static long builderLogs(String message) {
        // Counts lines under the NotificationBuilder tag whose text starts with the given prefix.
        return ShadowLog.getLogsForTag("NotificationBuilder").stream().filter(log -> log.msg.startsWith(message)).count();
    }

    static NotificationManager manager() {
        return ApplicationConfig.getAppConfig().getSystemService(NotificationManager.class);
    }

    static List<Notification> posted() {
        // The shadow lists the notifications the app has posted.
        return shadowOf(manager()).getAllNotifications();
    }

    static Vault vault() {
        // The Vault that holds the synced content, which teardowns release.
        return Vault.with(ApplicationConfig.getAppConfig(), LCLiteSpace.class);
    }
}
