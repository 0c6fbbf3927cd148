/*
 * Builds and posts the notification for a new comment on an entry. startProcess opens the Vault
 * database, looks up the commented entry's title through fetchEntryTitle, and wraps the comment
 * text in a notification that opens RootActivity with the comment and entry ids. The notification
 * is always built, but it is posted only when NotificationOptions allows comment notifications.
 */
package com.lenovo.newsapp.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.contentful.vault.Vault;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.activity.RootActivity;
import com.lenovo.newsapp.model.Article;
import com.lenovo.newsapp.model.Gallery;
import com.lenovo.newsapp.model.LCLiteSpace;
import com.lenovo.newsapp.model.Link;
import com.lenovo.newsapp.utils.NotificationUtils;

import java.util.Date;
import java.util.Random;

public class CommentNotificationBuilder {
    private static final String TAG = "NotificationBuilder";
    private final String entryId;
    private final Long commentId;
    private final String commentMessage;
    /**
     * Set by startProcess; the fetch methods read it, so they must not run before startProcess has
     * assigned it.
     */
    private Vault vault;

    public CommentNotificationBuilder(String entryId, Long commentId, String commentMessage) {
        this.entryId = entryId;
        this.commentId = commentId;
        this.commentMessage = commentMessage;
    }

    public void startProcess(final Context context) {
        vault = Vault.with(context, LCLiteSpace.class);

        Intent contentIntent = new Intent(context, RootActivity.class);
        contentIntent.putExtra("NEW_COMMENT_ID", commentId);
        contentIntent.putExtra("ENTRY_ID", entryId);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // If no Article, Link or Gallery has this id, the title is the comment_on string alone.
        String contentTitle = context.getResources().getString(R.string.comment_on) + fetchEntryTitle(entryId);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setContentTitle(contentTitle)
                        .setContentText(commentMessage)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(commentMessage))
                        .setColor(context.getResources().getColor(R.color.red_lenovo))
                        .setSmallIcon(NotificationFactory.getSmallNotificationIcon())
                        .setVibrate(NotificationFactory.getVibrateSettings())
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setSound(NotificationFactory.getSoundUri());

        // Seeding with the current time and adding 1001 to a value in 0..499 gives an id in
        // 1001..1500; posting under an id already shown replaces that notification.
        int notificationId = new Random(new Date().getTime()).nextInt(500) + 1001;
        // The notification id doubles as the request code, so PendingIntents for different ids
        // stay separate; FLAG_CANCEL_CURRENT replaces one already held under the same code and a
        // matching intent, so the new extras take effect.
        PendingIntent contentPendingIntent =
                PendingIntent.getActivity(context,
                        notificationId,
                        contentIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

        mBuilder.setContentIntent(contentPendingIntent).setAutoCancel(true);

        if (NotificationOptions.mayNotifyUser(NotificationOptions.NotificationType.Comment)) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O on, so older versions post without a
            // channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder.setChannelId(NotificationUtils.channelFromNotificationType(context, NotificationUtils.NotificationType.Comment));
            }
            mNotificationManager.notify(notificationId, mBuilder.build());
        }
    }

    /**
     * Tries Article, then Link, then Gallery by remote id and returns the first match's title, or
     * an empty string when none matches.
     */
    private String fetchEntryTitle(String entryId) {
        Article article = fetchArticle(entryId);
        if (article != null) {
            return article.title;
        }

        Link link = fetchLink(entryId);
        if (link != null) {
            return link.title;
        }

        Gallery gallery = fetchGallery(entryId);
        if (gallery != null) {
            return gallery.title;
        }

        return "";
    }

    private Article fetchArticle(String entryId) {
        return vault.fetch(Article.class)
                .where("remote_id = ?", entryId)
                .first();
    }

    private Gallery fetchGallery(String entryId) {
        return vault.fetch(Gallery.class)
                .where("remote_id = ?", entryId)
                .first();
    }

    private Link fetchLink(String entryId) {
        return vault.fetch(Link.class)
                .where("remote_id = ?", entryId)
                .first();
    }

}
