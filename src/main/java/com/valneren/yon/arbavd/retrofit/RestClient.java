/*
 * Builds and caches two Retrofit services: ApiService against the URL from
 * AppUtils.getDefaultBaseUrl and SharedApiService against AppConstants.MAINURL. Each is created
 * lazily on first use through get, post or shared, and setupRestClient recreates both. A changed
 * base URL therefore takes effect only after that call, and references fetched earlier keep the
 * old instance. Each service gets its own OkHttp client with the same timeouts and interceptors.
 */
package com.valneren.yon.arbavd.retrofit;

import android.content.Context;

import com.valneren.yon.arbavd.utils.AppConstants;
import com.valneren.yon.arbavd.utils.AppUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    private static ApiService REST_CLIENT;
    private static SharedApiService SharedApi;
    public static Context context;

    private RestClient() {

    }

    /**
     * get and post return the same cached instance, and the HTTP method comes from the ApiService
     * annotations, not from which accessor is used.
     */
    public static ApiService get() {
        return getApiService();
    }

    public static ApiService post() {
        return getApiService();
    }

    private static ApiService getApiService() {
        if (REST_CLIENT == null) {
            setupBaseRestClient();
        }

        return REST_CLIENT;
    }

    public static SharedApiService shared() {
        if (SharedApi == null) {
            setMainRestClient();
        }

        return SharedApi;
    }

    public static void setupRestClient() {
        setupBaseRestClient();
        setMainRestClient();
    }

    /**
     * Reads the base URL afresh on each call, so calling this after the stored URL changes points
     * new requests at the new URL.
     */
    public static void setupBaseRestClient() {
        Retrofit retrofit = createRetrofit(AppUtils.getDefaultBaseUrl());
        REST_CLIENT = retrofit.create(ApiService.class);
    }

    public static void setMainRestClient() {
        Retrofit retrofit = createRetrofit(AppConstants.MAINURL);
        SharedApi = retrofit.create(SharedApiService.class);
    }


    private static Retrofit createRetrofit(String baseUrl) {
        OkHttpClient.Builder httpClient = createHttpClientBuilder();
        Retrofit.Builder retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(httpClient.build());
        return retrofit.build();
    }

    private static OkHttpClient.Builder createHttpClientBuilder() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE means the interceptor is attached but writes nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Allows 60 seconds to connect and two minutes between reads of a slow response.
        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        httpClient.readTimeout(2, TimeUnit.MINUTES);
        httpClient.addInterceptor(logging);

        httpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // Rebuild the request with the same method and body
                Request.Builder requestBuilder = original.newBuilder()
                        .method(original.method(), original.body());
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        return httpClient;
    }

}
