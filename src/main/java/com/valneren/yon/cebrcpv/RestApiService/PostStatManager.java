/*
 * Sends highlight and quote statistics for a verse to the server, and pulls a post's stat counts
 * into the repository. The two update methods differ only in the type text they pass to
 * updatePostStat, and their responses are ignored. getHighlightQuoteStat reports to no callback,
 * so its result can be read only through the repository obtained from Builder.
 */
package com.valneren.yon.cebrcpv.RestApiService;

import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.Model.PostStatModel;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.retrofit.ApiService;
import com.valneren.yon.cebrcpv.retrofit.RestClient;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostStatManager implements IPostStat {

    private final IRepository repository;
    public PostStatManager() {
        repository = Builder.getRepository();
    }

    @Override
    public void updateHighlightStat(int catId, int postId, int verse, String mode) {
        updatePostStat(catId, postId, verse, "highlight", mode);
    }

    @Override
    public void updateQuoteStat(int catId, int postId, int verse, String mode) {
        updatePostStat(catId, postId, verse, "quote", mode);
    }

    /**
     * Fire-and-forget: the response status and body are ignored and a network failure is only
     * printed, so callers get no sign of success.
     */
    private void updatePostStat(final int catId, final int postId, int verse, final String type, String mode) {
        ApiService apiService = RestClient.post();
        apiService.updatePostStat(catId, postId, verse, type, mode)
                .enqueue(new Callback<JsonElement>() {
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
        ApiService apiService = RestClient.post();
        apiService.getPostCountList(catId, postId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Catches Exception, so any failure while parsing or saving, including a null
                // body, is printed and dropped, and the repository is left as it was.
                try {
                    if (response.isSuccessful()) {
                        JSONArray dataArray = new JSONArray(response.body().toString());
                        // An empty array still calls savePostStat, with an empty list; only an
                        // error status or an exception skips the write.
                        if (dataArray.length() > 0) {
                            List<PostStatModel> modelList = AppUtils.extractPostStat(dataArray);
                            repository.savePostStat(catId, postId, modelList);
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
