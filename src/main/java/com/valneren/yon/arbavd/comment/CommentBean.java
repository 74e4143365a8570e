package com.valneren.yon.arbavd.comment;

/**
 * A comment: its text, its author's name and its date ("MMMM dd yyyy").
 */
public class CommentBean {

    private final String content;
    private final String username;
    private final String date;

    public CommentBean(String content, String username, String date) {
        this.content = content;
        this.username = username;
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public String getUsername() {
        return username;
    }

    public String getDate() {
        return date;
    }
}
