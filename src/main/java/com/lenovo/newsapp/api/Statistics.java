/*
 * Counts returned for an entry's comments or likes: a total, counts per feedback kind keyed by
 * name, and the current user's own feedback. The constructors set none, one, or all three of
 * these. Any field left unset stays 0 or null.
 */
package com.lenovo.newsapp.api;

import java.util.Map;

public class Statistics {

    private int total;

    private Feedback currentUserFeedback;

    /**
     * The only field that can be replaced after construction, through setFeedbackCount.
     */
    private Map<String, Integer> feedbackCount;

    public Statistics(int totalCount, Map<String, Integer> feedbackCount, Feedback currentUserFeedback) {
        this.total = totalCount;
        this.currentUserFeedback = currentUserFeedback;
        this.feedbackCount = feedbackCount;
    }

    public Feedback getCurrentUserFeedback() {
        return currentUserFeedback;
    }

    public Map<String, Integer> getFeedbackCount() {
        return feedbackCount;
    }

    public void setFeedbackCount(Map<String, Integer> feedbackCount) {
        this.feedbackCount = feedbackCount;
    }

    public int getTotal() {
        return total;
    }

    public Statistics() {}
    public Statistics(int total) {
        this.total = total;
    }
}
