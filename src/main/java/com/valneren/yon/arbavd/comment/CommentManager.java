/*
 * Fetches one page of comments for a post through RestClient and turns the JSON array reply into
 * CommentBean objects for the callback given to the constructor. showAllComment only enqueues the
 * call. Every result, including each failure case, reaches the callback from Retrofit's onResponse
 * or onFailure.
 */
package com.valneren.yon.arbavd.comment;

import android.util.Log;

import com.valneren.yon.arbavd.retrofit.RestClient;
import com.google.gson.JsonElement;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentManager implements IComment {

    private ICommentCallback callback;

    public CommentManager(ICommentCallback callback) {
        this.callback = callback;
    }

    /**
     * Asynchronous. The callback gets a list, or null for an empty page, a JSON error, an error
     * status or a network failure.
     */
    @Override
    public void showAllComment(String postId, int page) {
        RestClient.post().getAllComment( postId,page).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response != null && response.isSuccessful()) {
                        // The body is read as text and parsed again with org.json; a body that is
                        // not a JSON array throws JSONException, and the page is reported as null.
                        JSONArray arr = new JSONArray(response.body().toString());
                        if (arr.length() > 0) {
                            List<CommentBean> comments = new ArrayList<>();
                            for (int i = 0; i < arr.length(); i++) {
                                // Each item needs content.rendered, author_name and date. One
                                // missing or mistyped field throws and discards the whole page
                                // instead of skipping that item.
                                JSONObject obj = arr.getJSONObject(i);
                                String content = obj.getJSONObject("content").getString("rendered").toString().trim();
                                String username = obj.getString("author_name").toString().trim();
                                String dateString = obj.getString("date").toString().trim();
                                // The input pattern carries no zone, so both formats use the
                                // device's default time zone, and the output month name follows
                                // the default locale.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                DateFormat df = new SimpleDateFormat("MMMM dd yyyy");
                                String date = null;
                                try {
                                    Date newDate = new Date();
                                    // If parsing fails, the stack trace is printed and date stays
                                    // null, but the comment is still added with that null date.
                                    date = df.format(sdf.parse(dateString));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.e("date", String.valueOf(date));
                                comments.add(new CommentBean(content, username, date));
                            }
                            callback.showAllCommentCallback(comments);
                        } else callback.showAllCommentCallback(null);
                    } else callback.showAllCommentCallback(null);
                } catch (JSONException e) {
                    callback.showAllCommentCallback(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callback.showAllCommentCallback(null);
            }
        });
    }


}
