/*
 * Stand-in for com.androidnetworking.interceptors.HttpLoggingInterceptor of Fast Android
 * Networking, which is not served here. The app uses only its Level, for
 * AndroidNetworking.enableLogging; NONE is the stand-in's own default.
 */
package com.androidnetworking.interceptors;

public class HttpLoggingInterceptor {

    private HttpLoggingInterceptor() {
    }

    public enum Level {
        NONE,
        HEADERS
    }
}
