/*
 * Robolectric tests of the wishlist screen, run on a 1500dp-tall screen so that the list's
 * laid-out children can equal its items. Before each test the server is started and home is
 * reached from the splash screen. One test hearts two products from their pages, opens the
 * wishlist from the more menu and checks the rows, then moves one item to the cart and opens
 * another's product page. Another removes rows until the empty text shows. The last checks the
 * sign-in request and the text shown when it is cancelled.
 */
package com.raltanix.user.wishlist_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.shop.product_page.Product_Page;
import com.raltanix.splashscreen.SplashScreen;
import com.raltanix.user.login_page.Login_Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class Wishlist_PageTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set afresh in startShop before each test; only the first test uses it, to reach the more
     * menu.
     */
    private Activity home;

    @Before
    public void startShop() throws Exception {
        AppRun.startServer();
        home = AppRun.follow(AppRun.start(new Intent(context, SplashScreen.class)), 2000);
    }

    /** Signs in as the seeded customer, whose wishlist holds Summer Dress (options required) and Wireless Headphones. */
    private void signIn() {
        // Fails the test right away if signing in does not succeed.
        assertTrue(AppRun.signInAsDemo());
    }

    private static RecyclerView list(Activity wishlist, int rows) {
        RecyclerView list = wishlist.findViewById(R.id.wishlist_page_rvdetail);
        // Requiring both counts to equal rows makes getChildAt(i) line up with item i; with rows
        // set to 0, the wait ends once the list is empty.
        assertTrue(AppRun.idleUntil(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows));
        return list;
    }

    @Test
    public void theMenusWishlistShowsHeartedProductsAddsOneToTheCartAndOpensAProduct() throws Exception {
        signIn();
        // Products 2 and 9 are hearted on top of the two items already saved, which gives four
        // rows.
        for (String id : new String[] {"2", "9"}) {
            Activity page = Robolectric.buildActivity(Product_Page.class, new Intent(context, Product_Page.class).putExtra("product_id", id)).setup().get();
            TextView name = page.findViewById(R.id.product_page_product_name_txtv);
            assertTrue(AppRun.idleUntil(() -> name.length() > 0));
            // Toasts are counted before the click, and a higher count shows that the heart request
            // was answered before moving on.
            int toasts = ShadowToast.shownToastCount();
            page.findViewById(R.id.product_page_wishlist_btn).performClick();
            assertTrue(AppRun.idleUntil(() -> ShadowToast.shownToastCount() > toasts));
        }
        home.findViewById(R.id.base_more_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item index 6 is taken as the wishlist entry. Its click listener is called directly
        // rather than through a tap on screen.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(6));
        Activity wishlist = AppRun.start(shadowOf(home).getNextStartedActivity());

        RecyclerView list = list(wishlist, 4);
        List<String> texts = AppRun.visibleTexts(wishlist);
        // Passing texts.toString() as the message lists every visible text when any expected one
        // is missing.
        assertTrue(texts.toString(), texts.containsAll(List.of("Summer Dress", "Wireless Headphones", "$69.00", "Slim Fit Jeans", "$45.00", "Coffee Mug", "$9.50")));
        ImageView image = list.getChildAt(3).findViewById(R.id.cart_page_product_image);
        // Row 3's image is waited for until a drawable is set.
        assertTrue(AppRun.idleUntil(() -> image.getDrawable() != null));

        TextView addToCart = list.getChildAt(1).findViewById(R.id.cart_page_movetolist_btn); // Wireless Headphones
        assertEquals("Add to cart", addToCart.getText().toString());
        addToCart.performClick();
        // Adding to the cart also removes the item from the wishlist, which leaves three rows.
        list(wishlist, 3);
        assertEquals("Product added to cart successfully", ShadowToast.getTextOfLatestToast());
        // The cart quantity is read back from stored preferences and must be one.
        assertEquals(1, new SharedPrefManager(context).getProductQty());
        assertFalse(AppRun.visibleTexts(wishlist).contains("Wireless Headphones"));

        // Tapping the name opens that product's page with product_id passed as a String extra.
        assertTrue(AppRun.tapText(wishlist.getWindow().getDecorView(), "Coffee Mug"));
        Intent product = shadowOf(wishlist).getNextStartedActivity();
        assertEquals(Product_Page.class.getName(), product.getComponent().getClassName());
        assertEquals("9", product.getStringExtra("product_id"));
    }

    @Test
    public void removingKeepsEachRowsOwnPriceAndButtonAndTheLastRemovalShowsTheEmptyText() throws Exception {
        signIn();
        Activity wishlist = Robolectric.buildActivity(Wishlist_Page.class).setup().get();
        RecyclerView list = list(wishlist, 2);
        // The first row is the product that needs options, so its add-to-cart button is hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.cart_page_movetolist_btn).getVisibility());

        list.getChildAt(0).findViewById(R.id.cart_page_remove_btn).performClick(); // Summer Dress
        // After the first row is removed, the remaining row must show its own price and a visible
        // button, not values left over from the removed row's view.
        list(wishlist, 1);
        assertEquals("Product removed from wishlist", ShadowToast.getTextOfLatestToast());
        TextView discount = list.getChildAt(0).findViewById(R.id.cart_page_product_discount_value);
        assertEquals("$69.00", discount.getText().toString());
        assertTrue(list.getChildAt(0).findViewById(R.id.cart_page_movetolist_btn).isShown());

        list.getChildAt(0).findViewById(R.id.cart_page_remove_btn).performClick();
        list(wishlist, 0);
        assertTrue(AppRun.visibleTexts(wishlist).contains("Your wishlist is empty"));
    }

    @Test
    public void signedOutTheScreenAsksForSignInAndACancelledSignInShowsWhy() throws Exception {
        // Built while signed out, so the screen starts Login_Page for a result.
        Activity wishlist = Robolectric.buildActivity(Wishlist_Page.class).setup().get();
        ShadowActivity shadow = shadowOf(wishlist);
        assertTrue(AppRun.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null));
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Login_Page.class.getName(), signIn.getComponent().getClassName());

        // A cancelled sign-in is sent back by hand, and the screen must then show why it cannot
        // continue.
        shadow.receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertTrue(AppRun.visibleTexts(wishlist).contains("Please login to continue"));
    }
}
