/*
 * Routes three return-order actions, each behind a connectivity check: when CommonMethods reports
 * the device offline, the view switches to its no-internet layout and no API object is created.
 * Otherwise the view is put into a loading state and a new, single-use API object gets the same
 * context, strings, helper and view to carry the request on. Submitting reasons shows a progress
 * dialog with a message from AppStrings, while the two info fetches use the view's plain progress
 * indicator. The manager keeps no state besides its log tag.
 */
package com.raltanix.user.return_order_page;

import android.content.Context;

import com.raltanix.data.filter.EmptyFilter;
import com.raltanix.data.filter.SearchFilters;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;

import java.util.List;

public class ReturnOrderManager {
    String logTag = "ReturningProductMethods";

    public void returnProductWithReason(Context context, AppStrings appStrings, CommonMethods methods, ReturnOrderView view, List<String> reasonsList)

    {
        methods.logDebug(logTag, "checkConnection for user retuning Product with reason");
        // The branches are exclusive, so the view gets either the no-internet layout or a loading
        // state, never both.
        if (methods.isOffline(context.getApplicationContext())) {
            view.showNoInternetLayout();

        } else {
            methods.logDebug(logTag, "returning Product With Reason API");
            // Progress is shown before the request object is made, so the loading state is already
            // visible while the request runs.
            view.showProgressDialog(appStrings.returningProductMessage);
            ReturnWithReasonApi returnWithReasonApi = new ReturnWithReasonApi();
            returnWithReasonApi.requestReturnWithReason(context, appStrings, methods, view, reasonsList);
        }
    }


    public void fetchReturnedProductInfo(Context context, AppStrings appStrings, CommonMethods methods, ReturnOrderView view, String orderId, SearchFilters order, EmptyFilter keywords) {
        methods.logDebug(logTag, "checkConnection for dowlading Product informatin ");
        if (methods.isOffline(context.getApplicationContext())) {
            view.showNoInternetLayout();

        } else {
            methods.logDebug(logTag, "calling Returning Product Info API");
            view.showProgress();
            ReturnedOrderInfoApi returnedOrderInfoApi = new ReturnedOrderInfoApi();
            returnedOrderInfoApi.requestReturnedOrderInfo(context, appStrings, methods, view, orderId, order, keywords);
        }
    }

    public void fetchReturningProductInfo(Context context, AppStrings appStrings, CommonMethods methods, ReturnOrderView view, String orderId, SearchFilters order, EmptyFilter keywords, String productId) {
        methods.logDebug(logTag, "checkConnection for dowlading Product informatin ");
        if (methods.isOffline(context.getApplicationContext())) {
            view.showNoInternetLayout();

        } else {
            methods.logDebug(logTag, "calling Returning Product Info API");
            view.showProgress();
            // Same flow as fetchReturnedProductInfo, but it uses ReturningOrderInfoApi, so
            // products still being returned are requested through their own class.
            ReturningOrderInfoApi returningOrderInfoApi = new ReturningOrderInfoApi();
            returningOrderInfoApi.requestReturningOrderInfo(context, appStrings, methods, view, orderId, order, keywords);
        }
    }
}
