/*
 * Opens SubCategoryList for category 1 against the local shop server and checks that products
 * arrive one subcategory at a time. The next subcategory's products appear only after the scroll
 * view reaches its end. It then checks that tapping one of those products starts the product
 * screen with that product's id.
 */
package com.raltanix.subcategoryList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.raltanix.AppRun;
import com.raltanix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryListTest {

    @Test
    public void scrollingToTheEndBringsTheNextSubCategorysProductsAndTheirTapsOpenThatProduct() throws Exception {
        // The server must be running before the activity starts, because the screen requests its
        // products as it opens.
        AppRun.startServer();
        Activity page = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SubCategoryList.class)
                .putExtra("category_id", "1").putExtra("name", "Clothing").putExtra("imageurl", ""));
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(page).contains("Slim Fit Jeans")));
        // The second subcategory's product must not be there yet, which shows that later
        // subcategories are not fetched up front.
        assertFalse(AppRun.visibleTexts(page).contains("Summer Dress"));

        NestedScrollView scroll = page.findViewById(R.id.sub_cat_nscroll);
        // fullScroll(FOCUS_DOWN) moves the NestedScrollView to its bottom, which is the
        // end-of-list condition that requests the next batch.
        scroll.fullScroll(View.FOCUS_DOWN);
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(page).containsAll(List.of("Summer Dress", "Wool Scarf"))));

        assertTrue(AppRun.tapText(page.getWindow().getDecorView(), "Summer Dress"));
        // Robolectric records the intent of the tap instead of launching it. The tapped product
        // carries id "3" from the server.
        Intent product = shadowOf(page).getNextStartedActivity();
        assertEquals("3", product.getStringExtra("product_id"));
    }
}
