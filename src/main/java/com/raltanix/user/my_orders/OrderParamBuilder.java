/*
 * Builds the form-style parameter strings for order requests; each one starts with getUniqueKey's
 * value and the customer id taken from the first entry of getUserIdAndTokenList.
 */
package com.raltanix.user.my_orders;

import android.content.Context;

import com.raltanix.library.helper.CommonMethods;

import java.util.List;

public class OrderParamBuilder {

    String logTag = "MyOrderMethods";

    public String buildOrdersParams(Context context, CommonMethods helper) {
        String urlParam;
        helper.logDebug(logTag, "creatingParamForResult");
        List<String> userIdAndToken = helper.getUserIdAndTokenList(context);

        urlParam = "key=" + helper.getUniqueKey(context) + "&customer_id=" + userIdAndToken.get(0);
        return urlParam;
    }

    /**
     * Appends the filter values as given, producing
     * key=K&customer_id=C&first_date=F&last_date=L&status=S.
     */
    String buildFilterParams(Context context, CommonMethods helper, String fromDate, String toDate, String statu) {
        String urlParam;
        helper.logDebug(logTag, "creatingParamForResult");
        List<String> userIdAndToken = helper.getUserIdAndTokenList(context);

        urlParam = "key=" + helper.getUniqueKey(context) + "&customer_id=" + userIdAndToken.get(0) + "&first_date=" + fromDate + "&last_date=" + toDate + "&status=" + statu;
        return urlParam;
    }


}
