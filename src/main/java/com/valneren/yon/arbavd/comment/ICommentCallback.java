/*
 * Receives a page of loaded comments, or null when there are none.
 */
package com.valneren.yon.arbavd.comment;

import java.util.List;

public interface ICommentCallback {
    void showAllCommentCallback(List<CommentBean> commentBeans);
}
