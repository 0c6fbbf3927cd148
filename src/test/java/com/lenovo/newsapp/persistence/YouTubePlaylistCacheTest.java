/*
 * Tests the cache that downloads the videos tab's playlist page by page and tells a listener after
 * each page. Each callback is recorded in events, and the playlist it delivered is kept, so the
 * tests can wait on the number of events and check sizes. One test reads back a persisted playlist
 * through a new instance. Another runs past the last page and then restarts. A third has no
 * reachable host, and the last formats ISO 8601 durations.
 */
package com.lenovo.newsapp.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.model.youtube.Item;
import com.lenovo.newsapp.model.youtube.Playlist;
import com.lenovo.newsapp.utils.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The videos tab's playlist, downloaded from the YouTube stand-in page by page. */
@RunWith(RobolectricTestRunner.class)
public class YouTubePlaylistCacheTest {

    /**
     * One entry per callback, in order: "<pages> more", "<pages> last" or "error".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The playlist from the latest success callback.
     */
    private Playlist delivered;

    private final YouTubePlaylistCache.OnPlaylistFetchListener listener = new YouTubePlaylistCache.OnPlaylistFetchListener() {
        @Override
        public void onPlaylistFetchSuccess(Playlist playlist, int pagesDownloaded, boolean hasMoreToDownload) {
            delivered = playlist;
            // The page counter starts at 0, so the first page gives "0 more".
            events.add(pagesDownloaded + (hasMoreToDownload ? " more" : " last"));
        }

        @Override
        public void onPlaylistFetchError() {
            events.add("error");
        }
    };

    @After
    public void tearDown() {
        // Brings the hosts back after a test took them down.
        TestHost.serversUp();
    }

    @Test
    public void pagesAddUpWithDurationsAndStayCachedForNewInstances() {
        YouTubePlaylistCache cache = new YouTubePlaylistCache();
        cache.setOnPlaylistFetchListener(listener);
        cache.buildInitialCache(true);
        TestHost.await(() -> events.size() == 1);
        assertEquals(10, delivered.getItems().size());
        Item first = delivered.getItems().get(0);
        assertEquals("Year-End Town Hall Highlights", first.getSnippet().getTitle());

        cache.downloadPlaylistNextPage();
        TestHost.await(() -> events.size() == 2);
        // Pages add up: the second page adds ten items to the first ten.
        assertEquals(20, delivered.getItems().size());
        assertEquals("[0 more, 1 more]", events.toString());

        // A fresh instance finds the stored playlist with the durations filled in.
        Playlist cached = new YouTubePlaylistCache().get();
        assertEquals(20, cached.getItems().size());
        String duration = cached.getItems().get(0).getContentDetails().getDuration();
        assertTrue(duration, duration.startsWith("PT"));
    }

    @Test
    public void theLastPageHasNoMoreAndANewFirstPageStartsOver() {
        YouTubePlaylistCache cache = new YouTubePlaylistCache();
        cache.setOnPlaylistFetchListener(listener);
        cache.buildInitialCache(true);
        TestHost.await(() -> events.size() == 1);
        cache.downloadPlaylistNextPage();
        TestHost.await(() -> events.size() == 2);
        // The third page adds the last five items, 25 in all, and reports no more.
        cache.downloadPlaylistNextPage();
        TestHost.await(() -> events.size() == 3);
        assertEquals(25, delivered.getItems().size());
        // A request past the last page gives no callback, so the wait is on the loading flag, and
        // events stay at three.
        cache.downloadPlaylistNextPage();
        TestHost.await(() -> !cache.isLoadingPlaylist());
        assertEquals("[0 more, 1 more, 2 last]", events.toString());

        // Building again starts at page 0 and replaces the stored playlist with just the first ten
        // items.
        cache.buildInitialCache(true);
        TestHost.await(() -> events.size() == 4);
        assertEquals("0 more", events.get(3));
        assertEquals(10, new YouTubePlaylistCache().get().getItems().size());
    }

    @Test
    public void anUnreachableHostReportsAnError() {
        // With no reachable host, the only callback is the error, the loading flag is cleared and
        // nothing is stored.
        TestHost.serversDown();
        YouTubePlaylistCache cache = new YouTubePlaylistCache();
        cache.setOnPlaylistFetchListener(listener);
        cache.buildInitialCache(true);
        TestHost.await(() -> !events.isEmpty());
        assertEquals("[error]", events.toString());
        assertFalse(cache.isLoadingPlaylist());
        assertNull(cache.get());
    }

    @Test
    public void durationsShowAsAClock() {
        // Under an hour gives minutes and two-digit seconds; with hours, minutes are two digits
        // too, so PT1H2M3S gives 1:02:03.
        assertEquals("0:45", DateUtils.parseAndFormatIso8601Period("PT45S"));
        assertEquals("4:13", DateUtils.parseAndFormatIso8601Period("PT4M13S"));
        assertEquals("1:02:03", DateUtils.parseAndFormatIso8601Period("PT1H2M3S"));
    }
}
