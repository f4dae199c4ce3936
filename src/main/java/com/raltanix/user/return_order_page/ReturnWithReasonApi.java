/*
 * requestReturnWithReason is called by ReturnOrderManager only after its online check and passes
 * the reasons list to createParams. createParams logs, reads the user id and token list from
 * CommonMethods, then returns a string.
 */
package com.raltanix.user.return_order_page;

import android.content.Context;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;

import java.util.ArrayList;
import java.util.List;

public class ReturnWithReasonApi {
    String logTag = "RequestingToReturnOrderWebApi";

    String createParams(Context context, CommonMethods methods, List<String> reasons) {
        methods.logDebug(logTag, "creatingParam");
        new ArrayList<>();
        // The user id and token lookup takes the context, so callers must supply one.
        methods.getUserIdAndTokenList(context);


        return "";

    }

    /**
     * Only the parameters are built; nothing is sent.
     */
    public void requestReturnWithReason(Context context, AppStrings appStrings, CommonMethods commonMethods, ReturnOrderView returnOrderView, List<String> reasonFirstList) {
        String params = createParams(context, commonMethods, reasonFirstList);

    }
}
