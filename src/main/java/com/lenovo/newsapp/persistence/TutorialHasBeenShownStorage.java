/*
 * Keeps one boolean in its own private SharedPreferences file. It reads false until
 * registerThatTheTutorialHasBeenShown writes true, and nothing here resets it. ApplicationConfig
 * must exist before an instance is built.
 */
package com.lenovo.newsapp.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.newsapp.application.ApplicationConfig;

/**
 * Remembers whether the tutorial has been shown.
 */
public class TutorialHasBeenShownStorage {
    private static final String TUTORIAL_SCREEN = "TUTORIAL_SCREEN";
    private static final String TUTORIAL_SHOWN = "TUTORIAL_SHOWN";
    private final SharedPreferences storage = ApplicationConfig.getAppConfig().getSharedPreferences(TUTORIAL_SCREEN, Context.MODE_PRIVATE);

    public boolean hasShownTutorial() {
        return storage.getBoolean(TUTORIAL_SHOWN, false);
    }

    public void registerThatTheTutorialHasBeenShown() {
        storage.edit().putBoolean(TUTORIAL_SHOWN, true).apply();
    }
}
