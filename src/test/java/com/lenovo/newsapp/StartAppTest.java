package com.lenovo.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lenovo.newsapp.activity.LoginActivity;
import com.lenovo.newsapp.activity.RootActivity;
import com.lenovo.newsapp.model.LanguageSelectionStorage;
import com.lenovo.newsapp.persistence.TutorialHasBeenShownStorage;
import com.lenovo.newsapp.utils.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: StartApp routes to the first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void aNewUserSeesTheLoginScreen() {
        assertEquals(LoginActivity.class.getName(), startedBy(StartApp.class).getComponent().getClassName());
    }

    @Test
    public void aReturningUserSeesTheMainScreenWithFiveTabs() {
        boolean[] logged = new boolean[1];
        UserConfig.login("jdoe", "secret", (status, msg) -> logged[0] = status == UserConfig.ReturnLoginStates.LOGGED);
        TestHost.await(() -> logged[0]);
        new LanguageSelectionStorage().registerUserHasChosenLanguage();
        new TutorialHasBeenShownStorage().registerThatTheTutorialHasBeenShown();

        Intent next = startedBy(StartApp.class);
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
        RootActivity root = Robolectric.buildActivity(RootActivity.class, next).setup().get();
        TestHost.await(() -> true);
        assertEquals(5, root.tabLayout.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertNotNull(root.tabLayout.getTabAt(i).getIcon());
        }
    }

    private static Intent startedBy(Class<? extends android.app.Activity> activity) {
        Robolectric.buildActivity(activity).setup();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
