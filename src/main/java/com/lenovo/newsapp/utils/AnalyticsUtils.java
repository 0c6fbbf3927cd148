package com.lenovo.newsapp.utils;

import android.app.Application;
import android.util.Log;

import java.util.Map;

/**
 * Usage tracking. No analytics service is set up, so states, actions and lifecycle events go to
 * the log.
 */
public class AnalyticsUtils {

    private static final String TAG = AnalyticsUtils.class.getSimpleName();

    /**
     * Always true, so any caller that checks it goes on to log.
     */
    public static boolean shouldGatherData() {
        return true;
    }

    public static void trackState(String state, Map<String, String> data) {
        Log.i(TAG, "state " + state + " " + data);
    }

    public static void trackAction(String action, Map<String, String> data) {
        Log.i(TAG, "action " + action + " " + data);
    }

    /**
     * Only the package name is logged; the application is not kept.
     */
    public static void collectLifecycleData(Application application) {
        Log.i(TAG, "lifecycle resumed " + application.getPackageName());
    }

    public static void pauseCollectingLifecycleData() {
        Log.i(TAG, "lifecycle paused");
    }
}
