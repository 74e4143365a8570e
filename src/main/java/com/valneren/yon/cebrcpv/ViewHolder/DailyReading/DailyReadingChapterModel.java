/*
 * Plain holder whose setters fill all six fields and whose getters return every field except
 * chapterName. The string fields start empty, while chapterModel stays null until setChapterModel
 * is called.
 */
package com.valneren.yon.cebrcpv.ViewHolder.DailyReading;

import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;

/**
 * One day's reading: the date ("MM/dd"), the book and chapter ids, the verses and the chapter
 * itself. Stored with Gson per date and plan.
 */
public class DailyReadingChapterModel {

    private String date = "";
    private String bookId = "";
    private String chapterId = "";
    private String chapterName = "";
    private String verseNumber = "";
    /**
     * When a stored reading is loaded, Gson restores this nested chapter together with its
     * paragraphs.
     */
    private ChapterModel chapterModel;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * No getter reads this back, though Gson still stores it with the other fields.
     */
    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getVerseNumber() {
        return verseNumber;
    }

    public void setVerseNumber(String verseNumber) {
        this.verseNumber = verseNumber;
    }

    public ChapterModel getChapterModel() {
        return chapterModel;
    }

    public void setChapterModel(ChapterModel chapterModel) {
        this.chapterModel = chapterModel;
    }
}
