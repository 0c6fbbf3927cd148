/*
 * Tests the settings screen as the main screen's menu opens it. setUp stores English as the list
 * language and builds a RootActivity that stays alive across each test. openSettings clicks the
 * menu item, stops that root and builds SettingsActivity from the intent the root started, so each
 * test can later restart the same root as if coming back from settings. The language test picks
 * Chinese in the dialog, follows the restart of the settings screen, then brings the root back and
 * checks which fragment the video tab now holds.
 */
package com.lenovo.newsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.adapter.TabsPageAdapter;
import com.lenovo.newsapp.fragment.ContentfulVideosListFragment;
import com.lenovo.newsapp.fragment.VideosListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Settings as the main screen's menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Controller of the one main screen per test; it is paused and stopped in openSettings and
     * restarted later, so the same RootActivity instance is checked before and after settings.
     */
    private ActivityController<RootActivity> root;

    @Before
    public void setUp() {
        MainScreen.logIn();
        // Not the first visit, where showing the stored language counts as a change (PrefsFragmentTest).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("listLanguage", "en").commit();
        root = Robolectric.buildActivity(RootActivity.class).setup();
    }

    @Test
    public void choosingChineseRestartsTheSettingsInChineseAndTheVideoTabFollows() {
        // The video tab is shown before any language change, so the later check proves the tab's
        // fragment was swapped and not merely created in Chinese.
        root.get().viewPager.setCurrentItem(TabsPageAdapter.VIDEO_TAB_ID);
        TestHost.await(() -> true);
        assertEquals(VideosListFragment.class, shownTab().getClass());
        SettingsActivity settings = openSettings();

        preference(settings, "listLanguage").performClick();
        TestHost.await(() -> ShadowDialog.getLatestDialog() != null);
        // Item 1 of the language list is the entry whose summary later reads 中文.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        TestHost.await(() -> true);
        // The choice finishes this settings screen instead of relabelling it in place.
        assertTrue(settings.isFinishing());
        // Robolectric does not launch started activities itself, so the restarted settings screen
        // is built from the intent the finishing one started.
        SettingsActivity restarted = Robolectric.buildActivity(SettingsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("语言", preference(restarted, "listLanguage").getTitle().toString());
        assertEquals("中文", preference(restarted, "listLanguage").getSummary().toString());

        // Restart then resume replays the root's return from settings, which is when the video tab
        // is replaced.
        root.restart().resume();
        TestHost.await(() -> true);
        assertEquals(ContentfulVideosListFragment.class, shownTab().getClass());
        // The swapped tab set must still give each tab an icon.
        for (int i = 0; i < root.get().tabLayout.getTabCount(); i++) {
            assertNotNull(root.get().tabLayout.getTabAt(i).getIcon());
        }
    }

    @Test
    public void loggedInAsShowsTheUsersNameAndVersionTheManifestsVersion() throws Exception {
        SettingsActivity settings = openSettings();
        assertEquals("jdoe", preference(settings, "loggedInAs").getSummary().toString());
        assertEquals(settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName,
                preference(settings, "versionNumber").getSummary().toString());
    }

    /**
     * Clicks Settings in the root's menu, takes the intent it started, and stops the root as a
     * covered activity would be before building SettingsActivity from that intent.
     */
    private SettingsActivity openSettings() {
        shadowOf(root.get()).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(root.get()).getNextStartedActivity();
        root.pause().stop();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /**
     * The loop keeps the last fragment whose user-visible hint is set, not the first; it returns
     * null when no fragment is marked visible.
     */
    private Fragment shownTab() {
        Fragment shown = null;
        for (Fragment fragment : root.get().getSupportFragmentManager().getFragments()) {
            shown = fragment.getUserVisibleHint() ? fragment : shown;
        }
        return shown;
    }

    /**
     * The settings fragment sits in android.R.id.content; findPreference gives null for a key it
     * does not hold.
     */
    private static Preference preference(SettingsActivity settings, String key) {
        return ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content)).findPreference(key);
    }
}
