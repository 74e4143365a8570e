/*
 * Callback a highlight row uses to report which saved highlight was tapped.
 */
package com.valneren.yon.cebrcpv.ViewHolder.Highlight;

public interface HighlightCellDelegate
{
    void didHighlightSelected(String bookId, String chapterId,
                              String chapterTitle, String verseNumber);
}
