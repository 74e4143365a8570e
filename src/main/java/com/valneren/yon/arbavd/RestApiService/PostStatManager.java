/*
 * Sends highlight and quote statistics for a post to the server and fetches a post's stat counts
 * into the shared repository. Both public update methods feed updatePostStat, which tags the
 * request with "highlight" or "quote" and sends the bookmark or rating in the same numeric slot.
 * getHighlightQuoteStat reports nothing to its caller: results only land in the repository, so
 * readers must look there after the asynchronous request completes. Errors are only printed.
 */
package com.valneren.yon.arbavd.RestApiService;

import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Model.PostStatModel;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.retrofit.RestClient;
import com.valneren.yon.arbavd.utils.AppUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostStatManager implements IPostStat {

    /**
     * Taken from Builder at construction; only getHighlightQuoteStat writes to it.
     */
    private final IRepository repository;

    public PostStatManager(){
        repository = Builder.getRepository();
    }

    @Override
    public void updateHighlightStat(final int pageId, final int postId, int bookmark, String value) {
        updatePostStat(pageId, postId, bookmark, "highlight", value);
    }

    @Override
    public void updateQuoteStat(final int pageId, final int postId, int rating, String value) {
        updatePostStat(pageId, postId, rating, "quote", value);
    }

    /**
     * Fire-and-forget: a success response is ignored, a failure is printed, and nothing is
     * retried.
     */
    private void updatePostStat(int pageId, int postId, int rating, String item, String value) {
        RestClient.post().updatePostStat(pageId, postId, rating, item, value).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public void getHighlightQuoteStat(final int catId, final int postId) {
        RestClient.post().getPostCountList(catId, postId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONArray json = new JSONArray(response.body().toString());
                        // An empty array still saves an empty list under catId and postId, so an
                        // empty answer is recorded rather than skipped; a non-success status saves
                        // nothing.
                        if (json.length() > 0) {
                            List<PostStatModel> data = AppUtils.extractPostStat(json);
                            repository.savePostStat(catId, postId, data);

                        } else {
                            repository.savePostStat(catId, postId, new ArrayList<PostStatModel>());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
