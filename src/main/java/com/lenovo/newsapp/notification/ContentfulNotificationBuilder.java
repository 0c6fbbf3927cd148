/*
 * Turns a content push or alarm into a notification once the entry has reached the local Vault
 * database. start requests a Vault sync; the shared syncCallback then calls
 * tryToBuildNotification, which looks the entry up by content type, and on a miss it syncs again
 * with growing delays until MAX_ATTEMPTS misses. Entries dated in the future go to
 * ContentfulNotificationScheduler instead, and found entries notify only if one of their
 * categories is a subscribed channel. attemptsToFindObject and timeToSync are per-instance state
 * shared by the callback and the delayed retry, so each builder tracks a single entry.
 */
package com.lenovo.newsapp.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.contentful.vault.SyncCallback;
import com.contentful.vault.SyncResult;
import com.contentful.vault.Vault;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.activity.RootActivity;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.fragment.VideosListFragment;
import com.lenovo.newsapp.fragment.YouTubeUrlParseException;
import com.lenovo.newsapp.model.Article;
import com.lenovo.newsapp.model.Category;
import com.lenovo.newsapp.model.Gallery;
import com.lenovo.newsapp.model.LCLiteSpace;
import com.lenovo.newsapp.model.Link;
import com.lenovo.newsapp.model.MyNewsQuery;
import com.lenovo.newsapp.model.Podcast;
import com.lenovo.newsapp.model.youtube.Item;
import com.lenovo.newsapp.model.youtube.Playlist;
import com.lenovo.newsapp.persistence.YouTubePlaylistCache;
import com.lenovo.newsapp.utils.NotificationUtils;
import com.lenovo.newsapp.utils.Prefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

class ContentfulNotificationBuilder {
    private static final String TAG = "NotificationBuilder";
    /**
     * Delay before the first re-sync after a miss; each delayed sync then adds
     * INTERVAL_TO_SYNC_INCREASE, so successive misses wait 10 s, 40 s, 70 s and so on.
     */
    private final int TIME_TO_SYNC_INITIAL_VALUE = 10000; //10 seconds
    private final int INTERVAL_TO_SYNC_INCREASE = 30000; //30 seconds
    /**
     * Once attemptsToFindObject reaches this count, later sync results skip the lookup and
     * schedule no further retry.
     */
    private final int MAX_ATTEMPTS = 8;
    private Vault vault;
    private String entryId;
    private String contentTypeId;
    private Context context;
    private int attemptsToFindObject = 0;
    private int timeToSync = TIME_TO_SYNC_INITIAL_VALUE;

    ContentfulNotificationBuilder(String entryId, String contentTypeId) {
        this.entryId = entryId;
        this.contentTypeId = contentTypeId;
    }

    /**
     * Stores the context and opens vault before requesting the sync, because the lookups in
     * syncCallback read both fields.
     */
    public void start(final Context context) {
        this.context = context;
        vault = Vault.with(context, LCLiteSpace.class);
        Vault.with(context, LCLiteSpace.class).requestSync(ApplicationConfig.getAppConfig().vaultSyncConfig, syncCallback);
    }

