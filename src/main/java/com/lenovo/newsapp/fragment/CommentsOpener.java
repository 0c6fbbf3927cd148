/*
 * Callback that opens the comments of the article with the given id.
 */
package com.lenovo.newsapp.fragment;

public interface CommentsOpener {
    void openComment(String articleId);
}
