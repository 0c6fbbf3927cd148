/*
 * Asks the package manager for every activity that handles a plain-text ACTION_SEND and keeps
 * their package names in one static set. Each buildCache call replaces the set's contents, and a
 * null activity leaves the set as it was.
 */
package com.lenovo.newsapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Caches the packages of the installed apps that can receive a share.
 */
public class AppInstalledUtils {

    private static final Set<String> SHARE_TARGETS = new HashSet<>();

    public static void buildCache(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // The set is cleared first so that an app removed since the last call drops out. A package
        // with several matching activities is still stored once.
        SHARE_TARGETS.clear();
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(share, 0)) {
            SHARE_TARGETS.add(info.activityInfo.packageName);
        }
    }
}
