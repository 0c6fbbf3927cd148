/*
 * Remembers in private shared preferences whether the user has picked a language. It reports false
 * until registerUserHasChosenLanguage stores true.
 */
package com.lenovo.newsapp.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.newsapp.application.ApplicationConfig;

public class LanguageSelectionStorage {
    private static final String LANGUAGE_SELECTION_SCREEN = "LANGUAGE_SELECTION_SCREEN";
    private static final String CHOSEN_LANGUAGE = "CHOSEN_LANGUAGE";
    /**
     * Resolved when the object is built, so the application config must already be available at
     * that point.
     */
    private final SharedPreferences storage = ApplicationConfig.getAppConfig().getSharedPreferences(LANGUAGE_SELECTION_SCREEN, Context.MODE_PRIVATE);

    public boolean didUserChooseLanguage() {
        return storage.getBoolean(CHOSEN_LANGUAGE, false);
    }

    public void registerUserHasChosenLanguage() {
        // apply writes to disk asynchronously, but didUserChooseLanguage sees the new value at
        // once.
        storage.edit().putBoolean(CHOSEN_LANGUAGE, true).apply();
    }
}
