/*
 * Loads one day's readings for a plan, and the list of reading plans, from the API. Each JSON
 * array element becomes a model, and the finished list goes to the IDailyReadingServiceCallback
 * given at construction. isCache is not acted on here; it is only passed back with the result.
 * Each method delivers a filled list on success, or null for an error status, an empty array, a
 * JSON error or a network failure.
 */
package com.valneren.yon.cebrcpv.RestApiService;

import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingReadPlanModel;
import com.valneren.yon.cebrcpv.retrofit.ApiService;
import com.valneren.yon.cebrcpv.retrofit.RestClient;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyReadingServiceImpl implements IDailyReadingService {

    private final IDailyReadingServiceCallback callback;
    /**
     * Handed to AppUtils.extractPost while each ChapterModel is built.
     */
    private final IRepository repository;

    public DailyReadingServiceImpl(IDailyReadingServiceCallback callback) {
        this.callback = callback;
        repository = Builder.getRepository();
    }

    /**
     * Each element must carry date, chapterName, bookId, chapterId, verseNumber and chapterObject;
     * one missing key throws JSONException and voids the whole result, not just that element.
     */
    @Override
    public void getDailyReading(String dateId, String planId, final boolean isCache) {
        ApiService apiService = RestClient.get();
        apiService.getDailyReading(dateId, planId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response.isSuccessful()) {
                        List<DailyReadingChapterModel> dataList = new ArrayList<>();
                        JSONArray posts = new JSONArray(response.body().toString());
                        if (posts.length() > 0) {
                            for (int i = 0; i < posts.length(); i++) {
                                JSONObject object = posts.getJSONObject(i);
                                String date = object.getString("date");
                                String chapterName = object.getString("chapterName");
                                String bookId = object.getString("bookId");
                                String chapterId = object.getString("chapterId");
                                String verseNumber = object.getString("verseNumber");

                                JSONObject chapterObject = object.getJSONObject("chapterObject");
                                // bookId is passed as the extractor's numeric id, so it must parse
                                // as an int; verseNumber is then copied onto both the chapter and
                                // its wrapper.
                                ChapterModel chapterModel = AppUtils.extractPost(chapterObject, repository, Integer.parseInt(bookId));
                                chapterModel.setVerseNumber(verseNumber);

                                DailyReadingChapterModel model = new DailyReadingChapterModel();
                                model.setDate(date);
                                model.setBookId(bookId);
                                model.setChapterId(chapterId);
                                model.setChapterName(chapterName);
                                model.setVerseNumber(verseNumber);
                                model.setChapterModel(chapterModel);

                                dataList.add(model);
                            }
                            callback.getDailyReadingCallback(dataList, isCache);

                            // Returning here keeps the null callback below from firing after a
                            // successful one; an empty array skips this branch and falls through
                            // to that null.
                            return;
                        }
                    }
                    callback.getDailyReadingCallback(null, isCache);

                } catch (JSONException e) {
                    callback.getDailyReadingCallback(null, isCache);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callback.getDailyReadingCallback(null, isCache);
            }
        });
    }

    /**
     * Reads id, planName, duration, description and is_enable from each plan; a missing key or a
     * non-numeric id voids the whole list.
     */
    @Override
    public void getReadPlan(final boolean isCache) {
        ApiService apiService = RestClient.get();
        apiService.getReadPlan().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response.isSuccessful()) {
                        List<DailyReadingReadPlanModel> dataList = new ArrayList<>();
                        JSONArray posts = new JSONArray(response.body().toString());
                        if (posts.length() > 0) {
                            for (int i = 0; i < posts.length(); i++) {
                                JSONObject object = posts.getJSONObject(i);
                                int id = object.getInt("id");
                                String planName = object.getString("planName");
                                String duration = object.getString("duration");
                                String description = object.getString("description");
                                int is_enable = object.getInt("is_enable");

                                // Only the exact value 1 enables a plan; 0, 2 or -1 all give
                                // false.
                                boolean isEnable = is_enable == 1;

                                dataList.add(new DailyReadingReadPlanModel(id, planName, duration, description, isEnable));
                            }
                            callback.getReadPlanCallback(dataList, isCache);

                            return;
                        }
                    }
                    callback.getReadPlanCallback(null, isCache);

                } catch (JSONException e) {
                    callback.getReadPlanCallback(null, isCache);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callback.getReadPlanCallback(null, isCache);
            }
        });
    }
}
