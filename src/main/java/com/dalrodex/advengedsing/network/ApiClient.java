package com.dalrodex.advengedsing.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Never assigned here; getApiClient does not cache into it.
     */
    public static Retrofit RETROFIT = null;
    /**
     * The system property songs.api.url points the app at another server, such as the stand-in in
     * stubs/; without it the default below is used.
     */
    public static String BASE_URL = System.getProperty("songs.api.url", "https://songs-api.example/");
    /**
     * One shared OkHttp client, so every Retrofit instance reuses its connection pool and logging
     * interceptor.
     */
    public static OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new LoggingInterceptors())
            .build();

    public static Retrofit getApiClient() {
        // builds a fresh instance on every call
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
