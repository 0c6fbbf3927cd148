/*
 * A thumbnail image's URL, filled from JSON by Gson.
 */
package com.lenovo.newsapp.model.youtube;

public class Thumbnail {

    private String url;

    public String getUrl() {
        return url;
    }
}
