/*
 * Callback the news adapter gets from its hosting activity; it takes a catalog id.
 */
package com.lenovo.newsapp.fragment;

public interface PodcastOpener {
	void playAndMarkAsListenedPodcast(String catalogId);
}
