/*
 * Holds one push notification's content type id, entry id, date, comment id and comment message,
 * exposed only through getters; nothing in the class assigns the fields.
 */
package com.lenovo.newsapp.notification;

/**
 * Model class to contain data from each push notification
 */
public class NotificationData {
    private String contentTypeId;
    private String entryId;
    private String date;
    private Long commentId;
    private String commentMessage;

    public String getContentTypeId() {
        return contentTypeId;
    }

    public String getEntryId() {
        return entryId;
    }

    public Long getCommentId() {
        return commentId;
    }

    public String getCommentMessage() {
        return commentMessage;
    }

    public String getDate() {
        return date;
    }
}
