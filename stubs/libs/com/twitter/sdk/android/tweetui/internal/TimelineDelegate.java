/*
 * Stand-in for Twitter Kit tweet-ui: holds the items of a Timeline for an adapter.
 * Not the library's code.
 */
package com.twitter.sdk.android.tweetui.internal;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.tweetui.Timeline;
import com.twitter.sdk.android.tweetui.TimelineResult;

import java.util.ArrayList;
import java.util.List;

public class TimelineDelegate<T> {

    private final Timeline<T> timeline;
    private List<T> items = new ArrayList<>();

    public TimelineDelegate(Timeline<T> timeline) {
        this.timeline = timeline;
    }

    /**
     * Loads the newest items. On success they replace the held items before the callback is
     * told; on failure the held items stay.
     */
    public void refresh(final Callback<TimelineResult<T>> callback) {
        timeline.loadNewest(new Callback<TimelineResult<T>>() {
            @Override
            public void success(Result<TimelineResult<T>> result) {
                items = new ArrayList<>(result.data.items);
                if (callback != null) {
                    callback.success(result);
                }
            }

            @Override
            public void failure(TwitterException exception) {
                if (callback != null) {
                    callback.failure(exception);
                }
            }
        });
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Nothing more loads here near the end; the library's delegate then fetches older items.
     */
    public T getItem(int position) {
        return items.get(position);
    }
}
