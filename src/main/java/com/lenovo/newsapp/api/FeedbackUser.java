/*
 * A feedback author's id and public name, with no constructor or setters.
 */
package com.lenovo.newsapp.api;

public class FeedbackUser {

    private long id;
    private String publicName;

    public long getId() {
        return id;
    }

    public String getPublicName() {
        return publicName;
    }
}
