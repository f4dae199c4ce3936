/*
 * Drives the app from the splash screen through the home page's "More" menu to the offer list,
 * checks the five offers it shows, then taps one offer. Robolectric records started intents
 * instead of launching them, so each next screen is started by hand from the recorded intent with
 * AppRun.start. The offers arrive asynchronously, so every read of the list waits on
 * AppRun.idleUntil first.
 */
package com.raltanix.shop.offer_zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.splashscreen.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfferZoneTest {

    @Test
    public void offerZoneFromTheMenuListsTheOffersWithTheirFiltersAndATapOpensThatProduct() throws Exception {
        // Runs first so the app's requests during the start chain have the shop server to answer
        // them.
        AppRun.startServer();
        Activity home = AppRun.follow(AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class)), 3000);
        home.findViewById(R.id.base_more_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // getItem takes a position, so 2 is the third entry; the title assertion makes a reordered
        // menu fail here rather than open the wrong page.
        MenuItem offerZone = menu.getMenu().getItem(2);
        assertEquals("Offer Zone", offerZone.getTitle().toString());
        // The popup is never really shown, so the listener is taken from the shadow and called
        // directly with the item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(offerZone);
        OfferZone page = (OfferZone) AppRun.start(shadowOf(home).getNextStartedActivity());

        RecyclerView offers = page.findViewById(R.id.offerzone_rv);
        // The offers load after the page starts; without this wait the helper lists below would be
        // read empty or half filled.
        assertTrue(AppRun.idleUntil(() -> offers.getAdapter().getItemCount() == 5));
        assertEquals(List.of("Classic Cotton T-Shirt", "Summer Dress", "Smartphone X2", "Wireless Headphones", "Table Lamp"),
                page.pojoHelper.getNames());
        // Categories and discounts line up with the names by index, so offer 0 is the T-shirt in
        // "Men" at "20%".
        assertEquals(List.of("Men", "Women", "Phones", "Audio", "Home and Kitchen"), page.filterLists.getCategories());
        assertEquals(List.of("20%", "24%", "7%", "22%", "19%"), page.filterLists.getDiscounts());
        assertTrue(AppRun.visibleTexts(page).containsAll(List.of("Offer Zone", "Men", "Classic Cotton T-Shirt")));
        // The error text stays hidden when the load succeeds.
        assertEquals(View.GONE, page.findViewById(R.id.login_pg_logging_txtv).getVisibility());

        offers.scrollToPosition(2);
        // Position 2 may not have a view until the list lays it out after the scroll; without the
        // wait, findViewHolderForAdapterPosition returns null and the click below throws.
        assertTrue(AppRun.idleUntil(() -> offers.findViewHolderForAdapterPosition(2) != null));
        offers.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.offer_zone_list_product_image).performClick();
        // Position 2 is "Smartphone X2", and the intent to its page carries its id as the string
        // "5".
        assertEquals("5", shadowOf(page).getNextStartedActivity().getStringExtra("product_id"));
    }
}
