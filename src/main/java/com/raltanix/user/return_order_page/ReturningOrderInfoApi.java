/*
 * Prepares the request string for info on an order whose products are still being returned.
 * requestReturningOrderInfo is reached from ReturnOrderManager.fetchReturningProductInfo after the
 * online check and calls createParams, which logs and reads the user id and token list through
 * CommonMethods.
 */
package com.raltanix.user.return_order_page;

import android.content.Context;

import com.raltanix.data.filter.EmptyFilter;
import com.raltanix.data.filter.SearchFilters;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;

import java.util.ArrayList;

public class ReturningOrderInfoApi {

    String logTag = "ReturningOrderInfoWebApi";

    String createParams(Context context, CommonMethods methods, String orderId) {
        methods.logDebug(logTag, "creatingParam");
        new ArrayList<>();
        // As in the other request classes, the user id and token lookup depends on the passed
        // context.
        methods.getUserIdAndTokenList(context);



        return "";

    }

    /**
     * Parameters come from orderId only.
     */
    public void requestReturningOrderInfo(Context context, AppStrings appStrings, CommonMethods methods, ReturnOrderView view, String orderId, SearchFilters order, EmptyFilter keywords) {
        String params = createParams(context, methods, orderId);


    }
}
