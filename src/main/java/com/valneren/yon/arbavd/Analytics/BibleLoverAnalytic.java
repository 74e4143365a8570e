/*
 * Sends each interaction from the Analytic interface to Firebase Analytics as a named event. Every
 * method follows the same path: getBundle builds a fresh Bundle holding a "version" parameter
 * derived from the app's base URL, the method adds zero to four event-specific parameters, and
 * logEvent sends the event under a fixed name. The only shared state is the FirebaseAnalytics
 * instance obtained in the constructor. No call order is required, and each event stands alone.
 */
package com.valneren.yon.arbavd.Analytics;

import android.content.Context;
import android.os.Bundle;

import com.valneren.yon.arbavd.utils.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class BibleLoverAnalytic implements Analytic {
    /**
     * Obtained once in the constructor and reused for every event; nothing else in the class
     * reassigns it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public BibleLoverAnalytic(Context context) {
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logSelectedVersion() {
        // Events with no extra parameter, such as this one, addQuote and the three daily-reading
        // clicks, still carry the "version" value from getBundle.
        Bundle bundle = getBundle();
        mFirebaseAnalytics.logEvent("bibleVersion", bundle);
    }

    public void logClickHomeMenuItem() {
        Bundle bundle = getBundle();
        // The key and value are the same constant text, so the parameter only marks which entry
        // fired; favorite, change_version, categories, share and highlight follow the same
        // pattern.
        bundle.putString("home", "home");
        mFirebaseAnalytics.logEvent("clickHome", bundle);
    }

    public void logGoToQuote(String from) {
        Bundle bundle = getBundle();
        bundle.putString("from", from);
        mFirebaseAnalytics.logEvent("goToQuote", bundle);
    }

    public void logAddQuote() {
        Bundle bundle = getBundle();
        mFirebaseAnalytics.logEvent("addQuote", bundle);
    }

    public void logGoToFavorite() {
        Bundle bundle = getBundle();
        bundle.putString("favorite", "favorite");
        mFirebaseAnalytics.logEvent("goToFavorite", bundle);
    }

    public void logChangeVersionMenuItem() {
        Bundle bundle = getBundle();
        bundle.putString("change_version", "change_version");
        mFirebaseAnalytics.logEvent("clickChangeVersion", bundle);
    }

    public void logClickCategoriesMenuItem() {
        Bundle bundle = getBundle();
        bundle.putString("categories", "categories");
        mFirebaseAnalytics.logEvent("clickCategories", bundle);
    }

    public void logClickShareMenuItem() {
        Bundle bundle = getBundle();
        bundle.putString("share", "share");
        mFirebaseAnalytics.logEvent("clickShare", bundle);
    }

    public void logClickHighlightMenuItem() {
        Bundle bundle = getBundle();
        bundle.putString("highlight", "highlight");
        mFirebaseAnalytics.logEvent("clickHighlight", bundle);
    }

    public void goToDetailContent(String catId, String postId, String title, String from) {
        Bundle bundle = getBundle();
        bundle.putString("catId", catId);
        bundle.putString("postId", postId);
        bundle.putString("title", title);
        bundle.putString("from", from);
        mFirebaseAnalytics.logEvent("goToDetailContent", bundle);
    }

    public void logClickPlayAudio(String title) {
        Bundle bundle = getBundle();
        // The title argument is stored under the key "audioUrl", and pause does the same, so
        // consumers of either event must read it from that key.
        bundle.putString("audioUrl", title);
        mFirebaseAnalytics.logEvent("clickPlayAudio", bundle);
    }

    public void logClickPauseAudio(String title) {
        Bundle bundle = getBundle();
        bundle.putString("audioUrl", title);
        mFirebaseAnalytics.logEvent("clickPauseAudio", bundle);
    }

    public void logClickRead(String title) {
        Bundle bundle = getBundle();
        bundle.putString("read", title);
        mFirebaseAnalytics.logEvent("clickRead", bundle);
    }

    public void logClickUnread(String title) {
        Bundle bundle = getBundle();
        bundle.putString("unread", title);
        mFirebaseAnalytics.logEvent("clickUnread", bundle);
    }

    public void logClickFavorite(String title) {
        Bundle bundle = getBundle();
        bundle.putString("favorite", title);
        mFirebaseAnalytics.logEvent("clickFavorite", bundle);
    }

    public void logClickRelatedPost(String title) {
        Bundle bundle = getBundle();
        bundle.putString("relatedPost", title);
        mFirebaseAnalytics.logEvent("clickRelatedPost", bundle);
    }

    public void logShareSocial(String title) {
        Bundle bundle = getBundle();
        bundle.putString("social", title);
        mFirebaseAnalytics.logEvent("shareSocial", bundle);
    }

    public void logComment(String title){
        Bundle bundle = getBundle();
        bundle.putString("title", title);
        mFirebaseAnalytics.logEvent("comment", bundle);
    }

    /**
     * The version is recomputed on every call rather than cached, so each event reports whatever
     * AppUtils returns at the moment it is logged: getSubDomain is applied to getDefaultBaseUrl's
     * result, and the outcome is stored as text.
     */
    private Bundle getBundle() {
        String versionName = AppUtils.getDefaultBaseUrl();
        String versionNumber = AppUtils.getSubDomain(versionName);
        Bundle bundle = new Bundle();
        // Every event bundle starts with this key, and no method adds another "version" key, so it
        // is never overwritten.
        bundle.putString("version", versionNumber);
        return bundle;
    }

    @Override
    public void logHighlight(String title) {
        Bundle bundle = getBundle();
        bundle.putString("title", title);
        mFirebaseAnalytics.logEvent("highlight", bundle);
    }

    @Override
    public void logRepeatMode(String title) {
        Bundle bundle = getBundle();
        bundle.putString("mode", title);
        mFirebaseAnalytics.logEvent("repeatMode", bundle);
    }

    @Override
    public void showInAppReview(boolean success) {
        Bundle bundle = getBundle();
        // The boolean is stored as the text "true" or "false", matching every other parameter in
        // these bundles, which are all strings.
        bundle.putString("inappreview", Boolean.toString(success));
        mFirebaseAnalytics.logEvent("requestreview", bundle);
    }

    @Override
    public void logGoToDailyReading(String from) {
        Bundle bundle = getBundle();
        bundle.putString("from", from);
        mFirebaseAnalytics.logEvent("goToDailyReading", bundle);
    }

    @Override
    public void logClickToday() {
        Bundle bundle = getBundle();
        mFirebaseAnalytics.logEvent("dailyreading_today", bundle);
    }

    @Override
    public void logClickPrevDay() {
        Bundle bundle = getBundle();
        mFirebaseAnalytics.logEvent("dailyreading_prevday", bundle);
    }

    @Override
    public void logClickNextDay() {
        Bundle bundle = getBundle();
        mFirebaseAnalytics.logEvent("dailyreading_nextday", bundle);
    }
}
