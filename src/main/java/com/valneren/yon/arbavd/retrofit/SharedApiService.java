/*
 * Declares two GET endpoints on the main URL that return raw JSON for versions and image URLs.
 */
package com.valneren.yon.arbavd.retrofit;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SharedApiService {

    @GET("shared/version.php")
    Call<JsonElement> getVersions();

    @GET("shared/images/list.php")
    Call<JsonElement> getImageUrls();

}
