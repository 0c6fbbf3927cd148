/*
 * Stand-in for Twitter Kit tweet-ui: the tweets matching a search query, fetched from the
 * Twitter v1.1 search API (GET /1.1/search/tweets.json) with OkHttp. Not the library's code.
 */
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Twitter Kit's SearchTimeline pages back and forth with cursors and signs requests through the
 * kit's session; this stub loads only the newest page with a fixed bearer token.
 */
public class SearchTimeline implements Timeline<Tweet> {

    private static final String SEARCH_URL = "https://api.twitter.com/1.1/search/tweets.json";
    /** Placeholder app-only token; the stand-in server only checks that one is sent. */
    private static final String BEARER_TOKEN = "YOUR_TWITTER_BEARER_TOKEN";
    private static final int COUNT = 30;
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final String query;

    SearchTimeline(String query) {
        this.query = query;
    }

    /** Requests run on OkHttp's threads; the callback is called on the main thread. */
    @Override
    public void loadNewest(final Callback<TimelineResult<Tweet>> callback) {
        // The query goes out unchanged, while Twitter Kit's SearchTimeline appends a filter that
        // drops retweets.
        HttpUrl url = HttpUrl.get(SEARCH_URL).newBuilder()
                .addQueryParameter("q", query == null ? "" : query)
                .addQueryParameter("count", String.valueOf(COUNT))
                .build();
        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + BEARER_TOKEN)
                .build();
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(new TwitterException("Search request failed: " + e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        fail(new TwitterException("Search answered " + response.code() + ": " + body));
                        return;
                    }
                    SearchResponse parsed = GSON.fromJson(body, SearchResponse.class);
                    final List<Tweet> tweets = parsed == null || parsed.statuses == null
                            ? new ArrayList<Tweet>() : parsed.statuses;
                    main.post(() -> {
                        if (callback != null) {
                            callback.success(new Result<>(new TimelineResult<>(tweets)));
                        }
                    });
                } catch (IOException | JsonParseException e) {
                    fail(new TwitterException("Could not read the search answer", e));
                } finally {
                    response.close();
                }
            }

            private void fail(final TwitterException e) {
                main.post(() -> {
                    if (callback != null) {
                        callback.failure(e);
                    }
                });
            }
        });
    }

    private static class SearchResponse {
        List<Tweet> statuses;
    }

    /**
     * Only the query can be set here; Twitter Kit's builder also takes result type, language, an
     * until date and page size.
     */
    public static class Builder {
        private String query;

        public Builder query(String query) {
            this.query = query;
            return this;
        }

        public SearchTimeline build() {
            return new SearchTimeline(query);
        }
    }
}
