/*
 * The display states of a comment, including posting or deleting in progress and their failures.
 */
package com.lenovo.newsapp.api;

public enum CommentState {
    Regular,
    Posting,
    FailedToPost,
    FailedToDelete,
    Deleting,
    ActionSelection,
    Highlight
}
