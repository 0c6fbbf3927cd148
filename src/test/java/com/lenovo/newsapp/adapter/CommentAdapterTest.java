/*
 * Tests the order of the comment list and how it folds a long reply thread. Comments are added out
 * of time order, one reply's parent is removed, and the list goes to a CommentAdapter the way the
 * comments screen loads server data. rows() renders every position afresh and reads a text or a
 * visibility, 0 being VISIBLE and 8 GONE. The fourth reply of B stays hidden behind a "see more"
 * row until that row is tapped.
 */
package com.lenovo.newsapp.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.api.Comment;
import com.lenovo.newsapp.api.CommentState;
import com.lenovo.newsapp.api.CommentUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The order of the comment list and how it folds long reply threads. */
@RunWith(RobolectricTestRunner.class)
public class CommentAdapterTest {

    /**
     * Host for inflating rows; the adapter is built in the test, not here.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * Kept in insertion order, so the adapter's own sorting decides the order of the rows.
     */
    private final List<Comment> comments = new ArrayList<>();
    private CommentAdapter adapter;

    @Test
    public void commentsGoByTimeWithTheirRepliesAndAFourthReplyWaitsBehindSeeMoreOnTheLastRow() {
        Comment b = add("B", null, 20);
        // B's replies are added newest first (B4 at 24 down to B1 at 21), so only sorting can put
        // B1 first.
        for (int i = 4; i >= 1; i--) {
            add("B" + i, b, 20 + i);
        }
        Comment a = add("A", null, 10);
        add("A2", a, 12);
        Comment deleted = add("Deleted", null, 0);
        // Orphan's parent is removed from the list, and Orphan is absent from the rows expected
        // below.
        add("Orphan", deleted, 13);
        comments.remove(deleted);
        add("A1", a, 11);
        add("A3", a, 14);
        // As the comments screen does with a list from the server.
        adapter = new CommentAdapter(activity, R.layout.list_item_comment, new ArrayList<Comment>(), "entry", null, null);
        adapter.clearControlVariables();
        adapter.switchData(comments);

        // Top-level comments by time (A at 10, B at 20), each followed by its replies by time.
        assertEquals("[A, A1, A2, A3, B, B1, B2, B3, B4]", rows(R.id.message));
        // Row 8, B4, the fourth reply, has its content hidden.
        assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, 8]", rows(R.id.root));
        // Only that row shows the "see more" container, with the one reply left.
        assertEquals("[8, 8, 8, 8, 8, 8, 8, 8, 0]", rows(R.id.container_see_all));
        assertEquals("See 1 more reply", ((TextView) row(8).findViewById(R.id.see_all_label)).getText().toString());

        row(8).findViewById(R.id.container_see_all).performClick();
        // After the tap, B4's content shows and no row keeps the "see more" container.
        assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, 0]", rows(R.id.root));
        assertEquals("[8, 8, 8, 8, 8, 8, 8, 8, 8]", rows(R.id.container_see_all));
    }

    /**
     * Creates a comment under parent, or at the top level when parent is null, with a creation
     * time of time milliseconds, and appends it to the list.
     */
    private Comment add(String message, Comment parent, long time) {
        CommentUser user = new CommentUser();
        user.setPublicName("mchen");
        Comment comment = new Comment(parent == null ? null : parent.getId(), user, CommentState.Regular, message);
        comment.setCreatedAt(new Date(time));
        comments.add(comment);
        return comment;
    }

    /**
     * A null convertView makes a fresh row each time, so it reflects the adapter's state at that
     * moment.
     */
    private View row(int position) {
        return adapter.getView(position, null, new ListView(activity));
    }

    /** Each row's text of a text view, or visibility of another view. */
    private String rows(int id) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = row(i).findViewById(id);
            values.add(view instanceof TextView ? ((TextView) view).getText().toString() : view.getVisibility());
        }
        return values.toString();
    }
}
