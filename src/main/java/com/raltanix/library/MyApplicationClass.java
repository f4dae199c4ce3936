package com.raltanix.library;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.StrictMode;

import c.p.a_2;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.MemoryCookieJar;

/**
 * Application subclass whose onCreate sets up the app-wide state before any activity runs.
 */
public class MyApplicationClass extends c.p.b_2 {
    /**
     * Set in onCreate, so it is null for any code that runs before that.
     */
    private static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a_2.c(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        getApplicationContext();
        FirebaseAnalytics.getInstance(this);
        // detectNonSdkApiUsage exists only from API 28, so older devices skip the whole policy.
        if (Build.VERSION.SDK_INT >= 28) {
            // penaltyLog only writes violations to the log; nothing is killed or thrown.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectNonSdkApiUsage().detectAll().penaltyLog().detectLeakedSqlLiteObjects().build());
        }
        e.a.a.a.c_2.a(this, new com.crashlytics.android.Crashlytics());
        // Tags this thread's sockets so StrictMode's detectAll does not log them as untagged.
        TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
        d.a.a_2.a(getApplicationContext());
        d.a.a_2.a(d.a.g.a_2.a_3.HEADERS);
        new SharedPrefManager(appContext);
        new MemoryCookieJar();
    }
}
