package com.lenovo.newsapp.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.adapter.CommentAdapter;
import com.lenovo.newsapp.api.Comment;
import com.lenovo.newsapp.api.CommentState;
import com.lenovo.newsapp.api.CommentingIoService;
import com.lenovo.newsapp.api.LcLiteAuthenticatedApiService;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.utils.AnalyticsUtils;
import com.lenovo.newsapp.utils.KeyboardUtils;
import com.lenovo.newsapp.utils.UserConfig;

import java.util.ArrayList;
import java.util.List;

import base.activity.MustBeConnectedActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An entry's comments with their replies. New comments and replies show as posting at once and
 * are confirmed by reloading the list, where the new one is highlighted; failed posts and deletes
 * can be retried from their rows.
 */
public class CommentingActivity extends MustBeConnectedActivity implements CommentingIoService, CommentingReplyDirector {

    ProgressBar progressBar;
    ListView listView;
    EditText commentingEditText;
    RelativeLayout noCommentsContainer;
    ImageView postCommentBtn;

    CommentAdapter adapter;
    private LcLiteAuthenticatedApiService lcLiteAuthenticatedApiService;
    String entryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commenting);
        progressBar = findViewById(R.id.progressBar);
        listView = findViewById(R.id.listView);
        commentingEditText = findViewById(R.id.commentingEditText);
        noCommentsContainer = findViewById(R.id.specialMessageContainer);
        postCommentBtn = findViewById(R.id.postCommentBtn);
        initToolbar();

        lcLiteAuthenticatedApiService = ApplicationConfig.getAppConfig().getLcLiteAuthenticatedApiService();
        entryId = getIntent().getStringExtra("ENTRY_ID");

        adapter = new CommentAdapter(this, R.layout.list_item_comment, new ArrayList<Comment>(), entryId, this, this);
        // The "see more" choices of an earlier comments screen do not carry over.
        adapter.clearControlVariables();
        listView.setAdapter(adapter);
        listAllComments(null);

        postCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postNewCommentFromEditText();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.collectLifecycleData(this.getApplication());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.pauseCollectingLifecycleData();
    }

    private void initToolbar() {
        this.setTitle(R.string.comments);
        Toolbar toolbar = findViewById(R.id.toolbar_include);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows every comment of the entry; highlightId, when given, is the comment just posted.
     */
    private void listAllComments(final Long highlightId) {
        lcLiteAuthenticatedApiService.listAllCommentsFromEntry(entryId).enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                List<Comment> comments = response.body();
                if (comments == null) return;

                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                noCommentsContainer.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.switchData(comments);

                Comment posted = highlightId == null ? null : adapter.findCommentById(highlightId);
                if (posted != null) {
                    int position = adapter.getRealPosition(posted);
                    adapter.highlightComment(position);
                    listView.setSelection(position);
                }
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(CommentingActivity.this, R.string.connection_error_feed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Blank input is ignored. A reply to a comment whose replies are folded unfolds them, so the
     * new reply shows.
     */
    private void postNewCommentFromEditText() {
        final String newCommentText = commentingEditText.getText().toString().trim();
        if (newCommentText.length() == 0) return;

        commentingEditText.setText("");
        commentingEditText.setHint(R.string.comments);
        KeyboardUtils.hideSoftKeyboard(this);
        noCommentsContainer.setVisibility(View.GONE);

        Comment tempComment = adapter.addTemporaryPostingComment(newCommentText, UserConfig.getCurrentUser().getUserName());
        if (tempComment.getParentId() != null) {
            adapter.addShowFull(tempComment.getParentId());
        }
        post(tempComment);
    }

    private void post(final Comment comment) {
        lcLiteAuthenticatedApiService.postNewComment(entryId, new Comment(comment.getMessage(), comment.getParentId()))
                .enqueue(new Callback<Comment>() {
                    @Override
                    public void onResponse(Call<Comment> call, Response<Comment> response) {
                        if (response.body() != null) {
                            listAllComments(response.body().getId());
                        } else {
                            failedToPost(comment);
                        }
                    }

                    @Override
                    public void onFailure(Call<Comment> call, Throwable t) {
                        failedToPost(comment);
                    }
                });
    }

    private void failedToPost(Comment comment) {
        comment.setCommentState(CommentState.FailedToPost);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void retryPostingComment(Comment firstFailedComment) {
        post(firstFailedComment);
    }

    @Override
    public void deleteComment(long id, Callback<Void> remoteCallback) {
        adapter.temporaryDeletingComment(id);
        lcLiteAuthenticatedApiService.deleteComment(entryId, id).enqueue(remoteCallback);
    }

    @Override
    public void directReplyTo(Comment comment) {
        commentingEditText.setHint(getString(R.string.reply) + " " + comment.getUser().getPublicName());
        KeyboardUtils.callKeyboardAndSelectView(this, commentingEditText);
    }
}
