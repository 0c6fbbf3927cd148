/*
 * Sends content pushes through the Pushes helper and checks the notification builder's log lines
 * and the posted notifications. One test pushes an id the content space lacks and follows each
 * retry: the wait is read from the log, the clock is moved by it, and the next sync is awaited.
 * The other test checks that only an entry in a subscribed category is posted. setUp logs in and
 * tearDown releases the vault.
 */
package com.lenovo.newsapp.notification;

import static com.lenovo.newsapp.notification.Pushes.ARTICLE;
import static com.lenovo.newsapp.notification.Pushes.posted;
import static com.lenovo.newsapp.notification.Pushes.pushEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;

import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.utils.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** A content push: the syncs again while the entry has not arrived, and the category filter. */
@RunWith(RobolectricTestRunner.class)
public class ContentfulNotificationBuilderTest {

    @Before
    public void setUp() {
        Pushes.login();
    }

    @After
    public void tearDown() {
        Pushes.vault().releaseAll();
    }

    @Test
    public void anEntryNotThereYetIsSyncedForAgainAtGrowingIntervalsEightTimesAtMost() {
        Pushes.subscribe("cat-company-news");
        // A nanoTime id that the content space never holds, so every sync misses it.
        String missing = "entry-" + System.nanoTime();
        pushEntry(ARTICLE, missing);
        List<String> waits = new ArrayList<>();
        for (int miss = 1; miss <= 8; miss++) {
            // Waits until the miss-th "not found" line has been logged.
            Pushes.awaitBuilderLog(missing + "  Object not found", miss);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("NotificationBuilder");
            // Keeps only the N from the last line's "trying in N" text, which is the wait in
            // milliseconds.
            waits.add(logs.get(logs.size() - 1).msg.replaceAll(".* trying in (\\d+) .*", "$1"));
            // Moving the looper by exactly the logged wait is what fires the retry.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(waits.get(miss - 1))));
            // The push's own sync plus one per retry, so after the miss-th retry miss+1 syncs are
            // complete; the copy is final so the lambda can use it.
            int sync = miss + 1;
            TestHost.await(() -> syncs() == sync);
        }
        // The first wait is 10000, and each later one adds 30000, so the eighth is 10000 + 7 ×
        // 30000 = 220000.
        assertEquals("[10000, 40000, 70000, 100000, 130000, 160000, 190000, 220000]", waits.toString());
        // Exactly eight misses are logged, so no ninth retry follows.
        assertEquals(8, Pushes.builderLogs(missing));
        assertTrue(posted().isEmpty());
    }

    @Test
    public void onlyAnEntryInASubscribedCategoryIsPosted() {
        Pushes.subscribe("cat-products");
        pushEntry(ARTICLE, "article-town-hall");
        Pushes.awaitBuilderLog("is an Article", 1);
        // Only products is subscribed, so the company-news article is recognised but not posted.
        assertTrue(posted().isEmpty());
        // Every known category is recorded with its c_ prefix, whether or not it is subscribed.
        assertEquals(new HashSet<>(Arrays.asList("c_cat-company-news", "c_cat-products", "c_cat-innovation", "c_cat-people", "c_cat-events")),
                Prefs.getInstance().getStringSet("allChannels", null));

        pushEntry(ARTICLE, "article-laptop-launch");
        TestHost.await(() -> posted().size() == 1);
        assertEquals("New Laptops Built for Hybrid Work", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /** Vault tells of each finished sync with a broadcast. */
    private static long syncs() {
        return shadowOf(ApplicationConfig.getAppConfig()).getBroadcastIntents().stream()
                .filter(intent -> "com.contentful.vault.ACTION_SYNC_COMPLETE".equals(intent.getAction())).count();
    }
}
