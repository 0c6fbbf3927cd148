package com.lenovo.newsapp.model.youtube;

/**
 * One playlist item or video of the YouTube Data API; for a video, contentDetails carries the
 * duration.
 */
public class Item {

    private String id;
    private Snippet snippet;
    private ContentDetails contentDetails;

    /**
     * For a video, this is the video id that durations are matched on.
     */
    public String getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }
}
