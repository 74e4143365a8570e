/*
 * Narrows a chapter's paragraphs to the verses named by its verse number, either one verse such as
 * "08" or a range such as "08-10". Each paragraph's text starts with a verse number or range
 * followed by whitespace. isMatchVerseEdge tests one paragraph against one verse, and both single
 * and range selection are built on it. Whenever nothing is selected, the full paragraph list is
 * returned.
 */
package com.valneren.yon.cebrcpv.utils;

import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.Paragraph.ParagraphCellModel;
import com.valneren.yon.cebrcpv.ViewHolder.Paragraph.ParagraphCellType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParagraphUtils {

    /**
     * Lấy đoạn trong bài viết theo số câu "08" hoặc "08-10" Không đúng format trả về toàn bộ nội dung bài viết
     *
     * @param chapterModel đối biết cần filter
     * @return đoạn đẫ filter
     */
    public static List<ParagraphCellModel> filterParagraph(ChapterModel chapterModel) {

        String verseNumber = chapterModel.getVerseNumber();
        List<ParagraphCellModel> list = new ArrayList<>();
        if (verseNumber != null && !verseNumber.equals("")) {
            if (verseNumber.contains("-")) { // match "04-11" : 04 , 11
                list = getParagraphRange(verseNumber, chapterModel.getParagraph());
            } else { // match "04" : 04
                list = getSingleParagraph(verseNumber, chapterModel.getParagraph());
            }
        }

        if (list.size() == 0) {
            return chapterModel.getParagraph();
        }

        return list;
    }

    private static List<ParagraphCellModel> getSingleParagraph(String verseNumber, List<ParagraphCellModel> paragraphModels) {
        List<ParagraphCellModel> list = new ArrayList<>();
        // parseInt drops leading zeros, so "08" becomes 8.
        int begin = Integer.parseInt(verseNumber);
        for (ParagraphCellModel o : paragraphModels) {
            if (isMatchVerseEdge(o, begin)) {
                list.add(o);
                return list;
            }
        }

        // With no matching paragraph, the full list comes back, not an empty one.
        return paragraphModels;
    }

    private static List<ParagraphCellModel> getParagraphRange(String verseNumber, List<ParagraphCellModel> paragraphModels) {
        List<ParagraphCellModel> list = new ArrayList<>();
        String beginStr = AppUtils.getTextFromRegex(verseNumber, "(\\d+)-(\\d+)", 1);
        String endStr = AppUtils.getTextFromRegex(verseNumber, "(\\d+)-(\\d+)", 2);
        int begin = Integer.parseInt(beginStr);
        int end = Integer.parseInt(endStr);

        // Starting at verse 1 takes every item from the top, including non-paragraph items before
        // the first verse. It stops after the paragraph that holds the end verse.
        if (begin == 1) {
            for (ParagraphCellModel o : paragraphModels) {
                list.add(o);
                if (isMatchVerseEdge(o, end)) break;
            }
        } else if (begin > 1) {
            boolean beginAdd = false;
            for (ParagraphCellModel o : paragraphModels) {
                if (!beginAdd && isMatchVerseEdge(o, begin)) {
                    beginAdd = true;
                }
                if (beginAdd) {
                    list.add(o);
                    if (isMatchVerseEdge(o, end)) {
                        break;
                    }
                }
            }
        }

        return list;
    }

    /**
     * @return true là ParagraphModel truyền vào đúng với Câu "2" hoặc 2-4 ở giữa. false là ParagraphModel nằm ở giữa hoặc đoạn khong đúng dạng "2" hoặc "2-4"
     */
    public static boolean isMatchVerseEdge(ParagraphCellModel paragraph, int verseNumber) {

        if (paragraph.getType() != ParagraphCellType.paragraph) {
            return false;
        }
        String text = getNumberFromParagraph(paragraph.getText());
        // A range prefix such as "3-5" matches any verse from 3 to 5 inclusive, so verse 4 gives
        // true.
        if (text.contains("-")) {
            String begin = AppUtils.getTextFromRegex(text, "(\\d+)-(\\d+)", 1);
            String end = AppUtils.getTextFromRegex(text, "(\\d+)-(\\d+)", 2);
            if (begin != null && !begin.equals("") && end != null && !end.equals("")) {
                int beginInt = Integer.parseInt(begin);
                int endInt = Integer.parseInt(end);
                for (int i = beginInt; i <= endInt; i++)
                    if (i == verseNumber) return true;
            }
        }

        // A single number is compared as text, so a prefix written "08" does not match verse 8,
        // while "8" does.
        if (text.equals(verseNumber + "")) return true;

        return false;
    }

    public static String getNumberFromParagraph(String text) {
        // Captures the leading run of digits and hyphens before the first whitespace, e.g. "12-14"
        // from "12-14 Text".
        return AppUtils.getTextFromRegex(text, "^([\\d-]+)\\s", 1);
    }

    public static String getParagraphLastNumber(ParagraphCellModel model) {
        // Non-paragraph items give an empty string; "3-5 ..." gives "5", and "7 ..." gives "7".
        if (model.getType() != ParagraphCellType.paragraph) return "";
        String text = getNumberFromParagraph(model.getText());
        if (text.contains("-")) {
            String end = AppUtils.getTextFromRegex(text, "(\\d+)-(\\d+)", 2);
            if (end != null && !end.equals("")) {
                return end;
            }
        }
        return text;
    }
}
