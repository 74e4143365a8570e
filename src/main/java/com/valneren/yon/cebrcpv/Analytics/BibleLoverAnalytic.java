/*
 * Sends each Analytic event to Firebase Analytics as a named event with a Bundle of string
 * parameters. Every method first calls getBundle, which seeds the bundle with a "version" entry
 * taken from the subdomain of the app's default base URL. The method then adds its own entries and
 * logs under a fixed event name. The Firebase instance is obtained once in the constructor and
 * reused by every call.
 */
package com.valneren.yon.cebrcpv.Analytics;

import android.content.Context;
import android.os.Bundle;

import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class BibleLoverAnalytic implements Analytic {
    private FirebaseAnalytics mFirebaseAnalytics;

    public BibleLoverAnalytic(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void logSelectedVersion() {
        // No entry is added here, so the event carries only the version read by getBundle.
        Bundle params = getBundle();
        mFirebaseAnalytics.logEvent("bibleVersion", params);
    }

    @Override
    public void logClickHomeMenuItem() {
        Bundle params = getBundle();
        // Menu-click events like this one add a constant entry whose key and value are the same
        // word, so their parameters never vary except for the version.
        params.putString("home", "home");
        mFirebaseAnalytics.logEvent("clickHome", params);
    }


    @Override
    public void logGoToQuote(String from) {
        Bundle params = getBundle();
        params.putString("from", from);
        mFirebaseAnalytics.logEvent("goToQuote", params);
    }

    @Override
    public void logAddQuote() {
        Bundle params = getBundle();
        mFirebaseAnalytics.logEvent("addQuote", params);
    }

    @Override
    public void logGoToFavorite() {
        Bundle params = getBundle();
        params.putString("favorite", "favorite");
        mFirebaseAnalytics.logEvent("goToFavorite", params);
    }

    @Override
    public void logChangeVersionMenuItem() {
        Bundle params = getBundle();
        params.putString("change_version", "change_version");
        mFirebaseAnalytics.logEvent("clickChangeVersion", params);
    }

    @Override
    public void logClickCategoriesMenuItem() {
        Bundle params = getBundle();
        params.putString("categories", "categories");
        mFirebaseAnalytics.logEvent("clickCategories", params);
    }

    @Override
    public void logClickShareMenuItem() {
        Bundle params = getBundle();
        params.putString("share", "share");
        mFirebaseAnalytics.logEvent("clickShare", params);
    }

    @Override
    public void logClickHighlightMenuItem() {
        Bundle params = getBundle();
        params.putString("highlight", "highlight");
        mFirebaseAnalytics.logEvent("clickHighlight", params);
    }

    @Override
    public void goToDetailContent(String catId, String postId, String title, String from) {
        // Four caller strings go in under their own keys beside the version, so one event ties
        // category, post, title and origin together.
        Bundle params = getBundle();
        params.putString("catId", catId);
        params.putString("postId", postId);
        params.putString("title", title);
        params.putString("from", from);
        mFirebaseAnalytics.logEvent("goToDetailContent", params);
    }

    @Override
    public void logClickPlayAudio(String audioUrl) {
        Bundle params = getBundle();
        // Play and pause put the same audioUrl key under different event names, so a play and a
        // pause of one URL share that value.
        params.putString("audioUrl", audioUrl);
        mFirebaseAnalytics.logEvent("clickPlayAudio", params);
    }

    @Override
    public void logClickPauseAudio(String audioUrl) {
        Bundle params = getBundle();
        params.putString("audioUrl", audioUrl);
        mFirebaseAnalytics.logEvent("clickPauseAudio", params);
    }

    @Override
    public void logClickRead(String read) {
        Bundle params = getBundle();
        params.putString("read", read);
        mFirebaseAnalytics.logEvent("clickRead", params);
    }

    @Override
    public void logClickUnread(String unread) {
        Bundle params = getBundle();
        params.putString("unread", unread);
        mFirebaseAnalytics.logEvent("clickUnread", params);
    }

    @Override
    public void logClickFavorite(String favorite) {
        Bundle params = getBundle();
        // This is the same "favorite" key that logGoToFavorite fills with a constant, here holding
        // the caller's value under a different event name.
        params.putString("favorite", favorite);
        mFirebaseAnalytics.logEvent("clickFavorite", params);
    }

    @Override
    public void logClickRelatedPost(String relatedPost) {
        Bundle params = getBundle();
        params.putString("relatedPost", relatedPost);
        mFirebaseAnalytics.logEvent("clickRelatedPost", params);
    }

    @Override
    public void logShareSocial(String social) {
        Bundle params = getBundle();
        params.putString("social", social);
        mFirebaseAnalytics.logEvent("shareSocial", params);
    }

    @Override
    public void logComment(String title) {
        Bundle params = getBundle();
        params.putString("title", title);
        mFirebaseAnalytics.logEvent("comment", params);
    }

    /**
     * Builds a fresh Bundle on each call, so entries added for one event never carry into the
     * next. The version is recomputed from AppUtils.getDefaultBaseUrl every time, so events logged
     * after the base URL changes carry the new subdomain.
     */
    private Bundle getBundle() {
        String baseUrl = AppUtils.getDefaultBaseUrl();
        String subDomain = AppUtils.getSubDomain(baseUrl);
        Bundle params = new Bundle();
        params.putString("version", subDomain);
        return params;
    }

    @Override
    public void logHighlight(String title) {
        Bundle params = getBundle();
        params.putString("title", title);
        mFirebaseAnalytics.logEvent("highlight", params);
    }

    @Override
    public void logRepeatMode(String mode) {
        Bundle params = getBundle();
        params.putString("mode", mode);
        mFirebaseAnalytics.logEvent("repeatMode", params);
    }

    @Override
    public void showInAppReview(boolean inAppReview) {
        Bundle params = getBundle();
        // Boolean.toString gives "true" or "false", so the flag is always logged as one of those
        // two strings, under the event name requestreview.
        params.putString("inappreview", Boolean.toString(inAppReview));
        mFirebaseAnalytics.logEvent("requestreview", params);
    }

    @Override
    public void logGoToDailyReading(String from) {
        Bundle params = getBundle();
        params.putString("from", from);
        mFirebaseAnalytics.logEvent("goToDailyReading", params);
    }

    @Override
    public void logClickToday() {
        Bundle params = getBundle();
        // The three daily-reading navigation events carry no entry of their own, only the version
        // from getBundle.
        mFirebaseAnalytics.logEvent("dailyreading_today", params);
    }

    @Override
    public void logClickPrevDay() {
        Bundle params = getBundle();
        mFirebaseAnalytics.logEvent("dailyreading_prevday", params);
    }

    @Override
    public void logClickNextDay() {
        Bundle params = getBundle();
        mFirebaseAnalytics.logEvent("dailyreading_nextday", params);
    }
}
