package com.lenovo.newsapp.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.lenovo.newsapp.application.ApplicationConfig;

import java.util.Locale;

/**
 * The app's language, "en" or "zh", kept across instances and restarts; English until one is set.
 */
public class LanguageSettings {
    private static final String LANGUAGE_SETTINGS = "LANGUAGE_SETTINGS";
    private static final String LANGUAGE = "LANGUAGE";
    /**
     * Reads the application at construction, so create this only after ApplicationConfig.onCreate
     * has set it.
     */
    private final SharedPreferences storage = ApplicationConfig.getAppConfig().getSharedPreferences(LANGUAGE_SETTINGS, Context.MODE_PRIVATE);

    public String retrieveLanguage() {
        return storage.getString(LANGUAGE, "en");
    }

    public void setLanguage(String language) {
        // apply() writes to disk in the background, but the value can be read back in this process
        // at once.
        storage.edit().putString(LANGUAGE, language).apply();
    }

    /**
     * Switches the context's resources (and the default locale) to the stored language.
     */
    public void enforceLanguage(Context context) {
        Locale locale = new Locale(retrieveLanguage());
        // Also changes the default locale of the whole process, which affects formatting and
        // parsing everywhere.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Applies to the resources of the given context only.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
