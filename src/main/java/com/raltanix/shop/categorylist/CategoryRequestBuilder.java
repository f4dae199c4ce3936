/*
 * Builds the form-encoded body for the category list request. It holds the app's unique key, the
 * first entry of the user id and token list as customer_id, a fixed 170 by 170 image size, and the
 * category id.
 */
package com.raltanix.shop.categorylist;

import android.content.Context;

import com.raltanix.library.helper.CommonMethods;

import java.util.ArrayList;
import java.util.List;

public class CategoryRequestBuilder {

    String tag = "CategoryMethods ";

    public String buildRequestParams(Context context,
                                     CommonMethods helper,
                                     String categoryId) {

        helper.logDebug(tag,"creatingParamForCart");
        List<String> tokenAndUserId = new ArrayList<>();
        tokenAndUserId = helper.getUserIdAndTokenList(context);
        // A null categoryId appears in the body as the text null.
        return "key="+helper.getUniqueKey(context)+
                "&customer_id="+tokenAndUserId.get(0)+
                "&width=170" + "&height=170" +
                "&category_id="+categoryId;
    }
}
