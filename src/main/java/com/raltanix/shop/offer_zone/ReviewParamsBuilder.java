/*
 * Builds a query string for a product review request from the key returned by getUniqueKey and the
 * given product id, with a fixed quantity of 1 and a fixed width and height of 600 by 700.
 */
package com.raltanix.shop.offer_zone;

import android.content.Context;

import com.raltanix.library.helper.CommonMethods;

import java.util.List;

public class ReviewParamsBuilder {
    String logTag = "CategoryMethods ";

    public String buildReviewParams(Context context, CommonMethods helper, String productId){

        helper.logDebug(logTag, "creatingPramsForCustomerProductReview: ");

        helper.logDebug(logTag, "creating params: " + helper.getUserIdAndTokenList(context));

        List<String> paramsValues = helper.getUserIdAndTokenList(context);

        return "key=" + helper.getUniqueKey(context)
                + "&product_id=" + productId
                + "&quantity=1"
                + "&width=600" + "&height=700";

    }
}
