/*
 * Models one comment on an entry, with its author, parent id, deletion flag, timestamps and a
 * local display state. The four-argument constructor builds a comment locally with a random id and
 * the current time. The two-argument constructor sets only the message and parent and leaves the
 * id at zero. Comments order by creation time, and two comments are equal when both id and message
 * match, which hashCode mirrors.
 */
package com.lenovo.newsapp.api;

import java.util.Date;
import java.util.Random;

public class Comment implements Comparable<Comment> {

    private long id;
    private String entryId;
    private String message;
    private Feedback currentUserFeedback;
    private long userId;
    /**
     * Boxed, so unlike id and userId it can be null.
     */
    private Long parentId;
    private Flag flag;
    private Date createdAt;
    private String updatedAt;
    /**
     * Defaults to Regular, so comments built by the no-argument or two-argument constructor still
     * have a state.
     */
    private CommentState commentState = CommentState.Regular;
    private CommentUser user;

    public Comment() {
    }

    public Comment(Long parentId, CommentUser user, CommentState commentState, String message) {
        // Each call draws a fresh random long. Two local comments with the same message therefore
        // compare unequal unless the draws collide.
        this.id = new Random().nextLong();
        this.parentId = parentId;
        this.user = user;
        this.commentState = commentState;
        this.message = message;
        this.createdAt = new Date();
    }

    public Comment(String message, Long parentId) {
        this.message = message;
        this.parentId = parentId;
    }

    /**
     * Boxes the primitive id, so this never returns null. A comment built by the two-argument
     * constructor reports 0.
     */
    public Long getId() {
        return id;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCurrentUserFeedback(Feedback currentUserFeedback) {
        this.currentUserFeedback = currentUserFeedback;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Flag getFlag() {
        return flag;
    }

    public void setFlag(Flag flag) {
        this.flag = flag;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public CommentState getCommentState() {
        return commentState;
    }

    public void setCommentState(CommentState commentState) {
        this.commentState = commentState;
    }

    public CommentUser getUser() {
        return user;
    }

    public void setUser(CommentUser user) {
        this.user = user;
    }

    @Override
    public int compareTo(Comment comment) {
        // Both comments need a non-null createdAt, or this throws NullPointerException, and only
        // the four-argument constructor sets it. Sorting puts older comments first.
        return Long.compare(this.createdAt.getTime(), comment.getCreatedAt().getTime());
    }

    /**
     * Only id and message take part here and in hashCode. Changes to state, flag or user leave
     * equality and hash unchanged, so a comment stays findable in hash sets while its state
     * changes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Comment comment = (Comment) o;
        if (id != comment.id) return false;
        return message != null ? message.equals(comment.message) : comment.message == null;
    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    public Feedback getCurrentUserFeedback() {
        return currentUserFeedback;
    }
}
