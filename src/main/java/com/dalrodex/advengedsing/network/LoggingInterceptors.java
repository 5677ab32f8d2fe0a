/*
 * Logs each request's method and URL, passes it down the OkHttp chain, then logs the status and
 * elapsed time and returns the response as received.
 */
package com.dalrodex.advengedsing.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs every request and the answer to it; the answer is passed on unchanged.
 */
public class LoggingInterceptors implements Interceptor {
    private static final String TAG = "LoggingInterceptors";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Log.i(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Nanoseconds divided by 1,000,000 give whole milliseconds, truncated: 2,750,000 ns logs
        // as 2 ms.
        Log.i(TAG, "<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + " ms)");
        return response;
    }
}
