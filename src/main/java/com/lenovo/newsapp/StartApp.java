package com.lenovo.newsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lenovo.newsapp.activity.LanguageSelectionActivity;
import com.lenovo.newsapp.activity.LoginActivity;
import com.lenovo.newsapp.activity.RootActivity;
import com.lenovo.newsapp.activity.TutorialActivity;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.model.LanguageSelectionStorage;
import com.lenovo.newsapp.persistence.LanguageSettings;
import com.lenovo.newsapp.persistence.TutorialHasBeenShownStorage;
import com.lenovo.newsapp.utils.BuildUtils;
import com.lenovo.newsapp.utils.UserConfig;

/**
 * Launch router that picks the first screen and then finishes at once.
 */
public class StartApp extends AppCompatActivity {

    private static final String TAG = "StartApp";

    /**
     * Starts a new task and clears the old one, so back from the target exits the app.
     */
    public static final int FLAGS =
            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // China builds are forced to Chinese before any screen opens, and skip language selection.
        boolean chineseBuild = BuildUtils.isChinaBuild();
        if (chineseBuild) {
            final LanguageSettings languageSettings = new LanguageSettings();
            languageSettings.setLanguage("zh");
            languageSettings.enforceLanguage(getApplication());
        }

        // Logged-out users always go to LoginActivity, whatever the build.
        final boolean userHasLogged = UserConfig.hasUserLogged();

        // Check if this is a logged in user and if so send him directly to the Home activity.
        if (userHasLogged) {
            if (chineseBuild) {
                final TutorialHasBeenShownStorage tutorialStorage = new TutorialHasBeenShownStorage();
                final boolean hasShownTutorial = tutorialStorage.hasShownTutorial();
                if (hasShownTutorial) {
                    goToActivity(this, RootActivity.class);
                } else {
                    // Uses the application context overload, not this activity, so no fade
                    // transition is set.
                    goToActivity(TutorialActivity.class);
                }
            } else {
                // init prefs and check which screen user should load
                final LanguageSelectionStorage languageStorage = new LanguageSelectionStorage();
                boolean didUserChooseLanguage = languageStorage.didUserChooseLanguage();

                // decide which activity to load first based on if the user did select a language
                // before
                if (!didUserChooseLanguage) {
                    // other builds
                    StartApp.goToActivity(this, LanguageSelectionActivity.class);
                } else {
                    final TutorialHasBeenShownStorage tutorialStorage = new TutorialHasBeenShownStorage();
                    final boolean hasShownTutorial = tutorialStorage.hasShownTutorial();
                    if (hasShownTutorial) {
                        StartApp.goToActivity(this, RootActivity.class);
                    } else {
                        // language has been selected, and no tutorial
                        // we wish to create app task history stack and pop up after o pressing back
                        final Intent i = new Intent(this, LanguageSelectionActivity.class);
                        // Tells LanguageSelectionActivity to build the back stack; the order of
                        // routing checks is language, then tutorial.
                        i.putExtra("JUST_BACK_STACK_ME", true);
                        // CLEAR_TASK with NEW_TASK already clears the stack; CLEAR_TOP adds
                        // nothing to that.
                        i.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                }
            }
        } else {
            // This is not a logged in user, so go straight to the login page.
            goToActivity(this, LoginActivity.class);
        }

        // Routing runs before super.onCreate; this activity never shows a layout.
        super.onCreate(savedInstanceState);
        // Finishes immediately so the launcher screen is not kept in the back stack.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the default exit animation, so only the target's fade is shown.
        overridePendingTransition(0, 0);
    }

    /**
     * This will clear the screen stack so that if user uses "back" button, it will exit the
     * app. This should be called only after user logged in, or after an explicit logout.
     */
    public static void goToActivity(Activity activity, Class targetActivity) {
        final Intent i = new Intent(activity, targetActivity);
        i.setFlags(FLAGS);
        activity.startActivity(i);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Starts the given activity from the application context with the given intent flags.
     */
    public static void goToActivity(Class targetActivity, int flags) {
        // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK in flags, or Android
        // throws.
        final Context context = ApplicationConfig.getAppConfig();
        final Intent intent = new Intent(context, targetActivity);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    /**
     * This will clear the screen stack so that if user uses "back" button, it will exit the
     * app. This should be called only after user logged in, or after an explicit logout.
     */
    public static void goToActivity(Class targetActivity) {
        goToActivity(targetActivity, FLAGS);
    }

}
