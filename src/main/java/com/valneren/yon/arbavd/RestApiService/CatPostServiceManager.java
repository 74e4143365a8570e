/*
 * Loads categories and their posts from a REST service through Retrofit's asynchronous enqueue,
 * reparses each body with org.json and hands results to the ICatPostServiceCallBack given at
 * construction. With isCache set, getCategory sorts and saves the categories, then chains into
 * getChapters in save-only mode, which saves that category's posts and only then calls
 * dismissProgressDialog. Without isCache, sorted categories or posts go straight to the callback.
 * Category and chapter errors become showErrorToast, while post detail and related lookups report
 * null to their own callbacks.
 */
package com.valneren.yon.arbavd.RestApiService;

import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Home.BookModel;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.arbavd.retrofit.ApiService;
import com.valneren.yon.arbavd.retrofit.RestClient;
import com.valneren.yon.arbavd.utils.AppUtils;
import com.valneren.yon.arbavd.utils.CategoryComparator;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CatPostServiceManager implements ICatPostApi {

    /**
     * Receives every result and error of this class, set once in the constructor.
     */
    private final ICatPostServiceCallBack callBack;
    /**
     * Fetched once from Builder at construction; cached categories and post lists are written
     * here, and it is passed to the post parsers.
     */
    private final IRepository repository;

    public CatPostServiceManager(ICatPostServiceCallBack callBack) {
        this.callBack = callBack;
        repository = Builder.getRepository();
    }

    /**
     * Display-only fetch with no cache and no progress dialog; the empty category id is never
     * used, because it only matters when isCache is true.
     */
    @Override
    public void getCategory() {
        getCategory("", false, false);
    }

    /**
     * Requests all categories and sorts the parsed list with CategoryComparator. With isCache the
     * list is saved and getChapters(selectedCatId, true) follows; otherwise it goes to
     * categoryCallBackUpdate. A non-success status, a JSON error, a network failure or a null
     * client each give one showErrorToast.
     */
    @Override
    public void getCategory(final String selectedCatId, final boolean isCache, boolean showProgress) {
        if (showProgress) {
            callBack.showProgressDialog();
        }
        ApiService api = RestClient.post();
        // A null client from RestClient.post() makes no request and shows the error toast at once,
        // on the caller's thread.
        if (api != null) {
            api.category().enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    try {
                        if (response.isSuccessful()) {
                            // The Gson JsonElement is turned back into text and reparsed as an
                            // org.json array; a body that is not an array throws JSONException and
                            // ends in the toast below.
                            JSONArray json = new JSONArray(response.body().toString());
                            // An empty array is reported with an error toast, as a failed request is.
                            if (json.length() > 0) {
                                ArrayList<BookModel> data = AppUtils.extractCategory(json);
                                // Both branches sort before use, so saved and displayed category
                                // lists share one order. Here selectedCatId goes on to
                                // getChapters, which reads it with Integer.parseInt, so it must be
                                // a decimal id such as "12".
                                if (isCache) {
                                    Collections.sort(data, new CategoryComparator());
                                    repository.saveCategory(data);
                                    getChapters(selectedCatId, true);
                                } else {
                                    Collections.sort(data, new CategoryComparator());
                                    callBack.categoryCallBackUpdate(data);
                                }
                            } else {
                                callBack.showErrorToast();
                            }
                        } else {
                            callBack.showErrorToast();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.showErrorToast();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    callBack.showErrorToast();
                }
            });

        } else {
            callBack.showErrorToast();
        }
    }

    /**
     * Requests one category's posts, passing catId and 200 to getNewsByCatID. With saveDataOnly
     * the list is stored under catId; otherwise it goes to postCallBackUpdate. Errors follow the
     * same toast rules as getCategory.
     */
    @Override
    public void getChapters(final String catId, final boolean saveDataOnly) {
        ApiService api = RestClient.post();
        if (api != null) {
            api.getNewsByCatID(catId, 200).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    try {
                        if (response.isSuccessful()) {
                            JSONArray json = new JSONArray(response.body().toString());
                            if (json.length() > 0) {
                                // catId is parsed to an int for the parser, "7" becoming 7, and is
                                // passed alongside the shared repository.
                                final List<ChapterModel> data = AppUtils.extractPostArray(json, repository, Integer.parseInt(catId));
                                if (saveDataOnly) {
                                    repository.savePostList(data, catId);
                                    // This is the only dismissProgressDialog call in the class,
                                    // closing any dialog opened by a cached getCategory run.
                                    callBack.dismissProgressDialog();
                                } else {
                                    callBack.postCallBackUpdate(data);
                                }
                            } else {
                                callBack.showErrorToast();
                            }
                        } else {
                            callBack.showErrorToast();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.showErrorToast();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    callBack.showErrorToast();
                }
            });

        } else {
            callBack.showErrorToast();
        }
    }

    /**
     * Fetches one post by postId and parses it as a single JSON object into a ChapterModel tagged
     * with catId; the result or null goes to postDetailCallback.
     */
    @Override
    public void getPostDetail(final String catId, String postId) {
        RestClient.post().getNewsByPostId(postId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Retrofit leaves body null on unsuccessful responses; those, an empty object and a
                // parse error are all reported as postDetailCallback(null), as a failure is.
                if (response.body() != null) {
                    try {
                        if (response.isSuccessful()) {
                            JSONObject json = new JSONObject(response.body().toString());
                            if (json.length() > 0) {
                                // Integer.parseInt(catId) runs inside the try, so a non-numeric
                                // catId is caught by the broad Exception handler and reported as
                                // null.
                                final ChapterModel data = AppUtils.extractPost(json, repository, Integer.parseInt(catId));
                                callBack.postDetailCallback(data);
                            } else {
                                callBack.postDetailCallback(null);
                            }
                        }
                    } catch (Exception e) {
                        callBack.postDetailCallback(null);
                    }
                } else {
                    callBack.postDetailCallback(null);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callBack.postDetailCallback(null);
            }
        });
    }

    /**
     * Builds a short related-posts list from the same category listing that getChapters uses.
     * postId is parsed before the request, on the caller's thread, so it must be a decimal id.
     */
    @Override
    public void getRelatedByPostId(final String catId, String postId) {
        final int pID = Integer.parseInt(postId);
        RestClient.post().getNewsByCatID(catId, 200).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response.isSuccessful()) {
                        List<RelatedCellModel> data = new ArrayList<>();
                        JSONArray json = new JSONArray(response.body().toString());
                        if (json.length() > 0) {
                            data.clear();
                            int len = json.length();
                            // Up to three posts older than the current one
                            for (int i = 0; i < len; i++) {
                                JSONObject obj = json.getJSONObject(i);
                                String id = obj.getString("id");
                                // Ids are compared as numbers in the server's array order, not
                                // sorted. Example: pID 50 with ids 60, 48, 45, 40, 30 yields 48,
                                // 45 and 40, with the 1-based positions "2", "3" and "4" as the
                                // second argument, and then the loop stops.
                                if (pID > Integer.parseInt(id)) {
                                    JSONObject titleJson = obj.getJSONObject("title");
                                    data.add(new RelatedCellModel(id, String.valueOf(i + 1), titleJson.getString("rendered")));
                                    if (data.size() >= 3) {
                                        break;
                                    }
                                }
                            }
                            // None older: fall back to the last entry
                            if (data.size() == 0) {
                                // Example: pID 50 with ids 70 and 60 finds nothing older, so the
                                // entry at index len - 1 is added: id 60 at position "2".
                                JSONObject obj = json.getJSONObject(len - 1);
                                String id = obj.getString("id");
                                JSONObject titleJson = obj.getJSONObject("title");
                                data.add(new RelatedCellModel(id, String.valueOf(len), titleJson.getString("rendered")));
                            }
                        }
                        // An empty array reports an empty list, not null. Null is reported on an
                        // error status, a JSON error or a network failure.
                        callBack.relatedPostCallback(data);
                    } else {
                        callBack.relatedPostCallback(null);
                    }
                } catch (JSONException e) {
                    callBack.relatedPostCallback(null);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callBack.relatedPostCallback(null);
            }
        });
    }
}