    /**
     * Posts the next sync after timeToSync milliseconds on a Handler bound to the calling thread's
     * Looper, then lengthens the next delay by 30 s.
     */
    private void syncAgain() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Vault.with(context, LCLiteSpace.class).requestSync(ApplicationConfig.getAppConfig().vaultSyncConfig, syncCallback);
                timeToSync += INTERVAL_TO_SYNC_INCREASE;
            }
        }, timeToSync);
    }

    private SyncCallback syncCallback = new SyncCallback() {
        @Override
        public void onResult(SyncResult result) {
            // A failed sync does nothing: there is no lookup and no retry.
            if (result.isSuccessful()) {
                if (attemptsToFindObject < MAX_ATTEMPTS) {
                    // A found entry or a category resets the retry state; a miss counts one
                    // attempt and schedules another sync, whose result returns to this same
                    // callback.
                    if (tryToBuildNotification(entryId, contentTypeId)) {
                        attemptsToFindObject = 0;
                        timeToSync = TIME_TO_SYNC_INITIAL_VALUE;
                    } else {
                        attemptsToFindObject++;
                        Log.d(TAG, entryId + "  Object not found, trying in " + timeToSync + " miliseconds");
                        syncAgain();
                    }
                }
                queryAgainAndRefreshList();
            }
        }
    };

    /**
     * Looks the entry up for its content type and returns true when it exists locally, and a
     * category always counts as found. True does not mean a notification was shown, which also
     * needs a publication time that is not ahead, a subscribed category and the user's settings.
     */
    private boolean tryToBuildNotification(String entryId, String contentTypeId) {
        String title = "";
        String message;
        Intent contentIntent = new Intent();
        boolean result = false;
        List<Category> categories = null;

        // Created just before now, so it is never after now; when no date is parsed the entry
        // counts as due, and a date that fails to parse is logged and keeps this default.
        LocalDateTime pubTime = new LocalDateTime();
        LocalDateTime now = LocalDateTime.now();

        // Content type ids compared with contentTypeId; an id that matches none leaves result
        // false and message empty, so nothing is posted.
        String contentfulContentTypeCategory = "3DfVrGm8zS2Km8y0csUEmY";
        String contentfulContentTypeArticle = "1PRg8kCx5GC26McWO8CkiO";
        String contentfulContentTypeLink = "4gIBHVtPtYQi2QUCGquq2I";
        String contentfulContentTypeGallery = "gallery";
        String contentfulContentTypePodcast = "podcast";

        // A new category only adds its channel name, c_ plus the entry id, to allChannels and
        // counts as found; no notification is built for it.
        if (contentfulContentTypeCategory.equals(contentTypeId)) {
            // The set is copied before it is changed, because SharedPreferences does not detect
            // changes made to the instance it returned.
            Set<String> channels = new HashSet<>(Prefs.getInstance().getStringSet("allChannels", new HashSet<String>()));
            channels.add("c_" + entryId);
            Prefs.getInstance().edit().putStringSet("allChannels", channels).commit();

            Log.v(TAG, "is a new Category");
            return true;
        } else if (contentfulContentTypeArticle.equals(contentTypeId)) {
            Article article = fetchArticle(entryId);
            if (article != null) {
                result = true;
                categories = article.categories;
                Log.d(TAG, "is an Article");
                contentIntent = new Intent(context, RootActivity.class);
                contentIntent.putExtra("remoteId", entryId);

                title = article.title;
                message = article.description;

                try {
                    pubTime = DateTime.parse(article.date).toLocalDateTime();
                } catch (Exception e) {
                    Log.w(TAG, "Could not process date: " + e);
                }
            } else {
                message = "";
            }
        } else if (contentfulContentTypeLink.equals(contentTypeId)) {
            Link link = fetchLink(entryId);
            if (link != null) {
                result = true;
                categories = link.categories;
                Log.d(TAG, "Is a Link");

                // Only a YouTube link whose video id is in the cached playlist opens inside
                // RootActivity. A missing cache, an id that cannot be parsed, a video not in the
                // playlist or a URL from another site opens the URL with ACTION_VIEW instead.
                if (VideosListFragment.urlFromYouTube(link.url)) {
                    Playlist youtubeVideos = new YouTubePlaylistCache().get();

                    if (youtubeVideos != null) {
                        try {
                            if (canFindVideoIdInThePlaylist(youtubeVideos, VideosListFragment.extractVideoId(link.url))) {
                                contentIntent = new Intent(context, RootActivity.class);
                                contentIntent.putExtra("VIDEO_URL_KEY", link.url);
                            } else {
                                contentIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
                            }
                        } catch (YouTubeUrlParseException e) {
                            contentIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
                        }
                    } else {
                        contentIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
                    }
                } else {
                    contentIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
                }

                title = link.title;
                message = link.description;

                try {
                    pubTime = DateTime.parse(link.date).toLocalDateTime();
                } catch (Exception e) {
                    Log.w(TAG, "Could not process date: " + e);
                }
            } else {
                message = "";
            }
        } else if (contentfulContentTypeGallery.equals(contentTypeId)) {
            Gallery gallery = fetchGallery(entryId);
            if (gallery != null) {
                result = true;
                categories = gallery.categories;
                Log.d(TAG, "is a Gallery");
                contentIntent = new Intent(context, RootActivity.class);
                contentIntent.putExtra("remoteId", entryId);

                title = gallery.title;
                message = gallery.description;

                try {
                    pubTime = DateTime.parse(gallery.date).toLocalDateTime();
                } catch (Exception e) {
                    Log.w(TAG, "Could not process date: " + e);
                }
            } else {
                message = "";
            }
        } else if (contentfulContentTypePodcast.equals(contentTypeId)) {
            Podcast podcast = fetchPodcast(entryId);
            if (podcast != null) {
                result = true;
                categories = podcast.categories;
                Log.d(TAG, "is a podcast");
                contentIntent = new Intent(context, RootActivity.class);
                contentIntent.putExtra("remoteId", entryId);

                title = podcast.title;
                message = podcast.description;

                try {
                    pubTime = DateTime.parse(podcast.date).toLocalDateTime();
                } catch (Exception e) {
                    Log.w(TAG, "Could not process date: " + e);
                }

            } else {
                message = "";
            }
        } else {
            message = "";
        }

        // A publication time still ahead goes to ContentfulNotificationScheduler, whose alarm
        // later restarts this flow for the same entry; result is still returned, so a found entry
        // stops the retries.
        if (pubTime != null && pubTime.isAfter(now)) {
            Log.i(TAG, "Entry " + this.entryId + " is in the future -- scheduling notification: " + pubTime);
            ContentfulNotificationScheduler.schedule(pubTime, this.entryId, contentTypeId);
            return result;
        }

        // Added after the future check, so the intent of every notification posted here carries
        // the content type id.
        contentIntent.putExtra("contentTypeId", contentTypeId);

        if (result) {
            // Merges any new category channels into allChannels before filtering on the entry's
            // own categories.
            updateCategoryList();
            if (ableToNotifyBasedOnCategory(categories)) {
                contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                attemptsToFindObject = 0;
                timeToSync = TIME_TO_SYNC_INITIAL_VALUE;
                String contentText;

                // The body text keeps at most 150 characters, so a 200-character description shows
                // only its first 150.
                if (message.length() > 150) {
                    contentText = message.substring(0, 150);
                } else {
                    contentText = message;
                }

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context)
                                .setContentTitle(title)
                                .setContentText(contentText)
                                .setColor(context.getResources().getColor(R.color.red_lenovo))
                                .setSmallIcon(NotificationFactory.getSmallNotificationIcon())
                                .setVibrate(NotificationFactory.getVibrateSettings())
                                .setSound(NotificationFactory.getSoundUri());

                // A time-seeded value in 0..14 plus 65 gives an id in 65..79, below the comment
                // ids 1001..1500; with only 15 ids, a later content notification can reuse the id
                // of one still shown and replace it.
                int notificationId = new Random(new Date().getTime()).nextInt(15) + 65;
                // FLAG_UPDATE_CURRENT keeps a PendingIntent already held under this request code
                // and a matching intent, but swaps in the new extras.
                PendingIntent contentPendingIntent =
                        PendingIntent.getActivity(context,
                                notificationId,
                                contentIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                mBuilder.setContentIntent(contentPendingIntent).setAutoCancel(true);

                // The notification is built in any case but posted only if content notifications
                // are enabled for a logged-in user.
                if (NotificationOptions.mayNotifyUser(NotificationOptions.NotificationType.Content)) {
                    NotificationManager mNotificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mBuilder.setChannelId(NotificationUtils.channelFromNotificationType(context, NotificationUtils.NotificationType.Content));
                    }
                    mNotificationManager.notify(notificationId, mBuilder.build());
                }
            }
        }
        return result;
    }

    /**
     * Returns true on the first playlist item whose video id has the same characters as vId; an
     * empty playlist gives false.
     */
    private boolean canFindVideoIdInThePlaylist(Playlist youtubeVideos, String vId) {
        for (Item videoDetails : youtubeVideos.getItems()) {
            if (videoDetails.getContentDetails().getVideoId().contentEquals(vId)) {
                return true;
            }
        }

        return false;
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

    private Podcast fetchPodcast(String entryId) {
        return vault.fetch(Podcast.class)
                .where("remote_id = ? ", entryId)
                .first();
    }

    private Link fetchLink(String entryId) {
        return vault.fetch(Link.class)
                .where("remote_id = ?", entryId)
                .first();
    }

    private Category fetchCategory(String entryId) {
        return vault.fetch(Category.class)
                .where("remote_id = ?", entryId)
                .first();
    }

    private List<Category> fetchAllCategories() {
        return vault.fetch(Category.class).all();
    }

    private void queryAgainAndRefreshList() {
        MyNewsQuery.makeQueryBuilder().buildFeedQuery();
        vault.getReadableDatabase();
    }

    /**
     * True when any of the entry's categories, named c_ plus its remote id, appears in the
     * channelsSubscribers preference set; an entry with no categories, or a user with no
     * subscriptions, gives false.
     */
    private boolean ableToNotifyBasedOnCategory(List<Category> categories) {
        List<String> channelsFavoritesOfContent = new ArrayList<>(categories.size());
        for (Category category : categories) {
            channelsFavoritesOfContent.add("c_" + category.remoteId());
        }

        Set<String> subscribedChannels = Prefs.getInstance().getStringSet("channelsSubscribers", new HashSet<>());
        boolean isSubscriber = false;

        for (String channelsOfContent : channelsFavoritesOfContent) {
            for (String subscribedChannel : subscribedChannels) {
                if (channelsOfContent.equals(subscribedChannel)) {
                    isSubscriber = true;
                }
            }
        }
        return isSubscriber;
    }

    /**
     * Adds the channel name of every stored category to allChannels, and writes the preference
     * only when at least one name is new.
     */
    private void updateCategoryList() {
        List<Category> categories = fetchAllCategories();
        List<String> categoriesChannels = new ArrayList<>();
        for (Category category : categories) {
            categoriesChannels.add("c_" + category.remoteId());
        }

        Set<String> oldSet = Prefs.getInstance().getStringSet("allChannels", new HashSet<String>());
        // removeAll leaves just the new names, and adding the old set back gives the union; for
        // example, old {c_a} with stored categories a and b becomes {c_a, c_b}.
        categoriesChannels.removeAll(oldSet);
        if (categoriesChannels.size() > 0) {
            categoriesChannels.addAll(oldSet);
            Set<String> newSet = new HashSet<>(categoriesChannels);
            Prefs.getInstance().edit().putStringSet("allChannels", newSet).commit();
        }
    }
}
