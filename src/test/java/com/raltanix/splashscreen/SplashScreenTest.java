/*
 * Covers the launch chain from the splash screen: its picture and the landing on the home page
 * with the shop's trending products, the update page when the installed version name differs from
 * the store's, and the retry layout without network. Each test starts the shop server first;
 * launch starts the splash screen and hands it to AppRun.follow with a 2000 ms wait, returning the
 * screen the chain reaches.
 */
package com.raltanix.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.shop.homepage.HomePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startShop() throws Exception {
        // Runs before each test so the start chain's requests have the shop server to answer.
        AppRun.startServer();
    }

    private Activity launch() throws Exception {
        return AppRun.follow(AppRun.start(new Intent(context, SplashScreen.class)), 2000);
    }

    @Test
    public void startChainShowsTheSplashPictureAndEndsOnHomePageWithTheShopsTrendingProducts() throws Exception {
        Activity splash = AppRun.start(new Intent(context, SplashScreen.class));
        ImageView picture = splash.findViewById(R.id.splash_screen_image);
        // The picture may be set after the screen starts, so the test waits for a drawable.
        assertTrue(AppRun.idleUntil(() -> picture.getDrawable() != null));
        Activity screen = AppRun.follow(splash, 2000);

        assertEquals(HomePage.class, screen.getClass());
        List<String> texts = AppRun.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Smartphone X2"));
        assertTrue(texts.toString(), texts.contains("Summer Dress"));
        // "Clothing" is a category name, so the home page's categories are checked besides its
        // products.
        assertTrue(texts.toString(), texts.contains("Clothing"));
    }

    @Test
    public void aStoreVersionOtherThanTheInstalledOneOpensTheUpdatePageWhoseSkipGoesHome() throws Exception {
        // The installed version name is set to "0.9", which must differ from the version the store
        // reports for the update page to open.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "0.9";

        Activity screen = launch();

        assertEquals(UpdationPage.class, screen.getClass());
        screen.findViewById(R.id.skip_btn).performClick();
        // Skip starts the home page.
        assertEquals(HomePage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheRetryLayoutShows() throws Exception {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // Started with Robolectric's builder rather than AppRun.start; the retry layout is read
        // from this screen.
        Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
        View retry = screen.findViewById(R.id.no_internetlayout);
        // The result is not asserted here; the next line checks the visibility.
        AppRun.idleUntil(() -> retry.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, retry.getVisibility());
        // No next screen is started, so the chain halts on the retry layout.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
