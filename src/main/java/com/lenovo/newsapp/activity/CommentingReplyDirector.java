package com.lenovo.newsapp.activity;

import com.lenovo.newsapp.api.Comment;

/**
 * Points the comment input at the comment a reply is being written to.
 */
public interface CommentingReplyDirector {

    void directReplyTo(Comment comment);
}
