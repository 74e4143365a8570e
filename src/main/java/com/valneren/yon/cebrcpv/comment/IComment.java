/*
 * Starts loading one page of comments for the given post id.
 */
package com.valneren.yon.cebrcpv.comment;

public interface IComment {

    void showAllComment(final String post_id, final int page);
}
