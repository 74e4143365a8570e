/*
 * Implements IRepository mostly by forwarding each call to a static PreferenceManager method.
 * Image URLs, the version list and the top quote are read from static DataCache first and loaded
 * from preferences when absent, and cache mode lives only in DataCache. Paragraph stats are
 * written both to HighlightQuoteUtils and to preferences. Image URL lookups go through an
 * ImageUrlManager that this instance creates lazily or rebuilds on save. Because DataCache is
 * static, separate instances share the cached lists but each holds its own manager.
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
import com.valneren.yon.arbavd.utils.HighlightQuoteUtils;
import com.valneren.yon.arbavd.utils.ImageUrlManager;
import com.valneren.yon.arbavd.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RepositoryImpl implements IRepository {
    /**
     * Built from the URL list, lazily in getImageUrl or anew in saveImageUrls; unlike the
     * DataCache lists it belongs to this instance.
     */
    private ImageUrlManager imageUrlManager;

    @Override
    public String getLastSelectedCatId() {
        return PreferenceManager.getLastSelectedCatId();
    }

    @Override
    public List<BookModel> getCacheCategory() {
        return PreferenceManager.getCacheCategory();
    }

    @Override
    public List<ChapterModel> getCachePostList(String catId) {
        return PreferenceManager.getCachePostList(catId);
    }

    @Override
    public ChapterModel getCachePost(String catId, String postId) {
        return PreferenceManager.getCachePost(catId, postId);
    }

    @Override
    public void saveCategory(List<BookModel> mCategory) {
        PreferenceManager.saveCategory(mCategory);
    }

    @Override
    public void savePostList(List<ChapterModel> postModels, String catId) {
        PreferenceManager.savePostList(postModels, catId);
    }

    @Override
    public void savePost(ChapterModel chapter) {
        PreferenceManager.savePost(chapter);
    }

    @Override
    public int getCatReadPercent(int catId) {
        return PreferenceManager.getCatReadPercent(catId);
    }

    /**
     * The stored accessor is named getRead; the flag is passed back unchanged.
     */
    @Override
    public boolean isRead(int catId, int postId) {
        return PreferenceManager.getRead(catId, postId);
    }

    @Override
    public boolean isFavorite(ChapterModel chapterModel) {
        return PreferenceManager.isFavorite(chapterModel);
    }

    @Override
    public void setFavorite(ChapterModel chapter, boolean flag) {
        PreferenceManager.setFavorite(chapter, flag);
    }

    @Override
    public List<ChapterModel> getFavoriteList() {
        return PreferenceManager.getFavoriteList();
    }

    @Override
    public void setRead(int catId, int postId) {
        PreferenceManager.setRead(catId, postId);
    }

    @Override
    public void setUnread(int catId, int postId) {
        PreferenceManager.setUnread(catId, postId);
    }

    @Override
    public void setLastSelectedCatId(String lastcatId) {
        PreferenceManager.setLastSelectedCatId(lastcatId);
    }

    @Override
    public int getHighlightDefaultColor() {
        return PreferenceManager.getHighlightDefaultColor();
    }


    @Override
    public void setHighlightDefaultColor(int color) {
        PreferenceManager.setHighlightDefaultColor(color);
    }

    @Override
    public int getHighlightParagraphColor(int bookId, int chapterId, int verseNumber) {
        return PreferenceManager.getHighlightParagraphColor(bookId, chapterId, verseNumber);
    }

    @Override
    public void setHighlightParagraphColor(int bookId, int chapterId, int verseNumber, int color) {
        PreferenceManager.setHighlightParagraphColor(bookId, chapterId, verseNumber, color);
    }

    /**
     * Never returns null: when preferences hold no list a fresh empty ArrayList is returned, and
     * it is not saved, so a caller that adds to it must call saveHighlightList to keep the change.
     */
    @Override
    public List<HighlightModel> getHighlightList() {
        List<HighlightModel> highlightList = PreferenceManager.getHighlightList();
        if (highlightList == null) {
            return new ArrayList<>();
        }

        return highlightList;
    }

    @Override
    public void saveHighlightList(List<HighlightModel> highlights) {
        PreferenceManager.saveHighlightList(highlights);
    }

    @Override
    public String getDefaultBaseUrl() {
        return PreferenceManager.getDefaultBaseUrl();
    }

    @Override
    public void setDefaultBaseUrl(String baseUrl) {
        PreferenceManager.setDefaultBaseUrl(baseUrl);
    }

    /**
     * Memory first: the DataCache list is reused only when it is non-null and non-empty. For
     * example, the first call sees the initial empty list and reads preferences; later calls
     * return the stored list unless that list was empty.
     */
    @Override
    public List<String> getImageUrls() {
        if (DataCache.imageUrls != null && !DataCache.imageUrls.isEmpty()) {
            return DataCache.imageUrls;
        }

        // Whatever preferences return is kept, including null; the null check above stops a later
        // call from calling isEmpty on it.
        DataCache.imageUrls = PreferenceManager.getImageUrls();
        return DataCache.imageUrls;
    }

    /**
     * Writes memory, then preferences, then rebuilds the manager; without the rebuild getImageUrl
     * would keep using a manager built from the earlier list.
     */
    @Override
    public void saveImageUrls(List<String> imageUrls) {
        DataCache.imageUrls = imageUrls;
        PreferenceManager.saveImageUrls(imageUrls);
        createImageUrlManager(imageUrls);
    }

    private void createImageUrlManager(List<String> imageUrls) {
        imageUrlManager = new ImageUrlManager(imageUrls);
    }

    /**
     * Creates the manager on first use from getImageUrls, so its list comes from memory or
     * preferences; the index pair goes to ImageUrlManager.getUrl unchanged.
     */
    @Override
    public String getImageUrl(int beginIndex, int endIndex) {
        if (imageUrlManager == null) {
            createImageUrlManager(getImageUrls());
        }

        return  imageUrlManager.getUrl(beginIndex, endIndex);
    }

    /**
     * Sets memory and preferences together, so getTopQuote then returns this quote without a
     * preference read.
     */
    @Override
    public void saveTopQuote(QuoteModel quote) {
        DataCache.topQuote = quote;
        PreferenceManager.saveTopQuote(quote);
    }

    @Override
    public QuoteModel getTopQuote() {
        if (DataCache.topQuote != null) {
            return DataCache.topQuote;
        }

        // A quote loaded here is not put back into DataCache, so until saveTopQuote runs, and
        // again after clearCacheWhenChangeVersion nulls the field, every call reads preferences.
        return PreferenceManager.getTopQuote();
    }

    @Override
    public void voteUp(int postId, boolean isVote) {
        PreferenceManager.voteUp(postId, isVote);
    }

    @Override
    public boolean isVoteUp(int postId) {
        return PreferenceManager.isVoteUp(postId);
    }

    @Override
    public void voteDown(int postId, boolean isVote) {
        PreferenceManager.voteDown(postId, isVote);
    }

    @Override
    public boolean isVoteDown(int postId) {
        return PreferenceManager.isVoteDown(postId);
    }

    @Override
    public String getQuoteUsername() {
        return PreferenceManager.getQuoteUsername();
    }

    @Override
    public void saveQuoteUsername(String text) {
        PreferenceManager.saveQuoteUsername(text);
    }

    @Override
    public boolean isAlreadyQuote(int bookId, int chapterId, int verseNumber) {
        return PreferenceManager.isAlreadyQuote(bookId, chapterId, verseNumber);
    }

    @Override
    public void markQuote(int bookId, int chapterId, int verseNumber) {
        PreferenceManager.markQuote(bookId, chapterId, verseNumber);
    }

    @Override
    public List<Integer> getMyQuote() {
        return PreferenceManager.getMyQuotes();
    }

    @Override
    public void saveMyQuote(List<Integer> myQuotes) {
        PreferenceManager.saveMyQuote(myQuotes);
    }

    /**
     * An empty memory list counts as not loaded, and the preference result is returned without
     * being cached, so each call reads preferences until saveVersions fills DataCache.
     */
    @Override
    public List<VersionModel> getVersions() {
        if (!DataCache.bibleVersion.isEmpty()) {
            return DataCache.bibleVersion;
        }

        return PreferenceManager.getVersions();
    }

    /**
     * The list must be non-null: getVersions calls isEmpty on DataCache.bibleVersion without a
     * null check. Passing an empty list makes getVersions fall back to preferences.
     */
    @Override
    public void saveVersions(List<VersionModel> versionModels) {
        DataCache.bibleVersion = versionModels;
        PreferenceManager.saveVersion(versionModels);
    }

    /**
     * Never written to preferences, so it starts false in each new process until
     * setCacheMode(true) is called.
     */
    @Override
    public boolean isCacheMode() {
        return DataCache.isCacheMode;
    }

    @Override
    public void setCacheMode(boolean value) {
        DataCache.isCacheMode = value;
    }

    @Override
    public List<RelatedCellModel> getRelatedPost(String bookName, String chapterId) {
        return PreferenceManager.getRelatedPost(bookName, chapterId);
    }

    @Override
    public void saveRelatedPost(String bookName, String chapterId, List<RelatedCellModel> relatedCellModels) {
        PreferenceManager.saveRelatedPost(bookName, chapterId, relatedCellModels);
    }

    /**
     * Reads only through HighlightQuoteUtils; unlike savePostStat it makes no PreferenceManager
     * call.
     */
    @Override
    public PostStatModel isHintPostStat(int catId, int postId, int paragraphIndex) {
        // The tag passed is always "highlight".
        return HighlightQuoteUtils.isPostStatHint(catId, postId, paragraphIndex, "highlight");
    }

    /**
     * The same list goes to the HighlightQuoteUtils cache, which isHintPostStat reads through, and
     * to preferences for later sessions.
     */
    @Override
    public void savePostStat(int catId, int postId, List<PostStatModel> result) {
        HighlightQuoteUtils.putHighlightQuoteCache(catId, postId, result);
        PreferenceManager.savePostStat(catId, postId, result);
    }

    @Override
    public void setAppTitle(String appName) {
        PreferenceManager.setAppTitle(appName);
    }

    @Override
    public void setTotalCatPost(int catId, int totalPost) {
        PreferenceManager.setTotalCatPost(catId, totalPost);
    }

    @Override
    public String getAppTitle() {
        return PreferenceManager.getAppTitle();
    }

    /**
     * The stored setting is named repeat mode; the int passes through unchanged in both
     * directions.
     */
    @Override
    public int getRepeatState() {
        return PreferenceManager.getRepeatMode();
    }

    @Override
    public void saveRepeatState(int repeatState) {
        PreferenceManager.saveRepeatMode(repeatState);
    }

    /**
     * Counts per category id; getCategoryHitStat reads back the same counter.
     */
    @Override
    public void increaseCategoryHitStat(int catId) {
        PreferenceManager.increaseCategoryHitStat(catId);
    }

    @Override
    public int getCategoryHitStat(int catId) {
        return PreferenceManager.getCategoryHitStat(catId);
    }

    @Override
    public int getAppLaunchCount() {
        return PreferenceManager.getAppLaunchCount();
    }

    /**
     * Pairs with getAppLaunchCount, which returns the stored counter.
     */
    @Override
    public void increaseAppLaunchCount() {
        PreferenceManager.increaseAppLaunchCount();
    }

    @Override
    public boolean shouldShowBanner() {
        return PreferenceManager.shouldShowBanner();
    }

    @Override
    public Date getTimerDate() {
        return PreferenceManager.getTimerDate();
    }

    @Override
    public void saveTimerDate(Date new_date) {
        PreferenceManager.saveTimerDate(new_date);
    }

    @Override
    public String getSelectedChapterId() {
        return PreferenceManager.getSelectedChapterId();
    }

    @Override
    public void saveSelectedChapterId(String selectedChapterId) {
        PreferenceManager.saveSelectedChapterId(selectedChapterId);
    }

    @Override
    public String getSelectedBookId() {
        return PreferenceManager.getSelectedBookId();
    }

    @Override
    public void saveSelectedBookId(String selectedBookId) {
        PreferenceManager.saveSelectedBookId(selectedBookId);
    }

    @Override
    public String getSelectedVerseNumber() {
        return PreferenceManager.getSelectedVerseNumber();
    }

    @Override
    public void saveSelectedVerseNumber(String selectedVerseNumber) {
        PreferenceManager.saveSelectedVerseNumber(selectedVerseNumber);
    }

    /**
     * The date key and plan day id are passed straight through; the stored key is built by
     * PreferenceManager.
     */
    @Override
    public List<DailyReadingChapterModel> getDailyReadingChapterModel(String monthDay, String readPlanDayId) {
        return PreferenceManager.getDailyReadingChapterModel(monthDay, readPlanDayId);
    }

    @Override
    public void saveDailyReadingChapterModel(List<DailyReadingChapterModel> temp, String readPlanDayId) {
        PreferenceManager.saveDailyReadingChapterModel(temp, readPlanDayId);
    }

    @Override
    public List<DailyReadingReadPlanModel> getReadPlan() {
        return PreferenceManager.getReadPlan();
    }

    @Override
    public void saveReadPlan(List<DailyReadingReadPlanModel> temp) {
        PreferenceManager.saveReadPlan(temp);
    }

    @Override
    public boolean shouldExpandTopQuote() {
        return PreferenceManager.shouldExpandTopQuote();
    }

    @Override
    public void saveTopQuoteTitle(boolean expand) {
        PreferenceManager.saveTopQuoteTitle(expand);
    }

    /**
     * Reads the flag that saveVerseOfTheDayTitle writes through saveExpandVerseOfTheDayTitle.
     */
    @Override
    public boolean shouldExpandVerseOfTheDay() {
        return PreferenceManager.shouldExpandVerseOfTheDayTitle();
    }

    @Override
    public void saveVerseOfTheDayTitle(boolean expand) {
        PreferenceManager.saveExpandVerseOfTheDayTitle(expand);
    }

    @Override
    public boolean shouldExpandRecommendedChapter() {
        return PreferenceManager.shouldExpandRecommendedChapter();
    }

    /**
     * Stores the flag that shouldExpandRecommendedChapter reads back.
     */
    @Override
    public void saveRecommendedChapterTitle(boolean expand) {
        PreferenceManager.saveRecommendedChapterTitle(expand);
    }
}
