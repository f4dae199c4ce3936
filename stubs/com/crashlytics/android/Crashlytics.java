/*
 * Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics crash reporting), which is
 * not served here. The app only creates one and hands it to Fabric.with; nothing is reported.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
}
