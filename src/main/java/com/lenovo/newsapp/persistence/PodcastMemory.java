package com.lenovo.newsapp.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.newsapp.application.ApplicationConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the audio URLs of the podcasts the user has listened to.
 */
public class PodcastMemory {
    private static final String PODCAST_MEMORY = "PODCAST_MEMORY";
    private static final String LISTENED = "LISTENED";
    private final SharedPreferences storage = ApplicationConfig.getAppConfig().getSharedPreferences(PODCAST_MEMORY, Context.MODE_PRIVATE);

    public boolean hasListenedTo(String audioUrl) {
        // A new empty set is the default, so an unknown URL or an empty store gives false.
        return storage.getStringSet(LISTENED, new HashSet<String>()).contains(audioUrl);
    }

    public void markAsListened(String audioUrl) {
        // The stored set must not be modified in place, so a copy is written back.
        Set<String> listened = new HashSet<>(storage.getStringSet(LISTENED, new HashSet<String>()));
        // Adding a URL that is already stored leaves the set unchanged.
        listened.add(audioUrl);
        storage.edit().putStringSet(LISTENED, listened).apply();
    }
}
