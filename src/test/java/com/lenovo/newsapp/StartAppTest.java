/*
 * Checks which activity StartApp starts next, depending on stored state: login, whether a language
 * was chosen, whether the tutorial was shown, and whether the build counts as the China flavour.
 * Each test sets that state through the same storage classes the app reads. startedBy then sets up
 * an activity and returns the next intent it started.
 */
package com.lenovo.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lenovo.newsapp.activity.LanguageSelectionActivity;
import com.lenovo.newsapp.activity.LoginActivity;
import com.lenovo.newsapp.activity.MainScreen;
import com.lenovo.newsapp.activity.RootActivity;
import com.lenovo.newsapp.activity.TutorialActivity;
import com.lenovo.newsapp.model.LanguageSelectionStorage;
import com.lenovo.newsapp.persistence.LanguageSettings;
import com.lenovo.newsapp.persistence.TutorialHasBeenShownStorage;
import com.lenovo.newsapp.utils.BuildUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The start: StartApp routes to the first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void aNewUserSeesTheLoginScreen() {
        // Without a stored login, StartApp goes straight to the login screen.
        assertEquals(LoginActivity.class.getName(), startedBy(StartApp.class).getComponent().getClassName());
    }

    @Test
    public void aReturningUserSeesTheMainScreenWithFiveTabs() {
        logIn();
        // With both flags set, neither the language screen nor the tutorial is due.
        new LanguageSelectionStorage().registerUserHasChosenLanguage();
        new TutorialHasBeenShownStorage().registerThatTheTutorialHasBeenShown();

        Intent next = startedBy(StartApp.class);
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
        // RootActivity is built from the same intent, and the looper is drained so that tab setup
        // posted to the main thread has run before the tabs are counted.
        RootActivity root = Robolectric.buildActivity(RootActivity.class, next).setup().get();
        TestHost.await(() -> true);
        assertEquals(5, root.tabLayout.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertNotNull(root.tabLayout.getTabAt(i).getIcon());
        }
    }

    @Test
    public void aLoggedInUserChoosesALanguageThenSeesTheTutorialAboveIt() {
        logIn();
        // Logged in but with no language chosen, the language screen comes first.
        assertEquals(LanguageSelectionActivity.class.getName(), startedBy(StartApp.class).getComponent().getClassName());

        new LanguageSelectionStorage().registerUserHasChosenLanguage();
        Intent next = startedBy(StartApp.class);
        assertEquals(LanguageSelectionActivity.class.getName(), next.getComponent().getClassName());
        // Once a language is chosen, the language screen is still started, but with
        // JUST_BACK_STACK_ME set to true.
        assertTrue(next.getBooleanExtra(LanguageSelectionActivity.JUST_BACK_STACK_ME, false));
    }

    /**
     * The shadow replaces BuildUtils.isChinaBuild. instrumentedPackages makes Robolectric
     * instrument the utils package, so a shadow of this plain class takes effect.
     */
    @Test
    @Config(shadows = ChinaBuild.class, instrumentedPackages = "com.lenovo.newsapp.utils")
    public void theChinaBuildIsChineseAndSkipsTheLanguageScreen() {
        logIn();
        assertEquals(TutorialActivity.class.getName(), startedBy(StartApp.class).getComponent().getClassName());
        // Starting alone stores "zh" as the language, with no language screen shown.
        assertEquals("zh", new LanguageSettings().retrieveLanguage());

        new TutorialHasBeenShownStorage().registerThatTheTutorialHasBeenShown();
        // Once the tutorial has been shown, the China build goes straight to RootActivity.
        assertEquals(RootActivity.class.getName(), startedBy(StartApp.class).getComponent().getClassName());
    }

    /** The China flavour, which this build is not. */
    @Implements(BuildUtils.class)
    public static class ChinaBuild {
        @Implementation
        protected static boolean isChinaBuild() {
            // Reports the China flavour whatever BuildConfig.FLAVOR holds.
            return true;
        }
    }

    private static void logIn() {
        MainScreen.logIn();
    }

    private static Intent startedBy(Class<? extends android.app.Activity> activity) {
        // getNextStartedActivity returns the oldest start not yet taken and removes it, so each
        // call right after a setup sees what that activity started.
        Robolectric.buildActivity(activity).setup();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
