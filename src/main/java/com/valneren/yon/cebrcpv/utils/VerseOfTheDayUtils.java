/*
 * Builds the body and heading text for a verse-of-the-day chapter.
 */
package com.valneren.yon.cebrcpv.utils;

import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.Paragraph.ParagraphCellModel;

public class VerseOfTheDayUtils {

    public static String createVerseText(ChapterModel chapter){
        StringBuilder verseBuilder = new StringBuilder();
        // Paragraphs are joined with a blank line, and trim drops the one left after the last: "A"
        // and "B" give "A\n\nB".
        for(ParagraphCellModel model: ParagraphUtils.filterParagraph(chapter)){
            verseBuilder.append(model.getText());
            verseBuilder.append("\n\n");
        }
        return  verseBuilder.toString().trim();

    }

    public static String createChapterName(ChapterModel chapter){

        String title = chapter.getTitle();
        String verseNumberText = chapter.getVerseNumber();
        // A null or empty verse number leaves the title bare; "Gardens 1" with "3-5" gives
        // "Gardens 1: 3-5".
        if(verseNumberText != null && !verseNumberText.equals("")){
            title=title +": "+ verseNumberText;
        }
        return title;

    }
}
