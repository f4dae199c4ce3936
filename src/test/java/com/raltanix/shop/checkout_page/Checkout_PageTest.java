package com.raltanix.shop.checkout_page;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.shop.cart_page.CartPage;
import com.raltanix.shop.product_page.Product_Page;
import com.raltanix.user.login_page.Login_Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Checkout_PageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startShop() throws Exception {
        AppRun.startServer();
    }

    static java.util.List<String> texts(android.view.View v) {
        java.util.List<String> t = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView) t.add(((android.widget.TextView) v).getText() + (v.isShown() ? "" : "(h)"));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) t.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return t;
    }

    @Test
    public void explore() throws Exception {
        Activity login = Robolectric.buildActivity(Login_Page.class).setup().get();
        ((EditText) login.findViewById(R.id.login_page_username_edtxt)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.login_page_password_edtxt)).setText("demo123");
        login.findViewById(R.id.login_page_login_btn).performClick();
        AppRun.idleUntil(login::isFinishing);
        int n = 0;
        for (String id : new String[] {"2", "7"}) {
            Activity p = Robolectric.buildActivity(Product_Page.class, new Intent(context, Product_Page.class).putExtra("product_id", id)).setup().get();
            AppRun.idleUntil(() -> p.findViewById(R.id.product_page_add_to_cart_btn).isShown());
            p.findViewById(R.id.product_page_add_to_cart_btn).performClick();
            final int want = ++n;
            AppRun.idleUntil(() -> new SharedPrefManager(context).getProductQty() == want);
        }
        Activity cart = Robolectric.buildActivity(CartPage.class).setup().get();
        AppRun.idleUntil(() -> !cart.findViewById(R.id.offer_zone_pbar).isShown());
        System.out.println("CART " + AppRun.visibleTexts(cart));
        cart.findViewById(R.id.cart_page_continue_btn).performClick();
        Activity co = AppRun.start(shadowOf(cart).getNextStartedActivity());
        AppRun.idleUntil(() -> !co.findViewById(R.id.checkout_pg_pbar).isShown() && false);
        System.out.println("CO " + AppRun.visibleTexts(co) + " toast " + ShadowToast.getTextOfLatestToast());
        Checkout_Page c = (Checkout_Page) co;
        co.findViewById(R.id.checkout_pg_change_shipping_btn).performClick();
        AppRun.idleUntil(() -> c.sheet.getView() != null && ((androidx.recyclerview.widget.RecyclerView) c.sheet.getView().findViewById(R.id.addr_list_lv)).getChildCount() > 1);
        android.view.View sv = c.sheet.getView();
        System.out.println("SHEET " + texts(sv));
        androidx.recyclerview.widget.RecyclerView rv = sv.findViewById(R.id.addr_list_lv);
        rv.getChildAt(1).findViewById(R.id.alp_list_item_checkbox).performClick();
        AppRun.idleUntil(() -> false);
        System.out.println("CO2 " + AppRun.visibleTexts(co) + " toast " + ShadowToast.getTextOfLatestToast());
        co.findViewById(R.id.checkout_pg_shipping_method_txtv).performClick();
        AppRun.idleUntil(() -> c.sheet.getView() != null);
        System.out.println("SHIP " + texts(c.sheet.getView()));
        android.view.ViewGroup ll = c.sheet.getView().findViewById(R.id.shipping_shipping_methods_conatiner_ll);
        ll.getChildAt(1).performClick();
        AppRun.idleUntil(() -> false);
        System.out.println("CO3 " + AppRun.visibleTexts(co) + " toast " + ShadowToast.getTextOfLatestToast());
        co.findViewById(R.id.checkout_pg_payment_method_txtv).performClick();
        AppRun.idleUntil(() -> c.sheet.getView() != null);
        System.out.println("PAY " + texts(c.sheet.getView()));
        android.widget.RadioGroup rg = c.sheet.getView().findViewById(R.id.payment_mthd_rdogrp);
        ((android.widget.RadioButton) rg.getChildAt(0)).setChecked(true);
        AppRun.idleUntil(() -> false);
        System.out.println("CO4 " + AppRun.visibleTexts(co) + " toast " + ShadowToast.getTextOfLatestToast());
        co.findViewById(R.id.checkout_pg_confirm_btn).performClick();
        System.out.println("CO5 " + AppRun.visibleTexts(co) + " toast " + ShadowToast.getTextOfLatestToast());
        co.findViewById(R.id.checkout_pg_terms_txtv).performClick();
        Activity terms = AppRun.start(shadowOf(co).getNextStartedActivityForResult().intent);
        System.out.println("TERMS " + AppRun.visibleTexts(terms));
        ((android.widget.CheckBox) terms.findViewById(R.id.checkDataChK)).setChecked(true);
        System.out.println("TERMS fin " + terms.isFinishing());
        shadowOf(co).receiveResult(shadowOf(co).getNextStartedActivityForResult() == null ? terms.getIntent() : terms.getIntent(), shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        System.out.println("CO6 " + AppRun.visibleTexts(co));
        co.findViewById(R.id.checkout_pg_confirm_btn).performClick();
        Activity end = AppRun.follow(co, 3000);
        System.out.println("END " + end + AppRun.visibleTexts(end) + " toast " + ShadowToast.getTextOfLatestToast());
        end.findViewById(R.id.order_cnfrm_pg_odr_see_orders_btn).performClick();
        Activity orders = AppRun.start(shadowOf(end).getNextStartedActivity());
        AppRun.idleUntil(() -> false);
        System.out.println("ORDERS " + AppRun.visibleTexts(orders));
    }
}
