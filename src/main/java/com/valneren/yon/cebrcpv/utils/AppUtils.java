/*
 * Static helpers that turn WordPress REST JSON into the app's models, plus image loading, URL and
 * date parsing, and settings fallbacks. extractPostArray stores each category's post count in the
 * repository and then parses every post through extractPost, which takes out the audio link and
 * splits the content into header and paragraph cells via getParagraphList. extractCategory keeps
 * top-level categories and labels each with a read percentage built from PreferenceManager counts.
 * getDefaultBaseUrl and getAppTitle prefer one source and fall back to the other.
 */
package com.valneren.yon.cebrcpv.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.Date.DateTimeUtils;
import com.valneren.yon.cebrcpv.Home.BookModel;
import com.valneren.yon.cebrcpv.Model.PostStatModel;
import com.valneren.yon.cebrcpv.Model.SearchBibleVersionModel;
import com.valneren.yon.cebrcpv.Model.VersionModel;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.Paragraph.ParagraphCellModel;
import com.valneren.yon.cebrcpv.ViewHolder.Paragraph.ParagraphCellType;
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
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    public  static ArrayList<BookModel> extractCategory(JSONArray jsonArray) throws JSONException {
        ArrayList<BookModel> categories = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            // getString returns a numeric parent as its string form, so a top-level category
            // compares equal to "0"; child categories are skipped.
            String parent = obj.getString("parent");
            if (parent.equals("0")){
                String name = String.valueOf(Html.fromHtml(obj.getString("name")));
                // The check runs on the decoded name, so an entity-encoded Uncategorized is
                // skipped too.
                if (name.equals("Uncategorized")) continue;
                String id = obj.getString("id");
                // A non-integer id throws NumberFormatException and aborts the whole list.
                int intId = Integer.parseInt(id);
                String parent_id = obj.getString("parent");
                int readCount = PreferenceManager.getCatReadCount(Integer.parseInt(jsonArray.getJSONObject(i).getString("id")));

                String catName = name;
                float percentF = 0.0F;
                // The percentage is computed only after at least one read: 3 read of 12 posts
                // gives 25.0, and the label becomes "Name (25%)". Unread categories keep the plain
                // name and 0.
                if (readCount>0){
                    int totalCatPost = PreferenceManager.getTotalCatPost(intId);
                    percentF = ((float)readCount / totalCatPost) * 100;
                    // The cast truncates, so 2 of 3 read (66.67) shows as 66%.
                    int percent = (int) percentF;
                    catName += " ("+ percent +"%)";
                }
                BookModel categoryModel = new BookModel(id,intId,name,catName,parent_id,false, (int)percentF);
                categories.add(categoryModel);
            }
        }
        return categories;
    }

    /**
     * Every key is required; one missing or non-integer field throws JSONException and nothing is
     * returned.
     */
    public static List<PostStatModel> extractPostStat(JSONArray jsonArray) throws JSONException {
        List<PostStatModel> postStatModels = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            int cat_id = obj.getInt("cat_id");
            int post_id = obj.getInt("post_id");
            int paragraph_index = obj.getInt("paragraph_index");
            String type = obj.getString("type");
            int count = obj.getInt("count");

            PostStatModel postStatModel = new PostStatModel();
            postStatModel.setCatId(cat_id);
            postStatModel.setPostId(post_id);
            postStatModel.setParagraphIndex(paragraph_index);
            postStatModel.setType(type);
            postStatModel.setCount(count);

            postStatModels.add(postStatModel);
        }
        return postStatModels;
    }

    public  static List<String> extractImageUrl(JSONArray jsonArray) throws JSONException {
        List<String> imageUrls = new ArrayList<>();
        int i;
        int total = jsonArray.length();
        for (i = 0; i < total; i++) {
            imageUrls.add(jsonArray.getString(i));
        }
        return imageUrls;
    }

    public static List<ChapterModel> extractPostArray(JSONArray jsonArray, IRepository repository, int catId) throws JSONException {
        List<ChapterModel> chapterModels = new ArrayList<>();
        int length = jsonArray.length();
        // The stored total is the array length, that is, the number of posts in this response.
        repository.setTotalCatPost(catId,length);
        for (int i = 0; i < length; i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            chapterModels.add(extractPost(obj, repository, catId));
        }
        return chapterModels;
    }

    public static ChapterModel extractPost(JSONObject jsonObject, IRepository repository, int catId) throws JSONException {
        String id = jsonObject.getString("id");
        String title = jsonObject.getJSONObject("title").getString("rendered");
        String category_name = "";
        // category_name is overwritten on every term, so it ends as the last term of the last
        // non-empty group: with groups [[A],[B,C]] it becomes C. Posts without _embedded keep an
        // empty name.
        if (jsonObject.has("_embedded")){
            JSONArray category = jsonObject.getJSONObject("_embedded").getJSONArray("wp:term");
            if (category.length() > 0) {
                for (int groupIndex = 0; groupIndex < category.length(); groupIndex++) {
                    JSONArray catArray = category.getJSONArray(groupIndex);
                    if (catArray.length() > 0) {
                        for (int termIndex = 0; termIndex < catArray.length(); termIndex++) {
                            JSONObject catObject = catArray.getJSONObject(termIndex);
                            category_name = String.valueOf(Html.fromHtml(catObject.getString("name")));
                        }
                    }
                }
            }
        }
        // The image link comes from the repository, keyed by category and post id, not from the
        // post's embedded media; a non-integer id throws NumberFormatException.
        String image_link = repository.getImageUrl(catId, Integer.parseInt(id));
        boolean isRead = PreferenceManager.getRead(catId, Integer.parseInt(id));

        String content = jsonObject.getJSONObject("content").getString("rendered");

        // The audio link sits between two &#8212; entities; the greedy .+ runs from the first to
        // the last one on a line. Every such span is then removed from the content. Example:
        // "&#8212;a.mp3&#8212;" gives "a.mp3".
        Pattern pattern = Pattern.compile("&#8212;(.+)&#8212;");
        Matcher matcher = pattern.matcher(content);
        String audio_url = "";
        if (matcher.find()){
            audio_url = matcher.group(1);
            content = content.replaceAll("&#8212;(.+)&#8212;","");
        }
        ChapterModel chapterModel = new ChapterModel();
        chapterModel.setId(id);
        chapterModel.setCatId(catId+"");
        chapterModel.setCategoryName(category_name);
        chapterModel.setTitle(title);
        chapterModel.setFeatureImageLink(image_link);
        chapterModel.setAudioUrl(audio_url);
        chapterModel.setContent(content);
        // Paragraphs are cut from the content after the audio spans have been removed.
        chapterModel.setParagraph(getParagraphList(content));
        chapterModel.setRead(isRead);
        return chapterModel;
    }

    /**
     * Keeps list order and stops after five unread chapters. If none are unread it returns just
     * the last chapter; an empty input throws IndexOutOfBoundsException.
     */
    public static ArrayList<ChapterModel> getFirstFiveUnRead(List<ChapterModel> chapters) {
        ArrayList<ChapterModel> chapterUnRead = new ArrayList<>();
        for (ChapterModel chapterModel : chapters) {
            if (chapterModel.isRead()) continue;
            chapterUnRead.add(chapterModel);
            if (chapterUnRead.size() >= 5) break;
        }
        if (chapterUnRead.size() == 0){
            chapterUnRead.add(chapters.get(chapters.size() - 1));
        }
        return chapterUnRead;
    }

    /**
     * Placeholder and error share one drawable, the image is resized to 200x200, a half-size
     * thumbnail loads first, and both original and transformed data are disk-cached.
     */
    public static void loadImage(Context context, String imageLink, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.bg_img);
        requestOptions.error(R.drawable.bg_img);
        requestOptions.override(200, 200);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .load(imageLink)
                .thumbnail(0.5f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static List<ParagraphCellModel> getParagraphList(String input_text) {
        List<ParagraphCellModel> paragraphCellModels = new ArrayList<>();

        // Tag names are any run of p, h, 2 and 3, so <p>, <h2> and <h3> match but tags with
        // attributes do not. The lazy .+? keeps two paragraphs on one line apart.
        Pattern pattern = Pattern.compile("<[ph23]+>(.+?)<\\/[ph23]+>");
        Matcher matcher = pattern.matcher(input_text);
        while (matcher.find()) {
            ParagraphCellModel paragraph = new ParagraphCellModel();
            String line = matcher.group();
            // The type follows the opening tag of the whole match: "<h2>Title</h2>" becomes a
            // header with text "Title", while <p> or other mixes such as <hp> become paragraphs.
            if (line.startsWith("<h2>") || line.startsWith("<h3>")){
                paragraph.setType(ParagraphCellType.header);
            }else {
                paragraph.setType(ParagraphCellType.paragraph);
            }

            // Only group 1, the inner text, is kept; entities other than those in specialChar and
            // any inline tags stay as they are.
            String text = replaceSpecialCharacter(matcher.group(1));
            paragraph.setText(text);

            paragraphCellModels.add(paragraph);
        }
        return paragraphCellModels;
    }

    /**
     * Entity-to-text table for replaceSpecialCharacter; it holds one entry, which maps the right
     * single quote entity to an apostrophe.
     */
    private static Map<String, String> specialChar = new HashMap<>();
    static {
        specialChar.put("&#8217;", "'");
    }
    public static String replaceSpecialCharacter(String text){

        Set<Map.Entry<String,String>> entries = specialChar.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (text.contains(key)) {
                // replace swaps every occurrence, so one pass per entry is enough.
                text = text.replace(key,value);
            }
        }
        return text;
    }

    /**
     * Creates one search entry per stored version, in the order the repository returns them.
     */
    public static ArrayList<SearchBibleVersionModel> createBibleVersionData(IRepository repository) {
        ArrayList<SearchBibleVersionModel> searches = new ArrayList<>();
        List<VersionModel> versions = repository.getVersions();
        for (VersionModel versionModel : versions) {
            String name = versionModel.getName();
            String link = versionModel.getLink();
            SearchBibleVersionModel search = new SearchBibleVersionModel(name, link);
            searches.add(search);
        }
        return searches;
    }

    public static String getMainDomain(String input_url) {
        String sub_domain = "";
        Pattern pattern = Pattern.compile("https:\\/\\/(\\w+\\.)\\w+\\.[\\w]{3}");
        Matcher matcher = pattern.matcher(input_url);
        if (matcher.find()) {
            sub_domain = matcher.group(1);
        }
        if (sub_domain!=null && !sub_domain.equals("")) {
            // replace removes every occurrence of the captured label, not only the first; with no
            // match the URL comes back unchanged.
            input_url = input_url.replace(sub_domain, "");
        }
        return input_url;
    }

    public static String getSubDomain(String input_text) {
        String sub_domain = "";
        Pattern pattern = Pattern.compile("https:\\/\\/(\\w+)\\.\\w+\\.[\\w]{3}");
        Matcher matcher = pattern.matcher(input_text);
        if (matcher.find()) {
            sub_domain = matcher.group(1);
        }
        return sub_domain;
    }

    public static String getTextFromRegex(String input_text,String regex_line,int group) {
        String selected_text = "";
        Pattern pattern = Pattern.compile(regex_line);
        Matcher matcher = pattern.matcher(input_text);
        if (matcher.find()) {
            // Only the first match is used; a group number above the pattern's group count throws
            // IndexOutOfBoundsException, and no match returns an empty string.
            selected_text = matcher.group(group);
        }
        return selected_text;
    }

    public static Date parseDate(String date) {
        Date new_date;
        try {
            // The pattern comes from DateTimeUtils.format; an unparseable date falls back to the
            // current time instead of throwing.
            new_date = DateTimeUtils.format.parse(date);
        } catch (ParseException e) {
            new_date = new Date();
        }
        return new_date;
    }

    public static void setBackgroundToTextView(View view, int color){
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        // From API 21 the view sets its tint list itself; older devices go through ViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackgroundTintList(colorStateList);
        } else {
            ViewCompat.setBackgroundTintList(view, colorStateList);
        }
    }

    public static void setCacheModeWithStatus(IRepository repository, boolean isConnected){
        // Cache mode is on exactly when there is no connection.
        repository.setCacheMode(!isConnected);
    }

    public static String getAppTitle(){
        // The repository is fetched even when the constant title is used.
        IRepository repository = Builder.getRepository();
        if (AppConstants.APP_TITLE != null && !AppConstants.APP_TITLE.equals(""))
            return AppConstants.APP_TITLE;
        else return repository.getAppTitle();
    }

    public static String getDefaultBaseUrl(){
        IRepository repository = Builder.getRepository();
        String baseUrl = repository.getDefaultBaseUrl();
        // A null or empty repository URL falls back to AppConstants.DEFAULT_BASE_URL;
        // RestClient.setupBaseRestClient builds ApiService on this value.
        return (baseUrl != null && !baseUrl.equals(""))?baseUrl:AppConstants.DEFAULT_BASE_URL;
    }
}
