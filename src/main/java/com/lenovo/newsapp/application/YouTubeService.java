package com.lenovo.newsapp.application;

import com.lenovo.newsapp.model.youtube.Playlist;
import com.lenovo.newsapp.model.youtube.VideosListObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * YouTube Data API v3 calls: the company playlist page by page, and video durations.
 */
public interface YouTubeService {

    /**
     * Retrofit resolves the relative paths below against this URL, so it must end with a slash.
     */
    String BASE_URL = "https://www.googleapis.com/youtube/v3/";
    String API_KEY = "YOUR_YOUTUBE_API_KEY";

    /**
     * videoId may list several ids separated by commas.
     */
    @GET("videos?part=contentDetails&key=" + API_KEY)
    Call<VideosListObject> videoDetails(@Query("id") String videoId);

    /**
     * A null pageToken asks for the first page.
     */
    @GET("playlistItems?part=snippet,contentDetails&maxResults=10&key=" + API_KEY)
    Call<Playlist> playlistItems(@Query("playlistId") String playlistId, @Query("pageToken") String pageToken);
}
