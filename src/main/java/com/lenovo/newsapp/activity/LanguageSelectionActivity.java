package com.lenovo.newsapp.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.StartApp;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.model.LanguageSelectionStorage;
import com.lenovo.newsapp.persistence.LanguageSettings;
import com.lenovo.newsapp.persistence.TutorialHasBeenShownStorage;

/**
 * Lets the user pick English or Chinese, then goes on as StartApp would: to the tutorial, or to
 * the main screen once the tutorial has been shown. Opened with JUST_BACK_STACK_ME it goes
 * straight on to the tutorial, staying below it so Back returns here.
 */
public class LanguageSelectionActivity extends AppCompatActivity {

    public static final String JUST_BACK_STACK_ME = "JUST_BACK_STACK_ME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        findViewById(R.id.languageEnglish).setOnClickListener(v -> choose("en"));
        findViewById(R.id.languageChinese).setOnClickListener(v -> choose("zh"));

        if (savedInstanceState == null && getIntent().getBooleanExtra(JUST_BACK_STACK_ME, false)) {
            startActivity(new Intent(this, TutorialActivity.class));
        }
    }

    private void choose(String language) {
        LanguageSettings languageSettings = ApplicationConfig.getAppConfig().getLanguageSettings();
        languageSettings.setLanguage(language);
        languageSettings.enforceLanguage(getApplication());
        languageSettings.enforceLanguage(this);
        new LanguageSelectionStorage().registerUserHasChosenLanguage();

        if (new TutorialHasBeenShownStorage().hasShownTutorial()) {
            StartApp.goToActivity(this, RootActivity.class);
        } else {
            startActivity(new Intent(this, TutorialActivity.class));
        }
    }
}
