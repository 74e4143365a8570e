/*
 * Holds a verse's text and its location (book id, chapter id, chapter title and verse number) for
 * display as a highlight cell. All fields are set once, by the constructor or by Gson through the
 * empty constructor. Every instance shares the HIGHLIGHT view type while the section comes from
 * the caller, so one layout can sit in different list sections.
 */
package com.valneren.yon.arbavd.ViewHolder.Highlight;

import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

/**
 * A highlighted verse, or the verse-of-the-day card. The section is the caller's: 0 for stored
 * highlights, 9 for the verse of the day.
 */
public class HighlightModel implements ICellModel {

    private String bookId = "";
    private String chapterId = "";
    private String verse = "";
    private String chapterTitle = "";
    private String verseNumber = "";
    /**
     * With the no-argument constructor the section stays 0. A highlight restored without a section
     * key therefore lands in section 0.
     */
    private int section;

    // For Gson.
    public HighlightModel() {
    }

    public HighlightModel(String bookId, String chapterId, String verse, String chapterTitle, String verseNumber, int section) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.verse = verse;
        this.chapterTitle = chapterTitle;
        this.verseNumber = verseNumber;
        this.section = section;
    }

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getVerse() {
        return verse;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public String getVerseNumber() {
        return verseNumber;
    }

    @Override
    public int getViewType() {
        return CellViewType.HIGHLIGHT;
    }

    @Override
    public int getSection() {
        return section;
    }
}
