/*
 * Builds the preference keys used for saved state. Most keys start with the current base URL, or
 * with PreferenceManager's default base URL when BASEURL is null or empty. Each base URL thus
 * keeps its own selections, timer, reading plan, daily reading and highlights, while the three
 * title keys are shared.
 */
package com.valneren.yon.cebrcpv.utils;

public class PreferenceKey {
    public static String RECOMMENDED_TITLE = "recommendedtitle";
    public static String TOPQUOTE_TITLE = "topquotetitle";
    public static String VERSE_OF_THE_DAY_TITLE = "verseofthedaytitle";

    public static String SELECTED_CHAPTER_ID = "selected_chapter_id";
    public static String SELECTED_BOOK_ID = "selected_book_id";
    public static String SELECTED_VERSENUMBER = "selected_versenumber";
    public static String READPLAN = "readplan";
    public static String TIMER = "timer";
    public static String DAILYREADING = "dailyreading";
    public static String HIGHLIGHT_LIST = "highlight_list";

    public static String getUniqueKey() {
        // Example: with BASEURL "B", getTimerKey gives "Btimer".
        if (AppConstants.BASEURL == null || AppConstants.BASEURL.equals(""))
            return PreferenceManager.getDefaultBaseUrl();
        else
            return AppConstants.BASEURL;
    }

    public static String getHighlightListKey() {
        return getUniqueKey() + HIGHLIGHT_LIST;
    }
    public static String getTimerKey(){
        return getUniqueKey() + TIMER;
    }

    public static String getSelectedChapterIdKey() {
        return getUniqueKey() + SELECTED_CHAPTER_ID;
    }

    public static String getSelectedBookIdKey() {
        return getUniqueKey() + SELECTED_BOOK_ID;
    }

    public static String getSelectedVerseNumberKey() {
        return getUniqueKey() + SELECTED_VERSENUMBER;
    }

    /**
     * Parts are joined with no separators: prefix, then "dailyreading", then the date, then the
     * plan id.
     */
    public static String getDailyReadingChapterKey(String date, String planId) {
        return getUniqueKey() + DAILYREADING + date + planId;
    }

    public static String getReadPlanKey(){
        return getUniqueKey() + READPLAN;
    }
    public static String getTopQuoteTitleKey(){ return TOPQUOTE_TITLE;}
    public static String getVerseOfTheDayTitleKey(){ return VERSE_OF_THE_DAY_TITLE;}
    public static String getRecommendedTitleKey(){ return RECOMMENDED_TITLE;}
}
