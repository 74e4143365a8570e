/*
 * Implements IRepository as a thin facade: most methods forward straight to static
 * PreferenceManager calls, which hold the persisted state. Image URLs, versions and the top quote
 * are also kept in the static DataCache fields: saves write both, and reads check the in-memory
 * copy before falling back to PreferenceManager. The cache-mode flag lives only in DataCache.
 * Image URL lookup goes through a lazily built ImageUrlManager, and per-paragraph post stats go
 * through HighlightQuoteUtils.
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
import com.valneren.yon.cebrcpv.utils.HighlightQuoteUtils;
import com.valneren.yon.cebrcpv.utils.ImageUrlManager;
import com.valneren.yon.cebrcpv.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Its only own state is imageUrlManager; the DataCache fields are static, so separate instances
 * share the same in-memory values.
 */
public class RepositoryImpl implements IRepository {
    /**
     * Per instance and built on demand: getImageUrl creates it from getImageUrls while it is null,
     * and saveImageUrls on this instance replaces it.
     */
    private ImageUrlManager imageUrlManager;
    public RepositoryImpl() {}

    @Override
    public String getLastSelectedCatId() {return PreferenceManager.getLastSelectedCatId();}

    @Override
    public List<BookModel> getCacheCategory() {return PreferenceManager.getCacheCategory();}

    @Override
    public List<ChapterModel> getCachePostList(String catID) {
        return PreferenceManager.getCachePostList(catID);
    }

    @Override
    public ChapterModel getCachePost(String catId, String postId){ return PreferenceManager.getCachePost(catId, postId); }

    @Override
    public void saveCategory(List<BookModel> categories) { PreferenceManager.saveCategory(categories); }

    @Override
    public void savePostList(List<ChapterModel> ChapterModels, String catId) {
        PreferenceManager.savePostList(ChapterModels, catId);
    }

    @Override
    public void savePost(ChapterModel chapterModel) {PreferenceManager.savePost(chapterModel);}

    @Override
    public int getCatReadPercent(int catID) { return PreferenceManager.getCatReadPercent(catID); }

    @Override
    public boolean isRead(int catID, int postID) {
        // Backed by PreferenceManager.getRead; setRead and setUnread take the same (catID, postID)
        // key.
        return PreferenceManager.getRead(catID, postID);
    }

    @Override
    public boolean isFavorite(ChapterModel chapterModel) {
        return PreferenceManager.isFavorite(chapterModel);
    }

    @Override
    public void setFavorite(ChapterModel chapterModel, boolean isFavorite) {
        PreferenceManager.setFavorite(chapterModel, isFavorite);
    }

    @Override
    public List<ChapterModel> getFavoriteList() {
        return PreferenceManager.getFavoriteList();
    }

    @Override
    public void setRead(int catID, int postID) {
        PreferenceManager.setRead(catID, postID);
    }

    @Override
    public void setUnread(int catID, int postID) {
        PreferenceManager.setUnread(catID, postID);
    }

    @Override
    public void setLastSelectedCatId(String catID) { PreferenceManager.setLastSelectedCatId(catID); }

    @Override
    public int getHighlightDefaultColor() {
        return PreferenceManager.getHighlightDefaultColor();
    }

    @Override
    public void setHighlightDefaultColor(int colorAlternative) {
        PreferenceManager.setHighlightDefaultColor(colorAlternative);
    }

    @Override
    public int getHighlightParagraphColor(int bookId, int chapterId, int pargIdx) {
        return PreferenceManager.getHighlightParagraphColor(bookId, chapterId, pargIdx);
    }

    @Override
    public void setHighlightParagraphColor(int bookId, int chapterId, int pargIdx, int color) {
        PreferenceManager.setHighlightParagraphColor(bookId, chapterId, pargIdx, color);
    }

    @Override
    public List<HighlightModel> getHighlightList() {
        List<HighlightModel> res = PreferenceManager.getHighlightList();
        // A null result from PreferenceManager becomes a fresh empty list, so callers can iterate
        // without a null check; that list is not stored, so changes made to it are kept only after
        // saveHighlightList.
        return res != null ? res : new ArrayList<>();
    }

    @Override
    public void saveHighlightList(List<HighlightModel> items) {
        PreferenceManager.saveHighlightList(items);
    }

    @Override
    public String getDefaultBaseUrl() {
        return PreferenceManager.getDefaultBaseUrl();
    }

    @Override
    public void setDefaultBaseUrl(String url) {
        PreferenceManager.setDefaultBaseUrl(url);
    }

