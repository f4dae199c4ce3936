/*
 * Sets up process-wide services when the application starts. attachBaseContext installs multidex
 * before onCreate runs; onCreate then keeps the application context in a static field, starts
 * Firebase Analytics and Crashlytics, sets a StrictMode VM policy on Android 9 and later, tags
 * this thread's network traffic, initialises AndroidNetworking with header logging, and constructs
 * SharedPrefManager and MemoryCookieJar.
 */
package com.raltanix.library;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.MemoryCookieJar;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;

public class MyApplicationClass extends MultiDexApplication {
    private static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the code that
        // follows.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        FirebaseAnalytics.getInstance(this);
        // detectNonSdkApiUsage exists only from API 28 (P), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // penaltyLog reports violations to the log instead of crashing the app.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectNonSdkApiUsage().detectAll().penaltyLog().detectLeakedSqlLiteObjects().build());
        }
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        // Tags sockets opened on this thread, so they are not flagged by the untagged-socket check
        // that detectAll can enable.
        TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
        // Must run before any AndroidNetworking request is built.
        AndroidNetworking.initialize(getApplicationContext());
        AndroidNetworking.enableLogging(HttpLoggingInterceptor.Level.HEADERS);
        new SharedPrefManager(appContext);
        new MemoryCookieJar();
    }
}
