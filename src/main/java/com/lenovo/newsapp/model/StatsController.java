/*
 * Keeps like and comment statistics for each entry in static in-memory maps and binds them to like
 * and comment views. Views are drawn from the cache first. Then the authenticated API service is
 * asked for fresh statistics, and its response overwrites both the cache and the views. A like tap
 * updates the cache and the UI before the request is sent, and reverts both if the server returns
 * an error body or the call fails. The maps are shared by every caller for the life of the
 * process. isUpdated marks entries already refreshed by fetchAndSetStatistics until updateAllItems
 * clears it.
 */
package com.lenovo.newsapp.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.api.Feedback;
import com.lenovo.newsapp.api.FeedbackRequest;
import com.lenovo.newsapp.api.FeedbackType;
import com.lenovo.newsapp.api.LcLiteAuthenticatedApiService;
import com.lenovo.newsapp.api.Statistics;
import com.lenovo.newsapp.application.ApplicationConfig;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Helper class for providing methods for manipulating feedback from an article
 * Using cache to save states of items to avoid unnecessary statistics requests
 */
public class StatsController {

    private static final String TAG = StatsController.class.getSimpleName();
    /**
     * Comment count for each entry id; an absent id reads as 0 through gettingCountCommentCached.
     */
    private static Map<String, Integer> cacheCommentsCount;
    /**
     * Like count for each entry id; unlikingCache removes the key instead of storing a value below
     * 1.
     */
    private static Map<String, Integer> cacheLikesCount;
    /**
     * Only ever holds true, because likingCache puts true and unlikingCache removes the key, so
     * containsKey is the liked test toggleLikeEntry uses.
     */
    private static Map<String, Boolean> cacheIsLiked;
    /**
     * Ids whose stats fetchAndSetStatistics has already refreshed; only its successful response
     * adds keys, and only updateAllItems empties it.
     */
    private static Map<String, Boolean> isUpdated;

    static {
        cacheCommentsCount = new HashMap<>();
        cacheLikesCount = new HashMap<>();
        cacheIsLiked = new HashMap<>();
        isUpdated = new HashMap<>();
    }

