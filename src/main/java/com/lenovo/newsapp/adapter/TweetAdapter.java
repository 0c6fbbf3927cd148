/*
 * Shows a Twitter search timeline for hashtags read from the app settings stored in Vault, with
 * one compact tweet view per row. The constructor builds the query and starts the first load at
 * once. The timeline delegate holds the loaded tweets, and the count and row binding read from it.
 * Each load, whether from the constructor or from refresh, reports to one shared callback. On
 * success it redraws the list, and in every case it tells the optional listener whether the load
 * worked.
 */
package com.lenovo.newsapp.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.contentful.vault.Vault;
import com.lenovo.newsapp.model.AppSettings;
import com.lenovo.newsapp.model.LCLiteSpace;
import com.lenovo.newsapp.model.twitter.HashtagsQueryBuilder;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.CompactTweetView;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.TimelineResult;
import com.twitter.sdk.android.tweetui.internal.TimelineDelegate;

import java.util.List;

/**
 * An adapter for a list of Tweets matching the configured hashtags.
 */
public class TweetAdapter extends RecyclerView.Adapter<TweetAdapter.TweetViewHolder> {

    private static final int ITEMS_PER_RESULT = 10;
    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * constructor starts the first load.
     */
    private final TweetsCallback cb = new TweetsCallback();
    private final Context context;
    private final TimelineDelegate<Tweet> tweetsDelegate;
    @Nullable
    private OnRefreshFinishedListener refreshListener;

    public TweetAdapter(Context context) {
        this.context = context;

        tweetsDelegate = new TimelineDelegate<>(
                new SearchTimeline.Builder().query(getTagsQuery()).build()
        );
        // Loading starts during construction. A listener registered afterwards hears this first
        // result only if the result arrives after registration.
        tweetsDelegate.refresh(cb);
    }

    @NonNull
    private String getTagsQuery() {
        // This takes the first stored AppSettings entry, or null when none is stored.
        AppSettings appSettings = Vault.with(context, LCLiteSpace.class)
                .fetch(AppSettings.class)
                .first();

        // With no stored settings, null is passed to the query builder in place of a hashtag list.
        List<String> hashtags = appSettings == null ? null : appSettings.hashtags;

        return HashtagsQueryBuilder.get(hashtags);
    }

    @Override
    public TweetViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Item 0 only gives the new view a starting tweet, and onBindViewHolder replaces it with
        // the tweet for the bound position.
        return new TweetViewHolder(new CompactTweetView(context, tweetsDelegate.getItem(0)));
    }

    @Override
    public void onBindViewHolder(TweetViewHolder holder, int position) {
        CompactTweetView tweetView = (CompactTweetView) holder.itemView;
        tweetView.setTweet(tweetsDelegate.getItem(position));
    }

    @Override
    public int getItemCount() {
        // The row count follows the delegate, so it grows only after a load has finished.
        return tweetsDelegate.getCount();
    }

    public void setRefreshFinishedListener(@Nullable OnRefreshFinishedListener listener) {
        refreshListener = listener;
    }

    public void refresh() {
        tweetsDelegate.refresh(cb);
    }

    /**
     * An interface to notify observers when the refresh of this adapter has finished.
     */
    public interface OnRefreshFinishedListener {
        /**
         * Called when the adapter refresh has finished.
         *
         * @param success if the refresh was successful.
         */
        void onRefreshFinished(boolean success);
    }

    /**
     * Callback for timeline refreshes, forwarding success and failure outcomes
     * to the refresh listener.
     */
    private final class TweetsCallback extends Callback<TimelineResult<Tweet>> {

        @Override
        public void success(final Result<TimelineResult<Tweet>> result) {
            // The whole list is redrawn, because a timeline result can change any row.
            notifyDataSetChanged();
            notifyListener(true);
        }

        @Override
        public void failure(final TwitterException exception) {
            notifyListener(false);
        }

        /**
         * The listener is optional, so with none registered the result is dropped quietly.
         */
        private void notifyListener(boolean success) {
            if (refreshListener != null) {
                refreshListener.onRefreshFinished(success);
            }
        }

    }

    static final class TweetViewHolder extends RecyclerView.ViewHolder {
        public CompactTweetView item;

        public TweetViewHolder(CompactTweetView itemView) {
            super(itemView);
        }

        /**
         * Keeps only the first view it is given, yet returns the argument every time.
         */
        public CompactTweetView setItem(CompactTweetView view) {
            if (this.item == null) {
                this.item = view;
            }
            return view;
        }
    }

}
