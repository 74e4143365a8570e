/*
 * Declares the app's data-access contract for cached categories and posts, read and favorite
 * marks, highlights, image URLs, quotes and votes, versions, related posts, per-paragraph stats,
 * reading position, daily reading plans and section-expand preferences. Most operations come in
 * get/save or is/set pairs keyed by category or book ids and post or chapter ids. The same kind of
 * id is typed as String in some methods and int in others, so callers convert between them.
 * RepositoryImpl backs the contract with PreferenceManager, plus the static DataCache fields for a
 * few values.
 */
package com.valneren.yon.cebrcpv.Repository;

import com.valneren.yon.cebrcpv.Home.BookModel;
import com.valneren.yon.cebrcpv.Model.PostStatModel;
import com.valneren.yon.cebrcpv.Model.QuoteModel;
import com.valneren.yon.cebrcpv.Model.VersionModel;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingReadPlanModel;
import com.valneren.yon.cebrcpv.ViewHolder.Highlight.HighlightModel;
import com.valneren.yon.cebrcpv.ViewHolder.Related.RelatedCellModel;

import java.util.Date;
import java.util.List;

public interface IRepository {
    String getLastSelectedCatId();
    List<BookModel> getCacheCategory();
    List<ChapterModel> getCachePostList(String catId);
    ChapterModel getCachePost(String catId, String postId);
    void saveCategory(List<BookModel> categories);
    void savePostList(List<ChapterModel> ChapterModels, String catId);
    void savePost(ChapterModel chapterModel);
    int getCatReadPercent(int catID);
    boolean isRead(int catID, int postID);
    boolean isFavorite(ChapterModel chapterModel);
    void setFavorite(ChapterModel chapterModel, boolean isFavorite);
    List<ChapterModel> getFavoriteList();
    void setRead(int catID, int postID);
    void setUnread(int catID, int postID);
    void setLastSelectedCatId(String catID);
    int getHighlightDefaultColor();
    void setHighlightDefaultColor(int color);
    int getHighlightParagraphColor(int bookId, int chapterId, int pargIdx);
    void setHighlightParagraphColor(int bookId, int chapterId, int pargIdx, int color);
    /**
     * RepositoryImpl returns a new empty list instead of null when nothing is stored.
     */
    List<HighlightModel> getHighlightList();
    void saveHighlightList(List<HighlightModel> items);
    String getDefaultBaseUrl();
    void setDefaultBaseUrl(String url);
    /**
     * RepositoryImpl answers from the static DataCache copy and loads from PreferenceManager only
     * while that copy is null or empty.
     */
    List<String> getImageUrls();
    void saveImageUrls(List<String> urls);
    /**
     * catId and postId are passed unchanged to an ImageUrlManager built from getImageUrls.
     */
    String getImageUrl(int catId, int postId);
    void saveTopQuote(QuoteModel quote);
    /**
     * RepositoryImpl returns the in-memory quote when one is set and otherwise the stored one;
     * DataCache.clearCacheWhenChangeVersion forces the stored path.
     */
    QuoteModel getTopQuote();
    void voteUp(int postId, boolean isVoteUp);
    boolean isVoteUp(int postId);
    void voteDown(int postId, boolean isVoteDown);
    boolean isVoteDown(int postId);
    String getQuoteUsername();
    void saveQuoteUsername(String name);
    boolean isAlreadyQuote(int bookID, int chapterID, int versesID);
    void markQuote(int bookID, int chapterID, int versesID);
    List<Integer> getMyQuote();
    void saveMyQuote(List<Integer> items);
    /**
     * RepositoryImpl serves the in-memory list when it is non-empty and otherwise the stored list.
     */
    List<VersionModel> getVersions();
    void saveVersions(List<VersionModel> items);
    /**
     * In RepositoryImpl this flag lives only in a static field and is not persisted.
     */
    boolean isCacheMode();
    void setCacheMode(boolean isCacheMode);
    List<RelatedCellModel> getRelatedPost(String bookId, String chapterId);
    void saveRelatedPost(String bookId, String chapterId, List<RelatedCellModel> relatedCellModelList);
    /**
     * Returns a PostStatModel for the paragraph rather than a boolean; RepositoryImpl looks it up
     * through HighlightQuoteUtils.
     */
    PostStatModel isHintPostStat(int bookId, int chapterId, int paragraphIndex);
    /**
     * RepositoryImpl writes the list both to the HighlightQuoteUtils cache and to
     * PreferenceManager.
     */
    void savePostStat(int bookId, int chapterId, List<PostStatModel> postStatList);
    void setAppTitle(String title);
    void setTotalCatPost(int catId, int total);
    String getAppTitle();
    int getRepeatState();
    void saveRepeatState(int state);
    void increaseCategoryHitStat(int bookId);
    int getCategoryHitStat(int bookId);
    int getAppLaunchCount();
    void increaseAppLaunchCount();
    boolean shouldShowBanner();
    Date getTimerDate();
    void saveTimerDate(Date date);
    String getSelectedChapterId();
    void saveSelectedChapterId(String chapterId);
    String  getSelectedBookId();
    void saveSelectedBookId(String bookId);
    String getSelectedVerseNumber();
    void saveSelectedVerseNumber(String verseNumber);
    /**
     * Reads take a date as well as readPlanId, while the matching save below takes only
     * readPlanId.
     */
    List<DailyReadingChapterModel> getDailyReadingChapterModel(String date, String readPlanId);
    void saveDailyReadingChapterModel(List<DailyReadingChapterModel> chapterList, String readPlanId);
    List<DailyReadingReadPlanModel> getReadPlan();
    void saveReadPlan(List<DailyReadingReadPlanModel> readPlanModelList);
    /**
     * Each of the three should-expand getters is followed by a save...Title method taking a
     * boolean.
     */
    boolean shouldExpandTopQuote();
    void saveTopQuoteTitle(boolean value);
    boolean shouldExpandVerseOfTheDay();
    void saveVerseOfTheDayTitle(boolean value);
    boolean shouldExpandRecommendedChapter();
    void saveRecommendedChapterTitle(boolean value);
}
