/*
 * Starts loading one page of comments for the given post identifier.
 */
package com.valneren.yon.arbavd.comment;

public interface IComment {
    void showAllComment(String postId, int page);
}
