package com.lenovo.newsapp.fragment;

/**
 * Marker interface for fragments that show the video feed
 */
public interface VideoFeedFragment {
}
