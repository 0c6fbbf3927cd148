/*
 * Drives the main screen's tabs after a login subscribed to two channels. Most tests sync content
 * first and then call start, which builds RootActivity, keeps its controller for pause and resume,
 * and settles the main looper so the tabs load. Rows come from MainScreen, which scrolls each one
 * into view and waits for its holder. The tests cover the toolbar title, the My News rows and
 * counts, a comment count updated after posting and a pull, each row's action, pull-to-refresh
 * into an empty feed, the share chooser, and the podcast duration and listened mark. tearDown
 * brings the servers back up and releases the vault.
 */
package com.lenovo.newsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.adapter.TabsPageAdapter;
import com.lenovo.newsapp.api.Statistics;
import com.lenovo.newsapp.fragment.ArticleFragment;
import com.lenovo.newsapp.utils.FormatterUtils;
import com.lenovo.newsapp.view.WatchStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The main screen with its My News and Podcasts tabs, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

    /**
     * Kept so tests can pause and resume the activity, as when returning from another screen.
     */
    private ActivityController<RootActivity> controller;
    private RootActivity root;

    @Before
    public void setUp() {
        // These two subscriptions decide which synced entries My News lists.
        MainScreen.logIn("c_cat-company-news", "c_cat-products");
    }

    @After
    public void tearDown() {
        MainScreen.release();
    }

    @Test
    public void theToolbarTitleFollowsTheSelectedTab() {
        start();
        root.viewPager.setCurrentItem(TabsPageAdapter.PODCAST_TAB_ID);
        // The page change and the title update go through the main looper, so settle runs before
        // the title is read.
        settle();
        assertEquals(root.getString(R.string.drawer_item_podcasts), root.collapsingBarLayout.getTitle().toString());
    }

    @Test
    public void myNewsListsTheSubscribedEntriesNewestFirstWithTheirLabelsAndCounts() throws Exception {
        MainScreen.sync();
        start();
        RecyclerView list = list(TabsPageAdapter.MY_NEWS_TAB_ID);
        // Eight rows are expected from the synced content for the two subscribed channels.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Year-End Town Hall: Three Updates", MainScreen.text(MainScreen.row(list, 0), R.id.title));
        assertEquals("Company News | People", MainScreen.text(MainScreen.row(list, 0), R.id.categories));
        // The expected date also goes through FormatterUtils, so a relative time span matches
        // whenever the test runs.
        assertEquals(FormatterUtils.timeSpanOrFormattedDate("2026-12-10T08:00:00.000Z"), MainScreen.text(MainScreen.row(list, 0), R.id.dateTime));
        assertEquals("Read more", MainScreen.text(MainScreen.row(list, 0), R.id.textButton));
        // The action label depends on the entry's type: rows 0, 1, 2, 4 and 6 cover article,
        // video, audio, gallery and link.
        assertEquals("Watch video", MainScreen.text(MainScreen.row(list, 1), R.id.textButton));
        assertEquals("Listen", MainScreen.text(MainScreen.row(list, 2), R.id.textButton));
        assertEquals("Open gallery", MainScreen.text(MainScreen.row(list, 4), R.id.textButton));
        assertEquals("Open link", MainScreen.text(MainScreen.row(list, 6), R.id.textButton));

        Statistics stats = MainScreen.statistics("article-town-hall");
        View first = MainScreen.row(list, 0);
        // The count loads after the row binds, so this waits until it leaves "(0)", or passes at
        // once when the API's total is itself zero.
        TestHost.await(() -> !"(0)".equals(MainScreen.text(first, R.id.commentsTextLabelBtn)) || stats.getTotal() == 0);
        assertEquals("(" + stats.getTotal() + ")", MainScreen.text(first, R.id.commentsTextLabelBtn));
    }

    @Test
    public void aRowShowsTheNewCommentCountAfterCommentingOnItAndAPull() throws Exception {
        MainScreen.sync();
        start();
        RecyclerView list = list(TabsPageAdapter.MY_NEWS_TAB_ID);
        // The baseline is read from the API, so the test holds whatever comments earlier runs left
        // on the entry.
        int before = MainScreen.statistics("article-town-hall").getTotal();
        TestHost.await(() -> MainScreen.text(MainScreen.row(list, 0), R.id.commentsTextLabelBtn).equals("(" + before + ")"));
        MainScreen.row(list, 0).findViewById(R.id.comment_container).performClick();
        // The comment button starts CommentingActivity, which is built here from the intent it was
        // started with.
        CommentingActivity commenting = Robolectric.buildActivity(CommentingActivity.class, next(root)).setup().get();
        TestHost.await(() -> commenting.progressBar.getVisibility() == View.GONE);
        CommentingActivityTest.type(commenting.commentingEditText, "Looking forward to it");
        // The API must show the new comment before leaving, so the pull below has a higher total
        // to fetch.
        TestHost.await(() -> MainScreen.statistics("article-town-hall").getTotal() == before + 1);
        commenting.finish();
        // Pause and resume stand for coming back from the commenting screen.
        controller.pause().resume();

        // The row shows the new count only after a pull runs the refresh listener; MainScreen.pull
        // waits for the spinner to stop.
        MainScreen.pull(MainScreen.tab(root, TabsPageAdapter.MY_NEWS_TAB_ID), R.id.refreshLayout);
        TestHost.await(() -> MainScreen.text(MainScreen.row(list, 0), R.id.commentsTextLabelBtn).equals("(" + (before + 1) + ")"));
    }

    @Test
    public void eachRowsActionOpensItsEntry() {
        MainScreen.sync();
        start();
        RecyclerView list = list(TabsPageAdapter.MY_NEWS_TAB_ID);
        MainScreen.row(list, 0).findViewById(R.id.textButton).performClick();
        settle();
        // An article opens as a fragment inside RootActivity rather than as a new activity, so the
        // current fragment is checked.
        assertTrue(root.getFragmentforResumeActivity() instanceof ArticleFragment);

        MainScreen.row(list, 1).findViewById(R.id.textButton).performClick();
        assertEquals(YouTubePlayerActivity.class.getName(), next(root).getComponent().getClassName());
        MainScreen.row(list, 4).findViewById(R.id.textButton).performClick();
        Intent gallery = next(root);
        // A gallery row passes its entry id to GalleryDetailActivity as an extra.
        assertEquals("gallery-campus-opening", gallery.getStringExtra(GalleryDetailActivity.GALLERY_ID));
        MainScreen.row(list, 6).findViewById(R.id.textButton).performClick();
        assertEquals("https://news.example/some-story", next(root).getDataString());
    }

    @Test
    public void pullToRefreshSyncsIntoAnEmptyFeed() throws Exception {
        start();
        View myNews = MainScreen.tab(root, TabsPageAdapter.MY_NEWS_TAB_ID);
        // Without a sync the feed is empty, so the empty view's own refresh layout is the one
        // shown and pulled.
        assertEquals(View.VISIBLE, myNews.findViewById(R.id.swipeRefreshLayoutForEmptyView).getVisibility());
        MainScreen.pull(myNews, R.id.swipeRefreshLayoutForEmptyView);
        RecyclerView list = list(TabsPageAdapter.MY_NEWS_TAB_ID);
        TestHost.await(() -> list.getAdapter().getItemCount() == 8);
        // Once rows arrive, the empty view's layout is hidden.
        assertTrue(myNews.findViewById(R.id.swipeRefreshLayoutForEmptyView).getVisibility() != View.VISIBLE);
    }

    @Test
    public void shareOpensTheChooserOnceUntilItReturns() {
        MainScreen.sync();
        start();
        RecyclerView list = list(TabsPageAdapter.MY_NEWS_TAB_ID);
        View share = MainScreen.row(list, 0).findViewById(R.id.share_bt);
        share.performClick();
        Intent chooser = next(root);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the title, a blank line, then a link that ends with the article id.
        assertTrue(text, text.startsWith("Year-End Town Hall: Three Updates\n\nhttps://"));
        assertTrue(text, text.endsWith("articleId=article-town-hall"));

        share.performClick();
        // A second tap while the chooser is still open starts nothing.
        assertNull(next(root));
        // Delivering the chooser's result allows sharing again, so the third tap opens a new
        // chooser.
        shadowOf(root).receiveResult(chooser, Activity.RESULT_OK, null);
        share.performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(root).getAction());
    }

    @Test
    public void podcastsShowTheirDurationAndListeningMarksThemListened() {
        MainScreen.sync();
        start();
        root.viewPager.setCurrentItem(TabsPageAdapter.PODCAST_TAB_ID);
        settle();
        RecyclerView list = list(TabsPageAdapter.PODCAST_TAB_ID);
        assertEquals(1, list.getAdapter().getItemCount());
        View podcast = MainScreen.row(list, 0);
        // The duration is shown as minutes and seconds.
        assertEquals("24:18", MainScreen.text(podcast, R.id.duration));
        assertTrue(!((WatchStateView) podcast.findViewById(R.id.watch_state)).isWatched());

        podcast.findViewById(R.id.textButton).performClick();
        Intent play = next(root);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        // Resuming after playback rebinds the row, which must then show the podcast as listened.
        controller.pause().resume();
        settle();
        assertTrue(((WatchStateView) MainScreen.row(list, 0).findViewById(R.id.watch_state)).isWatched());
    }


    private void start() {
        // setup runs the full create, start and resume sequence; the controller is kept for later
        // pause and resume calls.
        controller = Robolectric.buildActivity(RootActivity.class).setup();
        root = controller.get();
        settle();
    }

    /** The tabs load their lists a moment after they show. */
    private static void settle() {
        // Advances the main looper by one second so delayed list loads run, then lets pending work
        // finish through the helper's wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHost.await(() -> true);
    }

    private RecyclerView list(int tab) {
        // Each tab's fragment view has its own list under the same id.
        return MainScreen.tab(root, tab).findViewById(R.id.recyclerView);
    }



    private static Intent next(Activity activity) {
        // Each call takes the next started intent off the queue and returns null once the queue is
        // empty, which is how the share test sees that a tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }
}
