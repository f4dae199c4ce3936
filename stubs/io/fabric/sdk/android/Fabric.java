/*
 * Stand-in for io.fabric.sdk.android.Fabric (Fabric, with Crashlytics crash reporting), which is
 * not served here. Only Fabric.with(Context, Kit...), the one call the app makes; it starts no kit
 * and reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
