/*
 * Robolectric tests cover asking to return a product and the list of returns. The main test goes
 * from the splash screen to home, signs in, opens My Orders from the more menu, taps the only
 * order and presses return on its second product. On the return screen it checks the message for
 * submitting with no reason and for confirming an empty typed reason. It then sends a typed reason
 * with a chosen option and follows the success dialog to the returns list. The other tests check
 * the list's two empty texts and that both screens open sign-in when signed out.
 */
package com.raltanix.user.return_product_page;

import static com.raltanix.user.my_orders.MyOrdersTest.row;
import static com.raltanix.user.my_orders.MyOrdersTest.signIn;
import static com.raltanix.user.my_orders.MyOrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.splashscreen.SplashScreen;
import com.raltanix.user.login_page.Login_Page;
import com.raltanix.user.my_orders.MyOrdersTest;
import com.raltanix.user.returned_prdct_odr_pg.ReturnProductOrderPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RequestingReturnProductPageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startShop() throws Exception {
        AppRun.startServer();
    }

    @Test
    public void aProductOfAnOrderIsReturnedWithAReasonAndListedInMyReturns() throws Exception {
        // Starts at the splash screen and follows it for up to 2000 ms to the screen it opens,
        // which is used as the home with the more menu.
        Activity home = AppRun.follow(AppRun.start(new Intent(context, SplashScreen.class)), 2000);
        AppStrings strings = new AppStrings(context);
        signIn("demo@example.com", "demo123");
        Activity orders = MyOrdersTest.fromMoreMenu(home, strings.myOrdersTitle);
        ListView list = orders.findViewById(R.id.my_orders_lv);
        // Waiting for both the item count and a laid-out child makes sure getChildAt(0) exists
        // when it is clicked.
        assertTrue(AppRun.idleUntil(() -> list.getCount() == 1 && list.getChildCount() == 1));
        list.getChildAt(0).findViewById(R.id.main_container).performClick();
        Activity details = AppRun.start(shadowOf(orders).getNextStartedActivity());
        ListView products = details.findViewById(R.id.myorderdtl_product_lv);
        // The order holds exactly two products, but only some rows need to be laid out before row
        // fetches the second one.
        assertTrue(AppRun.idleUntil(() -> products.getCount() == 2 && products.getChildCount() > 0));
        row(products, 1).findViewById(R.id.return_btn).performClick();

        Intent returning = shadowOf(details).getNextStartedActivity();
        // The second product, at position 1, is sent with product_id as a String extra, so it is
        // read through getExtras().get and compared with "9".
        assertEquals("9", returning.getExtras().get("product_id"));
        assertEquals(1, returning.getIntExtra("position", -1));
        Activity page = AppRun.start(returning);
        // The main container is shown only after the product has loaded, so the name and quantity
        // read below are the loaded values.
        assertTrue(AppRun.idleUntil(() -> page.findViewById(R.id.main_container).isShown()));
        assertEquals("Coffee Mug", text(page.getWindow().getDecorView(), R.id.return_pg_product_name));
        assertEquals("2", text(page.getWindow().getDecorView(), R.id.return_pg_qty_value));

        page.findViewById(R.id.return_pg_submit_btn).performClick(); // no reason chosen yet
        // There is no event to wait on when nothing is sent, so the clock is run 500 ms past now
        // before checking that no dialog appeared.
        long settled = System.currentTimeMillis() + 500;
        AppRun.idleUntil(() -> System.currentTimeMillis() > settled); // a request's answer would show by now
        // The expected toast joins the prefix and the message with a single space.
        assertEquals(strings.messagePrefix + " " + strings.selectReasonMessage, ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        EditText reason = page.findViewById(R.id.return_pg_reason_edtxt);
        ShadowToast.reset(); // the message above reads the same
        reason.onEditorAction(EditorInfo.IME_ACTION_DONE); // nothing typed yet
        assertEquals(strings.messagePrefix + " " + strings.reasonEntryMessage, ShadowToast.getTextOfLatestToast());
        reason.setText("The handle came off");
        reason.onEditorAction(EditorInfo.IME_ACTION_NEXT); // the keyboard's Next key
        reason.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Picks the fourth reason option; with both a typed reason and an option chosen,
        // submitting is expected to go through.
        page.findViewById(R.id.return_reason4_rdobtn).performClick();
        page.findViewById(R.id.return_pg_submit_btn).performClick();
        // The success message appears in a ProgressDialog, so it is read through that dialog's
        // shadow.
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(strings.returnRequestSuccess,
                shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000)); // the tick stays two seconds
        // Once the two seconds have passed, the screen has finished and has started the returns
        // list.
        assertTrue(page.isFinishing());
        Activity returns = AppRun.start(shadowOf(page).getNextStartedActivity());
        assertEquals(ReturnProductOrderPage.class, returns.getClass());
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(returns).contains("Coffee Mug")));
        // The new return is listed with a Pending status.
        assertTrue(AppRun.visibleTexts(returns).contains("Pending"));
    }

    @Test
    public void myReturnsShowsTheCodesEmptyTextsForNoReturnsAndForNoOrders() throws Exception {
        AppStrings strings = new AppStrings(context);
        signIn("demo@example.com", "demo123");
        // The seeded account has an order but no returns, so noProductText must show. After
        // switching to a new account with no orders, noOrderProductText must show instead.
        Activity noReturns = Robolectric.buildActivity(ReturnProductOrderPage.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(noReturns).contains(strings.noProductText)));
        MyOrdersTest.signInNewAccount();
        Activity noOrders = Robolectric.buildActivity(ReturnProductOrderPage.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(noOrders).contains(strings.noOrderProductText)));
    }

    @Test
    public void signedOutMyReturnsAndTheReturnPageSendToSignIn() throws Exception {
        // Each screen, built while signed out, must start Login_Page and stay open rather than
        // finish.
        for (Class<? extends Activity> screen : java.util.List.of(ReturnProductOrderPage.class, RequestingReturnProductPage.class)) {
            Activity page = Robolectric.buildActivity(screen).setup().get();
            assertTrue(AppRun.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null));
            assertEquals(Login_Page.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            assertFalse(page.isFinishing());
        }
    }
}
