package com.raltanix.user.wishlist_page;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.splashscreen.SplashScreen;
import com.raltanix.user.login_page.Login_Page;
import com.raltanix.shop.product_page.Product_Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Wishlist_PageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startShop() throws Exception {
        AppRun.startServer();
    }

    @Test
    public void explore() throws Exception {
        Activity home = AppRun.follow(AppRun.start(new Intent(context, SplashScreen.class)), 2000);
        Activity login = Robolectric.buildActivity(Login_Page.class).setup().get();
        ((EditText) login.findViewById(R.id.login_page_username_edtxt)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.login_page_password_edtxt)).setText("demo123");
        login.findViewById(R.id.login_page_login_btn).performClick();
        AppRun.idleUntil(login::isFinishing);
        for (String id : new String[] {"2", "9"}) {
            Activity p = Robolectric.buildActivity(Product_Page.class, new Intent(context, Product_Page.class).putExtra("product_id", id)).setup().get();
            AppRun.idleUntil(() -> p.findViewById(R.id.product_page_wishlist_btn).isShown());
            p.findViewById(R.id.product_page_wishlist_btn).performClick();
            String before = ShadowToast.getTextOfLatestToast();
            AppRun.idleUntil(() -> ShadowToast.shownToastCount() > 0 && !String.valueOf(ShadowToast.getTextOfLatestToast()).equals(before));
            System.out.println("heart toast " + ShadowToast.getTextOfLatestToast());
        }
        home.findViewById(R.id.base_more_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(6));
        Activity wl = AppRun.start(shadowOf(home).getNextStartedActivity());
        RecyclerView list = wl.findViewById(R.id.wishlist_page_rvdetail);
        AppRun.idleUntil(() -> list.getChildCount() > 0);
        System.out.println("WL texts " + AppRun.visibleTexts(wl));
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("row " + i + " " + list.getChildAt(i).findViewById(R.id.cart_page_movetolist_btn).isShown());
        }
        System.out.println("count " + list.getAdapter().getItemCount() + " badge qty " + new SharedPrefManager(context).getProductQty());
        list.getChildAt(1).findViewById(R.id.cart_page_movetolist_btn).performClick();
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        System.out.println("after add " + AppRun.visibleTexts(wl) + " toast " + ShadowToast.getTextOfLatestToast() + " qty " + new SharedPrefManager(context).getProductQty());
        list.getChildAt(0).findViewById(R.id.cart_page_remove_btn).performClick();
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        System.out.println("after remove " + AppRun.visibleTexts(wl) + " toast " + ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).performClick();
        Intent pp = shadowOf(wl).getNextStartedActivity();
        System.out.println("tap " + pp + " " + pp.getExtras());
        AppRun.idleUntil(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.cart_page_remove_btn).performClick();
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        AppRun.idleUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.cart_page_remove_btn).performClick();
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        System.out.println("empty " + AppRun.visibleTexts(wl) + " toast " + ShadowToast.getTextOfLatestToast());
        Activity wl2 = Robolectric.buildActivity(Wishlist_Page.class).setup().get();
        AppRun.idleUntil(() -> false);
        System.out.println("empty2 " + AppRun.visibleTexts(wl2));
        new SharedPrefManager(context).clearLoginData();
        Activity wl3 = Robolectric.buildActivity(Wishlist_Page.class).setup().get();
        AppRun.idleUntil(() -> shadowOf(wl3).peekNextStartedActivityForResult() != null);
        System.out.println("signed out " + shadowOf(wl3).getNextStartedActivityForResult().intent);
    }
}
