/*
 * Callback asking for a video, identified by its remote id, to be played externally.
 */
package com.lenovo.newsapp.fragment;

public interface ContentfulVideoOpener {
    void playVideoExternally(String videoRemoteId);
}
