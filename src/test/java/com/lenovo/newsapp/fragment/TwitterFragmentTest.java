/*
 * Opens the main screen's social tab and checks what the tweet search fills it with: eight tweets,
 * newest first, with the list layout shown instead of the empty-view layout. That state must hold
 * after a pull to refresh, even when the servers are down. A second test gives the tab no tweets
 * and checks that the error layout appears once its timeout passes. MainScreen and TestHost drive
 * the activity and the servers, and tearDown releases the main screen after each test.
 */
package com.lenovo.newsapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.activity.MainScreen;
import com.lenovo.newsapp.adapter.TabsPageAdapter;
import com.twitter.sdk.android.tweetui.SearchTimeline;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.OkHttpClient;

/** The social tab: the tweets with the hashtags of the app settings. */
@RunWith(RobolectricTestRunner.class)
public class TwitterFragmentTest {

    /**
     * Root view of the social tab; open() sets it and assertShowing reads it, so open() must come
     * before any check.
     */
    private View tab;

    @After
    public void tearDown() {
        // Releases the main screen so the next test builds its own.
        MainScreen.release();
    }

    @Test
    public void theTabShowsTheTweetsWithTheHashtagsOfTheAppSettingsNewestFirstAndPullRefreshesThem() throws Exception {
        // Built before any sync: the app settings come with the seed database.
        MainScreen.logIn();
        open();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // Tweets load asynchronously, so the count is only read once the adapter holds any item.
        TestHost.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(8, list.getAdapter().getItemCount());
        // The tweet text is the third child of the first row's layout, so this index ties the test
        // to that layout.
        TextView text = (TextView) ((ViewGroup) MainScreen.row(list, 0)).getChildAt(2);
        assertEquals("Our year-end town hall is live on the intranet: results, roadmap and a few surprises. #CompanyNews", text.getText());
        assertShowing(R.id.swipeRefreshLayoutForList, R.id.swipeRefreshLayoutForEmptyView);

        MainScreen.pull(tab, R.id.swipeRefreshLayoutForList);
        // A refresh with the servers up yields the same eight tweets, not a list appended to the
        // old one.
        assertEquals(8, list.getAdapter().getItemCount());
        assertShowing(R.id.swipeRefreshLayoutForList, R.id.swipeRefreshLayoutForEmptyView);

        // A pull that brings nothing keeps the tweets on show.
        TestHost.serversDown();
        // Evicting the pooled connections forces the next request onto a new connection, which
        // then meets the downed servers.
        dropOpenConnections();
        MainScreen.pull(tab, R.id.swipeRefreshLayoutForList);
        assertEquals(8, list.getAdapter().getItemCount());
        assertShowing(R.id.swipeRefreshLayoutForList, R.id.swipeRefreshLayoutForEmptyView);
    }

    @Test
    public void whenNoTweetsArriveWithinTheTimeoutTheErrorViewShows() throws Exception {
        MainScreen.logIn();
        TestHost.serversDown();
        dropOpenConnections();
        open();
        // Moves the main looper's clock 7.5 seconds ahead, so any timeout the tab has posted
        // within that span fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
        assertShowing(R.id.swipeRefreshLayoutForEmptyView, R.id.swipeRefreshLayoutForList);
    }

    /** A phone that loses its network loses its open connections too. */
    private static void dropOpenConnections() throws ReflectiveOperationException {
        // CLIENT is a private static field, so reflection reads it, and get(null) works because no
        // instance is needed.
        Field client = SearchTimeline.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        ((OkHttpClient) client.get(null)).connectionPool().evictAll();
    }

    private void open() {
        // MainScreen.open returns the root activity showing that tab, and MainScreen.tab finds the
        // tab's view inside it.
        tab = MainScreen.tab(MainScreen.open(TabsPageAdapter.SOCIAL_TAB_ID), TabsPageAdapter.SOCIAL_TAB_ID);
    }

    /** One layout shows, the other not, nor the progress bar. */
    private void assertShowing(int shown, int hidden) {
        assertEquals(View.VISIBLE, tab.findViewById(shown).getVisibility());
        assertEquals(View.GONE, tab.findViewById(hidden).getVisibility());
        // The progress bar must be gone as well, so a load still under way fails the check.
        assertEquals(View.GONE, tab.findViewById(R.id.progressBar).getVisibility());
    }
}
