package com.lenovo.newsapp.api;

/**
 * The public identity of a comment's author.
 */
public class CommentUser {

    private long id;
    private String publicName;

    /**
     * The name shown for the author of a comment.
     */
    public String getPublicName() {
        return publicName;
    }

    public void setPublicName(String publicName) {
        this.publicName = publicName;
    }
}
