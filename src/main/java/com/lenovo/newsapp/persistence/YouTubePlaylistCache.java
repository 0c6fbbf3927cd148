/*
 * Downloads the playlist one page of ten items at a time, then fetches that page's video durations
 * in a second call. Each page is merged into an in-memory playlist, and the whole playlist is
 * written as JSON to SharedPreferences, so get() on any instance reads the latest stored state.
 * buildInitialCache must run first: it sets the in-memory playlist that downloadPlaylistNextPage
 * extends, and without it no next page is requested. Results go to the one registered listener, on
 * success with the page counter and whether a next page token remains.
 */
package com.lenovo.newsapp.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.application.YouTubeService;
import com.lenovo.newsapp.model.youtube.Item;
import com.lenovo.newsapp.model.youtube.Playlist;
import com.lenovo.newsapp.model.youtube.VideosListObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads the company's YouTube playlist page by page, with each video's duration, and keeps the
 * pages downloaded so far, so that any instance's get() returns them.
 */
public class YouTubePlaylistCache {

    public static final String PLAYLIST_ID = "PLjIdsteSrpWufkHTb7lyJTY6SDfwyUSiJ";
    private static final String YOUTUBE_PLAYLIST_CACHE = "YOUTUBE_PLAYLIST_CACHE";
    private static final String PLAYLIST = "PLAYLIST";

    public interface OnPlaylistFetchListener {
        /**
         * pagesDownloaded is 0 for a fresh first page; later pages come with the whole playlist.
         */
        void onPlaylistFetchSuccess(Playlist playlist, int pagesDownloaded, boolean hasMoreToDownload);

        void onPlaylistFetchError();
    }

    private final SharedPreferences storage = ApplicationConfig.getAppConfig().getSharedPreferences(YOUTUBE_PLAYLIST_CACHE, Context.MODE_PRIVATE);
    private final Gson gson = new Gson();
    private OnPlaylistFetchListener listener;
    /**
     * The playlist being extended; its nextPageToken decides whether another page exists.
     */
    private Playlist playlist;
    /**
     * 0 after a first page or a cached playlist, then counts the pages appended since.
     */
    private int pagesDownloaded;
    /**
     * True from the request until store or failed runs, which stops downloadPlaylistNextPage from
     * fetching the same page twice.
     */
    private boolean loadingPlaylist;

    public Playlist get() {
        String json = storage.getString(PLAYLIST, null);
        // Parses the JSON afresh on each call, so every caller gets its own object; returns null
        // when nothing has been stored yet.
        return json == null ? null : gson.fromJson(json, Playlist.class);
    }

    public boolean isLoadingPlaylist() {
        return loadingPlaylist;
    }

    public void setOnPlaylistFetchListener(OnPlaylistFetchListener listener) {
        this.listener = listener;
    }

    /**
     * Downloads the first page again, unless a playlist is cached and no refresh is forced.
     */
    public void buildInitialCache(boolean forceRefresh) {
        // With a stored playlist and no forced refresh, the listener is called synchronously,
        // before this method returns.
        playlist = forceRefresh ? null : get();
        if (playlist == null) {
            download(null);
        } else {
            pagesDownloaded = 0;
            if (listener != null) {
                listener.onPlaylistFetchSuccess(playlist, pagesDownloaded, playlist.getNextPageToken() != null);
            }
        }
    }

    public void downloadPlaylistNextPage() {
        // Does nothing while a download runs, before buildInitialCache, or once the last page has
        // no token.
        if (!loadingPlaylist && playlist != null && playlist.getNextPageToken() != null) {
            download(playlist.getNextPageToken());
        }
    }

    private void download(final String pageToken) {
        loadingPlaylist = true;
        final YouTubeService youTubeService = ApplicationConfig.getAppConfig().getYouTubeService();
        youTubeService.playlistItems(PLAYLIST_ID, pageToken).enqueue(new Callback<Playlist>() {
            @Override
            public void onResponse(Call<Playlist> call, Response<Playlist> response) {
                if (response.body() == null) {
                    failed();
                } else {
                    // A null token marks the first page, which replaces the playlist instead of
                    // extending it.
                    addDurations(youTubeService, response.body(), pageToken == null);
                }
            }

            @Override
            public void onFailure(Call<Playlist> call, Throwable t) {
                failed();
            }
        });
    }

    /**
     * Playlist items carry no duration: it comes from the videos call, for the whole page at once.
     */
    private void addDurations(YouTubeService youTubeService, final Playlist page, final boolean firstPage) {
        StringBuilder videoIds = new StringBuilder();
        for (Item item : page.getItems()) {
            // For example, ids a, b and c give "a,b,c"; the empty separator on the first item
            // avoids a leading comma.
            videoIds.append(videoIds.length() == 0 ? "" : ",").append(item.getContentDetails().getVideoId());
        }
        youTubeService.videoDetails(videoIds.toString()).enqueue(new Callback<VideosListObject>() {
            @Override
            public void onResponse(Call<VideosListObject> call, Response<VideosListObject> response) {
                // Items whose video id is absent from the answer get a null duration from the map.
                if (response.body() != null && response.body().getItems() != null) {
                    Map<String, String> durations = new HashMap<>();
                    for (Item video : response.body().getItems()) {
                        durations.put(video.getId(), video.getContentDetails().getDuration());
                    }
                    for (Item item : page.getItems()) {
                        item.getContentDetails().setDuration(durations.get(item.getContentDetails().getVideoId()));
                    }
                }
                store(page, firstPage);
            }

            @Override
            public void onFailure(Call<VideosListObject> call, Throwable t) {
                // The page is still shown, without durations.
                store(page, firstPage);
            }
        });
    }

    private void store(Playlist page, boolean firstPage) {
        // A page with no playlist to extend also replaces it and resets the counter.
        if (firstPage || playlist == null) {
            playlist = page;
            pagesDownloaded = 0;
        } else {
            // For example, 10 held items plus a page of 10 give 20 items, that page's token, and a
            // counter raised from 0 to 1.
            playlist.getItems().addAll(page.getItems());
            playlist.setNextPageToken(page.getNextPageToken());
            pagesDownloaded++;
        }
        // The whole playlist is rewritten for every page, so the stored JSON grows with each page
        // downloaded.
        storage.edit().putString(PLAYLIST, gson.toJson(playlist)).apply();
        loadingPlaylist = false;
        if (listener != null) {
            listener.onPlaylistFetchSuccess(playlist, pagesDownloaded, playlist.getNextPageToken() != null);
        }
    }

    /**
     * Leaves the in-memory playlist and the stored JSON as they were, so a later call can try
     * again.
     */
    private void failed() {
        loadingPlaylist = false;
        if (listener != null) {
            listener.onPlaylistFetchError();
        }
    }
}
