/*
 * Syncs a Vault database from the configured content space, then runs MyNewsQuery's SQL on it and
 * checks which entry ids each query returns and in what order. The subscribed channel set in Prefs
 * acts as the feed's category filter. Each test writes that set before building its queries. Each
 * test opens its own Vault handle in setUp, and tearDown releases it.
 */
package com.lenovo.newsapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.contentful.vault.SyncCallback;
import com.contentful.vault.SyncResult;
import com.contentful.vault.Vault;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.utils.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Content sync from the Contentful stand-in, and the feed queries over what it stored. */
@RunWith(RobolectricTestRunner.class)
public class MyNewsQueryTest {

    /**
     * Vault over LCLiteSpace; releaseAll in tearDown frees it so the next setUp can open it again.
     */
    private Vault vault;

    @Before
    public void setUp() {
        vault = Vault.with(ApplicationConfig.getAppConfig(), LCLiteSpace.class);
    }

    @After
    public void tearDown() {
        vault.releaseAll();
    }

    @Test
    public void syncFillsTheFeedOfTheSubscribedCategoriesNewestFirst() {
        // Channel ids carry the c_ prefix on the category id, the same form the settings screen
        // saves.
        subscribe("c_cat-company-news");
        sync();
        assertEquals(Arrays.asList("article-town-hall", "link-youtube-keynote", "podcast-ep12", "gallery-campus-opening", "article-ai-lab"),
                ids(MyNewsQuery.makeQueryBuilder().buildFeedQuery(), MyNewsQuery.ID_COLUMN_INDEX));
        // The podcast query keeps only podcast entries out of the company-news feed above.
        assertEquals(Arrays.asList("podcast-ep12"), ids(MyNewsQuery.makeQueryBuilder().buildPodcastFeedQuery(), MyNewsQuery.ID_COLUMN_INDEX));
        // This query applies no category filter, so a gallery missing from the feed above is
        // listed as well.
        assertEquals(Arrays.asList("gallery-campus-opening", "gallery-hackathon"),
                ids(MyNewsQuery.makeQueryBuilder().buildGalleriesQueryWithoutCategoryFilter(), MyNewsQuery.ID_COLUMN_INDEX));
        // Videos from the content space have a query of their own and are absent from the feed
        // above.
        assertEquals(Arrays.asList("video-factory-tour", "video-ceo-message"),
                ids(MyNewsQuery.makeQueryBuilder().buildContentfulVideoFeedQuery(), MyNewsQuery.ID_COLUMN_INDEX));
    }

    @Test
    public void feedLeavesOutOtherCategoriesHiddenAndFutureEntries() {
        subscribe("c_cat-products");
        sync();
        List<String> feed = ids(MyNewsQuery.makeQueryBuilder().buildFeedQuery(), MyNewsQuery.ID_COLUMN_INDEX);
        assertEquals(Arrays.asList("article-laptop-launch", "link-news-story", "article-tech-world"), feed);

        // No new sync is needed here, because the query reads the subscriptions when it is built.
        subscribe("c_cat-company-news", "c_cat-events");
        feed = ids(MyNewsQuery.makeQueryBuilder().buildFeedQuery(), MyNewsQuery.ID_COLUMN_INDEX);
        // With two categories subscribed, the central-only entry still stays out, and the future
        // entry appears only through the future-entries query below.
        assertFalse(feed.contains("article-central-only"));
        assertFalse(feed.contains("article-future-keynote"));
        assertEquals(Arrays.asList("article-future-keynote"),
                ids(MyNewsQuery.makeQueryBuilder().buildFutureEntriesQuery(), MyNewsQuery.ID_COLUMN_INDEX));
    }

    @Test
    public void feedRowsCarryCategoriesAndTheTypeOfEntry() {
        subscribe("c_cat-people");
        sync();
        // Raw cursor, so that columns other than the id can be read from the first row.
        try (Cursor cursor = vault.getReadableDatabase().rawQuery(MyNewsQuery.makeQueryBuilder().buildFeedQuery(), null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("article-town-hall", cursor.getString(MyNewsQuery.ID_COLUMN_INDEX));
            assertEquals(new HashSet<>(Arrays.asList("Company News", "People")),
                    new HashSet<>(Arrays.asList(cursor.getString(MyNewsQuery.CATEGORIES_COLUMN_INDEX).split("\\^"))));
            assertEquals(MyNewsQuery.ARTICLE_TYPE, cursor.getInt(MyNewsQuery.FEED_ENTRY_TYPE_COLUMN_INDEX));
        }
    }

    private void subscribe(String... channels) {
        Prefs.getInstance().edit().putStringSet("channelsSubscribers", new HashSet<>(Arrays.asList(channels))).commit();
    }

    private void sync() {
        // A one-element array lets the anonymous callback store its result where the test thread
        // can read it, which a plain local could not.
        final SyncResult[] result = new SyncResult[1];
        vault.requestSync(ApplicationConfig.getAppConfig().vaultSyncConfig, new SyncCallback() {
            @Override
            public void onResult(SyncResult syncResult) {
                result[0] = syncResult;
            }
        });
        TestHost.await(() -> result[0] != null);
        // The error is the failure message, so a failed sync prints its cause.
        assertTrue(String.valueOf(result[0].error()), result[0].isSuccessful());
        assertNull(result[0].error());
    }

    /**
     * Returns one column from each row in cursor order, so the list comparisons check order as
     * well as content; try-with-resources closes the cursor.
     */
    private List<String> ids(String query, int column) {
        List<String> ids = new ArrayList<>();
        try (Cursor cursor = vault.getReadableDatabase().rawQuery(query, null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(column));
            }
        }
        return ids;
    }
}
