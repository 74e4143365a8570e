/*
 * Builds preference key strings, prefixing most names with a value for the current source so data
 * saved under one base URL does not mix with another's. The prefix is AppConstants.BASEURL when it
 * is non-null and non-empty, otherwise PreferenceManager.getDefaultBaseUrl(). The three title keys
 * are returned without the prefix, so they are shared across base URLs.
 */
package com.valneren.yon.arbavd.utils;

public class PreferenceKey {
    public static String SELECTED_BOOK_ID = "selected_book_id";
    public static String SELECTED_CHAPTER_ID = "selected_chapter_id";
    public static String SELECTED_VERSENUMBER = "selected_versenumber";
    public static String HIGHLIGHT_LIST = "highlight_list";
    public static String DAILYREADING = "dailyreading";
    public static String READPLAN = "readplan";
    public static String TIMER = "timer";
    public static String TOPQUOTE_TITLE = "topquotetitle";
    public static String VERSE_OF_THE_DAY_TITLE = "verseofthedaytitle";
    public static String RECOMMENDED_TITLE = "recommendedtitle";

    public static String getUniqueKey() {
        if (AppConstants.BASEURL != null && !AppConstants.BASEURL.equals("")) {
            return AppConstants.BASEURL;
        }
        return PreferenceManager.getDefaultBaseUrl();
    }

    public static String getHighlightListKey() {
        return getUniqueKey() + HIGHLIGHT_LIST;
    }

    public static String getTimerKey() {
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
     * Date and plan id are appended without separators, as prefix + "dailyreading" + date +
     * planId, giving one key for each date and plan.
     */
    public static String getDailyReadingChapterKey(String dateString, String planId) {
        return getUniqueKey() + DAILYREADING + dateString + planId ;
    }

    public static String getReadPlanKey() {
        return getUniqueKey() + READPLAN;
    }

    public static String getTopQuoteTitleKey() {
        return TOPQUOTE_TITLE;
    }

    public static String getVerseOfTheDayTitleKey() {
        return VERSE_OF_THE_DAY_TITLE;
    }

    public static String getRecommendedTitleKey() {
        return RECOMMENDED_TITLE;
    }
}
