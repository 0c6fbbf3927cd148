package com.lenovo.newsapp.model.youtube;

import java.util.List;

/**
 * Body of the videos call of the YouTube Data API.
 */
public class VideosListObject {

    /**
     * Null when the body has no items field; callers check before looping.
     */
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
