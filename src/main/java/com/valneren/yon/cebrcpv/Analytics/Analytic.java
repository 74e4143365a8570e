/*
 * Declares the user-interaction events the app reports, one method per event. Most methods take a
 * string naming where the action came from or what it acted on. The implementation chooses each
 * event name and its parameters.
 */
package com.valneren.yon.cebrcpv.Analytics;

public interface Analytic {
    void logSelectedVersion();

    void logClickHomeMenuItem();

    void logGoToQuote(String from);

    void logAddQuote();

    void logGoToFavorite();

    void logChangeVersionMenuItem();

    void logClickCategoriesMenuItem();

    void logClickShareMenuItem();

    void logClickHighlightMenuItem();

    void goToDetailContent(String catId, String postId, String title, String from);

    void logClickPlayAudio(String audioUrl);

    void logClickPauseAudio(String audioUrl);

    void logClickRead(String read);

    void logClickUnread(String unread);

    void logClickFavorite(String favorite);

    void logClickRelatedPost(String relatedPost);

    void logShareSocial(String social);

    void logComment(String title);

    void logHighlight(String title);

    void logRepeatMode(String mode);

    /**
     * The flag is recorded as a parameter value; it does not decide whether an event is logged.
     */
    void showInAppReview(boolean inAppReview);

    void logGoToDailyReading(String from);

    void logClickToday();

    void logClickPrevDay();

    void logClickNextDay();
}
