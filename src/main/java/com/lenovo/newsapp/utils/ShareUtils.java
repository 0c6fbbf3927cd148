/*
 * Opens a system share chooser for a title and URL, either to any app or to an app whose package
 * name contains a platform string. When data gathering is on, it also logs each share to
 * analytics. An instance wraps one Activity and a flag that blocks further chooser launches once
 * one has opened, so ableToShare must be called before another share can open. Static helpers
 * build share URLs for YouTube videos, articles and galleries, using a base URL read from Prefs.
 */
package com.lenovo.newsapp.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.lenovo.newsapp.R;

import java.util.HashMap;
import java.util.List;

public class ShareUtils {

    public static final String TAG = "ShareUtils";
    /**
     * Request code passed with the chooser to startActivityForResult, so the activity can
     * recognize its result.
     */
    public static final int REQUEST_SHARE = 33;
    Activity currentActivity;
    /**
     * Starts true and is cleared after each chooser launch, so repeated taps open only one chooser
     * until ableToShare resets it.
     */
    boolean isAbleToShare = true;

    public ShareUtils(Activity activity) {
        currentActivity = activity;
    }

    public static final String TEXT_PLAIN = "text/plain";

    public static final String NATIVE = "native";
    public static final String TWITTER = "twitter";
    public static final String WEIBO = "weibo";
    public static final String DEFAULT_SHARE_URL = "https://share.example/?";

    public void shareEntry(String title, String url) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(TEXT_PLAIN);
        shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The message body is the title, a blank line, then the URL.
        shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + url);
        sendIntent(shareIntent);

        // Analytics errors are caught and printed, so they cannot disturb the share that has
        // already been launched above.
        try {
            if (AnalyticsUtils.shouldGatherData()) {
                HashMap<String, String> metrics = new HashMap<String, String>();
                metrics.put("com.lenovo.newsapp.socialshare", "1"); // this is just a marker
                metrics.put("com.lenovo.newsapp.share.title", title);
                metrics.put("com.lenovo.newsapp.share.url", url);
                metrics.put("com.lenovo.newsapp.share.platform", NATIVE);
                AnalyticsUtils.trackAction("Shared Content", metrics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareEntryToTwitter(String title, String url) {

        // If no installed app matches, the intent stays generic and the chooser lists every text
        // share target.
        Intent intent = makeSpecificAppIntent(currentActivity, title, url, TWITTER);

        sendIntent(intent);

        // The gathering check sits outside the try here, so an exception thrown by the check
        // itself is not caught, unlike in shareEntry.
        if (AnalyticsUtils.shouldGatherData()) {
            try {
                HashMap<String, String> metrics = new HashMap<String, String>();
                metrics.put("com.lenovo.newsapp.socialshare", "1"); // this is just a marker
                metrics.put("com.lenovo.newsapp.share.title", title);
                metrics.put("com.lenovo.newsapp.share.url", url);
                metrics.put("com.lenovo.newsapp.share.platform", TWITTER);
                AnalyticsUtils.trackAction("Shared Content", metrics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void shareEntryToWeibo(String title, String url) {

        Intent intent = makeSpecificAppIntent(currentActivity, title, url, WEIBO);

        sendIntent(intent);

        if (AnalyticsUtils.shouldGatherData()) {
            try {
                HashMap<String, String> metrics = new HashMap<String, String>();
                metrics.put("com.lenovo.newsapp.socialshare", "1"); // this is just a marker
                metrics.put("com.lenovo.newsapp.share.title", title);
                metrics.put("com.lenovo.newsapp.share.url", url);
                metrics.put("com.lenovo.newsapp.share.platform", WEIBO);
                AnalyticsUtils.trackAction("Shared Content", metrics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the same plain-text ACTION_SEND intent as shareEntry, queries the installed
     * activities that accept it, and pins the intent to the first whose package name contains
     * platform.
     */
    private static Intent makeSpecificAppIntent(Context context, String title, String url, String platform) {

        Intent shareIntentBase = new Intent(Intent.ACTION_SEND);
        shareIntentBase.setType(TEXT_PLAIN);
        shareIntentBase.putExtra(Intent.EXTRA_TITLE, title);
        shareIntentBase.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntentBase.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + url);

        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntentBase, 0);

        if (!resInfo.isEmpty()) {
            for (ResolveInfo ri : resInfo) {
                String packageName = ri.activityInfo.packageName;
                // This is a substring test, so platform "twitter" matches any package name
                // containing it, and the first match in the query's order wins.
                if (packageName.contains(platform)) {
                    shareIntentBase.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    shareIntentBase.setAction(Intent.ACTION_SEND);
                    shareIntentBase.setPackage(packageName);
                    break;
                }
            }
        }

        return shareIntentBase;
    }


    private void sendIntent(Intent intent) {
        Log.v(TAG, "isabletoshare -> " + isAbleToShare);
        if (isAbleToShare) {
            // The result comes back to the activity under REQUEST_SHARE; the chooser title comes
            // from the share_via string.
            currentActivity.startActivityForResult(Intent.createChooser(intent, currentActivity.getString(R.string.share_via)), REQUEST_SHARE);
            // Blocks further shares until ableToShare is called.
            notAbleToShare();
        }
    }

    public void ableToShare() {
        isAbleToShare = true;
    }

    public void notAbleToShare() {
        isAbleToShare = false;
    }

    public static String makeYouTubeShareUrl(String videoId, String articleId) {
        // Uses the article ID as the playlist parameter; neither value is URL-encoded.
        return "https://www.youtube.com/watch?v=" + videoId + "&list=" + articleId;
    }

    public static String makeArticleShareUrl(String articleId) {
        String baseUrl;
        // Prefs.getInstance returns null before initialization, in which case this line throws
        // NullPointerException.
        baseUrl = Prefs.getInstance().getString("shareUrl", DEFAULT_SHARE_URL);

        // A stored value that is null, empty, "null" or "N/A" falls back to the default.
        if (!StringsUtil.isValidString(baseUrl)) {
            baseUrl = DEFAULT_SHARE_URL;
        }
        // The default base ends with '?', so the parameters are appended directly; a stored base
        // must end the same way to form a valid query.
        return baseUrl + "spaceId=" + "YOUR_SPACE_ID" + "&articleId=" + articleId;
    }

    public static String makeGalleryShareUrl(String galleryId) {
        // <shareUrl>gallery/<id>?spaceId=<spaceId>
        String baseUrl = Prefs.getInstance().getString("shareUrl", DEFAULT_SHARE_URL);

        if (!StringsUtil.isValidString(baseUrl)) {
            baseUrl = DEFAULT_SHARE_URL;
        }

        // Example: base "x/?" becomes "x/", giving "x/gallery/42?spaceId=..."; a base not ending
        // in "/?" is used as it is.
        if (baseUrl.endsWith("/?")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1); // remove last char but keep the '/'
        }
        return baseUrl + "gallery/" + galleryId + "?spaceId=" + "YOUR_SPACE_ID";
    }
}
