/*
 * Carries one server-side count keyed by category, post, paragraph index and stat type, with a
 * plain getter and setter for each field. type defaults to "" and the ints to 0 until they are
 * set.
 */
package com.valneren.yon.arbavd.Model;

/**
 * Server count of one stat type (e.g. highlight, quote) for one paragraph of a chapter.
 */
public class PostStatModel {

    private int catId;
    private int postId;
    /**
     * paragraphIndex is a position within the post; nothing here checks it against the post's
     * paragraph count.
     */
    private int paragraphIndex;
    private String type = "";
    private int count;

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    public void setParagraphIndex(int paragraphIndex) {
        this.paragraphIndex = paragraphIndex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
