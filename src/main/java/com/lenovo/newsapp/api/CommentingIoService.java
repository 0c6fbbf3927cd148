/*
 * Declares retrying a failed comment post, and deleting a comment by id with a Retrofit callback.
 */
package com.lenovo.newsapp.api;

import retrofit2.Callback;

public interface CommentingIoService {

    void retryPostingComment(Comment firstFailedComment);

    void deleteComment(long id, Callback<Void> remoteCallback);
}
