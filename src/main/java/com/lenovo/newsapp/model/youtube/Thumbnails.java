/*
 * Maps only the high thumbnail; Gson ignores other sizes.
 */
package com.lenovo.newsapp.model.youtube;

public class Thumbnails {

    private Thumbnail high;

    public Thumbnail getHigh() {
        return high;
    }
}
