/*
 * Drives CommentingActivity for one entry against the comments API as two users. mchen's client
 * seeds comments directly, while jdoe logs in and uses the screen. Rows are read through column,
 * which gives one value per laid-out list child, and through drawn, which asks the adapter for a
 * fresh row view. type and deleteRow press the screen's buttons and dialogs. The h2000dp height
 * lets every row be laid out at once, so child indexes match adapter positions. Failures come from
 * TestHost.serversDown plus dropOpenConnections, and tearDown brings the servers back.
 */
package com.lenovo.newsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.api.Comment;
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

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** An entry's comments: listing with replies, posting, replying, deleting, and retrying failures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommentingActivityTest {

    /**
     * A nanoTime suffix gives each run its own entry, so comments left by earlier runs don't show
     * up.
     */
    private final String entryId = "entry-" + System.nanoTime();
    private LcLiteAuthenticatedApiService mchen;
    private LcLiteAuthenticatedApiService jdoe;
    private CommentingActivity activity;

    @Before
    public void setUp() {
        // mchen's client is made first because logIn then sets the app's API service to jdoe, and
        // the screen uses the app's service.
        mchen = client("mchen");
        jdoe = logIn();
    }

    @After
    public void tearDown() {
        TestHost.serversUp();
    }

    @Test
    public void listsPostsRepliesAndDeletesComments() throws Exception {
        // first is the id that becomes the parent of the five replies, and Second is a top-level
        // comment.
        long first = post(mchen, entryId, "First", null);
        post(mchen, entryId, "Second", null);
        for (int i = 1; i <= 5; i++) {
            post(mchen, entryId, "Reply " + i, first);
        }
        open();
        // Replies are listed under their parent, ahead of the next top-level comment.
        assertEquals("[First, Reply 1, Reply 2, Reply 3, Reply 4, Reply 5, Second]", column(R.id.message));
        // One visibility per row, where 0 is VISIBLE and 8 is GONE: Reply 4 and Reply 5 start
        // hidden.
        assertEquals("[0, 0, 0, 0, 8, 8, 0]", column(R.id.root));
        View seeMore = activity.listView.getChildAt(5).findViewById(R.id.container_see_all);
        // The label counts the two hidden replies; clicking it makes all seven rows visible.
        assertEquals("See 2 more replies", text(seeMore, R.id.see_all_label));
        seeMore.performClick();
        TestHost.await(() -> true);
        assertEquals("[0, 0, 0, 0, 0, 0, 0]", column(R.id.root));

        // A message of spaces only isn't posted, so the adapter keeps seven rows.
        type(activity.commentingEditText, "   ");
        assertEquals(7, activity.adapter.getCount());
        type(activity.commentingEditText, "Hello");
        // The new comment is added as row 7 with the posting label before the server answers, and
        // drawn reads it straight from the adapter.
        assertTrue(text(drawn(7), R.id.userNameAndDate).endsWith(activity.getString(R.string.posting)));
        TestHost.await(() -> activity.listView.getChildCount() == 8 && posted(7));

        // The action button on First's row starts a reply, shown by a hint that names the author.
        activity.listView.getChildAt(0).findViewById(R.id.actionBtn).performClick();
        assertEquals("Reply mchen", activity.commentingEditText.getHint().toString());
        type(activity.commentingEditText, "Thanks");
        // The reply goes after Reply 5, First's last reply, and before Second.
        TestHost.await(() -> column(R.id.message).contains("Reply 5, Thanks, Second") && posted(6));

        // Rows are now First, Reply 1 to 5, Thanks, Second and Hello, so row 7 is mchen's Second,
        // and a long press on it opens no dialog.
        activity.listView.getChildAt(7).performLongClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Drawn anew (as after scrolling), the row still shows the comment.
        assertEquals("Second", text(drawn(7), R.id.message));
        // The row of "Thanks" drawn for "Hello" (as after scrolling): closing its menu leaves "Hello" as it was.
        activity.adapter.getView(8, activity.listView.getChildAt(6), activity.listView).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        TestHost.await(() -> true);
        assertEquals("Hello", text(drawn(8), R.id.message));

        // Deleting the comment being replied to makes the next comment a new one.
        activity.listView.getChildAt(8).findViewById(R.id.actionBtn).performClick();
        // Row 8 is Hello, which its action button has just made the reply target.
        deleteRow(activity.listView, 8);
        TestHost.await(() -> activity.listView.getChildCount() == 8);
        // Read through jdoe's client straight from the server: nine comments drop to eight.
        assertEquals(8, jdoe.listAllCommentsFromEntry(entryId).execute().body().size());
        type(activity.commentingEditText, "Bye");
        TestHost.await(() -> activity.listView.getChildCount() == 9 && posted(8));
        // Bye is the ninth comment, at index 8, and it has no parent.
        assertNull(jdoe.listAllCommentsFromEntry(entryId).execute().body().get(8).getParentId());
    }

    @Test
    public void aFailedPostOrDeleteIsMarkedAndItsRetryButtonSendsItAgain() throws Exception {
        open();
        TestHost.serversDown();
        // Pointing the proxy nowhere affects only new connections, so pooled open ones are evicted
        // too.
        dropOpenConnections();
        type(activity.commentingEditText, "Hello");
        // The failed post stays in the list, its message replaced by the failure text.
        TestHost.await(() -> column(R.id.message).equals("[" + activity.getString(R.string.failed_to_post_comment) + "]"));
        TestHost.serversUp();
        // On a failed row the action button retries, and the post then succeeds with its original
        // text.
        activity.listView.getChildAt(0).findViewById(R.id.actionBtn).performClick();
        TestHost.await(() -> column(R.id.message).equals("[Hello]") && posted(0));

        TestHost.serversDown();
        dropOpenConnections();
        deleteRow(activity.listView, 0);
        // A failed delete keeps the row and puts the failure text on a line below the message.
        String failed = "Hello\n" + activity.getString(R.string.failed_to_delete_comment);
        TestHost.await(() -> column(R.id.message).equals("[" + failed + "]"));
        // Checked in a fresh row view and again after notifyDataSetChanged, so the mark is held in
        // the adapter's data and not only in one drawn view.
        assertEquals(failed, text(drawn(0), R.id.message));
        activity.adapter.notifyDataSetChanged();
        TestHost.await(() -> true);
        assertEquals("[" + failed + "]", column(R.id.message));
        TestHost.serversUp();
        // With the servers up, the retried delete removes both the row and the comment on the
        // server.
        activity.listView.getChildAt(0).findViewById(R.id.actionBtn).performClick();
        TestHost.await(() -> activity.listView.getChildCount() == 0);
        assertTrue(jdoe.listAllCommentsFromEntry(entryId).execute().body().isEmpty());

        // A delete that the server answers with an error (the comment went from another phone) fails too.
        type(activity.commentingEditText, "Again");
        TestHost.await(() -> activity.listView.getChildCount() == 1 && posted(0));
        // jdoe deletes the comment through its own client first, so the screen's delete targets a
        // comment that is already gone.
        jdoe.deleteComment(entryId, jdoe.listAllCommentsFromEntry(entryId).execute().body().get(0).getId()).execute();
        deleteRow(activity.listView, 0);
        TestHost.await(() -> column(R.id.message).equals("[Again\n" + activity.getString(R.string.failed_to_delete_comment) + "]"));
    }

    /**
     * Opens the screen for entryId through the ENTRY_ID extra and waits until the progress bar is
     * GONE, which marks the first load as done.
     */
    private void open() {
        Intent intent = new Intent(ApplicationConfig.getAppConfig(), CommentingActivity.class).putExtra("ENTRY_ID", entryId);
        activity = Robolectric.buildActivity(CommentingActivity.class, intent).setup().get();
        TestHost.await(() -> activity.progressBar.getVisibility() == View.GONE);
    }

    /** The row as the list draws it anew, e.g. after scrolling. */
    private View drawn(int position) {
        return activity.adapter.getView(position, null, activity.listView);
    }

    /**
     * A row counts as posted once its user-and-date label no longer ends with the posting label.
     */
    private boolean posted(int position) {
        return !text(activity.listView.getChildAt(position), R.id.userNameAndDate).endsWith(activity.getString(R.string.posting));
    }

    private String column(int id) {
        return column(activity.listView, id);
    }

    // Shared with RepliesActivityTest.

    /** Logs jdoe in as LoginActivity does. */
    public static LcLiteAuthenticatedApiService logIn() {
        MainScreen.logIn();
        return client("jdoe");
    }

    /** The app's API client as the given user. */
    static LcLiteAuthenticatedApiService client(String user) {
        // The same string serves as both the user name and the password.
        ApplicationConfig.getAppConfig().initLcLiteAuthenticatedApiService(user, user);
        return ApplicationConfig.getAppConfig().getLcLiteAuthenticatedApiService();
    }

    static long post(LcLiteAuthenticatedApiService as, String entryId, String message, Long parentId) throws Exception {
        // Posts straight through the API and returns the new comment's id; a null parentId makes a
        // top-level comment.
        return as.postNewComment(entryId, new Comment(message, parentId)).execute().body().getId();
    }

    /** A phone that loses its network loses its open connections too; a screen keeps its client. */
    static void dropOpenConnections() throws Exception {
        // Retrofit's service is a dynamic proxy whose handler is an inner class. Its this$0 field
        // is the Retrofit instance, whose call factory is the OkHttpClient owning the connection
        // pool.
        Object handler = Proxy.getInvocationHandler(ApplicationConfig.getAppConfig().getLcLiteAuthenticatedApiService());
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).connectionPool().evictAll();
    }

    static void type(TextView input, String message) {
        // The post button is found through the field's parent, so both must sit in the same
        // layout.
        input.setText(message);
        ((View) input.getParent()).findViewById(R.id.postCommentBtn).performClick();
    }

    /** Long press, "Delete", then "Yes". */
    static void deleteRow(ListView list, int position) {
        list.getChildAt(position).performLongClick();
        // Item 0 of the long-press dialog is Delete. The latest dialog after it is the
        // confirmation, whose positive button confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Each row's text of a text view, or visibility of another view. */
    static String column(ListView list, int id) {
        // Only laid-out children are read, so values follow list positions only while the whole
        // list fits on screen.
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            values.add(view instanceof TextView ? ((TextView) view).getText().toString() : view.getVisibility());
        }
        return values.toString();
    }
}
