/*
 * Each call builds a new Retrofit instance with Gson conversion and reads the property again, so
 * changing the property affects only later calls; when it is unset a local default is used.
 * Retrofit requires the base URL to end in "/", because ApiService's relative paths are appended
 * to it.
 */
package com.forbinarylib.baselib;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService for the server whose address the system property "api.base.url" gives.
 * Callbacks are delivered on the main thread, so they may touch views.
 */
public class ApiClient {
    public static final String BASE_URL_PROPERTY = "api.base.url";

    public static ApiService getApiService() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(ApiService.class);
    }
}
