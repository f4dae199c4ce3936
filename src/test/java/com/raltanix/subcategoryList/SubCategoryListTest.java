package com.raltanix.subcategoryList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        System.out.println("T0 " + System.currentTimeMillis());
        AppRun.startServer();
        Activity page = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SubCategoryList.class)
                .putExtra("category_id", "1").putExtra("name", "Clothing").putExtra("imageurl", ""));
        System.out.println("T0b " + System.currentTimeMillis());
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(page).contains("Slim Fit Jeans")));
        assertFalse(AppRun.visibleTexts(page).contains("Summer Dress"));

        System.out.println("T1 " + System.currentTimeMillis());
        NestedScrollView scroll = page.findViewById(R.id.sub_cat_nscroll);
        scroll.fullScroll(View.FOCUS_DOWN);
        assertTrue(AppRun.idleUntil(() -> AppRun.visibleTexts(page).containsAll(List.of("Summer Dress", "Wool Scarf"))));

        System.out.println("T2 " + System.currentTimeMillis());
        assertTrue(AppRun.tapText(page.getWindow().getDecorView(), "Summer Dress"));
        Intent product = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("3", product.getStringExtra("product_id"));
        System.out.println("T3 " + System.currentTimeMillis());
    }
}
