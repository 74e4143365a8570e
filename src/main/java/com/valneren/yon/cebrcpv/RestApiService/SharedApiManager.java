/*
 * Sends two independent asynchronous requests through the shared Retrofit client and turns each
 * JSON array response into a list for the one callback given at construction. getVersions parses
 * each element into a VersionModel here, while getImageUrls hands the array to
 * AppUtils.extractImageUrl. Both follow the same shape: a non-successful status, an empty array, a
 * JSONException or a transport failure each end in the matching callback with null. Nothing here
 * cancels a pending call.
 */
package com.valneren.yon.cebrcpv.RestApiService;

import com.valneren.yon.cebrcpv.Model.VersionModel;
import com.valneren.yon.cebrcpv.retrofit.RestClient;
import com.valneren.yon.cebrcpv.retrofit.SharedApiService;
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

/**
 * Fetches the Bible versions and the image URLs from the main server. Each request ends in one
 * callback, where null stands for a failure or an empty list.
 */
public class SharedApiManager implements ISharedApi {

    /**
     * The one receiver for both requests; a caller that starts both gets versionCallBack and
     * imageListCallBack in whatever order the responses arrive.
     */
    private ISharedApiCallBack callBack;

    public SharedApiManager(ISharedApiCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void getVersions() {
        SharedApiService sharedApiService = RestClient.shared();
        sharedApiService.getVersions().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response.isSuccessful()) {
                        // The body is turned back into text with toString and parsed again as an
                        // org.json array, so a body that is a JSON object rather than an array
                        // throws JSONException and ends in the null callback.
                        JSONArray versions = new JSONArray(response.body().toString());
                        // An empty array is reported as null, so this path never hands the
                        // callback an empty list.
                        if (versions.length() > 0) {
                            List<VersionModel> versionModelList = extractVersion(versions);
                            callBack.versionCallBack(versionModelList);
                        } else {
                            callBack.versionCallBack(null);
                        }
                    } else {
                        callBack.versionCallBack(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.versionCallBack(null);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                // Network errors and Retrofit's own processing errors arrive here and are reported
                // like any other failure, as null.
                callBack.versionCallBack(null);
            }
        });
    }

    /**
     * JSON keys read from each version object.
     */
    private final String NAME = "name";
    private final String LINK = "link";
    private final String ACTIVE = "active";
    private final String DAILYREAD = "dailyread";
    /**
     * Every item must carry all four keys, or the throw discards the whole array. "active" 1 means
     * the version is offered.
     */
    private List<VersionModel> extractVersion(JSONArray versions) throws JSONException {
        List<VersionModel> versionModelList = new ArrayList<>();
        int len = versions.length();
        for (int i = 0; i < len; i++) {
            VersionModel model = new VersionModel();
            JSONObject object = versions.getJSONObject(i);
            model.setName(object.getString(NAME));
            model.setLink(object.getString(LINK));
            // Any value other than 1, for example 0 or 2, makes the version inactive; a value
            // getInt cannot read as a number throws and drops the whole list.
            model.setActive(object.getInt(ACTIVE) == 1);
            // Kept as the raw number, unlike active, so values other than 0 and 1 pass through
            // unchanged.
            model.setDailyread(object.getInt(DAILYREAD));

            // Order follows the server array; nothing is sorted or de-duplicated here.
            versionModelList.add(model);
        }

        return versionModelList;
    }

    @Override
    public void getImageUrls() {
        SharedApiService sharedApiService = RestClient.shared();
        sharedApiService.getImageUrls().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response.isSuccessful()) {
                        // Same parse path as the versions: the body must be a JSON array, and how
                        // each item is read is left to AppUtils.extractImageUrl.
                        JSONArray images = new JSONArray(response.body().toString());
                        if (images.length() > 0) {
                            List<String> imageUrls = AppUtils.extractImageUrl(images);
                            callBack.imageListCallBack(imageUrls);
                        } else {
                            callBack.imageListCallBack(null);
                        }
                    } else {
                        callBack.imageListCallBack(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If extractImageUrl throws JSONException, it is caught here too, so one bad
                    // item drops the whole image list.
                    callBack.imageListCallBack(null);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                callBack.imageListCallBack(null);
            }
        });
    }
}
