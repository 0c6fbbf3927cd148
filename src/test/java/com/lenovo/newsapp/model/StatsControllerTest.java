/*
 * Checks StatsController's comment and like counts and its like toggle against the app API. setUp
 * posts a comment and a like on a new entry as another user, then switches the API service to the
 * test user. So each test starts with one comment and one like, neither of them the test user's.
 * The controller writes counts as "(n)" into plain widgets and shows the user's like as alpha 1
 * against 0.7.
 */
package com.lenovo.newsapp.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.api.Comment;
import com.lenovo.newsapp.api.FeedbackRequest;
import com.lenovo.newsapp.api.LcLiteAuthenticatedApiService;
import com.lenovo.newsapp.application.ApplicationConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Comment and like counts from the app API stand-in, and the like toggle. */
@RunWith(RobolectricTestRunner.class)
public class StatsControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * nanoTime gives each test an entry the server has not seen, so counts from earlier runs are
     * not added in.
     */
    private final String entryId = "stats-entry-" + System.nanoTime();
    private ImageView likeBt;
    private TextView likeTv;
    private TextView commentTv;

    @Before
    public void setUp() throws Exception {
        likeBt = new ImageView(app);
        likeTv = new TextView(app);
        commentTv = new TextView(app);
        // Another user has commented on and liked the entry.
        ApplicationConfig.getAppConfig().initLcLiteAuthenticatedApiService("mchen", "mchen");
        LcLiteAuthenticatedApiService other = ApplicationConfig.getAppConfig().getLcLiteAuthenticatedApiService();
        other.postNewComment(entryId, new Comment("Great news", null)).execute();
        other.likeAEntry(entryId, new FeedbackRequest()).execute();
        // The API service is initialised again with the test user's login, and every later call
        // runs as that user.
        ApplicationConfig.getAppConfig().initLcLiteAuthenticatedApiService("jdoe", "jdoe");
    }

    @After
    public void tearDown() {
        // Brings the servers back after the failure test so that the next setUp can post.
        TestHost.serversUp();
    }

    @Test
    public void statisticsShowTheServersCountsAndTheUsersLike() {
        StatsController.fetchAndSetStatistics(app, entryId, commentTv, likeBt, likeTv);
        // Waits on the cache that fetchAndSetStatistics fills once the server answers.
        TestHost.await(() -> StatsController.containsCountLikeCached(entryId));
        assertEquals("(1)", commentTv.getText().toString());
        assertEquals("(1)", likeTv.getText().toString());
        // 0.7 because only the other user has liked the entry.
        assertEquals(0.7f, likeBt.getAlpha(), 0.01f);

        StatsController.toggleLikeEntry(app, entryId, likeBt, likeTv).onClick(likeBt);
        // The count and alpha change at once on click, before the server answers.
        assertEquals("(2)", likeTv.getText().toString());
        assertEquals(1f, likeBt.getAlpha(), 0.01f);
        // The fetch below must see the server's count of 2, so the like request has to reach the
        // server first.
        TestHost.await(() -> true);

        // Cleared so the wait below can tell when the fetch has written its answer.
        likeTv.setText("");
        StatsController.fetchStatsAndUpdate(app, entryId, commentTv, likeBt, likeTv);
        TestHost.await(() -> likeTv.getText().length() > 0);
        assertEquals("(2)", likeTv.getText().toString());
        assertEquals(1f, likeBt.getAlpha(), 0.01f);

        StatsController.toggleLikeEntry(app, entryId, likeBt, likeTv).onClick(likeBt);
        TestHost.await(() -> true);
        likeTv.setText("");
        StatsController.fetchStatsAndUpdate(app, entryId, commentTv, likeBt, likeTv);
        TestHost.await(() -> likeTv.getText().length() > 0);
        // After the unlike, the server is back to the other user's one like.
        assertEquals("(1)", likeTv.getText().toString());
        assertEquals(0.7f, likeBt.getAlpha(), 0.01f);
    }

    @Test
    public void aFailedLikeIsRevertedAndTheUserTold() {
        StatsController.fetchAndSetStatistics(app, entryId, commentTv, likeBt, likeTv);
        TestHost.await(() -> StatsController.containsCountLikeCached(entryId));
        TestHost.serversDown();
        // A fresh client, so that no open connection outlives the servers.
        ApplicationConfig.getAppConfig().initLcLiteAuthenticatedApiService("jdoe", "jdoe");
        StatsController.toggleLikeEntry(app, entryId, likeBt, likeTv).onClick(likeBt);
        // The click shows the new count at once, before the request fails.
        assertEquals("(2)", likeTv.getText().toString());
        TestHost.await(() -> ShadowToast.getLatestToast() != null);
        // When the request fails, count and alpha go back to the state before the click.
        assertEquals("(1)", likeTv.getText().toString());
        assertEquals(0.7f, likeBt.getAlpha(), 0.01f);
        assertEquals(app.getString(R.string.connection_error_feed), ShadowToast.getTextOfLatestToast());
    }
}