    /**
     * Builds the click listener for one entry's like button. The liked state is read from
     * cacheIsLiked at click time, so the same listener toggles back and forth. Example: the count
     * is 3 and the entry is not liked. A tap shows the liked look and "(4)" at once. If the like
     * call then fails, unlikingCache brings the count back to 3, the text shows "(3)" and a toast
     * appears.
     */
    public static View.OnClickListener toggleLikeEntry(
            final Context context,
            final String entryId,
            final ImageView likeBt,
            final TextView likeTv
    ) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no authenticated service, the tap changes nothing.
                LcLiteAuthenticatedApiService lcLiteAuthenticatedApiService = ApplicationConfig.getAppConfig().getLcLiteAuthenticatedApiService();
                if (lcLiteAuthenticatedApiService == null) {
                    return;
                }
                if(cacheIsLiked.containsKey(entryId)) {
                    //Change Appearance
                    setStateLikeButton(context, likeBt, likeTv, false);
                    // The cache changes before the text is set, so the label shows the already
                    // decremented count.
                    unlikingCache(entryId);
                    likeTv.setText("(" + gettingCountLikeCached(entryId) + ")");

                    lcLiteAuthenticatedApiService.unlikeAEntry(entryId).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (context == null) {
                                return;
                            }
                            // Retrofit sets an error body for non-2xx responses. The like is then
                            // put back, which adds 1 to whatever count is cached at that moment.
                            if (response.errorBody() != null) {
                                //Revert Appearance
                                likingCache(entryId);
                                // The views may be detached by the time the callback runs, so
                                // exceptions here are printed and dropped instead of reaching the
                                // callback's caller.
                                try {
                                    setStateLikeButton(context, likeBt, likeTv, true);
                                    likeTv.setText("(" + gettingCountLikeCached(entryId) + ")");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            if (context == null) {
                                return;
                            }
                            //Revert Appearance
                            likingCache(entryId);
                            try {
                                setStateLikeButton(context, likeBt, likeTv, true);
                                Toast.makeText(context, R.string.connection_error_feed,
                                        Toast.LENGTH_LONG).show();
                                likeTv.setText("(" + gettingCountLikeCached(entryId) + ")");
                            } catch (IllegalStateException ex){
                                ex.printStackTrace();
                            }
                        }
                    });
                } else {
                    //Change Appearance
                    setStateLikeButton(context, likeBt, likeTv, true);
                    likingCache(entryId);
                    likeTv.setText("(" + gettingCountLikeCached(entryId) + ")");

                    // Sends an empty FeedbackRequest; the server's Feedback body is not read, only
                    // whether an error body came back.
                    lcLiteAuthenticatedApiService.likeAEntry(entryId, new FeedbackRequest()).enqueue(new Callback<Feedback>() {
                        @Override
                        public void onResponse(Call<Feedback> call, Response<Feedback> response) {
                            if (context == null) {
                                return;
                            }
                            if (response.errorBody() != null) {
                                //Revert Appearance
                                unlikingCache(entryId);
                                try {
                                    setStateLikeButton(context, likeBt, likeTv, false);
                                    likeTv.setText("(" + gettingCountLikeCached(entryId) + ")");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            if (context == null) {
                                return;
                            }
                            //Revert Appearance
                            unlikingCache(entryId);
                            try {
                                setStateLikeButton(context, likeBt, likeTv, false);
                                Toast.makeText(context, R.string.connection_error_feed,
                                        Toast.LENGTH_LONG).show();
                                likeTv.setText("(" + gettingCountLikeCached(entryId) + ")");
                            } catch (IllegalStateException ex){
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Liked shows the selected drawable, red text and full opacity; unliked shows the unselected
     * drawable, the normal text colour and alpha 0.7. Colours come from the context's resources,
     * so context must be non-null.
     */
    private static void setStateLikeButton(Context context, ImageView likeButton, TextView likeText, boolean isLiked) {
        if (isLiked) {
            likeButton.setBackgroundResource(R.drawable.praise_selected);
            likeText.setTextColor(context.getResources().getColor(R.color.red_lenovo));
            likeButton.setAlpha(1.0f);
        } else {
            likeButton.setBackgroundResource(R.drawable.praise_unselected);
            likeText.setTextColor(context.getResources().getColor(R.color.text_button_normal));
            likeButton.setAlpha(0.7f);
        }
    }

    /**
     * Shows cached values at once, then fetches fresh stats only if the id is not in isUpdated.
     * With a null commentTv, comment counts are neither shown nor cached. A failed call is
     * ignored, leaving the cached values on screen and the id unmarked, so the next call tries
     * again.
     */
    public static void fetchAndSetStatistics(final
                                             Context context, final
                                             String id,
                                             @Nullable final TextView commentTv,
                                             final ImageView likeBt,
                                             final TextView likeTv){

        if(commentTv != null) {
            commentTv.setText("(" + gettingCountCommentCached(id) + ")");
        }
        likeTv.setText("(" + gettingCountLikeCached(id) + ")");
        setStateLikeButton(context, likeBt, likeTv, isLikedCache(id));

        // Once an id is marked, later calls use only the cache, so likes changed elsewhere show up
        // here only if they went through the cache helpers.
        if(!isUpdated.containsKey(id)){
            LcLiteAuthenticatedApiService lcLiteAuthenticatedApiService = ApplicationConfig.getAppConfig().getLcLiteAuthenticatedApiService();
            if(lcLiteAuthenticatedApiService == null) {
                return;
            }
            lcLiteAuthenticatedApiService.getCommentsStatsFromEntry(id).enqueue(new Callback<Statistics>() {
                @Override
                public void onResponse(Call<Statistics> call, Response<Statistics> response) {
                    if (context == null) {
                        return;
                    }
                    Statistics statistics = response.body();
                    // A missing body leaves the views, the cache and isUpdated untouched.
                    if (statistics == null) {
                        return;
                    }
                    if(commentTv != null) {
                        int countComments = statistics.getTotal();
                        cachingCountCommentCached(id, countComments);
                        commentTv.setText("(" + countComments + ")");
                        commentTv.setVisibility(View.VISIBLE);
                    }
                    // The liked state comes only from whether the server returns feedback for the
                    // current user; any non-null value counts as liked.
                    if (statistics.getCurrentUserFeedback() == null) {
                        unlikingCache(id);
                        setStateLikeButton(context, likeBt, likeTv, false);
                    } else {
                        likingCache(id);
                        setStateLikeButton(context, likeBt, likeTv, true);
                    }

                    // The like count is the value under the Praise name in the feedback map, and a
                    // missing map or key gives 0. Example: {"Praise": 5} shows "(5)".
                    int countLikes = 0;
                    if(statistics.getFeedbackCount() != null
                            && statistics.getFeedbackCount().containsKey(FeedbackType.Praise.name())){
                        countLikes = statistics.getFeedbackCount().get(FeedbackType.Praise.name());
                    }
                    // Overwrites the count that likingCache and unlikingCache adjusted, so the
                    // server's value wins. A 0 is stored here, while unlikingCache removes the
                    // key; both read back as 0.
                    cachingCountLikeCached(id, countLikes);
                    likeTv.setText("(" + countLikes + ")");

                    // Marked only after a successful body, so failures and missing bodies are
                    // retried on the next call.
                    isUpdated.put(id, true);
                }

                @Override
                public void onFailure(Call<Statistics> call, Throwable t) {
                }
            });
        }
    }

    //Update stat (likes and comments) and set like button selected/unselected without setting ON CLICK LISTENER
    public static void fetchStatsAndUpdate(final
                                           Context context, final
                                           String id,
                                           final TextView commentTv,
                                           final ImageView likeBt,
                                           final TextView likeTv){

        // Unlike fetchAndSetStatistics, this always requests fresh stats and never reads or marks
        // isUpdated. Cached values are shown first only when both counts are cached. commentTv is
        // used without a null check here, so it must be non-null.
        if(containsCountCommentCached(id) && containsCountLikeCached(id)) {
            commentTv.setText("(" + gettingCountCommentCached(id) + ")");
            likeTv.setText("(" + gettingCountLikeCached(id) + ")");
            setStateLikeButton(context, likeBt, likeTv, isLikedCache(id));
        }

        LcLiteAuthenticatedApiService lcLiteAuthenticatedApiService = ApplicationConfig.getAppConfig().getLcLiteAuthenticatedApiService();
        if (lcLiteAuthenticatedApiService == null) {
            return;
        }
        lcLiteAuthenticatedApiService.getCommentsStatsFromEntry(id)
                .enqueue(new Callback<Statistics>(){

                    @Override
                    public void onResponse(Call<Statistics> call, Response<Statistics> response) {

                        if(context == null){
                            return;
                        }
                        Statistics statistics = response.body();
                        // A missing body or a failed call leaves whatever is already shown.
                        if(statistics != null) {
                            int countComments = statistics.getTotal();
                            cachingCountCommentCached(id, countComments);
                            commentTv.setText("(" + countComments + ")");
                            commentTv.setVisibility(View.VISIBLE);

                            if (statistics.getCurrentUserFeedback() == null) {
                                unlikingCache(id);
                                setStateLikeButton(context, likeBt, likeTv, false);
                            } else {
                                likingCache(id);
                                setStateLikeButton(context, likeBt, likeTv, true);
                            }

                            int countLikes = 0;
                            if(statistics.getFeedbackCount() != null
                                    && statistics.getFeedbackCount().containsKey(FeedbackType.Praise.name())){
                                countLikes = statistics.getFeedbackCount().get(FeedbackType.Praise.name());
                            }
                            cachingCountLikeCached(id, countLikes);
                            likeTv.setText("(" + countLikes + ")");
                        }
                    }

                    @Override
                    public void onFailure(Call<Statistics> call, Throwable t) {
                    }
                });
    }

    /**
     * Uses containsKey before get, so the Integer is never null when unboxed; an unknown id gives
     * 0.
     */
    public static int gettingCountCommentCached(String id) {
        if(cacheCommentsCount.containsKey(id)){
            return cacheCommentsCount.get(id);
        }
        return 0;
    }

    public static void cachingCountCommentCached(String id, int count) {
        cacheCommentsCount.put(id, count);
    }

    public static boolean containsCountCommentCached(String id){
        return cacheCommentsCount.containsKey(id);
    }

    public static int gettingCountLikeCached(String id) {
        if(cacheLikesCount.containsKey(id)){
            return cacheLikesCount.get(id);
        }
        return 0;
    }

    public static void cachingCountLikeCached(String id, int count) {
        cacheLikesCount.put(id, count);
    }

    public static boolean containsCountLikeCached(String id){
        return cacheLikesCount.containsKey(id);
    }

    /**
     * Example: an absent id gets count 1; a cached 4 becomes 5. The entry is then marked liked.
     */
    public static void likingCache(String id){
        //update likes count
        int count = (containsCountLikeCached(id)) ? gettingCountLikeCached(id) : 0;
        cachingCountLikeCached(id, count + 1);
        //update isLiked
        cacheIsLiked.put(id, true);
    }

    /**
     * Example: a count of 1 gives 0, so the key is removed; an absent id gives -1 and is removed
     * too. A stored count is therefore never below 1. The liked flag is cleared in every case.
     */
    public static void unlikingCache(String id){
        //update likes count
        int count = gettingCountLikeCached(id) - 1;
        if(count > 0) {
            cachingCountLikeCached(id, count);
        } else {
            cacheLikesCount.remove(id);
        }
        //update isLiked
        cacheIsLiked.remove(id);
    }

    /**
     * An id not in the map reads as not liked.
     */
    public static boolean isLikedCache(String id){
        return (cacheIsLiked.containsKey(id)) ? cacheIsLiked.get(id) : false;
    }

    //Marks every entry so its stats are fetched again
    public static void updateAllItems(){
        // Counts and liked flags stay, so the next fetchAndSetStatistics still draws cached values
        // before fetching again.
        isUpdated.clear();
    }

}
