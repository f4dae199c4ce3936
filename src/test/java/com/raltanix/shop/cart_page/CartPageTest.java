/*
 * Drives the cart screen with Robolectric against the shop server that AppRun starts. Each test
 * signs in as the demo user from the activity the splash screen leads to. cartWith fills the cart
 * by tapping add-to-cart on product pages, then opens the cart with that activity's cart button.
 * The cart starts itself again after every update, removal or move to the wishlist, so each change
 * is followed by next, which starts the new cart and waits for it to load. Rows are read by
 * position through row and totals through total, so the assertions rely on the cart's row order
 * and the shop's prices.
 */
package com.raltanix.shop.cart_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.shop.checkout_page.Checkout_Page;
import com.raltanix.shop.product_page.Product_Page;
import com.raltanix.splashscreen.SplashScreen;
import com.raltanix.user.login_page.Login_Page;
import com.raltanix.user.logout.Logout;
import com.raltanix.user.wishlist_page.Wishlist_Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The tall screen gives the cart list room to lay out every line, because row reads the
 * RecyclerView's laid-out children by index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class CartPageTest {

    /**
     * Application context used for every intent and every SharedPrefManager read in this class.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by signIn before each test body; cartWith taps its cart button, and next starts the cart
     * activity that tap queues.
     */
    private Activity home;

    @Before
    public void signIn() throws Exception {
        AppRun.startServer();
        home = AppRun.follow(AppRun.start(new Intent(context, SplashScreen.class)), 2000);
        // Every test starts signed in; the signed-out test logs out in its own body.
        assertTrue(AppRun.signInAsDemo());
    }

    /** Adds each product on its product page (a radio option: its first value), then opens the shell's cart. */
    private Activity cartWith(String... productIds) throws Exception {
        // Each id gets a newly set-up product page, and the wait for its name text makes sure the
        // product data has arrived before an option is picked.
        for (String id : productIds) {
            Activity page = Robolectric.buildActivity(Product_Page.class, new Intent(context, Product_Page.class).putExtra("product_id", id)).setup().get();
            TextView name = page.findViewById(R.id.product_page_product_name_txtv);
            assertTrue(AppRun.idleUntil(() -> name.length() > 0));
            page.findViewById(R.id.open_cart_img).performClick();
            // Only the first radio button of the option panel is ticked; a product without radio
            // options gets null here and is added as it is.
            RadioButton first = firstRadio(page.findViewById(R.id.optionParanentView));
            if (first != null) first.setChecked(true);
            // The stored quantity is read before the tap and must rise after it; the id is the
            // failure message, so a product the shop will not add names itself.
            int before = new SharedPrefManager(context).getProductQty();
            page.findViewById(R.id.product_page_add_to_cart_btn).performClick();
            assertTrue(id, AppRun.idleUntil(() -> new SharedPrefManager(context).getProductQty() > before));
        }
        home.findViewById(R.id.base_cart).performClick();
        return next(home);
    }

    /**
     * Searches depth first and tries every child before the view itself, so the first RadioButton
     * in layout order is returned; a tree with none gives null.
     */
    private static RadioButton firstRadio(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RadioButton r = firstRadio(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return v instanceof RadioButton ? (RadioButton) v : null;
    }

    /** Opens the cart the activity started (the cart relaunches itself after a change) and waits for its load. */
    private static Activity next(Activity from) throws Exception {
        // peek leaves the intent queued, so getNextStartedActivity below takes the same one; the
        // wait covers a start that is posted after the click returns.
        assertTrue(AppRun.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        Activity cart = AppRun.start(shadowOf(from).getNextStartedActivity());
        // The offer progress bar hiding marks the load as done; rows or totals read earlier would
        // be empty or stale.
        assertTrue(AppRun.idleUntil(() -> !cart.findViewById(R.id.offer_zone_pbar).isShown()));
        return cart;
    }

    private static View row(Activity cart, int i, int id) {
        return ((RecyclerView) cart.findViewById(R.id.cart_page_product_rcview)).getChildAt(i).findViewById(id);
    }

    private static String total(Activity cart) {
        return ((TextView) cart.findViewById(R.id.cart_page_total_amt_value)).getText().toString();
    }

    @Test
    public void theShellsCartListsOptionsAndTotalsUpdatesAQuantityAndChecksOutWithTheTotal() throws Exception {
        // Product 1, with its first option Size: Small, costs $16.00 and product 7 costs $69.00,
        // giving a sub-total of $85.00.
        Activity cart = cartWith("1", "7");
        List<String> texts = AppRun.visibleTexts(cart);
        assertTrue(texts.toString(), texts.containsAll(List.of("Classic Cotton T-Shirt", "Size: Small", "$16.00",
                "Wireless Headphones", "$69.00", "Sub-Total", "$85.00")));

        // Plus changes only the count shown on the row, and update sends it. Row 1 going from 1 to
        // 2 makes 16.00 + 2 × 69.00 = $154.00.
        row(cart, 1, R.id.cp_qty_plus_btn).performClick();
        row(cart, 1, R.id.update_txt_btn).performClick();
        cart = next(cart);
        assertEquals("2", ((TextView) row(cart, 1, R.id.cp_qty_count_txtv)).getText().toString());
        assertEquals("$154.00", total(cart));

        // Continue passes the shown total to checkout as the total extra, so the extra must carry
        // the updated sum.
        cart.findViewById(R.id.cart_page_continue_btn).performClick();
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(Checkout_Page.class.getName(), checkout.getComponent().getClassName());
        assertEquals("$154.00", checkout.getStringExtra("total"));
    }

    @Test
    public void signedOutCheckoutOpensTheSignInPageAndGoesOnOnceSignedIn() throws Exception {
        // Logging out first makes continue go through Login_Page instead of checkout.
        Robolectric.buildActivity(Logout.class).setup();
        Activity cart = cartWith("2");
        cart.findViewById(R.id.cart_page_continue_btn).performClick();
        assertTrue(AppRun.idleUntil(() -> shadowOf(cart).peekNextStartedActivity().getComponent().getClassName()
                .equals(Login_Page.class.getName())));
        Intent login = shadowOf(cart).getNextStartedActivity();
        Activity page = AppRun.signIn(AppRun.start(login), "demo@example.com", "demo123");
        assertTrue(AppRun.idleUntil(page::isFinishing));
        // receiveResult hands the finished sign-in page's result to the cart, which then reloads,
        // as the wait on its progress bar shows.
        shadowOf(cart).receiveResult(login, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(AppRun.idleUntil(() -> !cart.findViewById(R.id.offer_zone_pbar).isShown()));

        // Once signed in, the same cart activity opens checkout without starting itself again.
        cart.findViewById(R.id.cart_page_continue_btn).performClick();
        assertEquals(Checkout_Page.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeAndMoveToWishlistTakeLinesOutUntilTheEmptyCartTextShows() throws Exception {
        // Coffee Mug is row 0 and Slim Fit Jeans ($45.00) is row 1, so removing row 0 leaves a
        // total of $45.00.
        Activity cart = cartWith("9", "2");
        row(cart, 0, R.id.cart_page_remove_btn).performClick();
        cart = next(cart);
        assertEquals("Product removed from cart", ShadowToast.getTextOfLatestToast());
        assertFalse(AppRun.visibleTexts(cart).contains("Coffee Mug"));
        assertEquals("$45.00", total(cart));

        // With the mug gone the jeans are row 0, and moving them to the wishlist empties the cart.
        row(cart, 0, R.id.cart_page_wihshlist_txtv).performClick();
        cart = next(cart);
        List<String> texts = AppRun.visibleTexts(cart);
        assertTrue(texts.toString(), texts.contains("No product in your cart, please start shopping"));
        assertFalse(texts.contains("Slim Fit Jeans"));
        // The stored quantity falls to 0, and continue starts nothing, so an empty cart never
        // reaches checkout.
        assertEquals(0, new SharedPrefManager(context).getProductQty());
        cart.findViewById(R.id.cart_page_continue_btn).performClick();
        assertNull(shadowOf(cart).getNextStartedActivity());

        // A new wishlist page shows the jeans there, not just gone from the cart.
        Activity wishlist = Robolectric.buildActivity(Wishlist_Page.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(wishlist).contains("Slim Fit Jeans")));
    }

    @Test
    public void anEmptyOrUnknownCodeIsRefusedAndTheShopsCouponAndVoucherLowerTheTotal() throws Exception {
        Activity cart = cartWith("2");
        EditText coupon = cart.findViewById(R.id.cart_page_cpn_edtxt);
        // An empty code puts the error on the EditText itself.
        cart.findViewById(R.id.cp_cpn_apply_btn).performClick();
        assertEquals("Enter coupon code", String.valueOf(coupon.getError()));

        // An unknown code is refused with a toast, and the total stays $45.00.
        coupon.setText("NOPE");
        cart.findViewById(R.id.cp_cpn_apply_btn).performClick();
        assertTrue(AppRun.idleUntil(() -> "Either Coupon has expired or is not valid".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("$45.00", total(cart));

        // SAVE10 takes 45.00 − 4.50 = $40.50 and then disables the coupon field.
        coupon.setText("SAVE10");
        cart.findViewById(R.id.cp_cpn_apply_btn).performClick();
        assertTrue(AppRun.idleUntil(() -> total(cart).equals("$40.50")));
        assertFalse(coupon.isEnabled());
        ((EditText) cart.findViewById(R.id.cart_page_voucher_edtxt)).setText("GIFT25");
        // The voucher comes off the discounted total, 40.50 − 25.00 = $15.50, and the coupon line
        // stays listed with its code.
        cart.findViewById(R.id.cp_vchr_apply_btn).performClick();
        assertTrue(AppRun.idleUntil(() -> total(cart).equals("$15.50")));
        assertTrue(AppRun.visibleTexts(cart).contains("Coupon (SAVE10)"));
    }

    @Test
    public void aQuantityBelowTheMinimumIsRefusedAndRolledBack() throws Exception {
        Activity cart = cartWith("6"); // minimum 2
        // Minus takes the count from 2 to 1 at once on the row; only update checks it against the
        // minimum.
        row(cart, 0, R.id.cp_qty_minus_btn).performClick();
        assertEquals("1", ((TextView) row(cart, 0, R.id.cp_qty_count_txtv)).getText().toString());
        row(cart, 0, R.id.update_txt_btn).performClick();

        // The refused update puts the count back to 2 in place without starting the cart again, so
        // the total stays 2 × $12.00 = $24.00.
        assertTrue(AppRun.idleUntil(() -> ((TextView) row(cart, 0, R.id.cp_qty_count_txtv)).getText().toString().equals("2")));
        assertNull(shadowOf(cart).getNextStartedActivity());
        assertEquals("$24.00", total(cart));
    }

    @Test
    public void moreThanTheStockMarksTheLineAndBlocksCheckout() throws Exception {
        Activity cart = cartWith("10"); // 25 in stock
        // Twenty-five plus taps on top of the quantity already in the cart ask for more than the
        // 25 in stock.
        for (int i = 0; i < 25; i++) row(cart, 0, R.id.cp_qty_plus_btn).performClick();
        row(cart, 0, R.id.update_txt_btn).performClick();
        cart = next(cart);

        // After the cart starts again, the over-stock line has *** after its name, the error text
        // explains the mark, and continue is disabled.
        assertEquals("Chef Knife ***", ((TextView) row(cart, 0, R.id.cart_page_product_name)).getText().toString());
        TextView error = cart.findViewById(R.id.cart_page_error_txtv);
        assertTrue(error.isShown() && error.getText().toString().startsWith("Products marked with ***"));
        assertFalse(cart.findViewById(R.id.cart_page_continue_btn).isEnabled());
    }
}
