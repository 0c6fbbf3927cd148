/*
 * Checks the language screen from end to end. After a login through MainScreen, tapping Chinese
 * must store "zh" in the app's language settings, switch the activity's resource locale and start
 * the tutorial. A new StartApp launch then opens the language screen with a flag that sends it
 * straight on to the tutorial.
 */
package com.lenovo.newsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.StartApp;
import com.lenovo.newsapp.application.ApplicationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionActivityTest {

    @Test
    public void choosingChineseStoresAndAppliesItThenLeadsToTheTutorialAndIsNotAskedAgain() {
        // Logs the test user in with no channel subscriptions, using the same helper as the
        // main-screen tests.
        MainScreen.logIn();

        LanguageSelectionActivity activity = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();
        activity.findViewById(R.id.languageChinese).performClick();
        assertEquals("zh", ApplicationConfig.getAppConfig().getLanguageSettings().retrieveLanguage());
        assertEquals("zh", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Only checks that the label differs from the English text, so the test holds whatever the
        // translation reads.
        assertTrue(activity.getString(R.string.next), !activity.getString(R.string.next).equals("Next"));
        assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The next start goes past the language screen, straight on to the tutorial.
        Robolectric.buildActivity(StartApp.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The flag is read with a false default, so a launch intent without it fails here.
        assertTrue(next.getBooleanExtra(LanguageSelectionActivity.JUST_BACK_STACK_ME, false));
        LanguageSelectionActivity again = Robolectric.buildActivity(LanguageSelectionActivity.class, next).setup().get();
        assertEquals(TutorialActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
