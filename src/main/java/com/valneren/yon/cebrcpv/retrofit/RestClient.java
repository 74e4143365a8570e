/*
 * Builds two Retrofit proxies and caches them in static fields: ApiService against the default
 * base URL and SharedApiService against AppConstants.MAINURL. Each accessor builds its proxy on
 * first use, and setupRestClient rebuilds both so later calls see the current URLs. Both proxies
 * use the same OkHttp settings: a 60 s connect timeout, a 120 s read timeout, a logging
 * interceptor at level NONE and a pass-through interceptor.
 */
package com.valneren.yon.cebrcpv.retrofit;

import android.content.Context;

import com.valneren.yon.cebrcpv.utils.AppConstants;
import com.valneren.yon.cebrcpv.utils.AppUtils;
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
     * get and post return the same proxy; the HTTP method comes from the annotations on
     * ApiService, not from which accessor is called.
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
     * The base URL is read when this runs, so a changed repository value only takes effect on the
     * next call here.
     */
    public static void setupBaseRestClient() {
        REST_CLIENT = createRetrofit(AppUtils.getDefaultBaseUrl()).create(ApiService.class);
    }

    public static void setMainRestClient() {
        AppConstants.MAINURL = AppConstants.MAINURL;
        SharedApi = createRetrofit(AppConstants.MAINURL).create(SharedApiService.class);
    }

    private static Retrofit createRetrofit(String appUrl) {
        // Each call builds its own OkHttpClient, so the two proxies do not share a connection
        // pool.
        OkHttpClient.Builder httpClient = createHttpClientBuilder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(appUrl)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(httpClient.build()).build();

        return retrofit;
    }

    private static OkHttpClient.Builder createHttpClientBuilder() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        httpClient.readTimeout(120, TimeUnit.SECONDS);
        httpClient.addInterceptor(logging);
        httpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // The copy keeps the original method and body, so the request is passed on
                // unchanged.
                builder.method(request.method(), request.body());
                Request newRequest = builder.build();
                return chain.proceed(newRequest);
            }
        });

        return httpClient;
    }
}
