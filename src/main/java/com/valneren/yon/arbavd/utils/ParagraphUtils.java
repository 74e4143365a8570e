/*
 * Narrows a chapter's paragraphs to the verse or verse range in its verseNumber, returning all
 * paragraphs when that field is empty or nothing matches. A paragraph's label is the run of digits
 * and hyphens at the start of its text, before the first whitespace. It is either one number like
 * "5" or a range like "4-6", and only cells of type paragraph are checked. isMatchVerseEdge
 * decides whether a label covers a verse, and the filters walk the list in order using it.
 */
package com.valneren.yon.arbavd.utils;

import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.Paragraph.ParagraphCellModel;
import com.valneren.yon.arbavd.ViewHolder.Paragraph.ParagraphCellType;

import java.util.ArrayList;
import java.util.List;

public class ParagraphUtils {

    public static List<ParagraphCellModel> filterParagraph(ChapterModel chapterModel){
        String verseNumber = chapterModel.getVerseNumber();
        List<ParagraphCellModel> filteredParagraphs = new ArrayList<>();
        // A verseNumber containing a hyphen is read as a range like "3-7"; anything else is parsed
        // as one integer and throws NumberFormatException if it is not one.
        if (verseNumber != null && !verseNumber.equals("")) {
            if (verseNumber.contains("-")) {
                filteredParagraphs = getParagraphRange(verseNumber, chapterModel.getParagraph());
            } else {
                filteredParagraphs = getSingleParagraph(verseNumber, chapterModel.getParagraph());
            }
        }
        // An empty result from either filter falls back to the whole chapter.
        if (filteredParagraphs.size() == 0)
            return chapterModel.getParagraph();
        else
            return filteredParagraphs;
    }

    /**
     * Keeps only the first paragraph whose label covers the verse; for example, verse 5 matches a
     * paragraph labelled "4-6".
     */
    private static List<ParagraphCellModel> getSingleParagraph(String verseNumber, List<ParagraphCellModel> inputParagraph) {
        List<ParagraphCellModel> filteredParagraphs = new ArrayList<>();
        int selectedVerseNumber = Integer.parseInt(verseNumber);
        for (ParagraphCellModel paragrap : inputParagraph) {
            if (isMatchVerseEdge(paragrap, selectedVerseNumber)) {
                filteredParagraphs.add(paragrap);
                break;
            }
        }
        if( filteredParagraphs.size() == 0 )
            return inputParagraph;

        return filteredParagraphs;
    }

    private static List<ParagraphCellModel> getParagraphRange(String verseNumber, List<ParagraphCellModel> inputParagraph) {
        List<ParagraphCellModel> filteredParagraphs = new ArrayList<>();

        String strFrom = AppUtils.getTextFromRegex(verseNumber,"(\\d+)-(\\d+)",1);
        String strTo = AppUtils.getTextFromRegex(verseNumber,"(\\d+)-(\\d+)",2);

        int from = Integer.parseInt(strFrom);
        int to =  Integer.parseInt(strTo);
        // A range from 1 keeps every cell from the start, headings included, up to the paragraph
        // covering to. Any other range starts at the paragraph covering from. If to is never
        // matched, all cells to the end are kept.
        if( from == 1){
            for(ParagraphCellModel paragrap : inputParagraph){
                filteredParagraphs.add(paragrap);
                if( isMatchVerseEdge(paragrap,to) ){
                    break;
                }
            }
        }
        else if( from > 1 ){
            // The flag stays true once the start paragraph is found, so later cells are kept until
            // one covers to.
            boolean isMatchFromVerseEdge = false;
            for(ParagraphCellModel paragrap : inputParagraph){
                if( !isMatchFromVerseEdge )
                    isMatchFromVerseEdge = isMatchVerseEdge(paragrap,from);
                if( isMatchFromVerseEdge ){
                    filteredParagraphs.add(paragrap);
                    if( isMatchVerseEdge(paragrap,to) ){
                        break;
                    }
                }
            }
        }

        return filteredParagraphs;
    }

    public static boolean isMatchVerseEdge(ParagraphCellModel paragrap, int verseNumber) {
        if (paragrap.getType() != ParagraphCellType.paragraph)
            return false;
        String number = getNumberFromParagraph(paragrap.getText());
        // A label like "4-6" is expanded by stepping through 4, 5 and 6 and comparing each with
        // verseNumber.
        if( number.contains("-")){
            String strFrom = AppUtils.getTextFromRegex(number,"(\\d+)-(\\d+)",1);
            String strTo = AppUtils.getTextFromRegex(number,"(\\d+)-(\\d+)",2);
            if( strFrom != null &&
                    !strFrom.equals("") &&
                    strTo != null &&
                    !strTo.equals("")){
                int fromNumber = Integer.parseInt(strFrom);
                int toNumber = Integer.parseInt(strTo);
                while ( fromNumber <= toNumber ){
                    if( fromNumber == verseNumber ){
                        return true;
                    }
                    fromNumber ++;
                }
            }
        }
        // A plain label must equal the verse as text, so "05" does not match verse 5.
        if (number.equals("" + verseNumber)) {
            return true;
        }
        return false;
    }

    public static String getNumberFromParagraph(String paragrap) {
        return AppUtils.getTextFromRegex(paragrap,"^([\\d-]+)\\s",1);
    }

    /**
     * Returns the upper end of a range label ("4-6" gives "6"), the label itself otherwise, and ""
     * for cells that are not paragraphs.
     */
    public static String getParagraphLastNumber(ParagraphCellModel paragrapInput){
        if (paragrapInput.getType() != ParagraphCellType.paragraph)
            return "";
        String number = ParagraphUtils.getNumberFromParagraph(paragrapInput.getText());
        if( number.contains("-")){
            String strTo = AppUtils.getTextFromRegex(number,"(\\d+)-(\\d+)",2);
            if(strTo!=null&&!strTo.equals(""))
                return strTo;
        }
        return number;
    }
}
