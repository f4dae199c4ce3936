package com.raltanix.j13tmp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.splashscreen.SplashScreen;
import com.raltanix.user.login_page.Login_Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class J13ExploreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startShop() throws Exception {
        AppRun.startServer();
    }

    Activity more(Activity home, int item) throws Exception {
        home.findViewById(R.id.base_more_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(item));
        return AppRun.start(shadowOf(home).getNextStartedActivity());
    }

    static String[] cookie = {null};
    static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        if (cookie[0] != null) c.setRequestProperty("Cookie", cookie[0]);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        String set = c.getHeaderField("Set-Cookie");
        if (set != null) cookie[0] = set.split(";")[0];
        String r = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("POST " + url + " " + body + " -> " + r);
        return r;
    }

    void placeOrder() throws Exception {
        ApiUrls u = new ApiUrls();
        cookie[0] = null;
        post(u.loginUrl, "email=demo@example.com&password=demo123");
        post(u.addToCartUrl, "product_id=7&quantity=1");
        post(u.checkoutOrderUrl, "key=x");
        post(u.checkoutMethodUrl, "shipping_method=flat.flat&payment_method=cod");
        post(u.confirmOrderUrl, "comment=Leave it at the door.");
    }

    void signIn() {
        Activity login = Robolectric.buildActivity(Login_Page.class).setup().get();
        ((EditText) login.findViewById(R.id.login_page_username_edtxt)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.login_page_password_edtxt)).setText("demo123");
        login.findViewById(R.id.login_page_login_btn).performClick();
        AppRun.idleUntil(login::isFinishing);
    }

    @Test
    public void signedOut() throws Exception {
        Activity home = AppRun.follow(AppRun.start(new Intent(context, SplashScreen.class)), 2000);
        for (int item : new int[] {4, 5, 7}) {
            Activity a = more(home, item);
            AppRun.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
            System.out.println("SIGNEDOUT " + item + " " + a.getClass().getSimpleName() + " -> " + shadowOf(a).peekNextStartedActivity() + " " + AppRun.visibleTexts(a));
        }
        try {
            Activity t = AppRun.start(new Intent(context, com.raltanix.user.tablayout.Tablayout.class).putExtra("orderId", "1"));
            AppRun.idleUntil(() -> false);
            System.out.println("TAB SIGNEDOUT " + shadowOf(t).peekNextStartedActivity() + AppRun.visibleTexts(t));
        } catch (Throwable e) { e.printStackTrace(System.out); }
    }

    @Test
    public void orphans() throws Exception {
        signIn();
        for (String n : new String[] {"user.return_product_page.ReturnedProductInfoPage", "user.return_order_page.ReturnedOrderInfoPage",
                "user.return_order_page.ReturningOrderPage", "user.returned_prdct_odr_pg.ReturnedProductActivity",
                "user.myorder_detailpage.MyOrderDetailPage", "user.tracking.Tracking"}) {
            try {
                Activity a = AppRun.start(new Intent().setClassName(context, "com.raltanix." + n));
                AppRun.idleUntil(() -> false);
                System.out.println("ORPHAN " + n + " " + AppRun.visibleTexts(a));
            } catch (Throwable e) { System.out.println("ORPHAN " + n + " FAILS"); e.printStackTrace(System.out); }
        }
    }

    @Test
    public void signedIn() throws Exception {
        Activity home = AppRun.follow(AppRun.start(new Intent(context, SplashScreen.class)), 2000);
        signIn();
        placeOrder();
        Activity orders = more(home, 4);
        ListView lv = orders.findViewById(R.id.my_orders_lv);
        AppRun.idleUntil(() -> lv.getChildCount() > 1);
        System.out.println("ORDERS " + lv.getAdapter().getCount() + AppRun.visibleTexts(orders));
        AppRun.screenshot(orders, new java.io.File("/tmp/j13-orders.png"));
        android.widget.Spinner sp = orders.findViewById(R.id.myorders_delivery_spinner);
        System.out.println("SPINNER " + sp.getAdapter() + " " + sp.getCount());
        sp.setSelection(1, false);
        AppRun.idleUntil(() -> lv.getAdapter().getCount() == 1);
        System.out.println("FILTERED " + lv.getAdapter().getCount() + AppRun.visibleTexts(orders));
        sp.setSelection(4, false);
        AppRun.idleUntil(() -> lv.getAdapter().getCount() == 0 && orders.findViewById(R.id.login_pg_logging_txtv).isShown());
        System.out.println("FILTERED2 " + lv.getAdapter().getCount() + AppRun.visibleTexts(orders));

        Activity tx = more(home, 7);
        ListView tlv = tx.findViewById(R.id.trans_page_lv);
        AppRun.idleUntil(() -> tlv.getAdapter().getCount() > 1);
        System.out.println("TX " + tlv.getAdapter().getCount() + AppRun.visibleTexts(tx));
        AppRun.screenshot(tx, new java.io.File("/tmp/j13-tx.png"));
        tx.findViewById(R.id.myorders_from_value).performClick();
        AppRun.idleUntil(() -> tlv.getAdapter().getCount() == 1);
        System.out.println("TX filtered " + tlv.getAdapter().getCount() + AppRun.visibleTexts(tx));

        Activity returns = more(home, 5);
        AppRun.idleUntil(() -> AppRun.visibleTexts(returns).size() > 9);
        System.out.println("RETURNS " + AppRun.visibleTexts(returns));

        Activity orders2 = more(home, 4);
        ListView lv2 = orders2.findViewById(R.id.my_orders_lv);
        AppRun.idleUntil(() -> lv2.getChildCount() > 1);
        lv2.getChildAt(1).findViewById(R.id.main_container).performClick();
        Activity detail = AppRun.start(shadowOf(orders2).getNextStartedActivity());
        ListView products = detail.findViewById(R.id.myorderdtl_product_lv);
        AppRun.idleUntil(() -> products.getChildCount() > 0);
        AppRun.screenshot(detail, new java.io.File("/tmp/j13-detail.png"));
        products.getChildAt(0).findViewById(R.id.return_btn).performClick();
        Intent ri = shadowOf(detail).getNextStartedActivity();
        System.out.println("RETURN INTENT " + ri + " " + ri.getExtras());
        Activity ret = AppRun.start(ri);
        AppRun.idleUntil(() -> ret.findViewById(R.id.main_container).isShown());
        System.out.println("RETURN PAGE " + AppRun.visibleTexts(ret));
        AppRun.screenshot(ret, new java.io.File("/tmp/j13-return.png"));
        ret.findViewById(R.id.return_pg_submit_btn).performClick();
        System.out.println("NO REASON " + ShadowToast.getTextOfLatestToast());
        ret.findViewById(R.id.return_reason2_rdobtn).performClick();
        ((EditText) ret.findViewById(R.id.return_pg_reason_edtxt)).setText("Wrong size");
        ret.findViewById(R.id.return_pg_submit_btn).performClick();
        Activity after = AppRun.follow(ret, 4000);
        AppRun.idleUntil(() -> AppRun.visibleTexts(after).size() > 9);
        System.out.println("AFTER " + after.getClass().getSimpleName() + " " + AppRun.visibleTexts(after));
        AppRun.screenshot(after, new java.io.File("/tmp/j13-returns.png"));
    }
}
