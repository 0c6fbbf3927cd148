package com.lenovo.newsapp.model.youtube;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of playlist items; nextPageToken is null on the last page. YouTubePlaylistCache keeps the
 * pages downloaded so far in one Playlist.
 */
public class Playlist {

    /**
     * Stays empty when the JSON has no items, because Gson only overwrites fields present in the
     * JSON.
     */
    private List<Item> items = new ArrayList<>();
    private String nextPageToken;

    public List<Item> getItems() {
        return items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    /**
     * Updated when a later page is appended to the cached playlist.
     */
    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }
}
