/*
 * Receives the loaded comment list, or null when none could be loaded.
 */
package com.valneren.yon.cebrcpv.comment;

import java.util.List;

public interface ICommentCallback {

    void showAllCommentCallback(List<CommentBean> list);

}
