package com.lenovo.newsapp.model.youtube;

/**
 * The video id of a playlist item, and the ISO-8601 duration (e.g. "PT4M13S") of a video.
 */
public class ContentDetails {

    private String videoId;
    private String duration;

    public String getVideoId() {
        return videoId;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Filled in after the videos call. It stays null for a video missing from the response.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }
}
