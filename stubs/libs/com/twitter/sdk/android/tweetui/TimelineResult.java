/*
 * Stand-in for Twitter Kit tweet-ui: the items one timeline request returned.
 * Not the library's code.
 */
package com.twitter.sdk.android.tweetui;

import java.util.List;

/**
 * The library's result also holds a timeline cursor.
 */
public class TimelineResult<T> {

    public final List<T> items;

    public TimelineResult(List<T> items) {
        this.items = items;
    }
}
