/*
 * Exercises the replies screen for one comment thread. In setUp a second user posts a question, an
 * unrelated top-level comment and an answer to the question, all under an entry id that is unique
 * to the test instance; then the test user logs in. One test reaches the screen through
 * RootActivity's notification extras. It checks that only the question and its answer show, that a
 * reply appears first with a posting marker and then settles, and that deleting the reply leaves
 * three comments on the server. The other test takes the servers down to make a reply and a delete
 * fail, then taps each failed row to send it again.
 */
package com.lenovo.newsapp.activity;

import static com.lenovo.newsapp.activity.CommentingActivityTest.deleteRow;
import static com.lenovo.newsapp.activity.CommentingActivityTest.column;
import static com.lenovo.newsapp.activity.CommentingActivityTest.post;
import static com.lenovo.newsapp.activity.CommentingActivityTest.text;
import static com.lenovo.newsapp.activity.CommentingActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.api.LcLiteAuthenticatedApiService;
import com.lenovo.newsapp.application.ApplicationConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;


/** One comment with its replies, as a comment notification opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RepliesActivityTest {

    /**
     * System.nanoTime gives each test instance its own entry id, so comments posted by other tests
     * do not show in this thread.
     */
    private final String entryId = "entry-" + System.nanoTime();
    private LcLiteAuthenticatedApiService jdoe;
    private RepliesActivity activity;
    /**
     * Id of the question comment: the parent given to the answer, and the comment the screen
     * opens.
     */
    private long question;

    @Before
    public void setUp() throws Exception {
        LcLiteAuthenticatedApiService mchen = CommentingActivityTest.client("mchen");
        question = post(mchen, entryId, "Question", null);
        post(mchen, entryId, "Another topic", null);
        post(mchen, entryId, "Answer", question);
        // Kept as the test user's client, so the server-side comment list can be checked after the
        // screen's actions.
        jdoe = CommentingActivityTest.logIn();
    }

    @After
    public void tearDown() {
        TestHost.serversUp();
    }

    @Test
    public void aCommentNotificationOpensTheCommentWithItsRepliesToReplyAndDelete() throws Exception {
        Intent notification = new Intent(ApplicationConfig.getAppConfig(), RootActivity.class)
                .putExtra(RootActivity.ENTRY_ID, entryId).putExtra(RootActivity.NEW_COMMENT_ID, question);
        // RootActivity only routes the notification intent; open builds the RepliesActivity from
        // the intent RootActivity started.
        Robolectric.buildActivity(RootActivity.class, notification).setup();
        open(shadowOf(ApplicationConfig.getAppConfig()).getNextStartedActivity());
        // "Another topic" is not shown, because the screen lists only the opened comment and its
        // replies.
        assertEquals("[Question, Answer]", column(activity.listView, R.id.message));

        type(activity.commentingEditText, "Thanks");
        // Row 2 is taken straight from the adapter because the new reply may not be laid out yet;
        // while the request is pending, its name-and-date line ends with the posting text.
        View posting = activity.adapter.getView(2, null, activity.listView);
        assertTrue(text(posting, R.id.userNameAndDate).endsWith(activity.getString(R.string.posting)));
        TestHost.await(() -> column(activity.listView, R.id.message).equals("[Question, Answer, Thanks]"));
        // The row of "Thanks" drawn for another user's "Question" (as after scrolling) offers no actions.
        activity.adapter.getView(0, activity.listView.getChildAt(2), activity.listView).performLongClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Redraws the list so every row is bound to its own item again before the delete.
        activity.adapter.notifyDataSetChanged();
        TestHost.await(() -> true);

        deleteRow(activity.listView, 2);
        TestHost.await(() -> activity.listView.getChildCount() == 2);
        // The three comments from setUp remain after the test user's reply is deleted.
        assertEquals(3, jdoe.listAllCommentsFromEntry(entryId).execute().body().size());
    }

    @Test
    public void aFailedReplyOrDeleteIsSentAgainWhenTapped() throws Exception {
        open();
        TestHost.serversDown();
        CommentingActivityTest.dropOpenConnections();
        type(activity.commentingEditText, "Thanks");
        // The failed reply stays last in the list, with the failure text in its message column.
        TestHost.await(() -> column(activity.listView, R.id.message).endsWith(activity.getString(R.string.failed_to_post_comment) + "]"));
        TestHost.serversUp();
        // With the servers back, tapping the failed row sends the reply again.
        activity.listView.getChildAt(2).performClick();
        TestHost.await(() -> column(activity.listView, R.id.message).equals("[Question, Answer, Thanks]"));

        TestHost.serversDown();
        CommentingActivityTest.dropOpenConnections();
        deleteRow(activity.listView, 2);
        // Its retry button shows.
        TestHost.await(() -> activity.listView.getChildAt(2).findViewById(R.id.actionBtn).getVisibility() == View.VISIBLE);
        TestHost.serversUp();
        activity.listView.getChildAt(2).performClick();
        TestHost.await(() -> activity.listView.getChildCount() == 2);
        assertEquals(3, jdoe.listAllCommentsFromEntry(entryId).execute().body().size());
    }

    /**
     * Opens the screen directly, using the same extras the notification path supplies.
     */
    private void open() {
        open(new Intent(ApplicationConfig.getAppConfig(), RepliesActivity.class)
                .putExtra("ENTRY_ID", entryId).putExtra("commentId", question));
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(RepliesActivity.class, intent).setup().get();
        // Loading counts as done once the progress bar is gone.
        TestHost.await(() -> activity.progressBar.getVisibility() == View.GONE);
    }
}
