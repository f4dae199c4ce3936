/*
 * Builds request parameter strings for the category product list and for cart or wishlist actions.
 * It also sorts the loaded products in place and refreshes both product adapters after the store
 * changes. The only state kept is the log tag; every method works on the MultiListStore or
 * CommonMethods passed in.
 */
package com.raltanix.shop.categoryproduct_list;

import android.content.Context;

import com.raltanix.book.tags.multilists.MultiListStore;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProductListRequestHelper {

    String logTag= "CtgryProductMethods";

    public String createProductListParams(Context context, CommonMethods commonMethods,String categoryId,int page) {

        commonMethods.logDebug( logTag ,"creatingParam");
        new ArrayList<>();
        // Example: category "25" and page 2 end in &category_id=25&height=600&width=700&page=2.
        // customer_id is the first entry of the user id and token list.
        return "customer_id=" + commonMethods.getUserIdAndTokenList(context).get(0)
                + "&key=" + commonMethods.getUniqueKey(context)
                + "&category_id=" + categoryId
                + "&height=600&width=700&page=" + page;
    }
    public String createCartParams(Context context, CommonMethods commonMethods, String product_id) {

        commonMethods.logDebug( logTag ,"creatingParamForAddtocartAndWishList");
        new ArrayList<>();
        commonMethods.getUserIdAndTokenList(context);
        String apiParamKey = commonMethods.getUniqueKey(context);
        String val;
        val = apiParamKey;

        int quantity = 1;

        // Quantity is fixed at 1, and the string starts with & and has no customer id; product 42
        // yields &key=…&product_id=42&quantity=1.
        return "&key=" + val + "&product_id=" + product_id + "&quantity=" + quantity;
    }



    /**
     * Sorts the loaded products in place by the sort dialog's choice, a position in
     * R.array.catalogue_sort_choices: 0 price low to high, 1 price high to low, 2 name A to Z,
     * 3 name Z to A. The price is the special price when there is one. A loading row stays last.
     */
    public void sortProducts(final MultiListStore productData, final int choice) {
        // Only positions with a non-null id are sorted; the loading row is left out of the order
        // handed to reorder.
        List<Integer> order = new ArrayList<>();
        for (int i = 0; productData.getProductIds() != null && i < productData.getProductIds().size(); i++) {
            if (productData.getProductIds().get(i) != null) {
                order.add(i);
            }
        }
        // Collections.sort is stable, so products with equal prices or names keep their current
        // relative order.
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                int byChoice = choice < 2 ? Double.compare(shownPrice(productData, a), shownPrice(productData, b))
                        : productData.getNames().get(a).compareToIgnoreCase(productData.getNames().get(b));
                // Even choices sort ascending and odd ones reverse that. For choice 1 with prices
                // 5 and 9, Double.compare gives -1, which is negated to 1, so 9 comes first.
                return choice % 2 == 0 ? byChoice : -byChoice;
            }
        });
        productData.reorder(order);
    }

    /** The price a product card shows, as a number: "$1,299.00" gives 1299.0. */
    double shownPrice(MultiListStore productData, int position) {
        String special = productData.getSpecialPrices().get(position);
        String price = special == null || special.contains("false") ? productData.getPrices().get(position) : special;
        try {
            // Every character except digits and dots is dropped. Text with no number, such as
            // "Free", becomes empty, fails to parse and counts as 0, the cheapest.
            return Double.parseDouble(price.replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void refreshAdapters(MultiListStore productData, CategoryProductGridAdapter productGridAdapter, CategoryProductListAdapter productListAdapter, String lastCategoryId,
                            final PrefKeys prefKeys) {

        // Both adapters are notified before the store drops its final entry.
        productGridAdapter.notifyItemRemoved(productData.getProductIds().size());
        productGridAdapter.notifyDataSetChanged();


            productListAdapter.notifyItemRemoved(productData.getProductIds().size());
            productListAdapter.notifyDataSetChanged();

        productData.removeAt(productData.getProductIds().size() - 1);
    }

}
