/*
 * Keeps the app's reading progress, caches and settings in one private SharedPreferences file
 * named after the package, using static getters and setters. Plain values are stored as booleans,
 * ints and strings. Lists and model objects are turned into JSON with Gson and stored as strings,
 * sometimes inside small wrapper classes that also record a save date. Most keys start with
 * PreferenceKey.getUniqueKey() and add a constant and ids, so each getter must build exactly the
 * key its setter wrote. Every write uses a fresh editor and apply().
 */
package com.valneren.yon.arbavd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valneren.yon.arbavd.Home.BookModel;
import com.valneren.yon.arbavd.Model.PostStatModel;
import com.valneren.yon.arbavd.Model.QuoteModel;
import com.valneren.yon.arbavd.Model.VersionModel;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingChapterModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingReadPlanModel;
import com.valneren.yon.arbavd.ViewHolder.Highlight.HighlightModel;
import com.valneren.yon.arbavd.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.arbavd.notification.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PreferenceManager {

    /**
     * Evaluated once, when the class is first loaded, so MyApplication.context must already be set
     * by then; otherwise this initializer throws and the class cannot be used.
     */
    private static String MY_PREFS_NAME =  MyApplication.context.getPackageName();

    /**
     * These strings are fragments of stored keys; changing one makes values saved under the old
     * text unreachable, because getters would then look under the new name.
     */
    private static String READ_BY_CATID = "catid";
    private static String READ_BY_POSTID = "postid";
    private static String CAT_TOTAL_POST = "cattotal";
    private static String SAVE_POST_LIST = "save_post_list";
    private static String SAVE_POST = "save_post";
    private static String FAVORITE = "favorite";
    private static String LAST_SELECTED_CATID = "last_selected_catid";
    private static String HIGHLIGHT_DEFAULT_COLOR= "highlight_default_color";
    private static String PARAGRAPH_INDEX_COLOR= "paragraph_index_color";
    private static String DEFAULT_BASE_URL= "default_base_url";
    private static String IMAGE_URL= "image_url";
    private static String TOPQUOTE= "topquote";
    private static String VOTEUP= "voteup";
    private static String VOTEDOWN= "votedown";
    private static String QUOTE_USERNAME= "quote_username";
    private static String QUOTE_PARAGRAPH= "quote_paragraph";
    private static String MYQUOTE= "myquote";
    private static String VERSION= "version";
    private static String RELATED_POST= "related_post";
    private static String POSTSTAT= "post_stat";
    private static String APPTITLE= "apptitle";
    private static String REPEATMODE= "repeatmode";
    private static String CATEGORY_HIT_STAT= "categoryhitstat";
    private static String APPLAUNCHCOUNT= "applaunchcount";
    private static String SHOWBANNER= "showbanner";

    //获取所有缓存的Category
    public static List<BookModel> getCacheCategory() {
        // The category cache lives under the bare unique key with nothing appended, while the
        // other prefixed keys add a suffix to it. Returns null when nothing was saved; otherwise
        // it unwraps the list from the dated CategoryTemp wrapper.
        Gson gson = new Gson();
        String json = getPref().getString(PreferenceKey.getUniqueKey(), "");
        if (json.equals("")) {
            return null;
        }
        CategoryTemp categoryTemp = gson.fromJson(json, CategoryTemp.class);
        return categoryTemp.catBeanList;
    }

    public static List<ChapterModel> getCachePostList(String catId) {
        Gson gson = new Gson();
        // Key is prefix + "save_post_list_" + catId; for example, catId "7" gives prefix +
        // "save_post_list_7", which is the same key savePostList writes.
        String json = getPref().getString(PreferenceKey.getUniqueKey() + SAVE_POST_LIST + "_" + catId, "");
        if (json.equals("")) {
            return null;
        }
        PostListTemp postListTemp = gson.fromJson(json, PostListTemp.class);
        return postListTemp.postBeanList;
    }

    public static ChapterModel getCachePost(String catId, String postId) {
        Gson gson = new Gson();
        // Matches the key savePost builds from post.getCatId() and post.getId(), so the ids passed
        // here must be the same strings the chapter reports.
        String json = getPref().getString(PreferenceKey.getUniqueKey() + SAVE_POST + "_" + catId + "_" + postId, "");
        if (json.equals("")) {
            return null;
        }
        PostTemp temp = gson.fromJson(json, PostTemp.class);
        return temp.post;
    }

    public static void saveCategory(List<BookModel> catBeanList) {
        Gson gson = new Gson();
        CategoryTemp categoryTemp = new CategoryTemp();
        // The date is serialized into the JSON beside the list, but getCacheCategory hands back
        // only catBeanList.
        categoryTemp.date = new Date();
        categoryTemp.catBeanList = catBeanList;
        String json = gson.toJson(categoryTemp);
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey(), json);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getCacheCategory already sees the new list.
        editor.apply();
    }

    public static void savePostList(List<ChapterModel> postBeanList, String catId) {
        Gson gson = new Gson();

        PostListTemp temp = new PostListTemp();
        temp.date = new Date();
        temp.postBeanList = postBeanList;
        String json = gson.toJson(temp);
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + SAVE_POST_LIST + "_" + catId, json);
        editor.apply();
    }

    public static void savePost(ChapterModel post) {
        Gson gson = new Gson();
        PostTemp temp = new PostTemp();
        temp.date = new Date();
        temp.post = post;
        String json = gson.toJson(temp);
        SharedPreferences.Editor editor = getPrefEditor();
        // post must be non-null, and its catId and id form the key, so one cached copy is kept per
        // category and post pair; saving again overwrites it.
        editor.putString(PreferenceKey.getUniqueKey() + SAVE_POST + "_" + post.getCatId() + "_" + post.getId(), json);
        editor.apply();
    }

    public static int getCatReadPercent(int catId) {
        // Returns a whole-number percentage of a category's posts marked read. When nothing is
        // read, it answers 0 without looking up the total.
        int readCount = getCatReadCount(catId);
        float percent = 0;
        if (readCount > 0) {
            int totalCount = getTotalCatPost(catId);
            // Guard needed: with float division, a zero total would give Infinity, and the int
            // cast would turn that into Integer.MAX_VALUE.
            if (totalCount == 0) {
                return 0;
            }
            // Example: 3 read of 8 total gives 3 / 8 * 100 = 37.5, and the cast on return
            // truncates it to 37.
            percent = ((float) readCount) / totalCount * 100;
        }
        return (int) percent;
    }

    //判断章是否已经读过
    public static boolean getRead(int catId, int postId) {
        // A post never marked, or marked with setUnread, reads as false.
        boolean read = getPref().getBoolean(PreferenceKey.getUniqueKey() + READ_BY_POSTID + "_" + catId + "_" + postId, false);
        return read;
    }

    //章被读的数量
    public static int getCatReadCount(int catId) {
        // The per-category counter is separate from the per-post flags; only setRead and setUnread
        // change it.
        int readCount = getPref().getInt(PreferenceKey.getUniqueKey() + READ_BY_CATID + "_" + catId, 0);
        return readCount;
    }

    //标记章已经读过
    public static void setRead(int catId, int postId) {
        SharedPreferences.Editor editor = getPrefEditor();
        // The flag and the new count go into one editor, so apply() writes both together.
        editor.putBoolean(PreferenceKey.getUniqueKey() + READ_BY_POSTID + "_" + catId + "_" + postId, true);
        // The count is read from the stored value before apply(); for example, a stored 4 becomes
        // 5.
        editor.putInt(PreferenceKey.getUniqueKey() + READ_BY_CATID + "_" + catId, getCatReadCount(catId) + 1);
        editor.apply();
    }

    //取消标记章已经读过
    public static void setUnread(int catId, int postId) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putBoolean(PreferenceKey.getUniqueKey() + READ_BY_POSTID + "_" + catId + "_" + postId, false);
        // The flag is set back to false and the counter is lowered by one, for example from 5 to
        // 4, in the same apply().
        editor.putInt(PreferenceKey.getUniqueKey() + READ_BY_CATID + "_" + catId, getCatReadCount(catId) - 1);
        editor.apply();
    }

    //章是否是最爱
    public static boolean isFavorite(ChapterModel chapter) {
        // Loads and parses the whole favourite list on every call, then scans it linearly.
        List<ChapterModel> favoriteList = getFavoriteList();
        return checkContainEvenmentDataBean(favoriteList, chapter);
    }

    private static boolean checkContainEvenmentDataBean(List<ChapterModel> list, ChapterModel item) {
        for (ChapterModel readItem : list) {
            // A stored chapter matches only when both id and catId are equal; the stored item's
            // getId() and getCatId() are dereferenced, so they must not be null.
            if (readItem.getId().equals(item.getId()) && readItem.getCatId().equals(item.getCatId())) {
                return true;
            }
        }
        return false;
    }

    private static void removeEvenmentDataBean(List<ChapterModel> list, ChapterModel item) {
        // Removes every match, not just the first. After a removal, i-- steps back so the element
        // that shifted into slot i is checked. Example: removing A from [A, A, B] removes at i=0,
        // checks index 0 again, removes the second A, and leaves [B].
        for (int i = 0; i < list.size(); i++) {
            ChapterModel readItem = list.get(i);
            if (readItem.getId().equals(item.getId()) && readItem.getCatId().equals(item.getCatId())) {
                list.remove(i);
                i--;
            }
        }
    }

    //把章加入或移出最爱
    public static void setFavorite(ChapterModel chapter, boolean isFavorite) {
        // Read, change and write of the whole list. Adding appends without looking for an existing
        // match, so a chapter can appear more than once; removing clears all copies.
        List<ChapterModel> favoriteList = getFavoriteList();
        if (favoriteList != null) {
            if (isFavorite) {
                favoriteList.add(chapter);
            } else {
                removeEvenmentDataBean(favoriteList, chapter);
            }
        }
        Gson gson = new Gson();
        // The whole list is serialized again and replaces the stored JSON under the favourite key.
        String json = gson.toJson(favoriteList);

        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + FAVORITE, json);
        editor.apply();
    }

    //最爱列表
    public static List<ChapterModel> getFavoriteList() {
        // Unlike most getters here, this returns an empty list rather than null when nothing is
        // stored, so isFavorite can iterate over the result directly.
        List<ChapterModel> list = new ArrayList<>();

        Gson gson = new Gson();
        String json = getPref().getString(PreferenceKey.getUniqueKey() + FAVORITE, "");
        if (json.equals("")) {
            return list;
        }

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ChapterModel objects instead of generic maps.
        Type listType = new TypeToken<List<ChapterModel>>() {
        }.getType();
        list = gson.fromJson(json, listType);

        return list;
    }

    //每个分类的总章数
    public static int getTotalCatPost(int catId) {
        // Defaults to 0; getCatReadPercent treats a zero total as 0 percent.
        int totalCatPost = getPref().getInt(PreferenceKey.getUniqueKey() + CAT_TOTAL_POST + "_" + catId, 0);
        return totalCatPost;
    }

    //保存每个分类的总章数
    public static void setTotalCatPost(int catId, int totalPost) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putInt(PreferenceKey.getUniqueKey() + CAT_TOTAL_POST + "_" + catId, totalPost);
        editor.apply();
    }

    public static String getLastSelectedCatId() {
        // Defaults to the string "0" when no category has been saved.
        String id = getPref().getString(PreferenceKey.getUniqueKey() + LAST_SELECTED_CATID, "0");
        return id;
    }

    //最后一次已经选择的分类
    public static void setLastSelectedCatId(String catId) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + LAST_SELECTED_CATID, catId);
        editor.apply();
    }

    //获取default高亮颜色
    public static int getHighlightDefaultColor() {
        // Returns 0 when unset, which the caller cannot tell apart from a stored 0.
        int color = getPref().getInt(PreferenceKey.getUniqueKey() + HIGHLIGHT_DEFAULT_COLOR, 0);
        return color;
    }

    //设置default高亮颜色
    public static void setHighlightDefaultColor(int color) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putInt(PreferenceKey.getUniqueKey() + HIGHLIGHT_DEFAULT_COLOR, color);
        editor.apply();
    }

    //高亮颜色
    public static int getHighlightParagraphColor(int bookid,int chapterid,int verseid) {
        // No separator follows the constant. For example, book 12, chapter 3, verse 4 gives prefix
        // + "paragraph_index_color12_3_4"; the setter builds the identical key.
        int color = getPref().getInt(PreferenceKey.getUniqueKey() + PARAGRAPH_INDEX_COLOR + bookid + "_" + chapterid + "_" + verseid, 0);
        return color;
    }

    public static void setHighlightParagraphColor(int bookid,int chapterid,int verseid, int color) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putInt(PreferenceKey.getUniqueKey() + PARAGRAPH_INDEX_COLOR + bookid + "_" + chapterid + "_" + verseid, color);
        editor.apply();
    }

    //获取所有缓存的高亮列表
    public static List<HighlightModel> getHighlightList() {
        Gson gson = new Gson();
        // Stored under PreferenceKey.getHighlightListKey() instead of the unique-prefix pattern.
        // Returns null when absent.
        String json = getPref().getString(PreferenceKey.getHighlightListKey(), "");
        if (json.equals("")) {
            return null;
        }
        Type listType = new TypeToken<List<HighlightModel>>() {
        }.getType();

        List<HighlightModel> list = gson.fromJson(json, listType);

        return list;
    }

    public static void saveHighlightList(List<HighlightModel> catBeanList) {
        Gson gson = new Gson();

        Type listType = new TypeToken<List<VersionModel>>() {
        }.getType();

        String json = gson.toJson(catBeanList, listType);

        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getHighlightListKey(), json);
        editor.apply();
    }

    //判断该段落最近是否已被引用
    public static boolean isAlreadyQuote(int catId, int postId, int paragraphIndex) {
        Gson gson = new Gson();
        // One key per paragraph, holding only a JSON timestamp written by markQuote.
        String json = getPref().getString(PreferenceKey.getUniqueKey() + QUOTE_PARAGRAPH + catId + "_" + postId + "_" + paragraphIndex, "");
        if (json.equals("")) {
            return false;
        }
        QuoteTemp temp = gson.fromJson(json, QuoteTemp.class);
        Date now = DateUtils.createDateWithOffset(-1);

        // True only when the saved mark is strictly later than the date
        // DateUtils.createDateWithOffset(-1) returns. An older mark reads as not quoted, although
        // its key stays stored.
        return temp.date.compareTo(now) > 0;
    }

    public static void markQuote(int catId, int postId, int paragraphIndex) {
        Gson gson = new Gson();
        QuoteTemp temp = new QuoteTemp();
        // Writing the current time replaces any earlier mark, so the window in isAlreadyQuote
        // starts again from now.
        temp.date = new Date();
        String json = gson.toJson(temp);
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + QUOTE_PARAGRAPH + catId + "_" + postId + "_" + paragraphIndex, json);
        editor.apply();
    }

    //获取默认链接前缀
    public static String getDefaultBaseUrl() {
        // Not prefixed with the unique key, so one base URL is shared no matter what prefix
        // PreferenceKey supplies.
        String url = getPref().getString(DEFAULT_BASE_URL, "");
        return url;
    }

    //保存默认链接前缀
    public static void setDefaultBaseUrl(String url) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(DEFAULT_BASE_URL, url);
        editor.apply();
    }

    public static List<String> getImageUrls() {
        Gson gson = new Gson();
        // The key is AppConstants.MAINURL itself, with no prefix. Returns null when nothing is
        // stored.
        String json = getPref().getString(AppConstants.MAINURL, "");
        if (json.equals("")) {
            return null;
        }
        // With raw List.class, Gson chooses the element types itself; JSON strings come back as
        // String.
        List<String> list = gson.fromJson(json, List.class);
        return list;
    }

    public static void saveImageUrls(List<String> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(AppConstants.MAINURL, json);
        editor.apply();
    }

    //获取图片链接
    public static String getImageUrl(int catId, int postId) {
        // Key has no separator after the constant, e.g. prefix + "image_url" + "5_9"; returns an
        // empty string when not saved.
        String url = getPref().getString(PreferenceKey.getUniqueKey() + IMAGE_URL + catId + "_" + postId, "");
        return url;
    }

    //保存图片链接
    public static void saveImageUrl(int catId, int postId, String url) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + IMAGE_URL + catId + "_" + postId, url);
        editor.apply();
    }

    public static void saveTopQuote(QuoteModel quote) {
        Gson gson = new Gson();
        String json = gson.toJson(quote);
        SharedPreferences.Editor editor = getPrefEditor();
        // Only one top quote is kept; each save overwrites the previous JSON.
        editor.putString(PreferenceKey.getUniqueKey() + TOPQUOTE, json);
        editor.apply();
    }

    public static QuoteModel getTopQuote() {
        Gson gson = new Gson();
        String json = getPref().getString(PreferenceKey.getUniqueKey() + TOPQUOTE, "");
        if (json.equals("")) {
            return null;
        }
        QuoteModel p = gson.fromJson(json, QuoteModel.class);
        return p;
    }

    public static void voteUp(int quoteId, boolean voteUp) {
        SharedPreferences.Editor editor = getPrefEditor();
        // Up and down votes use separate keys, and setting one here leaves the other unchanged.
        editor.putBoolean(PreferenceKey.getUniqueKey() + VOTEUP + "_" + quoteId, voteUp);
        editor.apply();
    }

    public static boolean isVoteUp(int quoteId) {
        boolean voteUp = getPref().getBoolean(PreferenceKey.getUniqueKey() + VOTEUP + "_" + quoteId, false);
        return voteUp;
    }

    public static void voteDown(int quoteId, boolean voteDown) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putBoolean(PreferenceKey.getUniqueKey() + VOTEDOWN + "_" + quoteId, voteDown);
        editor.apply();
    }

    public static boolean isVoteDown(int quoteId) {
        return getPref().getBoolean(PreferenceKey.getUniqueKey() + VOTEDOWN + "_" + quoteId, false);
    }

    public static String getQuoteUsername() {
        // Returns an empty string when no username has been saved.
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
        // Returns null, not an empty list, when nothing has been saved.
        if (json.equals("")) {
            return null;
        }
        List<Integer> list = gson.fromJson(json, List.class);
        return list;
    }

    public static void saveMyQuote(List<Integer> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);

        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + MYQUOTE, json);
        editor.apply();
    }

    public static List<VersionModel> getVersions() {
        Gson gson = new Gson();
        String json = getPref().getString(PreferenceKey.getUniqueKey() + VERSION, "");
        if (json.equals("")) {
            return null;
        }
        // The TypeToken gives Gson the VersionModel element type, so the list holds real model
        // objects.
        Type listType = new TypeToken<List<VersionModel>>() {
        }.getType();

        List<VersionModel> list = gson.fromJson(json, listType);

        return list;
    }

    public static void saveVersion(List<VersionModel> versionList) {
        Gson gson = new Gson();

        Type listType = new TypeToken<List<VersionModel>>() {
        }.getType();

        String json = gson.toJson(versionList, listType);

        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + VERSION, json);
        editor.apply();
    }

    public static List<RelatedCellModel> getRelatedPost(String catId, String postId) {
        Gson gson = new Gson();
        // Key is prefix + "related_post" + catId + "_" + postId, with no separator after the
        // constant; saveRelatedPost builds the same string.
        String json = getPref().getString(PreferenceKey.getUniqueKey() + RELATED_POST + catId + "_" + postId, "");
        if (json.equals("")) {
            return null;
        }
        Type listType = new TypeToken<List<RelatedCellModel>>() {
        }.getType();

        List<RelatedCellModel> list = gson.fromJson(json, listType);

        return list;
    }

    public static void saveRelatedPost(String catId, String postId, List<RelatedCellModel> array) {
        Gson gson = new Gson();

        Type listType = new TypeToken<List<RelatedCellModel>>() {
        }.getType();

        String json = gson.toJson(array, listType);

        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + RELATED_POST + catId + "_" + postId, json);
        editor.apply();
    }

    public static void savePostStat(int catId, int postId, List<PostStatModel> array) {
        Gson gson = new Gson();

        Type listType = new TypeToken<List<PostStatModel>>() {
        }.getType();

        String json = gson.toJson(array, listType);

        SharedPreferences.Editor editor = getPrefEditor();
        // Key follows the related-post pattern, with ints in place of strings, so getPostStat must
        // receive the same catId and postId.
        editor.putString(PreferenceKey.getUniqueKey() + POSTSTAT + catId + "_" + postId, json);
        editor.apply();
    }

    public static List<PostStatModel> getPostStat(int catId, int postId) {
        Gson gson = new Gson();
        String json = getPref().getString(PreferenceKey.getUniqueKey() + POSTSTAT + catId + "_" + postId, "");
        if (json.equals("")) {
            return null;
        }
        Type listType = new TypeToken<List<PostStatModel>>() {
        }.getType();

        List<PostStatModel> list = gson.fromJson(json, listType);

        return list;
    }

    public static void setAppTitle(String title) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getUniqueKey() + APPTITLE, title);
        editor.apply();
    }

    public static String getAppTitle() {
        // Returns an empty string when no title has been saved.
        return getPref().getString(PreferenceKey.getUniqueKey() + APPTITLE, "");
    }

    public static int getRepeatMode() {
        // Returns 0 when no mode has been saved.
        return getPref().getInt(PreferenceKey.getUniqueKey() + REPEATMODE, 0);
    }

    public static void saveRepeatMode(int repeatMode) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putInt(PreferenceKey.getUniqueKey() + REPEATMODE, repeatMode);
        editor.apply();
    }

    //增加categoryId的HitCount
    public static void increaseCategoryHitStat(int categoryId) {
        // Read and write are two separate calls. A missing count reads as 0, so the first call
        // stores 1, and a stored 2 becomes 3.
        saveCategoryHitStat(categoryId, getCategoryHitStat(categoryId) + 1);
    }

    //获取categoryId的HitCount
    public static int getCategoryHitStat(int categoryId) {
        return getPref().getInt(PreferenceKey.getUniqueKey() + CATEGORY_HIT_STAT + categoryId, 0);
    }

    //保存categoryId的HitCount
    private static void saveCategoryHitStat(int categoryId, int count) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putInt(PreferenceKey.getUniqueKey() + CATEGORY_HIT_STAT + categoryId, count);
        editor.apply();
    }

    public static int getAppLaunchCount() {
        // Stored without the unique prefix, so one launch count covers every prefix.
        return getPref().getInt(APPLAUNCHCOUNT, 0);
    }

    public static void increaseAppLaunchCount() {
        // Adds one to the stored value, for example 0 to 1 on the first launch, and writes it
        // back.
        int count = getAppLaunchCount() + 1;
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putInt(APPLAUNCHCOUNT, count);
        editor.apply();
    }

    public static boolean shouldShowBanner() {
        // Defaults to true when nothing is stored under this key; no method in this class writes
        // it.
        return getPref().getBoolean(SHOWBANNER, true);
    }

    public static String getSelectedChapterId() {
        // Book, chapter and verse selections use keys from PreferenceKey and are stored as
        // strings. Each returns an empty string when nothing has been chosen.
        return getPref().getString(PreferenceKey.getSelectedChapterIdKey(), "");
    }

    public static String getSelectedBookId() {
        return getPref().getString(PreferenceKey.getSelectedBookIdKey(), "");
    }
    public static void saveSelectedChapterId(String chapterId) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getSelectedChapterIdKey(), chapterId);
        editor.apply();
    }
    public static String getSelectedVerseNumber() {
        return getPref().getString(PreferenceKey.getSelectedVerseNumberKey(), "");
    }

    public static void saveSelectedVerseNumber(String verseNumber) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getSelectedVerseNumberKey(), verseNumber);
        editor.apply();
    }
    public static void saveSelectedBookId(String bookId) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putString(PreferenceKey.getSelectedBookIdKey(), bookId);
        editor.apply();
    }
    public static Date getTimerDate(){
        Gson gson=new Gson();
        String json=getPref().getString(PreferenceKey.getTimerKey(),"");
        if (json.equals("")){
            return null;
        }
        // Gson's Date adapter is used both here and in saveTimerDate, so the saved text parses
        // back with the same format. Returns null when no timer is stored.
        Type type=new TypeToken<Date>() {}.getType();
        Date date=gson.fromJson(json,type);
        return date;
    }
    public static void saveTimerDate(Date date){
        Gson gson=new Gson();
        Type type=new TypeToken<Date>() {}.getType();
        String json=gson.toJson(date,type);
        SharedPreferences.Editor editor=getPrefEditor();
        editor.putString(PreferenceKey.getTimerKey(),json);
        editor.apply();
    }
    public static List<DailyReadingChapterModel> getDailyReadingChapterModel(String date, String planId){
        Gson gson=new Gson();
        // The date argument must equal getDate() of the first element saved by
        // saveDailyReadingChapterModel for the same plan, or the key will not match.
        String json=getPref().getString(PreferenceKey.getDailyReadingChapterKey(date,planId),"");
        if (json.equals("")){
            return null;
        }
        Type type=new TypeToken<List<DailyReadingChapterModel>>() {}.getType();
        List<DailyReadingChapterModel> list=gson.fromJson(json,type);
        return list;
    }
    public static void saveDailyReadingChapterModel(List<DailyReadingChapterModel> chapterModels, String planId){
        Gson gson=new Gson();
        Type type=new TypeToken<List<DailyReadingChapterModel>>() {}.getType();
        String json=gson.toJson(chapterModels,type);
        SharedPreferences.Editor editor=getPrefEditor();
        // The key is built from the first element's date, so the list must not be empty; an empty
        // list makes get(0) throw IndexOutOfBoundsException.
        editor.putString(PreferenceKey.getDailyReadingChapterKey(chapterModels.get(0).getDate(),planId),json);
        editor.apply();
    }
    public static List<DailyReadingReadPlanModel> getReadPlan(){
        Gson gson=new Gson();
        // Returns null when no plan list has been saved.
        String json=getPref().getString(PreferenceKey.getReadPlanKey(),"");
        if (json.equals("")){
            return null;
        }
        Type type=new TypeToken<List<DailyReadingReadPlanModel>>() {}.getType();
        List<DailyReadingReadPlanModel> list=gson.fromJson(json,type);
        return list;
    }
    public static void saveReadPlan(List<DailyReadingReadPlanModel> readPlanModels){
        Gson gson=new Gson();
        Type type=new TypeToken<List<DailyReadingReadPlanModel>>() {}.getType();
        String json=gson.toJson(readPlanModels,type);
        SharedPreferences.Editor editor=getPrefEditor();
        editor.putString(PreferenceKey.getReadPlanKey(),json);
        editor.apply();
    }

    public static boolean shouldExpandTopQuote() {
        // Defaults to false, while the verse-of-the-day and recommended sections below default to
        // true.
        return getPref().getBoolean(PreferenceKey.getTopQuoteTitleKey(), false);
    }

    public static void saveTopQuoteTitle(boolean expand) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putBoolean(PreferenceKey.getTopQuoteTitleKey(), expand);
        editor.apply();
    }

    public static boolean shouldExpandVerseOfTheDayTitle() {
        // Defaults to true until saveExpandVerseOfTheDayTitle stores a value.
        return getPref().getBoolean(PreferenceKey.getVerseOfTheDayTitleKey(), true);
    }

    public static void saveExpandVerseOfTheDayTitle(boolean expand) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putBoolean(PreferenceKey.getVerseOfTheDayTitleKey(), expand);
        editor.apply();
    }

    public static boolean shouldExpandRecommendedChapter() {

        // Defaults to true until saveRecommendedChapterTitle stores a value.
        return getPref().getBoolean(PreferenceKey.getRecommendedTitleKey(), true);
    }

    public static void saveRecommendedChapterTitle(boolean expand) {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putBoolean(PreferenceKey.getRecommendedTitleKey(), expand);
        editor.apply();
    }

    private static SharedPreferences.Editor getPrefEditor() {
        // Each call creates a new editor, and its changes take effect only when apply() is called
        // on that same editor.
        return getPref().edit();
    }

    private static SharedPreferences getPref() {
        // Looked up on every call; Android returns the same cached instance for a given name
        // within a process, so this lookup stays cheap.
        SharedPreferences prefs = MyApplication.context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * Gson wrapper; its field names become JSON keys, so renaming a field stops data already saved
     * from being read back.
     */
    private static class CategoryTemp {
        List<BookModel> catBeanList;
        Date date;
    }

    private static class PostTemp {
        /**
         * The post is saved with a timestamp; getCachePost returns only the post.
         */
        Date date;
        ChapterModel post;
    }

    private static class PostListTemp {
        /**
         * Wraps a post list and its save time for savePostList and getCachePostList.
         */
        Date date;
        List<ChapterModel> postBeanList;
    }

    private static class QuoteTemp {
        /**
         * Holds only the mark time, which isAlreadyQuote compares.
         */
        Date date;
    }
}
