/*
 * Converts JSON arrays of categories, posts, post statistics and image URLs into app models, and
 * adds small helpers for images, regex extraction, dates and configuration lookups. Post parsing
 * starts in extractPostArray, which records the category's post total and calls extractPost for
 * each entry. extractPost pulls the audio link out of the HTML and passes the rest to
 * getParagraphList, which splits it into header and paragraph cells and cleans entities through
 * replaceSpecialCharacter. Read state and counts come from PreferenceManager, while image URLs,
 * versions, cache mode, title and base URL go through the IRepository.
 */
package com.valneren.yon.arbavd.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Date.DateTimeUtils;
import com.valneren.yon.arbavd.Home.BookModel;
import com.valneren.yon.arbavd.Model.PostStatModel;
import com.valneren.yon.arbavd.Model.SearchBibleVersionModel;
import com.valneren.yon.arbavd.Model.VersionModel;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.Paragraph.ParagraphCellModel;
import com.valneren.yon.arbavd.ViewHolder.Paragraph.ParagraphCellType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    /**
     * Entity-to-text pairs applied by replaceSpecialCharacter, e.g. "&#8217;" becomes an
     * apostrophe.
     */
    private static Map<String, String> specialChar = new HashMap<>();


    static{
        specialChar.put("&#8217;", "'");
    }

    /**
     * Keeps only top-level categories (parent "0"), skipping one whose HTML-decoded name is
     * Uncategorized. When some posts are read, percent is the read count over the total times 100:
     * 3 of 12 gives 25, and the display name becomes the name plus " (25%)". With no reads the
     * name is unchanged and percent stays 0.
     */
    public static ArrayList<BookModel> extractCategory(JSONArray jsonArray) throws JSONException {

        ArrayList<BookModel> dataList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject catObject = jsonArray.getJSONObject(i);

            if (catObject.getString("parent").equals("0")) {


                String bookName = String.valueOf(Html.fromHtml(catObject.getString("name")));

                if (bookName.equals("Uncategorized")) {
                    continue;
                }

                String bookId = catObject.getString("id");
                // Integer.parseInt throws NumberFormatException, not JSONException, if the id is
                // not numeric.
                int catId = Integer.parseInt(bookId);
                String parentId = catObject.getString("parent");

                int count = PreferenceManager.getCatReadCount(Integer.parseInt(jsonArray.getJSONObject(i).getString("id")));
                float percent = 0;
                String displayName = bookName;

                if (count > 0) {
                    int totalCount = PreferenceManager.getTotalCatPost(catId);
                    percent = ((float) count / totalCount) * 100;
                    displayName = bookName + " (" + (int) percent + "%)";
                }

                BookModel book = new BookModel(bookId, catId, bookName, displayName, parentId, false, (int) percent);
                dataList.add(book);

            }

        }

        return dataList;
    }


    /**
     * Each entry needs all five keys; getInt and getString throw JSONException when a key is
     * missing or a number field is not numeric, and that aborts the whole list.
     */
    public static List<PostStatModel> extractPostStat(JSONArray postStatList) throws JSONException {
        List<PostStatModel> postStatModelList = new ArrayList<>();

        for (int i = 0; i < postStatList.length(); i++) {
            JSONObject json = postStatList.getJSONObject(i);

            int catId = json.getInt("cat_id");
            int postId = json .getInt("post_id");
            int paragraphIndex = json .getInt("paragraph_index");
            String type =json.getString("type");
            int count = json.getInt("count");


            PostStatModel postStatModel = new PostStatModel();
            postStatModel.setCatId(catId);
            postStatModel.setPostId(postId);
            postStatModel.setParagraphIndex(paragraphIndex);
            postStatModel.setType(type);
            postStatModel.setCount(count);

            postStatModelList.add(postStatModel);
        }

        return postStatModelList;
    }

    public static List<String> extractImageUrl(JSONArray images) throws JSONException {
        List<String> urlList = new ArrayList<>();

        for (int i = 0; i < images.length(); i++) {
            String url = images.getString(i);
            urlList.add(url);
        }

        return urlList;
    }


    /**
     * The array length is stored as the category's post total before any entry is parsed, so it is
     * recorded even if a later entry throws.
     */
    public static List<ChapterModel> extractPostArray(JSONArray jsonArray, IRepository repository, int catId) throws JSONException {
        List<ChapterModel> chapterList = new ArrayList<>();

        int postListLength = jsonArray.length();

        repository.setTotalCatPost(catId, postListLength);

        for (int x = 0; x < postListLength; x++) {
            JSONObject eachObject = jsonArray.getJSONObject(x);

            ChapterModel chapterModel = extractPost(eachObject, repository, catId);

            chapterList.add(chapterModel);
        }

        return chapterList;
    }

    /**
     * Builds one ChapterModel from a post object. The id must be numeric because it is parsed to
     * look up the image URL and the read flag.
     */
    public static ChapterModel extractPost(JSONObject eachObject, IRepository repository, int catId) throws JSONException {
        String postId = eachObject.getString("id");
        String title = eachObject.getJSONObject("title").getString("rendered");
        String categoryName = "";

        //extract category name
        if (eachObject.has("_embedded")) {
            JSONObject embedded = eachObject.getJSONObject("_embedded");
            JSONArray terms = embedded.getJSONArray("wp:term");

            if (terms.length() > 0) {

                // Each name in each term group overwrites categoryName, so the last term wins:
                // groups [[A],[B]] give B. Without _embedded the name stays empty.
                for (int j = 0; j < terms.length(); j++) {
                    JSONArray termGroup = terms.getJSONArray(j);

                    if (termGroup.length() > 0) {
                        for (int k = 0; k < termGroup.length(); k++) {
                            String categoryTitle = termGroup.getJSONObject(k).getString("name");
                            categoryName = String.valueOf(Html.fromHtml(categoryTitle));
                        }
                    }
                }
            }
        }
        //extract category name end

        String imageUrl = repository.getImageUrl(catId, Integer.parseInt(postId));
        boolean isRead = PreferenceManager.getRead(catId, Integer.parseInt(postId));

        //extract paragraph & Audio Url
        String paragraphText = eachObject.getJSONObject("content").getString("rendered");
        String audioLink = "";

        // The audio link sits between two "&#8212;" entities: "&#8212;X&#8212;" gives "X". The
        // greedy .+ spans from the first to the last marker on a line. Without DOTALL, a match
        // never crosses a line break.
        Pattern pattern = Pattern.compile("&#8212;(.+)&#8212;");
        Matcher matcher = pattern.matcher(paragraphText);

        if (matcher.find()) {
            audioLink = matcher.group(1);
            // replaceAll strips every marked span on every line, while audioLink holds only the
            // first match.
            paragraphText = paragraphText.replaceAll("&#8212;(.+)&#8212;", "");
        }
        //extract paragraph & Audio Url End

        ChapterModel chapterModel = new ChapterModel();

        chapterModel.setId(postId);
        chapterModel.setCatId(catId + "");
        chapterModel.setCategoryName(categoryName);
        chapterModel.setTitle(title);
        chapterModel.setFeatureImageLink(imageUrl);
        chapterModel.setAudioUrl(audioLink);
        chapterModel.setContent(paragraphText);
        chapterModel.setParagraph(getParagraphList(paragraphText));
        chapterModel.setRead(isRead);

        return chapterModel;
    }

    /**
     * Returns up to five unread chapters in list order. If none is unread it returns only the last
     * chapter, and an empty input makes get(-1) throw IndexOutOfBoundsException.
     */
    public static ArrayList<ChapterModel> getFirstFiveUnRead(List<ChapterModel> chapterList) {
        ArrayList<ChapterModel> chapterModelArrayList = new ArrayList<>();

        for (ChapterModel chapterModel : chapterList) {

            if (chapterModel.isRead()) continue;

            chapterModelArrayList.add(chapterModel);

            if (chapterModelArrayList.size() >= 5) {
                break;
            }
        }

        if (chapterModelArrayList.size() == 0) {
            chapterModelArrayList.add(chapterList.get(chapterList.size() - 1));
        }

        return chapterModelArrayList;
    }

    /**
     * Loads imageUrl into imageView at 200 by 200 pixels with disk caching. It shows the bg_img
     * drawable while loading and on failure, displays a half-size thumbnail first and cross-fades
     * to the full image.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.bg_img);
        requestOptions.error(R.drawable.bg_img);
        requestOptions.override(200, 200);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .load(imageUrl)
                .thumbnail(0.5f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * One cell per tag pair. [ph23]+ accepts <p>, <h2> and <h3>. The lazy .+? keeps two pairs on
     * one line apart, so "<p>a</p><p>b</p>" gives the cells "a" and "b".
     */
    public static List<ParagraphCellModel> getParagraphList(String contentText) {
        List<ParagraphCellModel> paragraphList = new ArrayList<>();

        Pattern pattern = Pattern.compile("<[ph23]+>(.+?)<\\/[ph23]+>");
        Matcher matcher = pattern.matcher(contentText);

        while (matcher.find()) {
            ParagraphCellModel paragraphCellModel = new ParagraphCellModel();

            // group() is the whole match, so it starts with the opening tag; a pair whose text
            // spans a line break never matches.
            String startTag = matcher.group();

            if (startTag.startsWith("<h2>") || startTag.startsWith("<h3>")) {
                paragraphCellModel.setType(ParagraphCellType.header);
            } else {
                paragraphCellModel.setType(ParagraphCellType.paragraph);
            }

            String paragraphText = matcher.group(1);
            paragraphText = replaceSpecialCharacter(paragraphText);

            paragraphCellModel.setText(paragraphText);
            paragraphList.add(paragraphCellModel);
        }

        return paragraphList;
    }

    /**
     * Replaces every occurrence of each key in specialChar with its value and returns the new
     * string; text without any key comes back unchanged.
     */
    public static String replaceSpecialCharacter(String paragraphText) {

        for (Map.Entry<String, String> entry : specialChar.entrySet()) {
            String search = entry.getKey();
            String replace = entry.getValue();

            if (paragraphText.contains(search)) {
                paragraphText = paragraphText.replace(search, replace);
            }
        }

        return paragraphText;
    }

    /**
     * Copies each repository version's name and link into a SearchBibleVersionModel, keeping the
     * repository's order.
     */
    public static ArrayList<SearchBibleVersionModel> createBibleVersionData(IRepository repository) {
        ArrayList<SearchBibleVersionModel> searchBibleVersionModelList = new ArrayList<>();

        List<VersionModel> versionModelList = repository.getVersions();

        for (VersionModel versionModel : versionModelList) {
            String name = versionModel.getName();
            String link = versionModel.getLink();

            SearchBibleVersionModel searchBibleVersionModel = new SearchBibleVersionModel(name, link);
            searchBibleVersionModelList.add(searchBibleVersionModel);
        }

        return searchBibleVersionModelList;
    }

    public static String getMainDomain(String url) {
        String regex = "https:\\/\\/(\\w+\\.)\\w+\\.[\\w]{3}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        String subDomain = "";

        if (matcher.find()) {
            subDomain = matcher.group(1);
        }

        if (subDomain != null && !subDomain.equals("")) {
            url = url.replace(subDomain, "");
        }

        return url;
    }


    /**
     * Uses the same pattern as getMainDomain but captures the first label without its dot, and
     * returns an empty string when nothing matches, for example with http or a two-label host.
     */
    public static String getSubDomain(String domain) {
        String regex = "https:\\/\\/(\\w+)\\.\\w+\\.[\\w]{3}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(domain);
        String subDomain = "";

        if (matcher.find()) {
            subDomain = matcher.group(1);
        }

        return subDomain;
    }

    /**
     * Returns the chosen group of the first match, or an empty string when nothing matches. A
     * group number above the pattern's group count throws IndexOutOfBoundsException, and a group
     * that took no part in the match returns null.
     */
    public static String getTextFromRegex(String subject, String regex, int groupNumber) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(subject);

        if (matcher.find()) {
            return matcher.group(groupNumber);
        }
        return "";
    }

    /**
     * Parses with the shared DateTimeUtils.format, and text it cannot parse yields the current
     * time instead of an error.
     */
    public static Date parseDate(String modified) {

        try {
            return DateTimeUtils.format.parse(modified);
        } catch (ParseException ignored) {
            return new Date();
        }
    }

    public static void setBackgroundToTextView(View tv, int color) {
        ColorStateList colorState = ColorStateList.valueOf(color);

        // View.setBackgroundTintList exists only from API 21, so earlier versions go through
        // ViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv.setBackgroundTintList(colorState);
        } else {
            ViewCompat.setBackgroundTintList(tv, colorState);
        }

    }

    /**
     * Inverts the flag: status true turns cache mode off, and false turns it on.
     */
    public static void setCacheModeWithStatus(IRepository repository, boolean status) {
        repository.setCacheMode(!status);
    }

    /**
     * A non-empty AppConstants.APP_TITLE takes precedence, and the repository's title is used only
     * when it is null or empty.
     */
    public static String getAppTitle(){
        IRepository repository = Builder.getRepository();

        if (AppConstants.APP_TITLE != null && !AppConstants.APP_TITLE.equals("")){
            return AppConstants.APP_TITLE;
        }

        return repository.getAppTitle();
    }

    /**
     * The repository's stored URL wins when it is non-empty, and otherwise
     * AppConstants.DEFAULT_BASE_URL is used; RestClient reads this when it builds ApiService.
     */
    public static String getDefaultBaseUrl(){
        IRepository repository = Builder.getRepository();
        String defaultBaseUrl = repository.getDefaultBaseUrl();
        return (defaultBaseUrl != null && !defaultBaseUrl.equals("")) ? defaultBaseUrl : AppConstants.DEFAULT_BASE_URL;
    }

}
