/*
 * Declares the version-list and image-list GET endpoints that RestClient resolves against
 * AppConstants.MAINURL, both returning raw JSON.
 */
package com.valneren.yon.cebrcpv.retrofit;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SharedApiService {

    @GET("shared/version.php")
    Call<JsonElement> getVersions();

    @GET("shared/images/list.php")
    Call<JsonElement> getImageUrls();
}
