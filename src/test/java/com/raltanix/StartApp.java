package com.raltanix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): starts the shop stand-in, then the launcher activity that the
 * manifest names, follows the activities the start chain opens, prints the screen the user ends
 * on and draws it into target/start-screen.png. Not part of the test run (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.startServer();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(context, info.activityInfo.name);

        Activity screen = AppRun.follow(AppRun.start(launcher), 3000);
        File png = new File(System.getProperty("buildDir", "target"), "start-screen.png");
        AppRun.screenshot(screen, png);
        System.out.println("=== Screen: " + screen.getClass().getName());
        for (String text : AppRun.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        System.out.println("=== Picture: " + png.getAbsolutePath());
    }
}