    @Override
    public List<String> getImageUrls() {
        // The reload runs whenever the cached list is null or empty, so while the stored list is
        // also empty every call reads PreferenceManager again; once it is non-empty, later calls
        // return the cached list directly.
        if(DataCache.imageUrls == null || DataCache.imageUrls.isEmpty()){
            DataCache.imageUrls = PreferenceManager.getImageUrls();
        }
        return DataCache.imageUrls;
    }

    @Override
    public void saveImageUrls(List<String> urls) {
        // Updates the in-memory list, persists it, then rebuilds imageUrlManager, so getImageUrl
        // resolves against the new URLs at once instead of the list the previous manager was built
        // from.
        DataCache.imageUrls = urls;
        PreferenceManager.saveImageUrls(urls);
        createImageUrlManager(urls);
    }

    /**
     * Always replaces any previous manager; nothing is reused between URL lists.
     */
    private void createImageUrlManager(List<String> urls) {
        imageUrlManager = new ImageUrlManager(urls);
    }

    @Override
    public String getImageUrl(int catId, int postId) {
        // Built on first use from getImageUrls, which may itself load from PreferenceManager;
        // afterwards the same manager serves every call until saveImageUrls replaces it.
        if(imageUrlManager == null) {
            createImageUrlManager(getImageUrls());
        }
        return imageUrlManager.getUrl(catId, postId);
    }

    @Override
    public void saveTopQuote(QuoteModel quote) {
        // Setting the in-memory copy first lets getTopQuote return this object without reading
        // PreferenceManager until DataCache.clearCacheWhenChangeVersion nulls it.
        DataCache.topQuote = quote;
        PreferenceManager.saveTopQuote(quote);
    }

    @Override
    public QuoteModel getTopQuote() {
        // When DataCache.topQuote is null, for example right after clearCacheWhenChangeVersion,
        // the stored quote is read; that result is not put back into DataCache, so each call reads
        // PreferenceManager until saveTopQuote runs again.
        return DataCache.topQuote != null ? DataCache.topQuote : PreferenceManager.getTopQuote();
    }

    @Override
    public void voteUp(int postId, boolean isVoteUp) {
        PreferenceManager.voteUp(postId, isVoteUp);
    }

    @Override
    public boolean isVoteUp(int postId) {
        return PreferenceManager.isVoteUp(postId);
    }

