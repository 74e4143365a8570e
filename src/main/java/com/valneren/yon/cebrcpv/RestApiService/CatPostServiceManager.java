/*
 * Fetches book categories, chapter lists, single posts and related-post lists from the remote API
 * on Retrofit's asynchronous queue, and hands the results to the ICatPostServiceCallBack given at
 * construction. Each response body is turned back into text and reparsed with org.json. In cache
 * mode the results are written through the repository from Builder instead of being passed to the
 * callback. In cache mode getCategory also chains into getChapters, so one call saves both the
 * sorted categories and the chapters of the selected category. Error statuses, JSON errors and
 * network failures end in showErrorToast for categories and chapters, and in a null result for
 * post detail and related posts.
 */
package com.valneren.yon.cebrcpv.RestApiService;

import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.Home.BookModel;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.cebrcpv.retrofit.ApiService;
import com.valneren.yon.cebrcpv.retrofit.RestClient;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.valneren.yon.cebrcpv.utils.CategoryComparator;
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
     * Receives every result; Retrofit on Android runs these callbacks on the main thread.
     */
    private final ICatPostServiceCallBack callBack;
    /**
     * Fetched once at construction; the cache branches write to it, and the chapter and post
     * extractors in AppUtils also receive it.
     */
    private final IRepository repository;

    public CatPostServiceManager(ICatPostServiceCallBack callBack) {
        this.callBack = callBack;
        repository = Builder.getRepository();
    }

    @Override
    public void getCategory() {
        // An empty id with both flags false sends the sorted list straight to
        // categoryCallBackUpdate, so the id is never read and nothing is cached.
        getCategory("", false, false);
    }

    /**
     * selectedCatId is read only when isCache is true, as the category whose chapters are fetched
     * and saved after the categories.
     */
    @Override
    public void getCategory(final String selectedCatId, final boolean isCache, boolean isRefreshing) {
        // The dialog opened here is dismissed only in the cache success branch of getChapters;
        // every error path shows a toast and leaves it open.
        if (isRefreshing) {
            this.callBack.showProgressDialog();
        }

        ApiService apiService = RestClient.post();
        // With no service object, no request is made and only the toast is shown.
        if (apiService == null) {
            this.callBack.showErrorToast();
            return;
        }

        apiService.category().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response.isSuccessful()) {
                        // The body must be a JSON array; an object body throws JSONException,
                        // which also ends in the toast.
                        JSONArray cat = new JSONArray(response.body().toString());
                        // An empty array is reported with an error toast, as a failed request is.
                        if (cat.length() > 0) {
                            ArrayList<BookModel> books = AppUtils.extractCategory(cat);
                            if (isCache) {
                                // Both branches sort with CategoryComparator, so stored and
                                // displayed categories share one order.
                                Collections.sort(books, new CategoryComparator());
                                repository.saveCategory(books);
                                // The chapter fetch starts only after the categories are saved,
                                // and it runs in cache mode, so it saves its list and closes the
                                // dialog.
                                getChapters(selectedCatId, true);
                            } else {
                                Collections.sort(books, new CategoryComparator());
                                callBack.categoryCallBackUpdate(books);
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

    }

    /**
     * catId must be a numeric string, because it is also parsed with Integer.parseInt for the
     * extractor, and only JSONException is caught here.
     */
    @Override
    public void getChapters(final String catId, final boolean isCache) {
        ApiService apiService = RestClient.post();
        if (apiService == null) {
            this.callBack.showErrorToast();
            return;
        }
        apiService.getNewsByCatID(catId, 200).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONArray posts = new JSONArray(response.body().toString());
                        if (posts.length() > 0) {
                            List<ChapterModel> chapterModelList = AppUtils.extractPostArray(posts, repository, Integer.parseInt(catId));
                            if (isCache) {
                                // Cache mode stores the list under catId and only closes the
                                // dialog; no list reaches the callback.
                                repository.savePostList(chapterModelList, catId);
                                callBack.dismissProgressDialog();
                            } else {
                                callBack.postCallBackUpdate(chapterModelList);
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
    }

    /**
     * Parses the body as a single JSON object, not an array, and delivers one ChapterModel through
     * postDetailCallback.
     */
    @Override
    public void getPostDetail(final String catId, final String postId) {
        ApiService apiService = RestClient.post();
        apiService.getNewsByPostId(postId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A null body (an error status) or an empty object is reported as
                // postDetailCallback(null). So is any parse error, including a non-numeric catId,
                // because the handler catches Exception.
                if (response.body() != null) {
                    try {
                        if (response.isSuccessful()) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.length() > 0) {
                                ChapterModel chapterModel = AppUtils.extractPost(jsonObject, repository, Integer.parseInt(catId));
                                callBack.postDetailCallback(chapterModel);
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
     * Collects up to three posts from catId's list whose numeric id is below postId, in response
     * order, each labelled with its 1-based position in the array.
     */
    @Override
    public void getRelatedByPostId(String catId, final String postId) {
        // Parsed before the request, so a non-numeric postId throws to the caller and no request
        // is sent.
        final int postIdInt = Integer.parseInt(postId);
        ApiService apiService = RestClient.post();
        apiService.getNewsByCatID(catId, 200).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response.isSuccessful()) {

                        List<RelatedCellModel> dataList = new ArrayList<>();
                        JSONArray posts = new JSONArray(response.body().toString());
                        if (posts.length() > 0) {
                            dataList.clear();
                            int size = posts.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject object = posts.getJSONObject(i);
                                String id = object.getString("id");
                                int idInt = Integer.parseInt(id);
                                // Example: ids [12, 11, 10, 9, 8, 7] with postId 10 give 9, 8 and
                                // 7, labelled "4", "5" and "6"; ids [10, 9, 8, 7] with postId 8
                                // give only 7, labelled "4".
                                if (postIdInt > idInt) {
                                    JSONObject title = object.getJSONObject("title");
                                    dataList.add(new RelatedCellModel(id, String.valueOf(i + 1),
                                            title.getString("rendered")));
                                    if (dataList.size() >= 3) {//так как всего надо вывести 3 стиха
                                        break;
                                    }
                                }
                            }
                            // When no id is smaller, as with postId 5 against ids [10, 9, 8], the
                            // last post (8) is used with label "3", the array length, so a
                            // non-empty array never yields an empty list.
                            if (dataList.size() == 0) {
                                JSONObject object = posts.getJSONObject(size - 1);
                                String id = object.getString("id");
                                JSONObject title = object.getJSONObject("title");
                                dataList.add(new RelatedCellModel(id, String.valueOf(size),
                                        title.getString("rendered")));
                            }
                        }
                        // An empty array gives an empty list; null means an error status, a parse
                        // error or a network failure.
                        callBack.relatedPostCallback(dataList);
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
