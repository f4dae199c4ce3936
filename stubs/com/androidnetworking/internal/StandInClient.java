/*
 * Part of the stand-in for Fast Android Networking (not served here); not a class of that library.
 * It holds the one OkHttp client that ANRequest sends through, and logs each call when
 * AndroidNetworking.enableLogging asked for it.
 */
package com.androidnetworking.internal;

import android.util.Log;

import com.androidnetworking.interceptors.HttpLoggingInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class StandInClient {

    private static final String TAG = "AndroidNetworking";
    private static volatile HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;
    private static OkHttpClient client;

    private StandInClient() {
    }

    public static synchronized OkHttpClient get() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    boolean log = logLevel != HttpLoggingInterceptor.Level.NONE;
                    if (log) {
                        Log.d(TAG, "--> " + request.method() + " " + request.url() + "\n" + request.headers());
                    }
                    Response response = chain.proceed(request);
                    if (log) {
                        Log.d(TAG, "<-- " + response.code() + " " + request.url() + "\n" + response.headers());
                    }
                    return response;
                }
            }).build();
        }
        return client;
    }

    public static void setLogLevel(HttpLoggingInterceptor.Level level) {
        logLevel = level == null ? HttpLoggingInterceptor.Level.NONE : level;
    }
}
