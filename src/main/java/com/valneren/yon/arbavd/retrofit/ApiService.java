/*
 * Declares the Retrofit endpoints that RestClient binds to its base URL. Every method returns an
 * unexecuted Call whose body Gson turns into a raw JsonElement, and the caller parses it. GET
 * methods put their arguments in the query string, while the methods marked FormUrlEncoded send
 * theirs as form fields in a POST body.
 */
package com.valneren.yon.arbavd.retrofit;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    @GET("dailyread/readplan.php")
    Call<JsonElement> getReadPlan();

    @GET("dailyread/get.php")
    Call<JsonElement> getDailyReading(@Query("date") String currentDate, @Query("planid") String planId);

    @GET("wp-json/appsetting/v1/appcolor")
    Call<JsonElement> getAppColor();

    @GET("wp-json/appsetting/v1/logo")
    Call<JsonElement> getAppLogo();

    @GET("wp-json/appsetting/v1/textbanner")
    Call<JsonElement> getAdsVisibility();

    /**
     * The same posts path serves three lookups: with no arguments it returns the server's default
     * listing, getAllLatestNews adds a category and page number, and getNewsByCatID adds a
     * category and page size.
     */
    @GET("wp-json/wp/v2/posts?_embed")
    Call<JsonElement> getFeatureNews();

    /**
     * The postId text replaces {NewsId} in the path, URL-encoded by Retrofit by default, and the
     * fixed _embed query stays after it.
     */
    @GET("wp-json/wp/v2/posts/{NewsId}?_embed")
    Call<JsonElement> getNewsByPostId(@Path("NewsId") String postId);

    /**
     * per_page=100 asks for up to 100 categories in one response, so any beyond the hundredth are
     * not in this result.
     */
    @GET("wp-json/wp/v2/categories?per_page=100&_embed")
    Call<JsonElement> category();

    @GET("wp-json/wp/v2/posts?_embed")
    Call<JsonElement> getAllLatestNews(@Query("categories") String categoryId, @Query("page") int pageNumber);

    @GET("wp-json/wp/v2/posts?_embed")
    Call<JsonElement> getNewsByCatID(@Query("categories") String categoryId, @Query("per_page") int perPage);

    @GET("wp-json/wp/v2/comments")
    Call<JsonElement> getAllComment(@Query("post") String postId, @Query("page") int pageNumber);

    /**
     * The five values go out as a form body, and Retrofit omits any field whose value is null
     * instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("api/comment.php")
    Call<JsonElement> addComment(@Field("post_id") String postId, @Field("comment_author") String commentAuthor,
                                 @Field("comment_author_email") String comment_author_email,
                                 @Field("comment_content") String comment_content,
                                 @Field("user_id") String user_id);

    @GET("wp-json/wp/v2/posts/?_embed")
    Call<JsonElement> search(@Query("search") String search);

    @FormUrlEncoded
    @POST("api/contact_us.php")
    Call<JsonElement> contactus(
            @Field("name") String name,
            @Field("email") String email,
            @Field("message") String message
    );

    @FormUrlEncoded
    @POST("poststat/get.php")
    Call<JsonElement> getPostCountList(
            @Field("catid") int catid,
            @Field("postid") int postid
    );

    /**
     * Sends the same catid and postid pair as getPostCountList, plus a paragraph index and the
     * type and mode strings, all passed through unchecked.
     */
    @FormUrlEncoded
    @POST("poststat/update.php")
    Call<JsonElement> updatePostStat(
            @Field("catid") int catid,
            @Field("postid") int postid,
            @Field("paragraphindex") int paragraphIndex,
            @Field("type") String type,
            @Field("mode") String mode
    );

    //Quotation
    @GET("quotes/list.php")
    Call<JsonElement> getQuoteList(@Query("page") int pageNumber);

    @FormUrlEncoded
    @POST("quotes/add.php")
    Call<JsonElement> addQuote(@Field("book") String book,
                               @Field("quote") String quote,
                               @Field("username") String username);

    /**
     * voteUpContrl and voteDownContrl post the same id and mode fields and differ only in the
     * endpoint path.
     */
    @FormUrlEncoded
    @POST("quotes/voteup.php")
    Call<JsonElement> voteUpContrl(@Field("id") String id,
                                   @Field("mode") String mode);

    @FormUrlEncoded
    @POST("quotes/votedown.php")
    Call<JsonElement> voteDownContrl(@Field("id") String id,
                                     @Field("mode") String mode);

    @GET("quotes/topquote.php")
    Call<JsonElement> getTopQuote();

    @GET("quotes/random.php")
    Call<JsonElement> getRandomQuote();

}
