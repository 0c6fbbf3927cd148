/*
 * Tests that a language change swaps only the video tab. The root opens on the video tab with the
 * English VideosListFragment, then is stopped while a separately built SettingsActivity sets the
 * language to zh. After the root is restarted, the video tab must be a resumed
 * ContentfulVideosListFragment with no English one left, while the gallery tab keeps its very same
 * fragment instance and is resumed.
 */
package com.lenovo.newsapp.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.activity.MainScreen;
import com.lenovo.newsapp.activity.RootActivity;
import com.lenovo.newsapp.activity.SettingsActivity;
import com.lenovo.newsapp.fragment.ContentfulVideosListFragment;
import com.lenovo.newsapp.fragment.VideosListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The main screen's tabs: the video tab follows the language. */
@RunWith(RobolectricTestRunner.class)
public class TabsPageAdapterTest {

    @After
    public void tearDown() {
        MainScreen.release();
    }

    @Test
    public void afterALanguageChangeOnlyTheVideoTabIsSwappedWhenTheMainScreenComesBack() {
        MainScreen.logIn();
        ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
        RootActivity root = controller.get();
        // false switches without the scroll animation.
        root.viewPager.setCurrentItem(TabsPageAdapter.VIDEO_TAB_ID, false);
        TestHost.await(() -> true);
        assertTrue(root.tabsAdapter.getItem(TabsPageAdapter.VIDEO_TAB_ID) instanceof VideosListFragment);
        // Kept to check later that the gallery fragment is the same instance, not a new one.
        Fragment galleries = (Fragment) root.tabsAdapter.getItem(TabsPageAdapter.GALLERY_TAB_ID);

        // Stops the root as settings covering it would.
        controller.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The settings screen's only fragment is the preference fragment, the first in its
        // manager.
        PreferenceFragmentCompat prefs = (PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0);
        ((ListPreference) prefs.findPreference("listLanguage")).setValue("zh");
        // The swap happens when the main screen comes back, not at the moment of the change.
        controller.restart().resume();
        TestHost.await(() -> true);

        List<Fragment> shown = root.getSupportFragmentManager().getFragments();
        assertTrue(shown.stream().anyMatch(tab -> tab instanceof ContentfulVideosListFragment && tab.isResumed()));
        assertFalse(shown.stream().anyMatch(tab -> tab instanceof VideosListFragment));
        assertSame(galleries, root.tabsAdapter.getItem(TabsPageAdapter.GALLERY_TAB_ID));
        assertTrue(galleries.isResumed());
    }
}
