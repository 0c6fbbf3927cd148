/*
 * Holds two praise counts in fields whose names differ only in capitalization.
 */
package com.lenovo.newsapp.api;

public class FeedbackCount {

    private int Praise;
    private int praise;

    public FeedbackCount() {
    }

    public FeedbackCount(int praiseCount, int praise) {
        Praise = praiseCount;
        this.praise = praise;
    }

    /**
     * getPraise and setPraise use the capitalized field, getpraise and setpraise the lower-case
     * one. The constructor fills them in that order.
     */
    public int getPraise() {
        return Praise;
    }

    public void setPraise(int praise) {
        Praise = praise;
    }

    public int getpraise() {
        return praise;
    }

    public void setpraise(int praise) {
        this.praise = praise;
    }
}
