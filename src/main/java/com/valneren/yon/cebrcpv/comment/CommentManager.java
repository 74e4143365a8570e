/*
 * Fetches one page of comments for a post through the REST client and hands the result to the
 * callback given at construction. Each item of the JSON array becomes a CommentBean holding the
 * rendered content, the author name and a reformatted date. Any outcome that yields no comments
 * reaches the callback as null: an empty page, a failed call or malformed JSON.
 */
package com.valneren.yon.cebrcpv.comment;

import android.util.Log;

import com.valneren.yon.cebrcpv.retrofit.RestClient;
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

    @Override
    public void showAllComment(final String post_id, final int page) {
        RestClient.post().getAllComment(post_id, page).enqueue(new Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    // A null or unsuccessful response is reported as null, as a failure is.
                    if (response != null && response.isSuccessful()) {
                        // The body is parsed again from its string form so org.json can walk the
                        // array. A missing field in any item raises JSONException.
                        JSONArray jsonArray = new JSONArray(response.body().toString());
                        if (jsonArray.length() > 0) {
                            List<CommentBean> list = new ArrayList<CommentBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String content = jsonObject.getJSONObject("content").getString("rendered").toString().trim();
                                String author_name = jsonObject.getString("author_name").toString().trim();
                                String date = jsonObject.getString("date").toString().trim();
                                DateFormat oldDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                // The timestamp carries no zone, so both formats use the default
                                // time zone and the calendar day is kept. Month names come from
                                // the default locale.
                                DateFormat newDateFormat = new SimpleDateFormat("MMMM dd yyyy");
                                Date oldDate = new Date();
                                String newDate = null;
                                try {
                                    // If parsing fails, newDate stays null and the comment is
                                    // still added with a null date.
                                    newDate=newDateFormat.format(oldDateFormat.parse(date));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.e("date", String.valueOf(newDate));
                                CommentBean model = new CommentBean(content, author_name, newDate);
                                list.add(model);
                            }
                            callback.showAllCommentCallback(list);
                        } else {
                            callback.showAllCommentCallback(null);

                        }
                    } else {
                        callback.showAllCommentCallback(null);
                    }
                } catch (JSONException e) {

                    // A bad item partway through the loop drops the comments already parsed,
                    // because the list is only delivered after the loop ends.
                    callback.showAllCommentCallback(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A network or conversion failure is reported exactly like an empty page.
                callback.showAllCommentCallback(null);
            }
        });
    }
}
