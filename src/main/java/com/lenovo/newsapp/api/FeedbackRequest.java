/*
 * Request body for liking an entry; the feedback type is always Praise.
 */
package com.lenovo.newsapp.api;

public class FeedbackRequest {

    private FeedbackType feedbackType = FeedbackType.Praise;

    public FeedbackType getFeedbackType() {
        return feedbackType;
    }
}
