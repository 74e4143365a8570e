/*
 * Callback a highlight row invokes when the user taps it.
 */
package com.valneren.yon.arbavd.ViewHolder.Highlight;

public interface HighlightCellDelegate {
    void didHighlightSelected(String catId, String postId, String chapterTitle, String verse);
}
