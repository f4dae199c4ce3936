/*
 * Stand-in for com.androidnetworking.AndroidNetworking of Fast Android Networking
 * (com.amitshekhar.android:android-networking), which is not served here. It has only what the app
 * calls: initialize, enableLogging and post(url). The requests really go out, through OkHttp.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.androidnetworking.internal.StandInClient;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Prepares the shared HTTP client; a request made without it prepares the client itself. */
    public static void initialize(Context context) {
        StandInClient.get();
    }

    /** Writes each request and response line (and with HEADERS their headers) to the log. */
    public static void enableLogging(HttpLoggingInterceptor.Level level) {
        StandInClient.setLogLevel(level);
    }

    /** Starts a POST request to url; its body parameters are sent form-encoded. */
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
