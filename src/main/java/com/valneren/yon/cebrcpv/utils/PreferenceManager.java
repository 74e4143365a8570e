/*
 * Persists app state as key/value entries in one private SharedPreferences file named after the
 * package: reading progress, cached category and chapter data, favorites, highlight colors, quote
 * marks, votes, daily-reading plans, UI expand flags and counters. Every method is static. Readers
 * go through getPref(), and writers take a fresh editor from getPrefEditor() and finish with
 * apply(), so the in-memory values change at once while the disk write happens in the background.
 * Structured values are turned into JSON with Gson and stored as strings. When a key is absent it
 * reads back as the empty string, which the getters turn into null, an empty list or false. Most
 * keys start with PreferenceKey.getUniqueKey(), followed by a constant and the ids involved, so
 * the same ids under a different prefix land in separate entries.
 */
package com.valneren.yon.cebrcpv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valneren.yon.cebrcpv.Home.BookModel;
import com.valneren.yon.cebrcpv.Model.PostStatModel;
import com.valneren.yon.cebrcpv.Model.QuoteModel;
import com.valneren.yon.cebrcpv.Model.VersionModel;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingReadPlanModel;
import com.valneren.yon.cebrcpv.ViewHolder.Highlight.HighlightModel;
import com.valneren.yon.cebrcpv.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.cebrcpv.notification.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PreferenceManager {
    /**
     * Resolved once when the class is first loaded, so MyApplication.context must already be set
     * by then; if it is not, class initialization fails on the null reference.
     */
    private static String MY_PREFS_NAME = MyApplication.context.getPackageName();

    /**
     * Key fragments, each joined to PreferenceKey.getUniqueKey() and ids to form a full key; for
     * example, READ_BY_POSTID with catId 3 and postId 8 gives prefix + "postid_3_8".
     */
    private static String READ_BY_CATID = "catid";
    private static String READ_BY_POSTID = "postid";

    private static String CAT_TOTAL_POST = "cattotal";
    private static String SAVE_POST_LIST = "save_post_list";
    private static String SAVE_POST = "save_post";
    private static String FAVORITE = "favorite";
    private static String LAST_SELECTED_CATID = "last_selected_catid";
    private static String HIGHLIGHT_DEFAULT_COLOR = "highlight_default_color";
    private static String PARAGRAPH_INDEX_COLOR = "paragraph_index_color";
    /**
     * DEFAULT_BASE_URL, APPLAUNCHCOUNT and SHOWBANNER are used without the unique-key prefix, so
     * each has a single entry that does not vary with that prefix.
     */
    private static String DEFAULT_BASE_URL = "default_base_url";
    private static String IMAGE_URL = "image_url";
    private static String TOPQUOTE = "topquote";
    private static String VOTEUP = "voteup";
    private static String VOTEDOWN = "votedown";
    private static String QUOTE_USERNAME = "quote_username";
    private static String QUOTE_PARAGRAPH = "quote_paragraph";
    private static String MYQUOTE = "myquote";
    private static String VERSION = "version";
    private static String RELATED_POST = "related_post";
    private static String POSTSTAT = "post_stat";
    private static String APPTITLE = "apptitle";
    private static String REPEATMODE = "repeatmode";
    private static String CATEGORY_HIT_STAT = "categoryhitstat";
    private static String APPLAUNCHCOUNT = "applaunchcount";
    private static String SHOWBANNER = "showbanner";

    /**
     * Returns the category list written by saveCategory, stored under the bare unique key, or null
     * if nothing was saved. The wrapper's save date is parsed but not returned.
     */
    public static List<BookModel> getCacheCategory() {
        Gson gson = new Gson();
        String json = getPref().getString(PreferenceKey.getUniqueKey(), "");
        if (json.equals("")) {
            return null;
        }
        CategoryTemp model = gson.fromJson(json, CategoryTemp.class);
        return model.catBeanList;
    }

    /**
     * The key is prefix + "save_post_list_" + catId, matching savePostList; catId "4" reads prefix
     * + "save_post_list_4". Null means no list is cached for that category.
     */
    public static List<ChapterModel> getCachePostList(String catId) {
        Gson gson = new Gson();
        String json = getPref().getString(PreferenceKey.getUniqueKey() + SAVE_POST_LIST + "_" + catId, "");
        if (json.equals("")) {
            return null;
        }
        PostListTemp model = gson.fromJson(json, PostListTemp.class);
        return model.postBeanList;
    }

    /**
     * Looks up the entry savePost wrote from the post's own catId and id, so the strings passed
     * here must match the text form of those values exactly.
     */
    public static ChapterModel getCachePost(String catId, String postId) {
        Gson gson = new Gson();
        String json = getPref().getString(PreferenceKey.getUniqueKey() + SAVE_POST + "_" + catId + "_" + postId, "");
        if (json.equals("")) {
            return null;
        }
        PostTemp model = gson.fromJson(json, PostTemp.class);
        return model.post;
    }


    /**
     * Wraps the list with the current time in CategoryTemp before serializing. The stored JSON is
     * therefore an object with date and catBeanList fields rather than a bare array, and
     * getCacheCategory depends on that shape.
     */
    public static void saveCategory(List<BookModel> catBeanList) {
        Gson gson = new Gson();
        CategoryTemp model = new CategoryTemp();
        model.date = new Date();
        model.catBeanList = catBeanList;
        String json = gson.toJson(model);

        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey(), json);
        editor.apply();
    }

    public static void savePostList(List<ChapterModel> postBeanList, String catId) {
        Gson gson = new Gson();
        PostListTemp model = new PostListTemp();
        model.date = new Date();
        model.postBeanList = postBeanList;
        String json = gson.toJson(model);

        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + SAVE_POST_LIST + "_" + catId, json);
        editor.apply();
    }

    /**
     * The key is built from post.getCatId() and post.getId(), so a null post throws before
     * anything is written. A later save with the same ids overwrites the earlier entry.
     */
    public static void savePost(ChapterModel post) {
        Gson gson = new Gson();
        PostTemp model = new PostTemp();
        model.date = new Date();
        model.post = post;
        String json = gson.toJson(model);

        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + SAVE_POST + "_" + post.getCatId() + "_" + post.getId(), json);
        editor.apply();
    }


    /**
     * Percentage of a category's posts marked read, truncated toward zero: 3 read of 12 total
     * gives 25, and 1 of 3 gives 33.33, which becomes 33. It returns 0 when nothing is read or the
     * stored total is 0, which also avoids dividing by zero. The result is not clamped, so a read
     * count above the total gives more than 100.
     */
    public static int getCatReadPercent(int catId) {
        int catReadCount = getCatReadCount(catId);
        float readPercent = 0;
        if (catReadCount > 0) {
            int catTotalPost = getTotalCatPost(catId);
            if(catTotalPost == 0) return 0;
            readPercent = ((float) catReadCount / catTotalPost) * 100;
        }
        return (int) readPercent;
    }

    /**
     * False for any post never passed to setRead.
     */
    public static boolean getRead(int catId, int postId) {
        return getPref().getBoolean(PreferenceKey.getUniqueKey() + READ_BY_POSTID + "_" + catId + "_" + postId, false);
    }

    public static int getCatReadCount(int catId) {
        return getPref().getInt(PreferenceKey.getUniqueKey() + READ_BY_CATID + "_" + catId, 0);
    }

    /**
     * Sets the per-post flag and bumps the category counter in one editor, so both are applied
     * together. The counter is read before the edit and raised by one with no check of the post's
     * current flag, so two calls for the same post count it twice.
     */
    public static void setRead(int catId, int postId) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putBoolean(PreferenceKey.getUniqueKey() + READ_BY_POSTID + "_" + catId + "_" + postId, true);
        editor.putInt(PreferenceKey.getUniqueKey() + READ_BY_CATID + "_" + catId, getCatReadCount(catId) + 1);
        editor.apply();
    }

    /**
     * Mirror of setRead: clears the flag and subtracts one from the category counter regardless of
     * the flag's previous value, with no lower bound applied.
     */
    public static void setUnread(int catId, int postId) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putBoolean(PreferenceKey.getUniqueKey() + READ_BY_POSTID + "_" + catId + "_" + postId, false);
        editor.putInt(PreferenceKey.getUniqueKey() + READ_BY_CATID + "_" + catId, getCatReadCount(catId) - 1);
        editor.apply();
    }

    /**
     * Loads and parses the whole favorites list from JSON on each call, then scans it linearly.
     */
    public static boolean isFavorite(ChapterModel post) {
        List<ChapterModel> beanList = getFavoriteList();
        return checkContainEvenmentDataBean(beanList, post);
    }

    /**
     * Matches on both id and catId using equals, so a post with the same id in another category
     * counts as a different favorite.
     */
    private static boolean checkContainEvenmentDataBean(List<ChapterModel> beanList, ChapterModel post) {
        for (ChapterModel bean : beanList) {
            if (bean.getId().equals(post.getId()) && bean.getCatId().equals(post.getCatId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks by index and steps i back after each removal, because remove shifts the next element
     * into slot i; without the i-- an adjacent match would be skipped. Every entry matching both
     * id and catId is removed.
     */
    private static void removeEvenmentDataBean(List<ChapterModel> beanList, ChapterModel post) {
        for (int i = 0; i < beanList.size(); i++) {
            ChapterModel bean = beanList.get(i);
            if (bean.getId().equals(post.getId()) && bean.getCatId().equals(post.getCatId())) {
                beanList.remove(i);
                i--;
            }
        }
    }

    /**
     * Rewrites the whole list on each call. Adding appends without checking for an existing match,
     * so the same post can appear more than once, while removing drops every match. If the parsed
     * list is null, no change is made and JSON null is written back.
     */
    public static void setFavorite(ChapterModel post, boolean isFavorite) {
        List<ChapterModel> beanList = getFavoriteList();
        if (beanList != null) {
            if (isFavorite == true) {
                beanList.add(post);
            } else {
                removeEvenmentDataBean(beanList, post);
            }
        }
        String json = new Gson().toJson(beanList);
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + FAVORITE, json);
        editor.apply();
    }


    /**
     * An absent entry yields a new empty list instead of null, unlike most getters here, which
     * lets isFavorite and setFavorite iterate without a null check.
     */
    public static List<ChapterModel> getFavoriteList() {
        Gson gson = new Gson();
        String json = getPref().getString(PreferenceKey.getUniqueKey() + FAVORITE, "");
        if (json.equals("")) {
            return new ArrayList<ChapterModel>();
        }
        return gson.fromJson(json, new TypeToken<List<ChapterModel>>() {
        }.getType());
    }

    /**
     * Denominator for getCatReadPercent; it reads 0 until setTotalCatPost stores a count for the
     * category.
     */
    public static int getTotalCatPost(int catId) {
        return getPref().getInt(PreferenceKey.getUniqueKey() + CAT_TOTAL_POST + "_" + catId, 0);
    }

    public static void setTotalCatPost(int catId, int postCnt) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putInt(PreferenceKey.getUniqueKey() + CAT_TOTAL_POST + "_" + catId, postCnt);
        editor.apply();
    }


    /**
     * Defaults to the string "0" rather than an empty string when no category was ever saved.
     */
    public static String getLastSelectedCatId() {
        return getPref().getString(PreferenceKey.getUniqueKey() + LAST_SELECTED_CATID, "0");
    }

    public static void setLastSelectedCatId(String catId) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + LAST_SELECTED_CATID, catId);
        editor.apply();
    }


    public static int getHighlightDefaultColor() {
        return getPref().getInt(PreferenceKey.getUniqueKey() + HIGHLIGHT_DEFAULT_COLOR, 0);
    }

    public static void setHighlightDefaultColor(int color) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putInt(PreferenceKey.getUniqueKey() + HIGHLIGHT_DEFAULT_COLOR, color);
        editor.apply();
    }

    /**
     * There is no separator between the constant and bookId: bookId 1, chapterId 2 and
     * paragraphIndex 3 give prefix + "paragraph_index_color1_2_3". A paragraph with no stored
     * color reads as 0.
     */
    public static int getHighlightParagraphColor(int bookId, int chapterId,int paragraphIndex) {
        return getPref().getInt(PreferenceKey.getUniqueKey() + PARAGRAPH_INDEX_COLOR + bookId + "_" + chapterId + "_" + paragraphIndex, 0);
    }

    public static void setHighlightParagraphColor(int bookId, int chapterId, int paragraphIndex, int color) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putInt(PreferenceKey.getUniqueKey() + PARAGRAPH_INDEX_COLOR + bookId + "_" + chapterId + "_" + paragraphIndex, color);
        editor.apply();
    }


    /**
     * Keyed by PreferenceKey.getHighlightListKey() rather than the unique-key prefix; returns null
     * when nothing is stored.
     */
    public static List<HighlightModel> getHighlightList() {
        Gson gson = new Gson();
        String json = getPref().getString(PreferenceKey.getHighlightListKey(), "");
        if (json.equals("")) {
            return null;
        }
        return gson.fromJson(json, new TypeToken<List<HighlightModel>>() {
        }.getType());
    }

    /**
     * Writes under the same key getHighlightList reads, replacing the previous list as a whole.
     */
    public static void saveHighlightList(List<HighlightModel> beanList) {
        String json = new Gson().toJson(beanList, new TypeToken<List<VersionModel>>() {

        }.getType());
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getHighlightListKey(), json);
        editor.apply();
    }

    /**
     * A quote mark counts only while it is recent. This returns true when the date saved by
     * markQuote is strictly later than DateUtils.createDateWithOffset(-1). It returns false when
     * no mark exists or the saved date is on or before that cutoff.
     */
    public static boolean isAlreadyQuote(int bookId, int chapterId, int paragraphIndex) {
        Gson gson = new Gson();
        String json = getPref().getString(PreferenceKey.getUniqueKey() + QUOTE_PARAGRAPH + bookId + "_" + chapterId + "_" + paragraphIndex, "");
        if (json.equals("")) {
            return false;
        }
        QuoteTemp model = gson.fromJson(json, QuoteTemp.class);

        Date expireDate = DateUtils.createDateWithOffset(-1);

        return (model.date.compareTo(expireDate) <= 0) ? false : true;
    }


    /**
     * Stores only a timestamp wrapper, so calling again refreshes the date and restarts the window
     * that isAlreadyQuote checks.
     */
    public static void markQuote(int bookId, int chapterId, int paragraphIndex) {
        Gson gson = new Gson();
        QuoteTemp model = new QuoteTemp();
        model.date = new Date();
        String json = gson.toJson(model);

        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + QUOTE_PARAGRAPH + bookId + "_" + chapterId + "_" + paragraphIndex, json);
        editor.apply();
    }


    /**
     * Stored without the unique-key prefix; reads as an empty string until setDefaultBaseUrl runs.
     */
    public static String getDefaultBaseUrl() {
        return getPref().getString(DEFAULT_BASE_URL, "");
    }

    public static void setDefaultBaseUrl(String baseUrl) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(DEFAULT_BASE_URL, baseUrl);
        editor.apply();
    }


    /**
     * Uses AppConstants.MAINURL itself as the key, with no prefix. The list is parsed with the raw
     * List.class, so element types follow Gson's defaults for untyped JSON.
     */
    public static List<String> getImageUrls() {
        Gson gson = new Gson();
        String json = getPref().getString(AppConstants.MAINURL, "");
        if (json.equals("")) {
            return null;
        }
        return gson.fromJson(json, List.class);
    }

    public static void saveImageUrls(List<String> beanList) {
        String json = new Gson().toJson(beanList);
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(AppConstants.MAINURL, json);
        editor.apply();
    }


    /**
     * There is no separator after the constant: catId 2 and postId 9 give prefix + "image_url2_9".
     * Reads as an empty string when unset.
     */
    public static String getImageUrl(int catId, int postId) {
        return getPref().getString(PreferenceKey.getUniqueKey() + IMAGE_URL + catId + "_" + postId, "");
    }

    public static void saveImageUrl(int catId, int postId, String imageUrl) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + IMAGE_URL + catId + "_" + postId, imageUrl);
        editor.apply();
    }

    /**
     * Overwrites any earlier top quote; getTopQuote parses the same JSON back into a QuoteModel.
     */
    public static void saveTopQuote(QuoteModel quoteModel) {
        String json = new Gson().toJson(quoteModel);
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + TOPQUOTE, json);
        editor.apply();
    }

    public static QuoteModel getTopQuote() {
        Gson gson = new Gson();
        String json = getPref().getString(PreferenceKey.getUniqueKey() + TOPQUOTE, "");
        if (json.equals("")) {
            return null;
        }
        return gson.fromJson(json, QuoteModel.class);
    }

    /**
     * Up and down votes are separate flags under different keys, so setting one leaves the other
     * unchanged; nothing here keeps them mutually exclusive.
     */
    public static void voteUp(int postId, boolean isUp) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putBoolean(PreferenceKey.getUniqueKey() + VOTEUP + "_" + postId, isUp);
        editor.apply();
    }

    public static boolean isVoteUp(int postId) {
        return getPref().getBoolean(PreferenceKey.getUniqueKey() + VOTEUP + "_" + postId, false);
    }


    public static void voteDown(int postId, boolean isDown) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putBoolean(PreferenceKey.getUniqueKey() + VOTEDOWN + "_" + postId, isDown);
        editor.apply();
    }

    public static boolean isVoteDown(int postId) {
        return getPref().getBoolean(PreferenceKey.getUniqueKey() + VOTEDOWN + "_" + postId, false);
    }

    /**
     * Reads as an empty string until saveQuoteUsername stores a name.
     */
    public static String getQuoteUsername() {
        return getPref().getString(PreferenceKey.getUniqueKey() + QUOTE_USERNAME, "");
    }

    public static void saveQuoteUsername(String username) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + QUOTE_USERNAME, username);
        editor.apply();
    }


    public static List<Integer> getMyQuotes() {
        Gson gson = new Gson();
        String json = getPref().getString(PreferenceKey.getUniqueKey() + MYQUOTE, "");
        if (json.equals("")) {
            return null;
        }
        return gson.fromJson(json, List.class);
    }

    public static void saveMyQuote(List<Integer> beanList) {
        String json = new Gson().toJson(beanList);
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + MYQUOTE, json);
        editor.apply();
    }


    /**
     * Null when no versions list has been saved; saveVersion replaces the list as a whole.
     */
    public static List<VersionModel> getVersions() {
        Gson gson = new Gson();
        String json = getPref().getString(PreferenceKey.getUniqueKey() + VERSION, "");
        if (json.equals("")) {
            return null;
        }
        return gson.fromJson(json, new TypeToken<List<VersionModel>>() {
        }.getType());
    }

    public static void saveVersion(List<VersionModel> beanList) {
        String json = new Gson().toJson(beanList, new TypeToken<List<VersionModel>>() {
        }.getType());
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + VERSION, json);
        editor.apply();
    }

    /**
     * The catId and postId strings are joined as prefix + "related_post" + catId + "_" + postId,
     * the same layout saveRelatedPost uses.
     */
    public static List<RelatedCellModel> getRelatedPost(String catId, String postId) {
        Gson gson = new Gson();
        String json = getPref().getString(PreferenceKey.getUniqueKey() + RELATED_POST + catId + "_" + postId, "");
        if (json.equals("")) {
            return null;
        }
        return gson.fromJson(json, new TypeToken<List<RelatedCellModel>>() {
        }.getType());
    }

    public static void saveRelatedPost(String catId, String postId, List<RelatedCellModel> beanList) {
        String json = new Gson().toJson(beanList, new TypeToken<List<RelatedCellModel>>() {
        }.getType());
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + RELATED_POST + catId + "_" + postId, json);
        editor.apply();
    }

    /**
     * Key layout is prefix + "post_stat" + catId + "_" + postId; catId 1 and postId 20 give prefix
     * + "post_stat1_20".
     */
    public static void savePostStat(int catId, int postId, List<PostStatModel> beanList) {
        String json = new Gson().toJson(beanList, new TypeToken<List<PostStatModel>>() {
        }.getType());
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + POSTSTAT + catId + "_" + postId, json);
        editor.apply();
    }

    public static List<PostStatModel> getPostStat(int catId, int postId) {
        Gson gson = new Gson();
        String json = getPref().getString(PreferenceKey.getUniqueKey() + POSTSTAT + catId + "_" + postId, "");
        if (json.equals("")) {
            return null;
        }
        return gson.fromJson(json, new TypeToken<List<PostStatModel>>() {
        }.getType());
    }

    /**
     * Overwrites the stored title; getAppTitle returns an empty string until this is called.
     */
    public static void setAppTitle(String title) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + APPTITLE, title);
        editor.apply();
    }

    public static String getAppTitle() {
        return getPref().getString(PreferenceKey.getUniqueKey() + APPTITLE, "");
    }

    /**
     * Reads 0 when no repeat mode was saved.
     */
    public static int getRepeatMode() {
        return getPref().getInt(PreferenceKey.getUniqueKey() + REPEATMODE, 0);
    }

    public static void saveRepeatMode(int repeatMode) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putInt(PreferenceKey.getUniqueKey() + REPEATMODE, repeatMode);
        editor.apply();
    }

    /**
     * Reads, adds one and writes back. Because apply() updates the in-memory value immediately,
     * back-to-back calls on one thread see each other's increments.
     */
    public static void increaseCategoryHitStat(int catId) {
        int hit = getCategoryHitStat(catId);
        hit++;
        saveCategoryHitStat(catId, hit);
    }

    /**
     * Joins the constant and catId directly, so catId 7 gives prefix + "categoryhitstat7".
     */
    public static int getCategoryHitStat(int catId) {
        return getPref().getInt(PreferenceKey.getUniqueKey() + CATEGORY_HIT_STAT + catId, 0);
    }

    private static void saveCategoryHitStat(int catId, int hit) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putInt(PreferenceKey.getUniqueKey() + CATEGORY_HIT_STAT + catId, hit);
        editor.apply();
    }


    /**
     * Not prefixed, so a single counter covers every unique-key value.
     */
    public static int getAppLaunchCount() {
        return getPref().getInt(APPLAUNCHCOUNT, 0);
    }

    public static void increaseAppLaunchCount() {
        int launchCount = getAppLaunchCount();
        launchCount++;
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putInt(APPLAUNCHCOUNT, launchCount);
        editor.apply();
    }

    /**
     * Defaults to true when the flag was never written.
     */
    public static boolean shouldShowBanner() {
        return getPref().getBoolean(SHOWBANNER, true);
    }


    /**
     * The selected chapter, book and verse are kept as strings under keys from PreferenceKey, and
     * each reads back as an empty string if it was never saved.
     */
    public static String getSelectedChapterId(){
        return getPref().getString(PreferenceKey.getSelectedChapterIdKey(),"");
    }

    public static String getSelectedBookId(){
        return getPref().getString(PreferenceKey.getSelectedBookIdKey(),"");
    }

    public static void saveSelectedChapterId(String chapterId){
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getSelectedChapterIdKey(), chapterId);
        editor.apply();
    }

    public static String getSelectedVerseNumber(){
        return getPref().getString(PreferenceKey.getSelectedVerseNumberKey(),"");
    }

    public static void saveSelectedVerseNumber(String verseNumber){
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getSelectedVerseNumberKey(), verseNumber);
        editor.apply();
    }

    public static void saveSelectedBookId(String bookId){
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getSelectedBookIdKey(), bookId);
        editor.apply();
    }

    /**
     * Gson writes the Date in its default text form, and this parses it back with the same default
     * settings; returns null when no timer was saved.
     */
    public static Date getTimerDate(){
        Gson gson = new Gson();
        String json = getPref().getString(PreferenceKey.getTimerKey(),"");
        if (json.equals("")) {
            return null;
        }
        return gson.fromJson(json, new TypeToken<Date>(){}.getType());
    }

    public static void saveTimerDate(Date date){
        String json=new Gson().toJson(date, new TypeToken<Date>(){}.getType());
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getTimerKey(), json);
        editor.apply();
    }

    /**
     * date and planId must match the first element's getDate() and the planId used when saving,
     * because saveDailyReadingChapterModel builds its key from those two values.
     */
    public static List<DailyReadingChapterModel> getDailyReadingChapterModel(String date, String planId){
        Gson gson = new Gson();
        String json=getPref().getString(PreferenceKey.getDailyReadingChapterKey(date,planId),"");
        if(json.equals("")){
            return null;
        }
        return gson.fromJson(json,new TypeToken<List<DailyReadingChapterModel>>(){}.getType());
    }

    /**
     * The key comes from list.get(0).getDate(), so the list must be non-empty; an empty list
     * throws IndexOutOfBoundsException before anything is written. The whole list is filed under
     * the first element's date.
     */
    public static void saveDailyReadingChapterModel(List<DailyReadingChapterModel> list,String planId){
        String json = new Gson().toJson(list,new TypeToken<List<DailyReadingChapterModel>>(){}.getType());
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getDailyReadingChapterKey(list.get(0).getDate(),planId),json);
        editor.apply();
    }

    /**
     * Null when no plan list has been saved; saveReadPlan overwrites the whole list.
     */
    public static List<DailyReadingReadPlanModel> getReadPlan(){
        Gson gson = new Gson();
        String json=getPref().getString(PreferenceKey.getReadPlanKey(),"");
        if(json.equals("")){
            return null;
        }
        return gson.fromJson(json,new TypeToken<List<DailyReadingReadPlanModel>>(){}.getType());
    }

    public static void saveReadPlan(List<DailyReadingReadPlanModel> list){
        String json = new Gson().toJson(list,new TypeToken<List<DailyReadingReadPlanModel>>(){}.getType());
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getReadPlanKey(),json);
        editor.apply();
    }

    /**
     * The expand flags differ in default: the top-quote section reads false when unset, while the
     * verse-of-the-day and recommended sections read true.
     */
    public static boolean shouldExpandTopQuote(){
        return getPref().getBoolean(PreferenceKey.getTopQuoteTitleKey(),false);
    }

    public static void saveTopQuoteTitle(boolean isExpand){
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putBoolean(PreferenceKey.getTopQuoteTitleKey(), isExpand);
        editor.apply();
    }

    public static boolean shouldExpandVerseOfTheDayTitle(){
        return getPref().getBoolean(PreferenceKey.getVerseOfTheDayTitleKey(), true);
    }

    public static void saveExpandVerseOfTheDayTitle(boolean isExpand){
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putBoolean(PreferenceKey.getVerseOfTheDayTitleKey(), isExpand);
        editor.apply();
    }

    public static boolean shouldExpandRecommendedChapter(){
        return getPref().getBoolean(PreferenceKey.getRecommendedTitleKey(),true);
    }

    public static void saveRecommendedChapterTitle(boolean isExpand){
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putBoolean(PreferenceKey.getRecommendedTitleKey(), isExpand);
        editor.apply();
    }

    /**
     * Each call creates a new Editor, so changes made through one editor are committed only by
     * that editor's own apply().
     */
    private static SharedPreferences.Editor getPrefEditor() {
        return getPref().edit();
    }

    /**
     * Opens the file in MODE_PRIVATE with the package name as its name; Android returns the same
     * cached SharedPreferences instance for repeated calls with that name.
     */
    private static SharedPreferences getPref() {
        return MyApplication.context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
    }


    //Internal class

    private static class CategoryTemp {
        /**
         * Save time recorded by saveCategory; it is serialized with the list but not returned by
         * getCacheCategory.
         */
        Date date;
        List<BookModel> catBeanList;
    }

    private static class PostListTemp {
        /**
         * Set to the save time by savePostList; getCachePostList returns only postBeanList.
         */
        Date date;
        List<ChapterModel> postBeanList;
    }

    private static class PostTemp {
        /**
         * Set to the save time by savePost; getCachePost returns only the post.
         */
        Date date;
        ChapterModel post;
    }

    private static class QuoteTemp {
        /**
         * The only field of a quote mark; isAlreadyQuote compares it with its cutoff date.
         */
        Date date;
    }


}
