package com.valvivio.supreme.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the photo API. The base URL is read from the system property
 * "photo.api.url" (the real API when it is unset), so runs and tests can point it at a local server.
 */
public class APIClient {

    public static final String BASE_URL_PROPERTY = "photo.api.url";
    private static final String DEFAULT_BASE_URL = "https://api.unsplash.com/";
    private static Retrofit retrofit;

    public static JsonPlaceholderApi jsonPlaceholderApi() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks run on the main thread, where the screens show toasts and dialogs.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit.create(JsonPlaceholderApi.class);
    }
}