    @Override
    public void voteDown(int postId, boolean isVoteDown) {
        PreferenceManager.voteDown(postId, isVoteDown);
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
    public void saveQuoteUsername(String name) {
        PreferenceManager.saveQuoteUsername(name);
    }

    @Override
    public boolean isAlreadyQuote(int bookId, int chapterId, int verseId) {
        return PreferenceManager.isAlreadyQuote(bookId, chapterId, verseId);
    }

    @Override
    public void markQuote(int bookId, int chapterId, int verseId) {
        PreferenceManager.markQuote(bookId, chapterId, verseId);
    }

    @Override
    public List<Integer> getMyQuote() {
        return PreferenceManager.getMyQuotes();
    }

    @Override
    public void saveMyQuote(List<Integer> items) {
        PreferenceManager.saveMyQuote(items);
    }

    @Override
    public List<VersionModel> getVersions() {
        // The PreferenceManager result is not cached here, so while DataCache.bibleVersion is
        // empty, which it is at start, each call repeats the read until saveVersions fills it.
        return !DataCache.bibleVersion.isEmpty() ? DataCache.bibleVersion : PreferenceManager.getVersions();
    }

    @Override
    public void saveVersions(List<VersionModel> items) {
        // Stores the caller's list reference itself, so later changes the caller makes to items
        // are visible through getVersions.
        DataCache.bibleVersion = items;
        PreferenceManager.saveVersion(items);
    }

    @Override
    public boolean isCacheMode() {
        // Held only in a static field and never persisted, so it reads false in a new process
        // until setCacheMode is called.
        return DataCache.isCacheMode;
    }

    @Override
    public void setCacheMode(boolean isCacheMode) {
        DataCache.isCacheMode = isCacheMode;
    }

    @Override
    public List<RelatedCellModel> getRelatedPost(String bookId, String chapterId) {
        return PreferenceManager.getRelatedPost(bookId, chapterId);
    }

    @Override
    public void saveRelatedPost(String bookId, String chapterId, List<RelatedCellModel> relatedCellModelList) {
        PreferenceManager.saveRelatedPost(bookId, chapterId, relatedCellModelList);
    }

    /**
     * Returns whatever PostStatModel HighlightQuoteUtils finds for this book, chapter and
     * paragraph index, not a boolean.
     */
    @Override
    public PostStatModel isHintPostStat(int bookId, int chapterId, int paragraphIndex) {
        // The tag "highlight" is always passed.
        return HighlightQuoteUtils.isPostStatHint(bookId, chapterId, paragraphIndex, "highlight");
    }

    @Override
    public void savePostStat(int bookId, int chapterId, List<PostStatModel> postStatList) {
        // The HighlightQuoteUtils cache is updated before PreferenceManager, and both receive the
        // same list.
        HighlightQuoteUtils.putHighlightQuoteCache(bookId,chapterId, postStatList);
        PreferenceManager.savePostStat(bookId, chapterId, postStatList);
    }

    @Override
    public void setAppTitle(String title) {
        PreferenceManager.setAppTitle(title);
    }

    @Override
    public void setTotalCatPost(int catId, int total) {
        PreferenceManager.setTotalCatPost(catId, total);
    }

    @Override
    public String getAppTitle() {
        return PreferenceManager.getAppTitle();
    }

    @Override
    public int getRepeatState() {
        // Repeat state goes through PreferenceManager's repeat-mode getter, and saveRepeatState
        // uses its matching saver.
        return PreferenceManager.getRepeatMode();
    }

    @Override
    public void saveRepeatState(int state) {
        PreferenceManager.saveRepeatMode(state);
    }

    @Override
    public void increaseCategoryHitStat(int bookId) {
        // The counter is kept per bookId; getCategoryHitStat reads it back for the same id.
        PreferenceManager.increaseCategoryHitStat(bookId);
    }

    @Override
    public int getCategoryHitStat(int bookId) {
        return PreferenceManager.getCategoryHitStat(bookId);
    }

    @Override
    public int getAppLaunchCount() {
        return PreferenceManager.getAppLaunchCount();
    }

    @Override
    public void increaseAppLaunchCount() {
        PreferenceManager.increaseAppLaunchCount();
    }

    @Override
    public boolean shouldShowBanner() {
        // The whole decision is made inside PreferenceManager; nothing here adds a condition.
        return PreferenceManager.shouldShowBanner();
    }

    @Override
    public Date getTimerDate() {
        return PreferenceManager.getTimerDate();
    }

    @Override
    public void saveTimerDate(Date date) {
        PreferenceManager.saveTimerDate(date);
    }

    @Override
    public String getSelectedChapterId() {
        // The selected book, chapter and verse are separate strings with their own
        // PreferenceManager getters and savers, so restoring a position needs all three reads.
        return PreferenceManager.getSelectedChapterId();
    }

    @Override
    public void saveSelectedChapterId(String chapterId) {
        PreferenceManager.saveSelectedChapterId(chapterId);
    }

    @Override
    public String getSelectedBookId() {
        return PreferenceManager.getSelectedBookId();
    }

    @Override
    public void saveSelectedBookId(String bookId){
        PreferenceManager.saveSelectedBookId(bookId);
    }

    @Override
    public String getSelectedVerseNumber() {
        return PreferenceManager.getSelectedVerseNumber();
    }

    @Override
    public void saveSelectedVerseNumber(String verseNumber) {
        PreferenceManager.saveSelectedVerseNumber(verseNumber);
    }

    @Override
    public List<DailyReadingChapterModel> getDailyReadingChapterModel(String date,  String readPlanId) {
        // Both date and readPlanId are forwarded, while saveDailyReadingChapterModel below passes
        // only readPlanId.
        return PreferenceManager.getDailyReadingChapterModel(date, readPlanId);
    }

    @Override
    public void saveDailyReadingChapterModel(List<DailyReadingChapterModel> chapterList, String readPlanId) {
        PreferenceManager.saveDailyReadingChapterModel(chapterList, readPlanId);
    }

    @Override
    public List<DailyReadingReadPlanModel> getReadPlan() {
        return PreferenceManager.getReadPlan();
    }

    @Override
    public void saveReadPlan(List<DailyReadingReadPlanModel> readPlanModelList) {
        PreferenceManager.saveReadPlan(readPlanModelList);
    }

    @Override
    public boolean shouldExpandTopQuote() {
        // Each of the three section-expand flags uses its own PreferenceManager getter and saver,
        // forwarded unchanged.
        return PreferenceManager.shouldExpandTopQuote();
    }

    @Override
    public void saveTopQuoteTitle(boolean value) {
        PreferenceManager.saveTopQuoteTitle(value);
    }

    @Override
    public boolean shouldExpandVerseOfTheDay() {
        return PreferenceManager.shouldExpandVerseOfTheDayTitle();
    }

    @Override
    public void saveVerseOfTheDayTitle(boolean value) {
        PreferenceManager.saveExpandVerseOfTheDayTitle(value);
    }

    @Override
    public boolean shouldExpandRecommendedChapter() {
        return PreferenceManager.shouldExpandRecommendedChapter();
    }

    @Override
    public void saveRecommendedChapterTitle(boolean value) {
        PreferenceManager.saveRecommendedChapterTitle(value);
    }
}
