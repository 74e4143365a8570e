/*
 * Issues two asynchronous requests through the shared RestClient and turns each response into a
 * call on the single ISharedApiCallBack given at construction. Each handler parses the body as a
 * JSONArray. A non-empty array is converted, image URLs by AppUtils.extractImageUrl and versions
 * by extractVersion. An empty array, an error status, a parse error or a transport failure instead
 * produces a null callback. The two requests share only the callback, so they can complete in
 * either order.
 */
package com.valneren.yon.arbavd.RestApiService;

import com.valneren.yon.arbavd.Model.VersionModel;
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

/**
 * Fetches the version list and the image URLs from AppConstants.MAINURL. Every request ends in
 * exactly one callback, with null for a failure or an empty list.
 */
public class SharedApiManager implements ISharedApi {
    /**
     * JSON keys read by extractVersion; each one is required in every element.
     */
    private final String NAME = "name", LINK = "link", ACTIVE = "active", DAILYREAD = "dailyread";

    /**
     * Receives both kinds of result. Only the constructor assigns it.
     */
    private ISharedApiCallBack callBack;

    public SharedApiManager(ISharedApiCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void getImageUrls() {
        RestClient.shared().getImageUrls().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response.isSuccessful()) {
                        // The body is re-serialised with toString and parsed with org.json. A body
                        // that is a JSON object rather than an array therefore throws
                        // JSONException and ends in the null callback.
                        JSONArray json = new JSONArray(response.body().toString());
                        if (json.length() > 0) {
                            callBack.imageListCallBack(AppUtils.extractImageUrl(json));
                        } else {
                            callBack.imageListCallBack(null);
                        }
                    } else {
                        callBack.imageListCallBack(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.imageListCallBack(null);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // onFailure covers transport errors such as no network or a timeout, where no
                // status code exists. It reports null just as an error status does.
                t.printStackTrace();
                callBack.imageListCallBack(null);
            }
        });
    }

    @Override
    public void getVersions() {
        RestClient.shared().getVersions().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response.isSuccessful()) {
                        // Same parsing path as the image request. Here a non-empty array goes
                        // through extractVersion, whose JSONException is caught below, so one
                        // malformed element yields null rather than a partial list.
                        JSONArray json = new JSONArray(response.body().toString());
                        if (json.length() > 0) {
                            callBack.versionCallBack(extractVersion(json));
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
                callBack.versionCallBack(null);
            }
        });
    }

    /**
     * A missing key or wrong type throws JSONException, which drops the whole list. "active" and
     * "dailyread" are ints; active 1 means the version is offered.
     */
    private List<VersionModel> extractVersion(JSONArray json) throws JSONException {
        List<VersionModel> data = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject obj = json.getJSONObject(i);
            VersionModel versionModel = new VersionModel();
            versionModel.setName(obj.getString(NAME));
            versionModel.setLink(obj.getString(LINK));
            // getInt compares the value against 1, so 0, 2 or -1 all give false.
            versionModel.setActive(obj.getInt(ACTIVE) == 1);
            // dailyread is stored as the raw int rather than reduced to a boolean, so values other
            // than 0 and 1 pass through unchanged.
            versionModel.setDailyread(obj.getInt(DAILYREAD));
            data.add(versionModel);
        }
        return data;
    }
}
