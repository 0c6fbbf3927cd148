/*
 * The kinds of feedback on an entry; Praise is the only one.
 */
package com.lenovo.newsapp.api;

public enum FeedbackType {
    Praise
}
