/*
 * Tests the video tab for Chinese content. With the language set to zh and c_cat-products
 * subscribed and synced, the tab lists that category's single Contentful video with title and
 * duration; Watch starts a view intent for the video asset URL.
 */
package com.lenovo.newsapp.fragment;

import static com.lenovo.newsapp.activity.MainScreen.row;
import static com.lenovo.newsapp.activity.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.activity.MainScreen;
import com.lenovo.newsapp.activity.RootActivity;
import com.lenovo.newsapp.adapter.TabsPageAdapter;
import com.lenovo.newsapp.application.ApplicationConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The videos tab of the Chinese content: the Contentful videos of the subscribed categories. */
@RunWith(RobolectricTestRunner.class)
public class ContentfulVideosListFragmentTest {

    @After
    public void tearDown() {
        MainScreen.release();
    }

    @Test
    public void theTabListsTheVideosOfTheSubscribedCategoriesAndWatchPlaysTheAsset() {
        // Set before the root is built, so the video tab is created as the Contentful variant.
        ApplicationConfig.getAppConfig().getLanguageSettings().setLanguage("zh");
        MainScreen.logIn("c_cat-products");
        MainScreen.sync();
        RootActivity root = MainScreen.open(TabsPageAdapter.VIDEO_TAB_ID);
        RecyclerView list = MainScreen.tab(root, TabsPageAdapter.VIDEO_TAB_ID).findViewById(R.id.recyclerView);
        // cat-products holds one video.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("工厂探访：走进合肥工厂", text(row, R.id.title));
        assertEquals("03:42", text(row, R.id.duration));

        row.findViewById(R.id.textButton).performClick();
        Intent play = shadowOf(root).getNextStartedActivity();
        assertEquals("video/*", play.getType());
        assertTrue(play.getDataString(), play.getDataString().startsWith("https://videos.ctfassets.net/YOUR_SPACE_ID/video-factory/"));
    }
}
