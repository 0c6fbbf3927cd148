/*
 * Shows one comment and its direct replies for a news entry, and lets the signed-in user post,
 * retry and delete replies through an authenticated comment API. onCreate reads the entry and
 * comment ids from the intent, wires the list to a RepliesAdapter over the items list, and starts
 * an asynchronous fetch whose callback fills that list. Posting adds a placeholder in the Posting
 * state before the request, then either reloads the thread or marks the placeholder FailedToPost.
 * Tapping a failed entry retries its post or delete, and long-pressing one of the user's own
 * comments leads to a delete confirmation.
 */
package com.lenovo.newsapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import base.activity.MustBeConnectedActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.adapter.RepliesAdapter;
import com.lenovo.newsapp.api.Comment;
import com.lenovo.newsapp.api.CommentState;
import com.lenovo.newsapp.api.CommentUser;
import com.lenovo.newsapp.api.LcLiteAuthenticatedApiService;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.utils.AnalyticsUtils;
import com.lenovo.newsapp.utils.KeyboardUtils;
import com.lenovo.newsapp.utils.ToastUtils;
import com.lenovo.newsapp.utils.UserConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as click and long-click listener itself, so it can be set on any view whose tag holds a
 * comment id.
 */
public class RepliesActivity extends MustBeConnectedActivity implements View.OnClickListener, View.OnLongClickListener {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.commentingEditText)
    EditText commentingEditText;
    @BindView(R.id.specialMessageContainer)
    RelativeLayout noCommentsContainer;
    @BindView(R.id.postCommentBtn)
    ImageView postCommentBtn;

    RepliesAdapter adapter;
    Toolbar toolbar;
    private LcLiteAuthenticatedApiService lcLiteAuthenticatedApiService;
    /**
     * Entry whose comments are fetched and posted to, read from the ENTRY_ID extra.
     */
    String entryId;
    /**
     * Id of the comment whose replies are shown; 0 when the intent lacks the extra, and sent as
     * the parent id of every new reply.
     */
    long commentId;

    /**
     * Handed to the adapter at creation; listAllComments builds a new list and passes it through
     * setData rather than editing this one.
     */
    List<Comment> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commenting);

        // Must run right after setContentView so the @BindView fields are set before initToolbar
        // and the listeners below use them.
        ButterKnife.bind(this);
        initToolbar();
        lcLiteAuthenticatedApiService = ApplicationConfig.getAppConfig().getLcLiteAuthenticatedApiService();
        entryId = getIntent().getStringExtra("ENTRY_ID");
        commentId = getIntent().getLongExtra("commentId", 0);

        adapter = new RepliesAdapter(this, R.layout.list_item_comment, items, entryId);

        listView.setAdapter(adapter);
        // The fetch is asynchronous; the list is filled only when its callback runs.
        listAllComments();

        commentingEditText.setHint(getString(R.string.add_reply));
        postCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postNewCommentFromEditText();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Comment comment = adapter.getItem(position);

                // Only failed entries react to a tap: a failed post is sent again and a failed
                // delete is retried, while the other states do nothing.
                switch (comment.getCommentState()) {
                    case FailedToPost:
                        retryAddNewComment(comment);
                        break;
                    case FailedToDelete:
                        deleteComment(comment.getId());
                        break;
                    case Posting:
                    case Regular:
                    case Deleting:
                    default:
                }
            }
        });
    }

    /**
     * Resends a comment that failed to post, showing it as Posting meanwhile. With a response body
     * the server's copy replaces the local entry and is marked Regular; a null body or a network
     * failure returns the original to FailedToPost so it can be tapped again.
     */
    private void retryAddNewComment(final Comment comment) {
        adapter.changeStateToComment(comment, CommentState.Posting);
        lcLiteAuthenticatedApiService.postNewComment(entryId, comment).enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> response) {
                Comment updatedComment = response.body();
                if (updatedComment != null) {
                    // Removing first keeps the comment from appearing twice once the server copy
                    // is appended at the end.
                    adapter.remove(comment);
                    adapter.add(updatedComment);
                    adapter.changeStateToComment(updatedComment, CommentState.Regular);

                } else {
                    adapter.changeStateToComment(comment, CommentState.FailedToPost);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                adapter.changeStateToComment(comment, CommentState.FailedToPost);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics lifecycle collection is resumed here and paused in onPause, in step with the
        // activity.
        AnalyticsUtils.collectLifecycleData(this.getApplication());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.pauseCollectingLifecycleData();
    }

    /**
     * Uses the included toolbar as the support action bar with an up arrow, which
     * onOptionsItemSelected turns into a back press.
     */
    private void initToolbar() {
        this.setTitle(R.string.title_activity_reply_comment);

        toolbar = findViewById(R.id.toolbar_include);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        // View elevation exists only from API 21, so older devices get a flat toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(4.0f);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Fetches every comment on the entry and keeps only the focused comment and the replies whose
     * parent is it: with commentId 7 and comments 7, 8 (parent 7) and 9 (parent 3), the list shows
     * 7 and 8. An empty result leaves the current list untouched; a failure only logs and shows a
     * toast.
     */
    private void listAllComments() {
        lcLiteAuthenticatedApiService.listAllCommentsFromEntry(entryId).enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                // A null body, as on an error response, leaves the progress bar showing and the
                // list unchanged.
                if (response.body() == null) return;

                progressBar.setVisibility(android.view.View.GONE);
                listView.setVisibility(android.view.View.VISIBLE);
                List<Comment> commentList = response.body();
                if (commentList == null) return;
                if (commentList.size() != 0) {
                    items = new ArrayList<>();
                    for (Comment comment : commentList) {
                        // The parent id is null for comments without a parent, so it is checked
                        // before being unboxed and compared with commentId.
                        if (comment.getId() == commentId || (comment.getParentId() != null && comment.getParentId() == commentId)) {
                            items.add(comment);
                        }
                    }
                    adapter.setData(items);
                }
                commentingEditText.setHint(getString(R.string.add_reply));
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                throwable.printStackTrace();
                ToastUtils.showShort("DEBUG: comment listing timeout (this won't be displayed on production)");
            }
        });
    }

    /**
     * Posts the trimmed input text as a reply to commentId; blank text is ignored. The input is
     * cleared and a placeholder added at once, so the reply shows before the server answers.
     */
    private void postNewCommentFromEditText() {
        final String newCommentText = commentingEditText.getText().toString().trim();
        if (newCommentText.length() == 0) return;

        commentingEditText.setText("");
        KeyboardUtils.hideSoftKeyboard(this);
        CommentUser user = new CommentUser();
        user.setPublicName(UserConfig.getCurrentUser().getUserName());

        // The placeholder carries the current user's name, so the ownership check in onLongClick
        // matches it; the request sends a separate object holding only the text and parent id.
        final Comment tempComment = new Comment(commentId, user, CommentState.Posting, newCommentText);
        adapter.add(tempComment);
        scrollToBottom();
        final Comment apiComment = new Comment(newCommentText, commentId);
        lcLiteAuthenticatedApiService.postNewComment(entryId, apiComment).enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> response) {
                // On success the whole thread is reloaded, and its setData replaces the list and
                // the placeholder with it, instead of swapping in the returned comment.
                if (response.body() != null) {
                    listAllComments();
                } else {
                    adapter.changeStateToComment(tempComment, CommentState.FailedToPost);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                adapter.changeStateToComment(tempComment, CommentState.FailedToPost);
            }
        });
    }

    /**
     * Marks the comment Deleting and asks the server to delete it. The comment is looked up before
     * the request, so both callbacks act on that same object even if the list changes meanwhile;
     * Retrofit sets errorBody only for non-2xx responses.
     */
    public void deleteComment(final long commentId) {
        final Comment comment = adapter.findCommentById(commentId);
        adapter.changeStateToComment(comment, CommentState.Deleting);
        lcLiteAuthenticatedApiService.deleteComment(entryId, commentId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.errorBody() == null) { // errorBody() is not null when a deletion fails
                    adapter.remove(comment);
                }
                adapter.changeStateToComment(comment, CommentState.FailedToDelete);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                adapter.changeStateToComment(comment, CommentState.FailedToDelete);
            }
        });
    }

    //Status bar
    public int getStatusBarHeight() {
        // Reads the platform's status_bar_height dimension by name; getIdentifier gives 0 when it
        // is not found, and then 0 is returned.
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Sets or clears only the given flag bits, keeping all other window flags; the edited
     * attributes must be written back with setAttributes to take effect.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();

        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }

        win.setAttributes(winParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home; the superclass is still called
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The view's tag must hold a Long comment id, or the cast throws; the same retry rules as the
     * list's item click apply.
     */
    @Override
    public void onClick(View v) {
        long commentId = (long) v.getTag();
        Comment comment = adapter.findCommentById(commentId);
        switch (comment.getCommentState()) {
            case FailedToPost:
                retryAddNewComment(comment);
                break;
            case FailedToDelete:
                deleteComment(comment.getId());
                break;
            case Posting:
            case Regular:
            case Deleting:
            default:
        }
    }

    /**
     * The pressed row is highlighted before the ownership check, which compares the comment's
     * public name with the current user's name; actions are offered only on a match.
     */
    @Override
    public boolean onLongClick(View view) {
        long commentId = (long) view.getTag();
        final Comment comment = adapter.findCommentById(commentId);
        final RelativeLayout root = view.findViewById(R.id.root);
        root.setBackgroundColor(getResources().getColor(R.color.light_bg));

        if (!comment.getUser().getPublicName().equals(UserConfig.getCurrentUser().getUserName()))
            return false;

        // Item 0 of comment_actions leads to the delete confirmation; item 1 closes the dialog and
        // restores the row background.
        AlertDialog dialog = new AlertDialog.Builder(RepliesActivity.this)
                .setItems(R.array.comment_actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                adapter.notifyDataSetChanged();
                                displayDeletionConfirmationDialog(root, comment.getId());
                                break;
                            case 1:
                                dialog.dismiss();
                                root.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_item_color));
                                break;
                        }
                    }
                })
                .create();

        // Choosing any item closes the list, so this also runs when the confirmation opens: the
        // comment goes back to Regular and the list is redrawn, with an IndexOutOfBoundsException
        // from that caught and logged.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    comment.setCommentState(CommentState.Regular);
                    adapter.notifyDataSetChanged();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();

        return false;
    }

    /**
     * Asks for confirmation before deleting. Every way out of the dialog goes through the dismiss
     * handler, which looks the comment up again because it may already have been removed; it
     * leaves the state alone, as a delete may already be under way or have failed.
     */
    private void displayDeletionConfirmationDialog(final RelativeLayout root, final long commentId) {
        AlertDialog dialog = new AlertDialog.Builder(RepliesActivity.this)
                .setTitle(R.string.sure_delete_comment)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // deleteComment itself moves the comment to Deleting, so only the row
                        // background is restored here.
                        deleteComment(commentId);
                        root.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_item_color));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Looked up again by id because the comment may have left the list while
                        // the dialog was open; if it is gone, nothing is reset.
                        Comment comment = adapter.findCommentById(commentId);
                        if (comment != null) {
                            comment.setCommentState(CommentState.Regular);
                            adapter.notifyDataSetChanged();
                            root.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_item_color));

                        }
                    }
                })
                .setCancelable(true)
                .create();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Comment comment = adapter.findCommentById(commentId);
                if (comment != null) {
                    adapter.notifyDataSetChanged();

                }
            }
        });

        dialog.show();
    }

    private void scrollToBottom() {

        // Called right after a placeholder is added, so the count is at least 1 and the last
        // position is valid.
        listView.setSelection(adapter.getCount() - 1);
    }
}
