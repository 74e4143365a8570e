package com.valneren.yon.cebrcpv.comment;

/**
 * A comment: its text, its author's name and its date ("MMMM dd yyyy"). Comments have no UI; a
 * caller of CommentManager reads them.
 */
public class CommentBean {

    private final String content;
    private final String authorName;
    private final String date;

    public CommentBean(String content, String authorName, String date) {
        this.content = content;
        this.authorName = authorName;
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getDate() {
        return date;
    }
}
