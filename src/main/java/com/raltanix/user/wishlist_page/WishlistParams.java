/*
 * Builds form-style parameter strings for wishlist requests. Each string starts with the key from
 * getUniqueKey and the customer id, which is the first entry of getUserIdAndTokenList.
 */
package com.raltanix.user.wishlist_page;

import android.content.Context;

import com.raltanix.library.helper.CommonMethods;

import java.util.ArrayList;
import java.util.List;

public class WishlistParams {

    String logTag ="WishListMethods";
    /**
     * Example: unique key "abc" and user id "42" give
     * "key=abc&customer_id=42&width=600&height=700". Values are joined without URL encoding.
     */
    public String createWishlistParams(CommonMethods methods,
                                       Context context) {

        methods.logDebug(logTag,"creatigParamsForWishlistList");
        List<String> idList = new ArrayList<String>();

        idList = methods.getUserIdAndTokenList(context);

        String params = methods.getUniqueKey(context);
        params="key="+params;

        params=params+ "&customer_id="+idList.get(0);

        params =params+ "&width=600&height=700";

        return params;
    }

    /**
     * Uses the same key and customer prefix, then adds the product id and a fixed quantity of 1.
     */
    String createAddToCartParams(Context context ,CommonMethods methods, String item_id) {
        methods.logDebug(logTag,"creatigParamsForWishlistList");
        List<String> idList = new ArrayList<String>();

        idList = methods.getUserIdAndTokenList(context);

        String params = methods.getUniqueKey(context);
        params="key="+params;
        params=params+ "&customer_id="+idList.get(0);

        params =params+"&product_id="+item_id+"&quantity=1";

        return params;
    }


}
