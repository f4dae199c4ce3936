/*
 * Drives checkout end to end against the shop server. Each test signs in as the demo user, fills
 * the cart from product pages and opens Checkout_Page from the cart's continue button. It then
 * picks shipping and payment in bottom sheets and ticks the terms before confirming. Each order is
 * followed to the confirmation or not-placed page. Gateway payments are driven by calling the
 * WebView clients that the payment screens install, as a page load or back press would. Expected
 * messages come from AppStrings, and the tests read Checkout_Page fields such as progressBar,
 * termsBox, sheet and initialList directly.
 */
package com.raltanix.shop.checkout_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.shop.cart_page.CartPage;
import com.raltanix.shop.homepage.HomePage;
import com.raltanix.shop.orderconfirm_page.OrderConfirmationPage;
import com.raltanix.shop.ordernot_placed_page.OrderNotPlacedPage;
import com.raltanix.shop.payment.ccavenue.activity.PayLinkPaymentActivity2;
import com.raltanix.shop.payment.paypal.PayPalPaymentMethod;
import com.raltanix.shop.product_page.Product_Page;
import com.raltanix.user.login_page.Login_Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Checkout_PageTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The app's own strings, loaded for each test, give the expected labels and messages.
     */
    private AppStrings strings;

    @Before
    public void startShop() throws Exception {
        AppRun.startServer();
        strings = new AppStrings(context);
    }

    /** Signs in on Login_Page; with products, adds each from its page, then opens checkout from the cart. */
    private Checkout_Page signInAndCheckout(String... products) throws Exception {
        assertTrue(AppRun.signInAsDemo());
        if (products.length == 0) {
            // With no products, checkout starts directly with a 0.00 total. It returns before
            // waiting for the form, so the caller waits for whatever the page shows.
            return (Checkout_Page) AppRun.start(new Intent(context, Checkout_Page.class).putExtra("total", "0.00"));
        }
        for (int i = 0; i < products.length; i++) {
            Activity page = Robolectric.buildActivity(Product_Page.class,
                    new Intent(context, Product_Page.class).putExtra("product_id", products[i])).setup().get();
            AppRun.idleUntil(() -> text(page, R.id.product_page_product_name_txtv).length() > 0);
            page.findViewById(R.id.product_page_add_to_cart_btn).performClick();
            // count is a final copy for the lambda. The stored quantity must equal the number of
            // products added so far, 1 then 2 for two products, which holds only when the cart
            // starts empty.
            int count = i + 1;
            assertTrue(AppRun.idleUntil(() -> new SharedPrefManager(context).getProductQty() == count));
        }
        // The cart is built directly rather than opened from the home activity, and the test waits
        // until continue shows and the offer progress bar hides.
        Activity cart = Robolectric.buildActivity(CartPage.class).setup().get();
        AppRun.idleUntil(() -> cart.findViewById(R.id.cart_page_continue_btn).isShown()
                && !cart.findViewById(R.id.offer_zone_pbar).isShown());
        cart.findViewById(R.id.cart_page_continue_btn).performClick();
        Checkout_Page checkout = (Checkout_Page) AppRun.start(shadowOf(cart).getNextStartedActivity());
        // Checkout is ready once its progress bar hides and the terms box shows; the tests read
        // the form only after that.
        assertTrue(AppRun.idleUntil(() -> !checkout.progressBar.isShown() && checkout.termsBox.isShown()));
        return checkout;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view of the bottom sheet (or screen) that shows the text. */
    private static boolean tap(View view, String text) {
        // Matches the whole text exactly and clicks that TextView; the search is depth first, and
        // only the first match in child order is tapped.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the bottom sheet with a tap on the screen and taps the line with the text in it. */
    private static void choose(Checkout_Page checkout, int opener, String text) {
        checkout.findViewById(opener).performClick();
        // The sheet's view exists only once it has opened, so the poll retries both the lookup and
        // the tap.
        assertTrue(AppRun.idleUntil(() -> checkout.sheet.getView() != null && tap(checkout.sheet.getView(), text)));
        // The result of this wait is not checked, so a slow reload shows up only in later
        // assertions.
        AppRun.idleUntil(() -> !checkout.progressBar.isShown());
    }

    /** Chooses flat shipping and the payment method, ticks the terms and confirms. */
    private static void confirmWithFlatShipping(Checkout_Page checkout, String payment) {
        // Shipping, then payment, then the terms tick: the order in which confirm checks them.
        choose(checkout, R.id.checkout_pg_shipping_method_txtv, "Flat Shipping Rate - $5.00");
        choose(checkout, R.id.checkout_pg_payment_method_txtv, payment);
        checkout.termsBox.performClick();
        checkout.findViewById(R.id.checkout_pg_confirm_btn).performClick();
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderShownInMyOrders() throws Exception {
        Checkout_Page checkout = signInAndCheckout("2", "7");
        // Products 2 and 7 cost 45.00 + 69.00 = $114.00.
        assertTrue(AppRun.visibleTexts(checkout).contains("$114.00"));
        assertEquals("$114.00", text(checkout, R.id.checkout_pg_total_txtv));
        assertTrue(text(checkout, R.id.checkout_pg_shipping_address_txtv).contains("12 Beach Road"));

        checkout.findViewById(R.id.checkout_pg_change_shipping_btn).performClick();
        // The change button opens a sheet with two saved addresses; ticking the second sets both
        // billing and shipping to 5 Market Street.
        assertTrue(AppRun.idleUntil(() -> checkout.sheet.getView() != null
                && ((ViewGroup) checkout.sheet.getView().findViewById(R.id.addr_list_lv)).getChildCount() == 2));
        ((ViewGroup) checkout.sheet.getView().findViewById(R.id.addr_list_lv)).getChildAt(1)
                .findViewById(R.id.alp_list_item_checkbox).performClick();
        assertTrue(AppRun.idleUntil(() -> !checkout.progressBar.isShown()
                && text(checkout, R.id.checkout_pg_billing_address_txtv).contains("5 Market Street")));
        assertTrue(text(checkout, R.id.checkout_pg_shipping_address_txtv).contains("5 Market Street"));
        choose(checkout, R.id.checkout_pg_shipping_method_txtv, "Flat Shipping Rate - $5.00");
        // Flat shipping adds $5.00, so 114.00 + 5.00 = $119.00.
        assertEquals("$119.00", text(checkout, R.id.checkout_pg_total_txtv));
        choose(checkout, R.id.checkout_pg_payment_method_txtv, "Cash On Delivery");

        checkout.findViewById(R.id.checkout_pg_terms_txtv).performClick();
        Intent termsIntent = shadowOf(checkout).getNextStartedActivity();
        // The terms page's checkbox ends it with a result, and receiveResult hands that result
        // back so the checkout's terms box becomes ticked.
        Activity terms = AppRun.start(termsIntent);
        terms.findViewById(R.id.checkDataChK).performClick();
        shadowOf(checkout).receiveResult(termsIntent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        assertTrue(checkout.termsBox.isChecked());

        checkout.findViewById(R.id.checkout_pg_confirm_btn).performClick();
        // A cash order goes straight to the confirmation page with order number 2, and My Orders
        // then lists its $119.00.
        Activity placed = AppRun.follow(checkout, 3000);
        assertEquals(OrderConfirmationPage.class, placed.getClass());
        assertEquals(strings.orderNumberLabel + " : 2", text(placed, R.id.order_cnfrm_pg_odr_no_txtv));
        placed.findViewById(R.id.order_cnfrm_pg_odr_see_orders_btn).performClick();
        Activity orders = AppRun.start(shadowOf(placed).getNextStartedActivity());
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(orders).contains("$119.00")));
    }

    @Test
    public void anOrderCommentWithAnAmpersandReachesTheShopWhole() throws Exception {
        Checkout_Page checkout = signInAndCheckout("2");
        checkout.commentText.setText("Ring twice & leave at the door");
        confirmWithFlatShipping(checkout, "Cash On Delivery");
        Activity placed = AppRun.follow(checkout, 3000);
        assertEquals(OrderConfirmationPage.class, placed.getClass());
        // The confirmation page must show the comment in full, including the text after the &.
        assertEquals("Ring twice & leave at the door", text(placed, R.id.order_cnfrm_pg_odr_accpt_txtv));
    }

    @Test
    public void confirmAsksForShippingThenPaymentThenTermsAndSendsNothing() throws Exception {
        Checkout_Page checkout = signInAndCheckout("2");
        // Each expected message joins a label and a title with one space, in the order confirm
        // checks them.
        String[] expected = {strings.pleaseSelectLabel + " " + strings.shippingMethodsTitle,
                strings.pleaseSelectLabel + " " + strings.paymentMethodsTitle, strings.agreeText + " " + strings.termsTitle};
        for (int step = 0; step < expected.length; step++) {
            // Each pass fills one more field, so every click fails on the next missing one; none
            // may start an activity or leave the progress bar shown.
            if (step == 1) choose(checkout, R.id.checkout_pg_shipping_method_txtv, "Flat Shipping Rate - $5.00");
            if (step == 2) choose(checkout, R.id.checkout_pg_payment_method_txtv, "Cash On Delivery");
            checkout.findViewById(R.id.checkout_pg_confirm_btn).performClick();
            assertEquals(expected[step], text(checkout, R.id.checkout_pg_error_txtv));
            assertFalse(checkout.progressBar.isShown());
            assertNull(shadowOf(checkout).getNextStartedActivity());
        }
    }

    @Test
    public void gatewayPaymentEndsUnpaidOnOrderNotPlacedPage() throws Exception {
        Checkout_Page checkout = signInAndCheckout("7");
        confirmWithFlatShipping(checkout, "PayPal");
        // PayPal leads to its own payment screen, which installs its WebView client after it
        // starts, hence the wait.
        Activity gateway = AppRun.follow(checkout, 3000);
        assertEquals(PayPalPaymentMethod.class, gateway.getClass());
        WebView web = gateway.findViewById(R.id.paylink_webview);
        assertTrue(AppRun.idleUntil(() -> shadowOf(web).getWebViewClient() != null));
        // The stand-in's page posts its form to the gateway; the user leaves it without paying.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.paypal.com/cgi-bin/webscr");
        // After the gateway URL the WebView stays shown, so only the back press ends the payment,
        // on the not-placed page.
        assertTrue(web.isShown());
        gateway.onBackPressed();
        Activity notPlaced = AppRun.start(shadowOf(gateway).getNextStartedActivity());
        assertEquals(OrderNotPlacedPage.class, notPlaced.getClass());
        // The not-placed page shows the order-failed message, and its home button leads to
        // HomePage.
        assertEquals(strings.orderFailedMessage, text(notPlaced, R.id.order_not_placed_pg_txtv));
        notPlaced.findViewById(R.id.order_not_placed_pg_home_btn).performClick();
        assertEquals(HomePage.class.getName(), shadowOf(notPlaced).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ccAvenueHandsTheOrderOnAndEndsUnpaidOrConfirmedAsTheGatewaySendsThePayerBack() throws Exception {
        Checkout_Page checkout = signInAndCheckout("7");
        confirmWithFlatShipping(checkout, "CCAvenue");
        assertTrue(AppRun.idleUntil(() -> shadowOf(checkout).peekNextStartedActivity() != null));
        // CCAvenue passes through one more screen, which starts the payment activity with the
        // order id, the amount from initialList index 5, the currency and the gateway codes.
        Activity screen = AppRun.start(shadowOf(checkout).getNextStartedActivity());
        Intent payment = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayLinkPaymentActivity2.class.getName(), payment.getComponent().getClassName());
        assertEquals(List.of(checkout.initialList.get(0), checkout.initialList.get(5), "USD", "STANDIN-ACCESS", "STANDIN-MERCHANT"),
                List.of(payment.getStringExtra("order_id"), payment.getStringExtra("amount"), payment.getStringExtra("currency"),
                        payment.getStringExtra("access_code"), payment.getStringExtra("merchant_id")));
        Activity gateway = openPayment(payment, null);
        gateway.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key needs two seconds of main-looper time before the not-placed page starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(OrderNotPlacedPage.class.getName(), shadowOf(gateway).getNextStartedActivity().getComponent().getClassName());
        // the gateway sends the payer back to the shop: its cancel URL ends unpaid, its redirect URL confirms the order
        Activity cancelled = openPayment(payment, "cancel_url");
        // The same payment intent is started again for each URL, so each case gets a new gateway
        // screen.
        assertEquals(OrderNotPlacedPage.class.getName(), shadowOf(cancelled).getNextStartedActivity().getComponent().getClassName());
        Activity placed = AppRun.follow(openPayment(payment, "redirect_url"), 3000);
        assertEquals(OrderConfirmationPage.class, placed.getClass());
        // The redirect URL confirms the order, and the confirmation page shows initialList's first
        // value, the same id that was sent as order_id.
        assertEquals(strings.orderNumberLabel + " : " + checkout.initialList.get(0), text(placed, R.id.order_cnfrm_pg_odr_no_txtv));
    }

    @Test
    public void aConsoleMessageOfThePayPalPageLeavesThePaymentOpen() throws Exception {
        Checkout_Page checkout = signInAndCheckout("7");
        confirmWithFlatShipping(checkout, "PayPal");
        Activity gateway = AppRun.follow(checkout, 3000);
        WebView web = gateway.findViewById(R.id.paylink_webview);
        assertTrue(AppRun.idleUntil(() -> shadowOf(web).getWebViewClient() != null));
        // A plain log line from the page's console must neither finish the payment screen nor
        // start another activity.
        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage("Form ready", "about:blank", 1, ConsoleMessage.MessageLevel.LOG));
        assertFalse(gateway.isFinishing());
        assertNull(shadowOf(gateway).getNextStartedActivity());
    }

    @Test
    public void aPictureOfTheCcAvenuePageThatFailsToLoadLeavesThePaymentOpen() throws Exception {
        Checkout_Page checkout = signInAndCheckout("7");
        confirmWithFlatShipping(checkout, "CCAvenue");
        assertTrue(AppRun.idleUntil(() -> shadowOf(checkout).peekNextStartedActivity() != null));
        Activity screen = AppRun.start(shadowOf(checkout).getNextStartedActivity());
        Activity gateway = openPayment(shadowOf(screen).getNextStartedActivity(), null);
        WebView web = gateway.findViewById(R.id.paylink_webview);
        // The failed request is an image, not the main frame, so the error concerns one page
        // resource and not the page itself.
        WebResourceRequest picture = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://secure.ccavenue.com/images/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        WebResourceError notFound = new WebResourceError() {
            public int getErrorCode() { return -1; }
            public CharSequence getDescription() { return "net::ERR_FAILED"; }
        };
        shadowOf(web).getWebViewClient().onReceivedError(web, picture, notFound);
        // Two seconds of looper time let any delayed reaction run; the screen must still be open
        // and must have started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(gateway.isFinishing());
        assertNull(shadowOf(gateway).getNextStartedActivity());
    }

    /** Opens the CCAvenue payment screen, waits for its page, then has the page reach the URL the extra names, if any. */
    private static Activity openPayment(Intent payment, String urlExtra) throws Exception {
        // Each call starts a new activity from the intent, so the same payment intent can be
        // opened several times.
        Activity gateway = AppRun.start(payment);
        WebView web = gateway.findViewById(R.id.paylink_webview);
        assertTrue(AppRun.idleUntil(() -> shadowOf(web).getWebViewClient() != null));
        // urlExtra names an intent extra such as cancel_url or redirect_url, and its value is the
        // URL passed to the client's shouldOverrideUrlLoading; null only opens the screen.
        if (urlExtra != null) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, payment.getStringExtra(urlExtra));
        }
        return gateway;
    }

    @Test
    public void addressChosenOnTheAddressPageReloadsTheOrder() throws Exception {
        Checkout_Page checkout = signInAndCheckout("2");
        checkout.findViewById(R.id.checkout_pg_address_page_btn).performClick();
        Intent pageIntent = shadowOf(checkout).getNextStartedActivity();
        // The address page finishes as soon as an address is ticked; its result, handed back with
        // receiveResult, reloads checkout with that address for billing and shipping.
        Activity page = AppRun.start(pageIntent);
        ViewGroup list = page.findViewById(R.id.addr_list_lv);
        assertTrue(AppRun.idleUntil(() -> list.getChildCount() == 2));
        list.getChildAt(1).findViewById(R.id.alp_list_item_checkbox).performClick();
        assertTrue(page.isFinishing());
        shadowOf(checkout).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(AppRun.idleUntil(() -> text(checkout, R.id.checkout_pg_billing_address_txtv).contains("5 Market Street")));
        assertTrue(text(checkout, R.id.checkout_pg_shipping_address_txtv).contains("5 Market Street"));
    }

    @Test
    public void orderDataRefusedShowsTheErrorDialog() throws Exception {
        // With an empty cart the stand-in answers the order data with its message, not an order.
        Checkout_Page checkout = signInAndCheckout();
        // The error dialog appears only after the order data answer, so the test waits for it; the
        // progress bar must then be hidden and the terms box never shown.
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(strings.errorMessage, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(checkout.progressBar.isShown());
        assertFalse(checkout.termsBox.isShown());
    }
}
