/*
 * Fetches a day's readings and the list of reading plans with Retrofit's asynchronous enqueue on
 * RestClient.get(), parses the JSON arrays into models and reports them to the
 * IDailyReadingServiceCallback given at construction. A non-empty list means success. Null is sent
 * on an error status, an empty array, a JSON error or a network failure. The isBackground flag
 * drives no decision here and is only passed back unchanged with the result.
 */
package com.valneren.yon.arbavd.RestApiService;

import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingChapterModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingReadPlanModel;
import com.valneren.yon.arbavd.retrofit.RestClient;
import com.valneren.yon.arbavd.utils.AppUtils;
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
     * Taken from Builder at construction and only passed to AppUtils.extractPost for each embedded
     * chapter.
     */
    private final IRepository repository;

    public DailyReadingServiceImpl(IDailyReadingServiceCallback callback){
        this.callback = callback;
        this.repository = Builder.getRepository();
    }

    /**
     * Requests readings for monthDay and planId. Each array element must supply date, chapterName,
     * bookId, chapterId, verseNumber and a nested chapterObject, or getString and getJSONObject
     * throw and the whole request reports null.
     */
    @Override
    public void getDailyReading(String monthDay, String planId, final boolean isBackground) {
        RestClient.get().getDailyReading(monthDay, planId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response.isSuccessful()) {
                        List<DailyReadingChapterModel> data = new ArrayList<>();
                        JSONArray json = new JSONArray(response.body().toString());
                        if (json.length() > 0) {
                            for (int i = 0; i < json.length(); i++) {
                                JSONObject obj = json.getJSONObject(i);
                                String date = obj.getString("date");
                                String chapterName = obj.getString("chapterName");
                                String bookId = obj.getString("bookId");
                                String chapterId = obj.getString("chapterId");
                                String verseNumber = obj.getString("verseNumber");
                                JSONObject chapterJson = obj.getJSONObject("chapterObject");
                                // bookId is parsed with Integer.parseInt and passed as the
                                // category id, so "43" becomes 43; the nested chapter goes through
                                // the same AppUtils.extractPost used for a single post detail.
                                ChapterModel chapterModel = AppUtils.extractPost(chapterJson, repository, Integer.parseInt(bookId));
                                // The verse number is set on both the chapter model and its
                                // wrapper, so either can be read later.
                                chapterModel.setVerseNumber(verseNumber);
                                DailyReadingChapterModel readingChapterModel = new DailyReadingChapterModel();
                                readingChapterModel.setDate(date);
                                readingChapterModel.setBookId(bookId);
                                readingChapterModel.setChapterId(chapterId);
                                readingChapterModel.setChapterName(chapterName);
                                readingChapterModel.setVerseNumber(verseNumber);
                                readingChapterModel.setChapterModel(chapterModel);
                                data.add(readingChapterModel);
                            }
                            callback.getDailyReadingCallback(data, isBackground);
                            // Returning here skips the null report below, which is reached by a
                            // non-success status or an empty array.
                            return;
                        }
                    }
                    callback.getDailyReadingCallback(null, isBackground);
                } catch (JSONException e) {
                    callback.getDailyReadingCallback(null, isBackground);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callback.getDailyReadingCallback(null, isBackground);
            }
        });
    }

    /**
     * Requests all reading plans. Each element needs id, planName, duration, description and
     * is_enable, and any missing or mistyped field turns the whole response into null.
     */
    @Override
    public void getReadPlan(final boolean isBackground) {
        RestClient.get().getReadPlan().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try{
                    if (response.isSuccessful()){
                        List<DailyReadingReadPlanModel> data = new ArrayList<>();
                        JSONArray json = new JSONArray(response.body().toString());
                        if (json.length() > 0){
                            for (int i = 0; i < json.length(); i++){
                                JSONObject obj = json.getJSONObject(i);
                                int id = obj.getInt("id");
                                String planName = obj.getString("planName");
                                String duration = obj.getString("duration");
                                String description = obj.getString("description");
                                // Only the integer 1 enables a plan: 0 or 2 both give false, and a
                                // non-numeric value throws JSONException.
                                boolean isEnabled = obj.getInt("is_enable") == 1;
                                data.add(new DailyReadingReadPlanModel(id, planName, duration, description, isEnabled));
                            }
                            callback.getReadPlanCallback(data, isBackground);
                            return;
                        }
                    }
                    callback.getReadPlanCallback(null, isBackground);

                } catch (JSONException e){
                    callback.getReadPlanCallback(null, isBackground);
                }

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callback.getReadPlanCallback(null, isBackground);
            }
        });
    }


}
