/*
 * Runs the main screen's video tab against the playlist from the test servers and checks several
 * things. These are row contents, paging, refresh, dropping a page that lands after the tab is
 * gone, the toast for a failed manual refresh, the intent the watch button starts, and per-entry
 * comment and like controls. Most tests begin with openWithPlaylist, which logs in, opens the tab
 * and waits for its first page of ten rows. The last test calls the fragment's static URL helpers
 * directly, with no views involved.
 */
package com.lenovo.newsapp.fragment;

import static com.lenovo.newsapp.activity.MainScreen.row;
import static com.lenovo.newsapp.activity.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.activity.MainScreen;
import com.lenovo.newsapp.activity.RootActivity;
import com.lenovo.newsapp.adapter.TabsPageAdapter;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.utils.FormatterUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The videos tab of the English content: the YouTube playlist, and YouTube URLs. */
@RunWith(RobolectricTestRunner.class)
public class VideosListFragmentTest {

    /**
     * Activity from the latest open(); the tests use it for the pager, started intents, the
     * package manager and string resources.
     */
    private RootActivity root;
    private View tab;

    @After
    public void tearDown() {
        MainScreen.release();
    }

    @Test
    public void theTabListsThePlaylistWithTitleThumbnailDateAndDuration() {
        View row = row(openWithPlaylist(), 0);
        assertEquals("Year-End Town Hall Highlights", text(row, R.id.title));
        // The expected date goes through the same formatter the row uses, so the check holds
        // whether it renders as a time span or a date.
        assertEquals(FormatterUtils.timeSpanOrFormattedDate("2026-12-10T06:00:00Z"), text(row, R.id.publishedAt));
        assertEquals("12:31", text(row, R.id.duration));
        String thumbnail = ((SimpleDraweeView) row.findViewById(R.id.thumbnail)).getController().toString();
        // The URL is searched for in the controller's string form, and that string is the failure
        // message, so a mismatch prints what was there.
        assertTrue(thumbnail, thumbnail.contains("https://i.ytimg.com/vi/imkMU-BKQu7/hqdefault.jpg"));
    }

    @Test
    public void scrollingPastHalfLoadsTheNextPageAndPullToRefreshStartsOver() throws Exception {
        RecyclerView list = openWithPlaylist();
        // Scrolling 10000 pixels takes the list past half of its ten rows, and the wait below
        // expects the second page to bring it to 20.
        list.scrollBy(0, 10000);
        TestHost.await(() -> list.getAdapter().getItemCount() == 20);
        MainScreen.pull(tab, R.id.videosRefreshLayout);
        // A pull reloads from the first page, so the count drops back from 20 to ten.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void aPageThatArrivesAfterTheTabWasLeftIsDropped() {
        RecyclerView list = openWithPlaylist();
        list.scrollBy(0, 10000);
        // Two tabs away, the pager destroys the videos tab.
        root.viewPager.setCurrentItem(TabsPageAdapter.MY_NEWS_TAB_ID, false);
        // The wait is on the shared playlist cache, since the tab's own views no longer exist to
        // watch.
        TestHost.await(() -> !ApplicationConfig.getAppConfig().getYouTubePlaylistCache().isLoadingPlaylist());
        // MainScreen.tab returns null once the pager holds no view for the video tab.
        assertNull(MainScreen.tab(root, TabsPageAdapter.VIDEO_TAB_ID));
    }

    @Test
    public void aFailedManualRefreshShowsTheConnectionMessage() throws Exception {
        MainScreen.logIn();
        TestHost.serversDown();
        open();
        // Waits for the loading layout to leave, so the automatic first load has finished or
        // failed before the toast check.
        TestHost.await(() -> tab.findViewById(R.id.swipeRefreshLayoutForLoading).getVisibility() != View.VISIBLE);
        // A failed automatic load shows no toast; only the manual pull below does.
        assertNull(ShadowToast.getLatestToast());
        MainScreen.pull(tab, R.id.videosRefreshLayout);
        assertEquals(root.getString(R.string.connection_error_feed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchOpensTheYouTubeAppOrElseTheWebPage() {
        RecyclerView list = openWithPlaylist();
        row(list, 0).findViewById(R.id.watchVideoButton).performClick();
        // Nothing resolves intents yet, and Robolectric still records the started activity, so the
        // first try with the vnd.youtube scheme plus the video id is what shows up here.
        assertEquals("vnd.youtube:imkMU-BKQu7", shadowOf(root).getNextStartedActivity().getDataString());

        // Without the YouTube app, a browser opens the page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "org.example.Browser";
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=d_wlM3-3iqn"));
        // Only this exact web intent resolves, to a made-up browser package.
        shadowOf(root.getPackageManager()).addResolveInfoForIntent(page, browser);
        row(list, 1).findViewById(R.id.watchVideoButton).performClick();
        assertEquals(page.getData(), shadowOf(root).getNextStartedActivity().getData());
    }

    @Test
    public void commentsAndLikesArePerVideoEntry() {
        View row = row(openWithPlaylist(), 0);
        row.findViewById(R.id.comment_container).performClick();
        // The comments screen gets the entry id in this string form rather than the bare video id,
        // and the like lookup below uses the same id.
        assertEquals("YouTubeVideoId-UExqSWRzd-1", shadowOf(root).getNextStartedActivity().getStringExtra("ENTRY_ID"));
        boolean liked = MainScreen.like(row, "YouTubeVideoId-UExqSWRzd-1").getCurrentUserFeedback() != null;
        // Full opacity when the user's feedback exists and 0.7 otherwise, with 0.01 allowed for
        // float error.
        assertEquals(liked ? 1f : 0.7f, row.findViewById(R.id.likeBtn).getAlpha(), 0.01f);
    }

    @Test
    public void videoIdsComeFromTheUrlFormsOfYouTube() throws Exception {
        // The v parameter is found after other query parameters; in the youtu.be form the id is
        // the path, and the t parameter is ignored.
        assertEquals("uQ7bgDReBtg", VideosListFragment.extractVideoId("https://www.youtube.com/watch?feature=share&v=uQ7bgDReBtg"));
        assertEquals("uQ7bgDReBtg", VideosListFragment.extractVideoId("https://youtu.be/uQ7bgDReBtg?t=42"));
        try {
            VideosListFragment.extractVideoId("https://www.youtube.com/channel/acme");
            // Reached only when no exception is thrown, because a channel URL carries no video id.
            throw new AssertionError("no video id there");
        } catch (YouTubeUrlParseException expected) {
        }
        assertTrue(VideosListFragment.urlFromYouTube("https://youtu.be/x") && VideosListFragment.urlFromYouTube("http://m.youtube.com/x"));
        // Another domain is rejected, and so is a YouTube host written without a scheme.
        assertFalse(VideosListFragment.urlFromYouTube("https://news.example/x") || VideosListFragment.urlFromYouTube("www.youtube.com/x"));
    }

    private RecyclerView openWithPlaylist() {
        MainScreen.logIn();
        open();
        RecyclerView list = tab.findViewById(R.id.videosRecyclerView);
        // The adapter can still be null before the fragment sets it, so that is checked before the
        // count.
        TestHost.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        return list;
    }

    private void open() {
        root = MainScreen.open(TabsPageAdapter.VIDEO_TAB_ID);
        tab = MainScreen.tab(root, TabsPageAdapter.VIDEO_TAB_ID);
    }
}
