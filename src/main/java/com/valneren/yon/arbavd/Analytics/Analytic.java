/*
 * Declares the user-interaction events the app reports, with one method per event. String
 * arguments carry the title, source screen or identifiers attached to that event. Callers depend
 * only on this type, so the reporting backend can be replaced by supplying another implementation.
 */
package com.valneren.yon.arbavd.Analytics;

public interface Analytic {
    public void logSelectedVersion();

    public void logClickHomeMenuItem();
    public void logGoToQuote(String from);
    public void logAddQuote();
    public void logGoToFavorite();

    public void logChangeVersionMenuItem();
    public void logClickCategoriesMenuItem();
    public void logClickShareMenuItem();
    public void logClickHighlightMenuItem();

    /**
     * Takes the category id, post id, title and source together so one event carries all four;
     * BibleLoverAnalytic stores each under its own key.
     */
    public void goToDetailContent(String catId, String postId, String title, String from);

    public void logClickPlayAudio(String title);
    public void logClickPauseAudio(String title);
    public void logClickRead(String title);
    public void logClickUnread(String title);
    public void logClickFavorite(String title);
    public void logClickRelatedPost(String title);

    public void logShareSocial(String title);
    public void logComment(String title);
    public void logHighlight(String title);

    public void logRepeatMode(String title);

    public void showInAppReview(boolean success);
    public void logGoToDailyReading(String from);
    public void logClickToday();
    public void logClickPrevDay();
    public void logClickNextDay();
}
