package com.lenovo.newsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contentful.vault.SyncCallback;
import com.contentful.vault.SyncResult;
import com.contentful.vault.Vault;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.adapter.TabsPageAdapter;
import com.lenovo.newsapp.api.Statistics;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.fragment.ArticleFragment;
import com.lenovo.newsapp.fragment.MyNewsFragment;
import com.lenovo.newsapp.model.LCLiteSpace;
import com.lenovo.newsapp.utils.FormatterUtils;
import com.lenovo.newsapp.utils.Prefs;
import com.lenovo.newsapp.utils.UserConfig;
import com.lenovo.newsapp.view.WatchStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

/** The main screen with its My News and Podcasts tabs, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

    private ActivityController<RootActivity> controller;
    private RootActivity root;

    @Before
    public void setUp() {
        boolean[] logged = new boolean[1];
        UserConfig.login("jdoe", "secret", (status, msg) -> logged[0] = true);
        TestHost.await(() -> logged[0]);
        ApplicationConfig.getAppConfig().initLcLiteAuthenticatedApiService("jdoe", "jdoe");
        Prefs.getInstance().edit().putStringSet("channelsSubscribers",
                new HashSet<>(Arrays.asList("c_cat-company-news", "c_cat-products"))).commit();
    }

    @After
    public void tearDown() {
        Vault.with(ApplicationConfig.getAppConfig(), LCLiteSpace.class).releaseAll();
    }

    @Test
    public void theToolbarTitleFollowsTheSelectedTab() {
        start();
        root.viewPager.setCurrentItem(TabsPageAdapter.PODCAST_TAB_ID);
        settle();
        assertEquals(root.getString(R.string.drawer_item_podcasts), root.collapsingBarLayout.getTitle().toString());
    }

    @Test
    public void myNewsListsTheSubscribedEntriesNewestFirstWithTheirLabelsAndCounts() throws Exception {
        sync();
        start();
        RecyclerView list = list(TabsPageAdapter.MY_NEWS_TAB_ID);
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Year-End Town Hall: Three Updates", text(row(list, 0), R.id.title));
        assertEquals("Company News | People", text(row(list, 0), R.id.categories));
        assertEquals(FormatterUtils.timeSpanOrFormattedDate("2026-12-10T08:00:00.000Z"), text(row(list, 0), R.id.dateTime));
        assertEquals("Read more", text(row(list, 0), R.id.textButton));
        assertEquals("Watch video", text(row(list, 1), R.id.textButton));
        assertEquals("Listen", text(row(list, 2), R.id.textButton));
        assertEquals("Open gallery", text(row(list, 4), R.id.textButton));
        assertEquals("Open link", text(row(list, 6), R.id.textButton));

        Statistics stats = ApplicationConfig.getAppConfig().getLcLiteAuthenticatedApiService()
                .getCommentsStatsFromEntry("article-town-hall").execute().body();
        View first = row(list, 0);
        TestHost.await(() -> !"(0)".equals(text(first, R.id.commentsTextLabelBtn)) || stats.getTotal() == 0);
        assertEquals("(" + stats.getTotal() + ")", text(first, R.id.commentsTextLabelBtn));
    }

    @Test
    public void eachRowsActionOpensItsEntry() {
        sync();
        start();
        RecyclerView list = list(TabsPageAdapter.MY_NEWS_TAB_ID);
        row(list, 0).findViewById(R.id.textButton).performClick();
        settle();
        assertTrue(root.getFragmentforResumeActivity() instanceof ArticleFragment);

        row(list, 1).findViewById(R.id.textButton).performClick();
        assertEquals(YouTubePlayerActivity.class.getName(), next(root).getComponent().getClassName());
        row(list, 4).findViewById(R.id.textButton).performClick();
        Intent gallery = next(root);
        assertEquals("gallery-campus-opening", gallery.getStringExtra(GalleryDetailActivity.GALLERY_ID));
        row(list, 6).findViewById(R.id.textButton).performClick();
        assertEquals("https://news.example/some-story", next(root).getDataString());
    }

    @Test
    public void pullToRefreshSyncsIntoAnEmptyFeed() {
        start();
        MyNewsFragment myNews = (MyNewsFragment) root.tabsAdapter.getItem(TabsPageAdapter.MY_NEWS_TAB_ID);
        assertEquals(View.VISIBLE, myNews.getView().findViewById(R.id.swipeRefreshLayoutForEmptyView).getVisibility());
        myNews.syncAndThenRefreshList();
        RecyclerView list = list(TabsPageAdapter.MY_NEWS_TAB_ID);
        TestHost.await(() -> list.getAdapter().getItemCount() == 8);
        assertTrue(myNews.getView().findViewById(R.id.swipeRefreshLayoutForEmptyView).getVisibility() != View.VISIBLE);
    }

    @Test
    public void shareOpensTheChooserOnceUntilItReturns() {
        sync();
        start();
        RecyclerView list = list(TabsPageAdapter.MY_NEWS_TAB_ID);
        View share = row(list, 0).findViewById(R.id.share_bt);
        share.performClick();
        Intent chooser = next(root);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Year-End Town Hall: Three Updates\n\nhttps://"));
        assertTrue(text, text.endsWith("articleId=article-town-hall"));

        share.performClick();
        assertNull(next(root));
        shadowOf(root).receiveResult(chooser, Activity.RESULT_OK, null);
        share.performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(root).getAction());
    }

    @Test
    public void podcastsShowTheirDurationAndListeningMarksThemListened() {
        sync();
        start();
        root.viewPager.setCurrentItem(TabsPageAdapter.PODCAST_TAB_ID);
        settle();
        RecyclerView list = list(TabsPageAdapter.PODCAST_TAB_ID);
        assertEquals(1, list.getAdapter().getItemCount());
        View podcast = row(list, 0);
        assertEquals("24:18", text(podcast, R.id.duration));
        assertTrue(!((WatchStateView) podcast.findViewById(R.id.watch_state)).isWatched());

        podcast.findViewById(R.id.textButton).performClick();
        Intent play = next(root);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        controller.pause().resume();
        settle();
        assertTrue(((WatchStateView) row(list, 0).findViewById(R.id.watch_state)).isWatched());
    }

    private void sync() {
        SyncResult[] result = new SyncResult[1];
        Vault.with(ApplicationConfig.getAppConfig(), LCLiteSpace.class).requestSync(ApplicationConfig.getAppConfig().vaultSyncConfig,
                new SyncCallback() {
                    @Override
                    public void onResult(SyncResult syncResult) {
                        result[0] = syncResult;
                    }
                });
        TestHost.await(() -> result[0] != null);
    }

    private void start() {
        controller = Robolectric.buildActivity(RootActivity.class).setup();
        root = controller.get();
        settle();
    }

    /** The tabs load their lists a moment after they show. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHost.await(() -> true);
    }

    private RecyclerView list(int tab) {
        return ((androidx.fragment.app.Fragment) root.tabsAdapter.getItem(tab)).getView().findViewById(R.id.recyclerView);
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
