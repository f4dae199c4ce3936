/*
 * Builds the form-style query string for the order detail request from the app's unique key, the
 * signed-in user's id and an order id.
 */
package com.raltanix.user.myorder_detailpage;

import android.content.Context;

import com.raltanix.library.helper.CommonMethods;

import java.util.ArrayList;
import java.util.List;

public class MyOrderDetailRequest{
    String TAG = "MODMethods";

    public String buildParams(CommonMethods helper, Context context, String vorderId) {
        helper.logDebug(TAG, "creatingParam");

        String axParam = new String();
        String orderId = vorderId;


        List<String> userInfoList = new ArrayList<String>();
        // The first entry of the list is used as the customer id, so the list must not be empty;
        // order id 42 ends the string with "&order_id=42&width=600&height=700".
        userInfoList = helper.getUserIdAndTokenList(context);
        axParam = "key=" + helper.getUniqueKey(context)
                + "&customer_id=" + userInfoList.get(0)
                + "&order_id=" + orderId
                + "&width=600&height=700";
        return axParam;
    }
}
