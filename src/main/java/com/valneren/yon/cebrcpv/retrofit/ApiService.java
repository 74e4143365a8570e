/*
 * Declares the app's content endpoints for Retrofit: reading plans, app settings, WordPress
 * categories, posts and comments, quotes with votes, and per-paragraph post statistics. Every
 * method returns Call<JsonElement>, so callers get an untyped Gson tree and parse it themselves.
 * GET methods put their arguments in the query string or path, and the @FormUrlEncoded POST
 * methods send theirs as form fields. RestClient builds the implementation against the default
 * base URL, so these relative paths resolve under it.
 */
package com.valneren.yon.cebrcpv.retrofit;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    @GET("wp-json/appsetting/v1/appcolor")
    Call<JsonElement> getAppColor();

    @GET("wp-json/appsetting/v1/logo")
    Call<JsonElement> getAppLogo();

    @GET("wp-json/appsetting/v1/textbanner")
    Call<JsonElement> getAdsVisibility();

    @GET("dailyread/get.php")
    Call<JsonElement> getDailyReading(@Query("date") String ccalendar, @Query("planid") String plandId);

    @GET("dailyread/readplan.php")
    Call<JsonElement> getReadPlan();

    @GET("wp-json/wp/v2/categories?per_page=100&_embed")
    Call<JsonElement> category();

    @GET("wp-json/wp/v2/posts?_embed")
    Call<JsonElement> getAllLatestNews(@Query("categories") String categoriesID, @Query("page") int page);

    /**
     * The int named page is sent as per_page, so it sets how many posts come back, not which page.
     */
    @GET("wp-json/wp/v2/posts?_embed")
    Call<JsonElement> getNewsByCatID(@Query("categories") String catId, @Query("per_page") int page);

    /**
     * The argument replaces {NewsId} in the path and is URL-encoded there.
     */
    @GET("wp-json/wp/v2/posts/{NewsId}?_embed")
    Call<JsonElement> getNewsByPostId(@Path("NewsId") String categoriesId);

    @GET("wp-json/wp/v2/posts?_embed")
    Call<JsonElement> getFeatureNews();

    @GET("wp-json/wp/v2/posts/?_embed")
    Call<JsonElement> search(@Query("search") String keyword);

    @GET("wp-json/wp/v2/comments")
    Call<JsonElement> getAllComment(@Query("post") String items,@Query("page") int page);

    @FormUrlEncoded
    @POST("api/comment.php")
    Call<JsonElement> addComment(
            @Field("post_id") String post_id,
            @Field("comment_author") String comment_author,
            @Field("comment_author_email") String comment_author_email,
            @Field("comment_content") String comment_content,
            @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("api/contact_us.php")
    Call<JsonElement> contactus(@Field("name") String name,
                                @Field("email") String email,
                                @Field("message") String message);

    @GET("quotes/random.php")
    Call<JsonElement> getRandomQuote();

    @GET("quotes/topquote.php")
    Call<JsonElement> getTopQuote();

    @GET("quotes/list.php")
    Call<JsonElement> getQuoteList(@Query("page") int page);

    @FormUrlEncoded
    @POST("quotes/voteup.php")
    Call<JsonElement> voteUpContrl(@Field("id") String id, @Field("mode") String mode);

    @FormUrlEncoded
    @POST("quotes/votedown.php")
    Call<JsonElement> voteDownContrl(@Field("id") String id, @Field("mode") String mode);

    @FormUrlEncoded
    @POST("quotes/add.php")
    Call<JsonElement> addQuote(@Field("book") String book,
                               @Field("quote") String quote,
                               @Field("username") String username);

    /**
     * Retrofit sends the int fields as their decimal strings in the form body.
     */
    @FormUrlEncoded
    @POST("poststat/get.php")
    Call<JsonElement> getPostCountList(@Field("catid") int catid,@Field("postid") int postid);

    @FormUrlEncoded
    @POST("poststat/update.php")
    Call<JsonElement> updatePostStat(@Field("catid") int catid,
                                     @Field("postid") int postid,
                                     @Field("paragraphindex") int paragraphindex,
                                     @Field("type") String type,
                                     @Field("mode") String mode);
}
