/*
 * One-method contract for opening a video by its id, with a flag.
 */
package com.lenovo.newsapp.fragment;

public interface VideoOpener {
    void openVideoInternally(String videoId, boolean scrollVideoTitleToTop);
}
