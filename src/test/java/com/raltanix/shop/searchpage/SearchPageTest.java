/*
 * Checks the search page: reaching it from the shell's search box and from the "More" menu,
 * searching by button and by the keyboard's done key, empty and unmatched words, paging as the
 * list scrolls, adding to the cart from a result, results that need their product page, failures
 * of server and network, and the advanced filter picker. Expected texts are read through
 * AppStrings rather than written out, because the start chain may replace the shop's texts.
 * Results are judged by the adapter's count and by laid-out rows, and cart effects in shared
 * preferences, in the badge drawable's private field and in the cart the server returns.
 */
package com.raltanix.shop.searchpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.CartBadgeDrawable;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.shop.homepage.HomePage;
import com.raltanix.shop.product_page.Product_Page;
import com.raltanix.splashscreen.SplashScreen;
import com.raltanix.stub.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The texts as the app shows them (the start chain may have downloaded the shop's own). */
    private AppStrings strings() {
        return new AppStrings(context);
    }

    @Before
    public void startShop() throws Exception {
        // Runs before each test so the page's search requests have the shop server to answer.
        AppRun.startServer();
    }

    /** SearchPage as the "More" menu opens it: no keyword. */
    private Activity openFromMenu() throws Exception {
        // Without a "keyword" extra nothing is searched until the test types a word.
        return AppRun.start(new Intent(context, SearchPage.class));
    }

    /** Types a word into the page's own box and taps its search button. */
    private static void search(Activity page, String word) {
        ((EditText) page.findViewById(R.id.search_edtxt)).setText(word);
        // The button reads the box at the moment of the tap, so the text is set first.
        page.findViewById(R.id.search_btn).performClick();
    }

    private static RecyclerView results(Activity page) {
        return page.findViewById(R.id.search_product);
    }

    /** The row of the result list that shows this product name. */
    private static View row(Activity page, String name) {
        // Only rows that are laid out are scanned, so a name scrolled off or not yet bound counts
        // as not listed.
        RecyclerView list = results(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.recyclerview_item_product_name)).getText().toString())) {
                return child;
            }
        }
        // The failure lists the visible texts to show what the list held instead.
        throw new AssertionError(name + " not listed: " + AppRun.visibleTexts(page));
    }

    private static String badge(Activity page) throws Exception {
        // The badge number is only held in the drawable's private "count" field, read by
        // reflection as a String such as "1".
        Field count = CartBadgeDrawable.class.getDeclaredField("count");
        count.setAccessible(true);
        return (String) count.get(((ImageView) page.findViewById(R.id.base_cart_badge)).getDrawable());
    }

    /** The stand-in's cart for the app's session, as the cart page asks for it. */
    private String serverCart() {
        // Returns the raw response body; "key=k" is the same body the product page test sends for
        // the cart.
        return new HttpPoster().post(context, new ApiUrls().productListUrl, "key=k", 1, new HttpPoster.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError() {
            }
        });
    }

    @Test
    public void theShellsSearchBoxListsBothMatchesWithPricesAndAddToCartRaisesTheBadge() throws Exception {
        // The splash screen is handed to AppRun.follow with a 2000 ms wait, and the result must be
        // the home page.
        Activity home = AppRun.follow(AppRun.start(new Intent(context, SplashScreen.class)), 2000);
        assertEquals(HomePage.class, home.getClass());
        // The first tap opens the shell's search field; the second, once the word is in, submits
        // it.
        home.findViewById(R.id.base_search_button).performClick();
        ((EditText) home.findViewById(R.id.base_search_edit)).setText("slim");
        home.findViewById(R.id.base_search_button).performClick();

        // Submitting from home starts the search page, reached here with a 500 ms wait.
        Activity page = AppRun.follow(home, 500);
        assertEquals(SearchPage.class, page.getClass());
        // Results arrive asynchronously; the wait ends when the second match is shown.
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(page).contains("Phone Case")));
        List<String> texts = AppRun.visibleTexts(page);
        // The heading is the search term label, a colon and a space, then the word, as in "…:
        // slim".
        assertTrue(texts.toString(), texts.contains(strings().searchTermLabel + ": slim"));
        assertTrue(texts.toString(), texts.containsAll(List.of("Slim Fit Jeans", "$45.00", "Phone Case", "$12.00")));
        // Exactly two products match "slim".
        assertEquals(2, results(page).getAdapter().getItemCount());

        row(page, "Slim Fit Jeans").findViewById(R.id.product_add_to_cart_txt).performClick();
        // The add goes through a request, so the test waits until the cart count in shared
        // preferences reaches 1.
        assertTrue(AppRun.idleUntil(() -> new SharedPrefManager(context).getProductQty() == 1));
        assertEquals("1", badge(page));
        // The server's cart now holds the jeans as well.
        assertTrue(serverCart().contains("\"name\":\"Slim Fit Jeans\""));
    }

    @Test
    public void aWordWithNoMatchShowsTheNoResultTextAndAnEmptyBoxSendsNothing() throws Exception {
        // Home is started directly, without the splash chain.
        Activity home = AppRun.start(new Intent(context, HomePage.class));
        home.findViewById(R.id.base_more_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // findItem looks an item up by its id, 1 here, unlike a lookup by position.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        Activity page = AppRun.follow(home, 500);
        assertEquals(SearchPage.class, page.getClass());
        TextView message = page.findViewById(R.id.login_pg_logging_txtv);

        search(page, "");
        // An empty word gives a toast built from the "please enter" text, a space and the search
        // term label.
        assertEquals(strings().pleaseEnter + " " + strings().searchTermLabel, ShadowToast.getTextOfLatestToast());
        // The progress bar stays hidden, as no request is sent.
        assertEquals(View.GONE, page.findViewById(R.id.offer_zone_pbar).getVisibility());

        search(page, "umbrella");
        // The no-match text shows once the request returns with nothing.
        assertTrue(AppRun.idleUntil(() -> message.getVisibility() == View.VISIBLE));
        assertEquals(strings().noProductsMessage, message.getText().toString());
        // The adapter is left with no rows.
        assertEquals(0, results(page).getAdapter().getItemCount());

        // the shell's search box on this page searches here
        page.findViewById(R.id.base_search_button).performClick();
        ((EditText) page.findViewById(R.id.base_search_edit)).setText("warm");
        page.findViewById(R.id.base_search_button).performClick();
        // Three products match "warm", listed on this same page.
        assertTrue(AppRun.idleUntil(() -> results(page).getAdapter().getItemCount() == 3));
        // A search with results hides the no-match text again.
        assertEquals(View.GONE, message.getVisibility());
        assertTrue(AppRun.visibleTexts(page).contains(strings().searchTermLabel + ": warm"));
        // No new activity was started, so the shell's search stayed on this page.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theKeyboardsDoneKeySearchesTheTypedWord() throws Exception {
        Activity page = openFromMenu();
        EditText box = page.findViewById(R.id.search_edtxt);
        box.setText("slim");
        // The done key runs the same search as the button.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(page).contains("Phone Case")));
        assertEquals(2, results(page).getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheEndOfTheResultsLoadsTheNextPageUntilThereIsNoMore() throws Exception {
        Activity page = openFromMenu();
        RecyclerView list = results(page);
        search(page, "e"); // all 12 products; the stand-in pages by 10
        // Waits for the first page of 10 and for laid-out rows, which the scrolling below needs.
        assertTrue(AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0));

        // Each round scrolls 1000 px along x and ends when the no-more-data toast appears; the
        // result is not asserted here because the next lines check the outcome.
        AppRun.idleUntil(() -> {
            list.scrollBy(1000, 0);
            return strings().noMoreData.equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(strings().noMoreData, ShadowToast.getTextOfLatestToast());
        // 12 is the first page of 10 plus a second page of 2, after which the next request brings
        // nothing.
        assertEquals(12, list.getAdapter().getItemCount());
        assertTrue(AppRun.visibleTexts(page).contains("Custom Photo Print"));
    }

    @Test
    public void aResultTheShopWontAddOpensItsProductPageAndATapOpensItToo() throws Exception {
        // With a "keyword" extra the page searches for it as soon as it opens.
        Activity page = AppRun.start(new Intent(context, SearchPage.class).putExtra("keyword", "cotton"));
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(page).contains("Classic Cotton T-Shirt")));

        // the T-shirt has a required option, which only the product page can choose
        row(page, "Classic Cotton T-Shirt").findViewById(R.id.product_add_to_cart_txt).performClick();
        // The decision to open the product page comes after a request, so the test waits for the
        // started intent.
        assertTrue(AppRun.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent product = shadowOf(page).getNextStartedActivity();
        assertEquals(Product_Page.class.getName(), product.getComponent().getClassName());
        // The T-shirt's product id is "1".
        assertEquals("1", product.getStringExtra("product_id"));
        assertEquals(strings().productHasOptions, ShadowToast.getTextOfLatestToast());
        assertEquals(0, new SharedPrefManager(context).getProductQty());
        // Nothing was added, neither in shared preferences nor on the server.
        assertFalse(serverCart().contains("Classic Cotton T-Shirt"));

        // A tap on the row itself opens the same product page.
        row(page, "Classic Cotton T-Shirt").findViewById(R.id.main_container).performClick();
        assertEquals("1", shadowOf(page).getNextStartedActivity().getStringExtra("product_id"));
    }

    @Test
    public void withoutServerTheErrorTextShowsAndWithoutNetworkTheRetryPage() throws Exception {
        // With the server stopped the search request fails.
        ShopServer.stop();
        Activity page = AppRun.start(new Intent(context, SearchPage.class).putExtra("keyword", "slim"));
        TextView message = page.findViewById(R.id.login_pg_logging_txtv);
        assertTrue(AppRun.idleUntil(() -> message.getVisibility() == View.VISIBLE));
        // A failed request shows the API error text on the page.
        assertEquals(strings().apiErrorMessage, message.getText().toString());

        // With no active network the page shows the retry layout instead of sending a request.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = AppRun.start(new Intent(context, SearchPage.class).putExtra("keyword", "slim"));
        View retry = offline.findViewById(R.id.no_internetlayout);
        assertTrue(AppRun.idleUntil(() -> retry.getVisibility() == View.VISIBLE));
        // The main container stays hidden behind the retry layout.
        assertEquals(View.GONE, offline.findViewById(R.id.main_container).getVisibility());
    }

    @Test
    public void advancedSearchOpensTheFilterPickerWhoseApplyReturnsTheChoice() throws Exception {
        Activity page = openFromMenu();
        page.findViewById(R.id.advanced_txtv).performClick();
        // The advanced link starts SearchFilterActivity for a result; the recorded intent is then
        // started by hand.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(SearchFilterActivity.class.getName(), picker.getComponent().getClassName());

        Activity filter = AppRun.start(picker);
        // Apply finishes the picker with an OK result.
        filter.findViewById(R.id.search_apply_btn).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // With nothing chosen, the list under searchFilterOptionKey is empty rather than missing.
        assertEquals(List.of(), shadowOf(filter).getResultIntent().getStringArrayListExtra(new PrefKeys().searchFilterOptionKey));
    }
}
