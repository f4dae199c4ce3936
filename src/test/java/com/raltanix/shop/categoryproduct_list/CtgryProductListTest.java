/*
 * Tests one category's product list against the shop server. Each test starts CtgryProductList
 * with the extras the category list puts. The tests check paging on scroll, every sort choice, the
 * grid and list switch, the filter panel, and the messages for an empty category and an
 * unreachable shop. names reads the page's productStore, so orders are checked on the data the
 * grid and list are built from rather than on their views.
 */
package com.raltanix.shop.categoryproduct_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.stub.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CtgryProductListTest {

    /**
     * Clothing's four products in the order the shop returns them before any sort.
     */
    static final List<String> CLOTHING = List.of("Classic Cotton T-Shirt", "Slim Fit Jeans", "Summer Dress", "Wool Scarf");

    /** Opens a category's product list with the extras CategoryListAdapter puts. */
    static Activity open(String categoryId, String name) throws Exception {
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), CtgryProductList.class)
                .putExtra("category_id", categoryId).putExtra("name", name).putExtra("imageurl", ""));
    }

    /** The products in the order the grid and the list show them. */
    static List<String> names(Activity page) {
        return ((CtgryProductList) page).productStore.getNames();
    }

    @Test
    public void scrollingToTheEndPagesInTheNextProductsUntilThereAreNoMore() throws Exception {
        String data = Files.readString(Path.of("stubs/shop-data.json"));
        // Checking for the exact page_size text makes sure the replace below really changes the
        // data; otherwise pages would stay at 10 and no paging would happen.
        assertTrue(data.contains("\"page_size\": 10"));
        File threePerPage = File.createTempFile("shop-data", ".json");
        Files.writeString(threePerPage.toPath(), data.replace("\"page_size\": 10", "\"page_size\": 3"));
        // The property points the server at the copy only while it starts, and finally clears it
        // even if the start fails.
        System.setProperty("shop.data", threePerPage.getPath());
        try {
            AppRun.startServer();
        } finally {
            System.clearProperty("shop.data");
        }
        Activity page = open("1", "Clothing");
        RecyclerView grid = page.findViewById(R.id.comn_prdct_gv_rc);
        // With pages of 3, Clothing's four products arrive as 3 on the first page and 1 on the
        // second.
        assertTrue(AppRun.idleUntil(() -> grid.getAdapter().getItemCount() == 3));

        grid.scrollBy(0, 5000);
        // the loading row comes first, then the next page takes its place
        assertTrue(AppRun.idleUntil(() -> CLOTHING.equals(names(page))));
        assertEquals(4, grid.getAdapter().getItemCount());
        // Scrolling back a little and then to the end again checks the end of the list once more;
        // all 4 products are loaded, so a toast says there are no more and the count stays 4.
        grid.scrollBy(0, -50);
        grid.scrollBy(0, 5000);
        assertTrue(AppRun.idleUntil(() -> "No more products to display".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    @Test
    public void eachSortChoiceOrdersTheProductsByTheShownPriceOrName() throws Exception {
        AppRun.startServer();
        Activity page = open("1", "Clothing");
        assertTrue(AppRun.idleUntil(() -> CLOTHING.equals(names(page))));
        // Each row holds the label to tap, then the expected names in order; by price the T-shirt
        // is the cheapest and the jeans the dearest.
        String[][] choices = {
            {"Price: low to high", "Classic Cotton T-Shirt", "Wool Scarf", "Summer Dress", "Slim Fit Jeans"},
            {"Price: high to low", "Slim Fit Jeans", "Summer Dress", "Wool Scarf", "Classic Cotton T-Shirt"},
            {"Name: A to Z", "Classic Cotton T-Shirt", "Slim Fit Jeans", "Summer Dress", "Wool Scarf"},
            {"Name: Z to A", "Wool Scarf", "Summer Dress", "Slim Fit Jeans", "Classic Cotton T-Shirt"}};
        for (String[] choice : choices) {
            page.findViewById(R.id.sort_container).performClick();
            // An always-true condition only runs the queued main-thread work, so the sort dialog
            // is up before getLatestDialog reads it.
            AppRun.idleUntil(() -> true);
            assertTrue(choice[0], AppRun.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice[0]));
            assertEquals(choice[0], List.of(choice).subList(1, 5), names(page));
            // After a choice, the page also shows the chosen label as the current sort.
            assertTrue(AppRun.visibleTexts(page).contains(choice[0]));
        }
    }

    @Test
    public void listViewFilterPanelAndListTapsOpenThatProduct() throws Exception {
        AppRun.startServer();
        // Category 12 is Women, where a tap on Summer Dress must start the product page with id 3.
        Activity page = open("12", "Women");
        View grid = page.findViewById(R.id.comn_prdct_gv_rc);
        View list = page.findViewById(R.id.comn_prdct_l_rc);
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(page).contains("Wool Scarf")));
        // The grid is shown by default, and the list stays gone until the list icon is tapped.
        assertEquals(View.GONE, list.getVisibility());

        page.findViewById(R.id.comn_pg_list_img).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(AppRun.idleUntil(() -> AppRun.tapText(list, "Summer Dress")));
        assertEquals("3", shadowOf(page).getNextStartedActivity().getStringExtra("product_id"));

        // The filter panel hides the main content. The close icon and back both close it, and back
        // leaves the page open with its products still shown.
        page.findViewById(R.id.filter_container).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(page).containsAll(List.of("Clear", "Apply"))));
        assertEquals(View.GONE, page.findViewById(R.id.main_container).getVisibility());
        page.findViewById(R.id.close_frag_img).performClick();
        assertTrue(page.findViewById(R.id.main_container).isShown());
        page.findViewById(R.id.filter_container).performClick();
        page.onBackPressed();
        assertTrue(AppRun.visibleTexts(page).contains("Summer Dress"));
        assertEquals(View.GONE, page.findViewById(R.id.search_filter_frag_fl).getVisibility());
    }

    @Test
    public void emptyCategoryAndUnreachableShopShowTheirMessages() throws Exception {
        AppRun.startServer();
        Activity books = open("4", "Books");
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(books).contains("No product in this category yet, check back later")));

        // With the server stopped, the next load fails, and the page shows the general error
        // instead of the empty-category text.
        ShopServer.stop();
        Activity clothing = open("1", "Clothing");
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(clothing).contains("Unexpected error occurred")));
    }
}
