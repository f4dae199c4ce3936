package com.raltanix.shop.categoryproduct_list;

import android.content.Context;

import com.raltanix.book.tags.multilists.MultiListStore;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;

import java.util.ArrayList;

public class ProductListRequestHelper {

    String logTag= "CtgryProductMethods";

    /**
     * Values are joined without URL encoding, so none may contain & or =. Page 2 ends with
     * "&height=600&width=700&page=2".
     */
    public String createProductListParams(Context context, CommonMethods commonMethods,String categoryId,int page) {

        commonMethods.logDebug( logTag ,"creatingParam");
        new ArrayList<>();
        // Element 0 of getUserIdAndTokenList is sent as the customer id.
        return "customer_id=" + (String) commonMethods.getUserIdAndTokenList(context).get(0)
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

        // Starts with "&", sends no customer id, and the quantity is always 1, e.g.
        // "&key=K&product_id=42&quantity=1".
        return "&key=" + val + "&product_id=" + product_id + "&quantity=" + quantity;
    }



    /**
     * Notifies both adapters, then drops the store's last entry, which is the null-id loading row
     * when one was appended. The id list must be non-empty or removeAt receives -1.
     */
    public void refreshAdapters(MultiListStore productData, CategoryProductGridAdapter productGridAdapter, CategoryProductListAdapter productListAdapter, String lastCategoryId,
                            final PrefKeys callback) {

        productGridAdapter.notifyItemRemoved(productData.getProductIds().size());
        productGridAdapter.notifyDataSetChanged();


            productListAdapter.notifyItemRemoved(productData.getProductIds().size());
            productListAdapter.notifyDataSetChanged();

        productData.removeAt(productData.getProductIds().size() - 1);
    }

}
