/*
 * Walks the browse path from the categories tab through sub-categories and a product list to a
 * product page, checking each screen's class and the names it shows. open taps a shown text and
 * starts the activity that tap queued. shows polls until every given text is visible, since each
 * page fills its lists only after the shop answers.
 */
package com.raltanix.shop.categorylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.raltanix.AppRun;
import com.raltanix.R;
import com.raltanix.shop.categoryproduct_list.CtgryProductList;
import com.raltanix.shop.product_page.Product_Page;
import com.raltanix.splashscreen.SplashScreen;
import com.raltanix.subcategoryList.SubCategoryList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryListPageTest {

    /** Taps the shown text and starts the page the tap opens. */
    static Activity open(Activity from, String text) throws Exception {
        // The text is the failure message, so a text that never shows names itself.
        assertTrue(text, AppRun.tapText(from.getWindow().getDecorView(), text));
        return AppRun.start(shadowOf(from).getNextStartedActivity());
    }

    static boolean shows(Activity page, String... texts) {
        return AppRun.idleUntil(() -> AppRun.visibleTexts(page).containsAll(List.of(texts)));
    }

    @Test
    public void categoriesTabLeadsThroughSubCategoriesToTheTappedProduct() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.follow(AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class)), 3000);
        home.findViewById(R.id.base_tab_categories).performClick();
        // The categories tab starts the category list; that queued intent is started here by hand.
        Activity categories = AppRun.start(shadowOf(home).getNextStartedActivity());
        assertTrue(categories instanceof CategoryListPage);
        assertTrue(shows(categories, "Clothing", "Electronics", "Home and Kitchen", "Books"));

        Activity clothing = open(categories, "Clothing");
        assertTrue(clothing instanceof SubCategoryList);
        assertTrue(shows(clothing, "Men", "Women", "Classic Cotton T-Shirt", "Slim Fit Jeans"));

        Activity women = open(clothing, "Women");
        assertTrue(women instanceof CtgryProductList);
        assertTrue(shows(women, "Women", "Summer Dress", "Wool Scarf"));

        Activity product = open(women, "Wool Scarf");
        assertTrue(product instanceof Product_Page);
        // The product page is only opened, not waited on; its product_id extra 4 is the one the
        // list put for Wool Scarf.
        assertEquals("4", product.getIntent().getStringExtra("product_id"));
    }
}
