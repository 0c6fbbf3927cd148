/*
 * Snippet of a YouTube item: title, publish time as a string, and thumbnails, filled from JSON by
 * Gson.
 */
package com.lenovo.newsapp.model.youtube;

public class Snippet {

    private String title;
    private String publishedAt;
    private Thumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }
}
