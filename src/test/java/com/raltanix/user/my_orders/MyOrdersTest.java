/*
 * Tests MyOrders, the order-details tabs, TransactionPage and the sign-in redirect. post sends
 * form bodies straight to the server in a session kept in the static cookie. This lets placeOrder
 * add a second order to the demo account outside the app's own session. signInNewAccount registers
 * through post and then signs in through the UI. The filter tests depend on the demo account
 * having one older completed order and today's pending order.
 */
package com.raltanix.user.my_orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.splashscreen.SplashScreen;
import com.raltanix.user.login_page.Login_Page;
import com.raltanix.user.tablayout.Tablayout;
import com.raltanix.user.transaction_page.TransactionPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    private static final Context context = RuntimeEnvironment.getApplication();
    private AppStrings strings = new AppStrings(context);
    /**
     * Holds the name=value part of the last Set-Cookie received. It is shared by every post call
     * until placeOrder or signInNewAccount resets it.
     */
    private static String cookie;

    @Before
    public void startShop() throws Exception {
        AppRun.startServer();
    }

    /** A request to the stand-in as the app sends it, in a session of its own. */
    public static String post(String url, String body) throws Exception {
        // setDoOutput makes this a POST. The body is written as given, so callers must supply it
        // already form-encoded.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Reading a header sends the request. When no Set-Cookie comes back, the old cookie is
        // kept. For a header like "sid=1; Path=/", only "sid=1" is kept.
        String set = c.getHeaderField("Set-Cookie");
        cookie = set != null ? set.split(";")[0] : cookie;
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The demo account's second order, placed with the checkout's requests: headphones, flat rate, cash. */
    private static void placeOrder() throws Exception {
        ApiUrls urls = new ApiUrls();
        // Resetting the cookie makes the login start a new session.
        cookie = null;
        // Each step needs the session state left by the one before it: sign in, add product 7,
        // start checkout, pick methods, then confirm.
        post(urls.loginUrl, "email=demo@example.com&password=demo123");
        post(urls.addToCartUrl, "product_id=7&quantity=1");
        post(urls.checkoutOrderUrl, "");
        post(urls.checkoutMethodUrl, "shipping_method=flat.flat&payment_method=cod");
        post(urls.confirmOrderUrl, "comment=");
    }

    public static Activity signIn(String email, String password) {
        Activity login = AppRun.signIn(Robolectric.buildActivity(Login_Page.class).setup().get(), email, password);
        assertTrue(AppRun.idleUntil(login::isFinishing));
        return login;
    }

    /** A new account, with no orders, signed in. */
    public static void signInNewAccount() throws Exception {
        cookie = null;
        // The account is created directly, and the UI sign-in makes the app's stored session
        // belong to it.
        post(new ApiUrls().registerUrl, "name=Ada&lastname=Lovelace&email=ada@example.com&phoneno=5550001234&password=secret12");
        signIn("ada@example.com", "secret12");
    }

    public static Activity fromMoreMenu(Activity page, String title) throws Exception {
        page.findViewById(R.id.base_more_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The loop does not stop at a match, so every item with that title is clicked. The screen
        // started last is the one returned.
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getTitle().toString().equals(title)) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            }
        }
        return AppRun.start(shadowOf(page).getNextStartedActivity());
    }

    public static View row(ListView list, int position) {
        // The position counts from the top of the list, but getChildAt counts only visible
        // children. For position 5 with first visible 3, the child index is 2.
        list.setSelection(position);
        AppRun.idleUntil(() -> list.getFirstVisiblePosition() <= position && list.getLastVisiblePosition() >= position);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Picks a status as the user does, from the spinner's list. */
    private static void choose(Spinner spinner, String status) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Every matching entry is selected without animation, so if several match, the last
            // one wins.
            if (spinner.getItemAtPosition(i).toString().equals(status)) spinner.setSelection(i, false);
        }
    }

    /** Taps a date field and picks a date in the picker it opens; month counts from 0. */
    private static void pickDate(Activity page, int field, int year, int month, int day) {
        page.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A year of 0 keeps the picker's own date, which is today. The month counts from 0, so 4
        // means May.
        if (year > 0) picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the button's click reaches the listener through the looper
    }

    @Test
    public void twoOrdersAreListedOpenWithTheirDetailsAndTrackingLinkAndFilterByTodayAndStatus() throws Exception {
        Activity home = AppRun.follow(AppRun.start(new Intent(context, SplashScreen.class)), 2000);
        strings = new AppStrings(context); // as the start chain stored them
        signIn("demo@example.com", "demo123");
        placeOrder();
        Activity orders = fromMoreMenu(home, strings.myOrdersTitle);
        ListView list = orders.findViewById(R.id.my_orders_lv);
        // The list needs both its two orders and children laid out before row can read them.
        assertTrue(AppRun.idleUntil(() -> list.getCount() == 2 && list.getChildCount() > 0));
        View newest = row(list, 0);
        // The newest order comes first: order 2, dated today, with the total from placeOrder.
        assertEquals("2", text(newest, R.id.my_orders_lv_orderno_value));
        assertEquals(strings.orderPlacedLabel + " " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                text(newest, R.id.my_orders_lv_orderplaced_date));
        assertEquals("$74.00", text(newest, R.id.my_orders_lv_header_total_value));
        View first = row(list, 1);
        assertEquals(strings.orderPlacedLabel + " 20/05/2024", text(first, R.id.my_orders_lv_orderplaced_date));
        assertEquals("3", text(first, R.id.my_orders_lv_header_item_value));
        assertEquals("$69.00", text(first, R.id.my_orders_lv_header_total_value));

        // Opening the older order shows its two products, the address, payment, shipping and
        // status, and its totals.
        first.findViewById(R.id.main_container).performClick();
        Activity details = AppRun.start(shadowOf(orders).getNextStartedActivity());
        ListView products = details.findViewById(R.id.myorderdtl_product_lv);
        assertTrue(AppRun.idleUntil(() -> products.getCount() == 2 && AppRun.visibleTexts(details).contains("$69.00")));
        assertEquals("Slim Fit Jeans", text(row(products, 0), R.id.myorder_product_name));
        assertEquals("Coffee Mug", text(row(products, 1), R.id.myorder_product_name));
        for (String shown : new String[] {"Demo User, 12 Beach Road, Chennai 600001, Tamil Nadu, India", "Cash On Delivery",
                "Flat Shipping Rate", "Complete", "Sub-Total", "$64.00", "$5.00"}) {
            assertTrue(shown, AppRun.visibleTexts(details).contains(shown));
        }
        // The return button opens a view intent for the order's tracking link.
        details.findViewById(R.id.ship_tab_return_odr_btn).performClick();
        assertEquals("https://track.example.com/parcel?code=TRK20240521",
                shadowOf(details).getNextStartedActivity().getDataString());

        Spinner status = orders.findViewById(R.id.myorders_delivery_spinner);
        // Pending keeps only today's order. Complete then shows none and the empty message.
        choose(status, "Pending");
        assertTrue(AppRun.idleUntil(() -> list.getCount() == 1));
        assertEquals("2", text(row(list, 0), R.id.my_orders_lv_orderno_value));
        choose(status, "Complete"); // the first order is complete, but not placed today
        assertTrue(AppRun.idleUntil(() -> list.getCount() == 0
                && strings.noOrdersMessage.equals(text(orders, R.id.login_pg_logging_txtv))));
        // The from field shows the picked date with dashes. Choosing All afterwards brings back
        // both orders.
        pickDate(orders, R.id.myorders_from_value, 2024, 4, 20);
        assertEquals("20-05-2024", text(orders, R.id.myorders_from_value));
        choose(status, "All");
        assertTrue(AppRun.idleUntil(() -> list.getCount() == 2));
    }

    /**
     * This overload reads a view from the whole screen instead of from one row.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void transactionsListTheAccountsPaymentsAndFilterByTodayAndStatus() throws Exception {
        signIn("demo@example.com", "demo123");
        placeOrder();
        Activity page = Robolectric.buildActivity(TransactionPage.class).setup().get();
        ListView list = page.findViewById(R.id.trans_page_lv);
        // Both payments are listed at first, and Pending is the preselected status.
        assertTrue(AppRun.idleUntil(() -> list.getCount() == 2));
        assertTrue(AppRun.visibleTexts(page).contains("Order #2 paid by Cash On Delivery"));
        Spinner status = page.findViewById(R.id.myorders_delivery_spinner);
        assertEquals("Pending", status.getSelectedItem().toString());
        // Picking a date applies the filter, leaving only today's pending payment.
        pickDate(page, R.id.myorders_from_value, 0, 0, 0); // the picker's date, today to today, pending
        assertTrue(AppRun.idleUntil(() -> list.getCount() == 1 && AppRun.visibleTexts(page).contains("$74.00")));
        assertTrue(AppRun.visibleTexts(page).contains("TXN2")); // the row's own transaction id
        // Complete has no payment for today, so the empty-result message appears. Moving the from
        // date back to the older order finds its completed payment.
        choose(status, "Complete");
        assertTrue(AppRun.idleUntil(() -> list.getCount() == 0
                && strings.emptyResultMessage.equals(text(page, R.id.login_pg_logging_txtv))));
        pickDate(page, R.id.myorders_from_value, 2024, 4, 20); // the first order, complete
        assertTrue(AppRun.idleUntil(() -> list.getCount() == 1 && AppRun.visibleTexts(page).contains("$69.00")));
    }

    @Test
    public void aDateTappedBeforeTheTransactionStatusesLoadOpensNoPicker() throws Exception {
        // The date fields are tapped straight after setup, before the statuses arrive, and neither
        // opens a dialog.
        Activity page = Robolectric.buildActivity(TransactionPage.class).setup().get();
        page.findViewById(R.id.myorders_from_value).performClick();
        page.findViewById(R.id.myorders_to_value).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void signedOutOrdersDetailsAndTransactionsSendToSignInAndOrdersLoadAfterIt() throws Exception {
        // Each screen, started signed out, must start Login_Page. Only MyOrders is then signed in
        // and given RESULT_OK. Without placeOrder, it reloads with the demo account's single
        // order.
        for (Intent screen : new Intent[] {new Intent(context, TransactionPage.class),
                new Intent(context, Tablayout.class).putExtra("orderId", "1"), new Intent(context, MyOrders.class)}) {
            Activity page = AppRun.start(screen);
            assertTrue(AppRun.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null));
            Intent login = shadowOf(page).getNextStartedActivity();
            assertEquals(Login_Page.class.getName(), login.getComponent().getClassName());
            if (page instanceof MyOrders) {
                signIn("demo@example.com", "demo123");
                shadowOf(page).receiveResult(login, Activity.RESULT_OK, null);
                ListView list = page.findViewById(R.id.my_orders_lv);
                assertTrue(AppRun.idleUntil(() -> list.getCount() == 1));
            }
        }
    }

    @Test
    public void anAccountWithNoOrdersShowsTheEmptyMessages() throws Exception {
        // A new account has no orders, so each screen shows its own empty message.
        signInNewAccount();
        Activity orders = Robolectric.buildActivity(MyOrders.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> strings.noOrdersMessage.equals(text(orders, R.id.login_pg_logging_txtv))));
        Activity transactions = Robolectric.buildActivity(TransactionPage.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> strings.emptyResultMessage.equals(text(transactions, R.id.login_pg_logging_txtv))));
    }
}
