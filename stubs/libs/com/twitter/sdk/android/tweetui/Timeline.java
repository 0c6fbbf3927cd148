/*
 * Stand-in for Twitter Kit tweet-ui: a source of timeline items that a TimelineDelegate loads.
 * Not the library's code.
 */
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;

/**
 * The library's Timeline pages with next and previous instead.
 */
public interface Timeline<T> {

    /** Loads the newest items and reports them to the callback on the main thread. */
    void loadNewest(Callback<TimelineResult<T>> callback);
}
