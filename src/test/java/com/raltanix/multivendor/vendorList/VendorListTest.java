/*
 * Exercises the seller list, a seller's profile tabs and the product rating page against a freshly
 * started local shop server, opening them through the home menu or starting them directly. text
 * and textsIn read labels from a page or a view subtree, and signIn logs in as the seeded customer
 * so pages that need an account act signed in. Some tests swap the server's data file, drop the
 * network or stop the server midway to reach the end of paging, the no-internet layout and the
 * error text. The rating tests check both what the page shows from the server and that invalid
 * input sends nothing.
 */
package com.raltanix.multivendor.vendorList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.shop.RatingReviewPage.RatingReviewPage;
import com.raltanix.shop.product_page.Product_Page;
import com.raltanix.splashscreen.SplashScreen;
import com.raltanix.stub.ShopServer;
import com.raltanix.user.login_page.Login_Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VendorListTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startShop() throws Exception {
        AppRun.startServer();
    }

    static String text(Activity page, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Unlike AppRun.visibleTexts it keeps empty texts and can start from any view, so exact list
     * comparisons count blank labels too.
     */
    static List<String> textsIn(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(textsIn(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Signs in on the login page, as the review page's redirect leads the user. */
    static void signIn(Activity login) {
        AppRun.signIn(login, "demo@example.com", "demo123");
        // Waiting for the login page to finish makes sure the account is in place before the
        // caller goes on.
        assertTrue(AppRun.idleUntil(login::isFinishing));
    }

    @Test
    public void moreMenuListsTheSellersAndOpensAProfileWithInfoReviewsAndProducts() throws Exception {
        Activity home = AppRun.follow(AppRun.start(new Intent(context, SplashScreen.class)), 2000);
        home.findViewById(R.id.base_more_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item 3 of the more menu is the sellers entry; the title check guards the index used on
        // the next line.
        assertEquals("Vendors", menu.getMenu().getItem(3).getTitle());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(3));
        // The menu only records the started intent, so the test starts the list itself.
        Activity list = AppRun.start(shadowOf(home).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.comn_prdct_l_rc);
        // The seed holds two sellers; waiting for a name as well as the count makes sure rows are
        // bound, not just counted.
        assertTrue(AppRun.idleUntil(() -> rows.getAdapter().getItemCount() == 2 && textsIn(rows).contains("Urban Threads")));
        assertTrue(textsIn(rows).containsAll(List.of("Urban Threads", "Product 4", "Chennai")));
        ImageView logo = rows.getChildAt(0).findViewById(R.id.multivendor_list_store_logo_img);
        // The logo arrives later from the server's image route, so it is polled.
        assertTrue(AppRun.idleUntil(() -> logo.getDrawable() != null));
        // Scrolling to position 1 lays out the second row so its texts and its tap target exist.
        rows.scrollToPosition(1);
        assertTrue(AppRun.idleUntil(() -> textsIn(rows).containsAll(List.of("Gadget Hub", "Product 4", "Austin"))));

        assertTrue(AppRun.tapText(rows, "Gadget Hub"));
        Activity profile = AppRun.start(shadowOf(list).getNextStartedActivity());
        TabLayout tabs = profile.findViewById(R.id.tabs);
        // The profile adds its five tabs once the seller's data is loaded, so their count marks a
        // finished load.
        assertTrue(AppRun.idleUntil(() -> tabs.getTabCount() == 5));
        assertEquals("Gadget Hub", text(profile, R.id.store_name_txtv));
        assertEquals("Phones, audio and accessories from trusted brands.", text(profile, R.id.vendor_description_txtv));

        // Tab 1 holds reviews, 3 feedback and 2 products; each idleUntil(() -> true) runs the
        // looper once so the tab's content is bound before it is read.
        tabs.getTabAt(1).select();
        AppRun.idleUntil(() -> true);
        assertTrue(textsIn(profile.findViewById(R.id.reviews_rv)).containsAll(List.of("Kai", "Fast and the battery lasts.")));
        tabs.getTabAt(3).select();
        AppRun.idleUntil(() -> true);
        assertTrue(textsIn(profile.findViewById(R.id.feedback_rv)).containsAll(List.of("Priya S", "Phone arrived well packed.", "Quality")));

        tabs.getTabAt(2).select();
        AppRun.idleUntil(() -> true);
        RecyclerView products = profile.findViewById(R.id.comn_prdct_gv_rc);
        assertEquals(4, products.getAdapter().getItemCount());
        // tapText climbs from the product name to the row that takes clicks, which opens product
        // 6.
        assertTrue(AppRun.tapText(products, "Phone Case"));
        Intent product = shadowOf(profile).getNextStartedActivity();
        assertEquals(Product_Page.class.getName(), product.getComponent().getClassName());
        assertEquals("6", product.getStringExtra("product_id"));
    }

    @Test
    public void aSellersNextProductsPageThatCannotBeHadShowsTheNoInternetPageOrTheError() throws Exception {
        Activity list = AppRun.start(new Intent(context, VendorList.class));
        RecyclerView rows = list.findViewById(R.id.comn_prdct_l_rc);
        assertTrue(AppRun.idleUntil(() -> rows.getAdapter().getItemCount() == 2));
        rows.scrollToPosition(1);
        assertTrue(AppRun.idleUntil(() -> textsIn(rows).contains("Gadget Hub")));
        assertTrue(AppRun.tapText(rows, "Gadget Hub"));
        Intent open = shadowOf(list).getNextStartedActivity();
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        for (boolean offline : new boolean[] {true, false}) {
            // Each pass restores the original network first, so the profile's first products page
            // always loads.
            shadowOf(network).setActiveNetworkInfo(online);
            Activity profile = AppRun.start(open);
            TabLayout tabs = profile.findViewById(R.id.tabs);
            assertTrue(AppRun.idleUntil(() -> tabs.getTabCount() == 5));
            tabs.getTabAt(2).select();
            AppRun.idleUntil(() -> true);
            RecyclerView products = profile.findViewById(R.id.comn_prdct_gv_rc);
            // Two parents up from the product list is the tab's root, where both the no-internet
            // layout and the error text live.
            View tab = (View) products.getParent().getParent();
            if (offline) {
                // The first pass drops the network, the second stops the server, each only after
                // the first page has loaded, so only the next page fails.
                shadowOf(network).setActiveNetworkInfo(null);
            } else {
                ShopServer.stop();
            }
            // Giving the list a 1000 by 100 size lets scrollBy reach its end and ask for the next
            // page.
            products.layout(0, 0, 1000, 100);
            products.scrollBy(0, 5000);
            View shown = tab.findViewById(offline ? R.id.no_internetlayout : R.id.login_pg_logging_txtv);
            assertTrue(AppRun.idleUntil(shown::isShown));
            if (!offline) {
                // With the server down the tab shows the shared error message from AppStrings.
                assertEquals(new AppStrings(context).errorMessage, ((TextView) shown).getText().toString());
            }
        }
    }

    @Test
    public void scrollingPastTheLastSellerEndsTheListAndAnUnreachableShopShowsTheError() throws Exception {
        // 11 more sellers before the seed's two: 13 sellers, 10 a page
        StringBuilder sellers = new StringBuilder("\"vendors\": [");
        // Ids 3 to 13 give 11 extra sellers; with the seed's two that is 13, so a page of 10 and a
        // second page of 3.
        for (int id = 3; id <= 13; id++) {
            sellers.append("{\"id\": ").append(id).append(", \"storename\": \"Seller ").append(id)
                    .append("\", \"firstname\": \"Sam\", \"email\": \"s@example.com\", \"telephone\": \"1\", \"city\": \"Pune\"},");
        }
        File thirteen = File.createTempFile("shop-data", ".json");
        // Each inserted entry ends with a comma, so the seed's first seller follows as the next
        // array element.
        Files.writeString(thirteen.toPath(), Files.readString(Path.of("stubs/shop-data.json")).replace("\"vendors\": [", sellers));
        System.setProperty("shop.data", thirteen.getPath());
        // The property only needs to hold while the server starts; clearing it in finally keeps
        // later tests on the default data even if the start fails.
        try {
            AppRun.startServer();
        } finally {
            System.clearProperty("shop.data");
        }
        Activity list = AppRun.start(new Intent(context, VendorList.class));
        RecyclerView rows = list.findViewById(R.id.comn_prdct_l_rc);
        // Waits for rows to be laid out too, since scrollBy on an empty layout cannot reach the
        // end.
        assertTrue(AppRun.idleUntil(() -> rows.getAdapter().getItemCount() == 10 && rows.getChildCount() > 0));
        rows.scrollBy(0, 50000);
        // page 2's three sellers take the place of its loading row
        assertTrue(AppRun.idleUntil(() -> rows.getAdapter().getItemCount() == 13));
        // Page 2's names must be appended, not left as null placeholders from its loading row.
        assertFalse(((VendorList) list).vendorData.getStoreName().contains(null));
        // A second scroll past the end finds no page 3: the toast appears and the count stays at
        // 13, with the seed's last seller still listed.
        rows.scrollBy(0, 50000);
        assertTrue(AppRun.idleUntil(() -> "No more data".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(textsIn(rows).contains("Gadget Hub"));
        assertEquals(13, rows.getAdapter().getItemCount());

        ShopServer.stop();
        // A new list opened with the server stopped shows the error text and hides its main
        // container.
        Activity offline = AppRun.start(new Intent(context, VendorList.class));
        assertTrue(AppRun.idleUntil(() -> offline.findViewById(R.id.login_pg_logging_txtv).isShown()));
        assertEquals("Unexpected error occurred", text(offline, R.id.login_pg_logging_txtv));
        assertFalse(offline.findViewById(R.id.main_container).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text and bar sizes: the summary and two rows already pass the screen's height
    public void aSignedInReviewWithRatingAndCommentIsStoredForTheProductThePageSends() throws Exception {
        // Started without extras, the page loads product 10's reviews.
        Activity page = AppRun.start(new Intent(context, RatingReviewPage.class));
        // opening the page loads product 10's two reviews: summary, star counts and the list
        RecyclerView reviews = page.findViewById(R.id.reviews_lv);
        assertTrue(AppRun.idleUntil(() -> "2".equals(text(page, R.id.reviews_value)) && reviews.getChildCount() == 2));
        // One 5-star and one 3-star review give (5 + 3) / 2 = 4, the overall rating checked next.
        assertEquals(List.of("1", "0", "1", "0", "0"), List.of(text(page, R.id.star5_gvrs), text(page, R.id.star4_gvrs),
                text(page, R.id.star3_gvrs), text(page, R.id.star2_gvrs), text(page, R.id.star1_gvrs)));
        assertEquals(4f, ((RatingBar) page.findViewById(R.id.overall_ratingbar)).getRating(), 0f);
        assertEquals(List.of("Ana", "Very sharp.", "Ben", "Handle is a bit short."), textsIn(reviews));
        assertEquals(3f, ((RatingBar) reviews.getChildAt(1).findViewById(R.id.rvr_rtgbar)).getRating(), 0f);
        page.findViewById(R.id.wrt_rvw_btn).performClick();
        // While signed out, the write button starts the login page for a result instead of opening
        // the dialog.
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Login_Page.class.getName(), login.getComponent().getClassName());
        signIn(AppRun.start(login));

        // The same button now opens the review dialog, since the login on the previous line
        // succeeded.
        page.findViewById(R.id.wrt_rvw_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.dlg_rtngbar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.dlg_cmmnt_edtxt)).setText("Cuts tomatoes cleanly");
        dialog.findViewById(R.id.dlg_ok_btn).performClick();
        assertTrue(AppRun.idleUntil(() -> "Thank you for your review.".equals(ShadowToast.getTextOfLatestToast())));
        // The dialog closes only after the server accepts the review and the thanks toast is
        // shown.
        assertFalse(dialog.isShowing());
        // product 10 had two reviews in the shop: the summary the stand-in computes now counts three
        assertTrue(AppRun.idleUntil(() -> "3".equals(text(page, R.id.reviews_value))));
        assertEquals("1", text(page, R.id.star4_gvrs));
        // the page scrolls the whole list: each review has its row laid out, however far below the screen
        assertTrue(AppRun.idleUntil(() -> reviews.getChildCount() == 3 && textsIn(reviews).containsAll(
                List.of("Very sharp.", "Handle is a bit short.", "Cuts tomatoes cleanly"))));
    }

    @Test
    public void noRatingOrAOneLetterCommentShowsTheMessageAndSendsNothing() throws Exception {
        // Signing in first makes the write button open the dialog straight away.
        signIn(Robolectric.buildActivity(Login_Page.class).setup().get());
        Activity page = AppRun.start(new Intent(context, RatingReviewPage.class));
        assertTrue(AppRun.idleUntil(() -> "2".equals(text(page, R.id.reviews_value))));
        page.findViewById(R.id.wrt_rvw_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText comment = dialog.findViewById(R.id.dlg_cmmnt_edtxt);
        // The toast count is taken here so the later check counts only toasts from these two
        // submits.
        int toasts = ShadowToast.shownToastCount();
        AppStrings strings = new AppStrings(context);

        comment.setText("Very sharp knife");
        dialog.findViewById(R.id.dlg_ok_btn).performClick();
        // With a comment but no rating, the message joins two labels with a space.
        assertTrue(ShadowToast.showedToast(strings.pleaseRatingLabel + " " + strings.enterRatingLabel));
        assertEquals("Please give a rating", ShadowToast.getTextOfLatestToast());

        ((RatingBar) dialog.findViewById(R.id.dlg_rtngbar)).setRating(3);
        // A rating is now set, but a one-letter comment is still refused.
        comment.setText("A");
        dialog.findViewById(R.id.dlg_ok_btn).performClick();
        assertTrue(ShadowToast.showedToast(strings.pleaseLabel + " " + strings.enterCommentLabel));
        // nothing sent: no "sending" progress over the dialog, and the count stays at the two loaded reviews
        long settle = System.currentTimeMillis() + 1500;
        // Waits 1.5 s so any request a submit might have started would have had time to show.
        AppRun.idleUntil(() -> System.currentTimeMillis() > settle);
        assertTrue(dialog.isShowing());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(toasts + 4, ShadowToast.shownToastCount());
        assertEquals("2", text(page, R.id.reviews_value));
        // The progress bar staying gone confirms no request was started.
        assertEquals(View.GONE, page.findViewById(R.id.offer_zone_pbar).getVisibility());
    }
}
