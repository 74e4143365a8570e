/*
 * Declares the storage operations the app uses: cached books and chapters, read and favorite
 * marks, highlights, quotes and votes, image URLs, versions, related posts, paragraph stats,
 * selections, daily reading plans and the expanded state of home sections. RepositoryImpl
 * implements it by forwarding to PreferenceManager, with a small static cache in DataCache for a
 * few values. Callers depend on this contract and not on how each value is kept.
 */
package com.valneren.yon.arbavd.Repository;

import com.valneren.yon.arbavd.Home.BookModel;
import com.valneren.yon.arbavd.Model.PostStatModel;
import com.valneren.yon.arbavd.Model.QuoteModel;
import com.valneren.yon.arbavd.Model.VersionModel;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingChapterModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingReadPlanModel;
import com.valneren.yon.arbavd.ViewHolder.Highlight.HighlightModel;
import com.valneren.yon.arbavd.ViewHolder.Related.RelatedCellModel;

import java.util.Date;
import java.util.List;

public interface IRepository {
    String getLastSelectedCatId();
    List<BookModel> getCacheCategory();
    List<ChapterModel> getCachePostList(String catId);
    ChapterModel getCachePost(String catId, String postId);
    void saveCategory(List<BookModel> mCategory);
    void savePostList(List<ChapterModel> postModels, String catId);
    void savePost(ChapterModel chapter);
    /**
     * Category ids are Strings in the cache and selection methods but ints here and in the read,
     * stat and hit methods, so callers must convert between the two forms.
     */
    int getCatReadPercent(int catId);

    boolean isRead(int catId, int postId);

    boolean isFavorite(ChapterModel mp);
    void setFavorite(ChapterModel chapter, boolean flag);
    List<ChapterModel> getFavoriteList();

    void setRead(int catId, int postId);
    void setUnread(int catId, int postId);

    void setLastSelectedCatId(String lastcatId);

    int getHighlightDefaultColor();
    void setHighlightDefaultColor(int color);

    /**
     * Colors are keyed by the book, chapter and verse triple; getHighlightDefaultColor holds the
     * separate default choice.
     */
    int getHighlightParagraphColor(int bookId, int chapterId, int verseNumber);

    void setHighlightParagraphColor(int bookId, int chapterId, int verseNumber, int color);

    /**
     * The implementation returns an empty list, not null, when nothing is stored.
     */
    List<HighlightModel> getHighlightList();

    void saveHighlightList(List<HighlightModel> highlights);

    String getDefaultBaseUrl();

    void setDefaultBaseUrl(String baseUrl);

    List<String> getImageUrls();

    void saveImageUrls(List<String> imageUrls);

    /**
     * Returns one URL picked by ImageUrlManager from the list that getImageUrls gives; the two
     * ints are handed to it unchanged.
     */
    String getImageUrl(int beginIndex, int endIndex);

    void saveTopQuote(QuoteModel quote);

    QuoteModel getTopQuote();

    void voteUp(int postId, boolean isVote);

    boolean isVoteUp(int postId);

    void voteDown(int postId, boolean isVote);

    boolean isVoteDown(int postId);

    String getQuoteUsername();

    void saveQuoteUsername(String text);

    /**
     * Quote marks use the same book, chapter and verse triple as highlight colors.
     */
    boolean isAlreadyQuote(int bookId, int chapterId, int verseNumber);

    void markQuote(int bookId, int chapterId, int verseNumber);

    List<Integer> getMyQuote();

    void saveMyQuote(List<Integer> myQuotes);

    List<VersionModel> getVersions();

    void saveVersions(List<VersionModel> versionModels);

    /**
     * The implementation keeps this flag only in memory, so it is not carried across process
     * restarts.
     */
    boolean isCacheMode();

    void setCacheMode(boolean value);

    List<RelatedCellModel> getRelatedPost(String bookName, String chapterId);

    void saveRelatedPost(String bookName, String chapterId, List<RelatedCellModel> relatedCellModels);

    /**
     * Despite the is prefix it returns a PostStatModel for one paragraph, and the implementation
     * only ever asks for highlight stats.
     */
    PostStatModel isHintPostStat(int catId, int postId, int paragraphIndex);

    void savePostStat(int catId, int postId, List<PostStatModel> result);

    void setAppTitle(String appName);

    void setTotalCatPost(int catId, int totalPost);

    String getAppTitle();

    int getRepeatState();

    void saveRepeatState(int repeatState);

    void increaseCategoryHitStat(int catId);
    int getCategoryHitStat(int catId);

    int getAppLaunchCount();
    void increaseAppLaunchCount();

    boolean shouldShowBanner();

    Date getTimerDate();

    void saveTimerDate(Date new_date);

    String getSelectedChapterId();

    void saveSelectedChapterId(String selectedChapterId);

    String getSelectedBookId();

    void saveSelectedBookId(String selectedBookId);

    String getSelectedVerseNumber();

    void saveSelectedVerseNumber(String selectedVerseNumber);

    /**
     * Reads what saveDailyReadingChapterModel stored under the date of its first chapter and the plan id.
     */
    List<DailyReadingChapterModel> getDailyReadingChapterModel(String monthDay, String readPlanDayId);

    void saveDailyReadingChapterModel(List<DailyReadingChapterModel> temp, String readPlanDayId);

    List<DailyReadingReadPlanModel> getReadPlan();

    void saveReadPlan(List<DailyReadingReadPlanModel> temp);

    boolean shouldExpandTopQuote();

    /**
     * Each save...Title method stores the expand flag that the matching shouldExpand method
     * returns.
     */
    void saveTopQuoteTitle(boolean expand);

    boolean shouldExpandVerseOfTheDay();

    void saveVerseOfTheDayTitle(boolean expand);

    boolean shouldExpandRecommendedChapter();

    void saveRecommendedChapterTitle(boolean expand);
}
