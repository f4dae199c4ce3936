/*
 * Turns an orders JSON reply into rows in OrderData and tells the OrdersView what to show.
 * checkServerResponse rejects null or empty text, then parseServerResponse requires status "1". It
 * reads the orders array from the first element of the response array and appends each order's
 * fields to the store. JSON errors and any status other than "1" end in showError.
 */
package com.raltanix.user.my_orders;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.model.orders.OrderData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderResponseHandler {
    String logTag = "MyOrderWebApi";

    /**
     * Empty text is checked before parsing, because new JSONObject would throw on it and lead to a
     * generic error instead of emptyResponseMessage.
     */
    void checkServerResponse(AppStrings responseMessages, CommonMethods commonMethods, OrdersView ordersView, String response, OrderData orderData, String action) {
        commonMethods.logDebug(logTag, "checkingServerResponse");
        if (response != null && response.length() != 0) {
            parseServerResponse(responseMessages, commonMethods, ordersView, response, orderData, action);
        } else {
            commonMethods.logDebug(logTag, "either server response is nul or empty");
            ordersView.showError(responseMessages.emptyResponseMessage);
        }
    }

    /**
     * Every path returns 0, so callers learn the outcome only through the view calls.
     */
    int parseServerResponse(AppStrings responseMessages, CommonMethods commonMethods, OrdersView ordersView, String response, OrderData orderData, String action) {
        commonMethods.logDebug(logTag, "serverResponseHnadler");
        JSONArray readObject;

        try {
            JSONObject jobj = new JSONObject(response);
            ApiKeys apiKeys = new ApiKeys();
            // optString gives an empty string for a missing status, which takes the error branch
            // like any value other than "1".
            if (jobj.optString(apiKeys.status).equals("1")) {
                JSONArray jsonArry = jobj.getJSONArray(apiKeys.response);
                if (jsonArry != null) {
                    // An empty response array makes getJSONObject(0) throw, and the catch turns
                    // that into a generic error.
                    JSONObject productObj = jsonArry.getJSONObject(0);
                    readObject = productObj.getJSONArray(apiKeys.orders);
                    // An empty orders list is not an error; the no-orders message is shown
                    // instead.
                    if (readObject.length() == 0) {
                        ordersView.showNoProducts();
                        return 0;
                    }
                    if (readObject != null) {
                        for (int i = 0, ln = readObject.length(); i < ln; ++i) {
                            // Fields go into the store under its own method names: orderId to
                            // titles, dateAdded to dates, products to prices, total to quantities
                            // and status to customers. total uses optString, so a missing total
                            // stores an empty string, while any other missing field throws.
                            orderData.addTitle(readObject.getJSONObject(i).getString(apiKeys.orderId));
                            orderData.addDate(readObject.getJSONObject(i).getString(apiKeys.dateAdded));
                            orderData.addPrice(readObject.getJSONObject(i).getString(apiKeys.products));
                            orderData.addQuantity(readObject.getJSONObject(i).optString(apiKeys.total));
                            orderData.addCustomer(readObject.getJSONObject(i).getString(apiKeys.status));
                        }
                        if (orderData.getTitles() != null && orderData.getTitles().size() != 0) {
                            // Filter requests show the blocking dialog and other loads show the
                            // inline spinner, so the action decides which one to hide.
                            if(action.equals(apiKeys.filter)){
                                ordersView.hideProgressDialog();
                            }
                            else {
                                ordersView.hideProgress();
                            }
                            ordersView.showOrders();
                        }else{
                            ordersView.showError(responseMessages.somethingWentWrongMessage);
                            commonMethods.logDebug(logTag, "orderPojo is null ");
                            return 0;
                        }
                    } else {
                        ordersView.showError(responseMessages.noOrdersMessage);
                        commonMethods.logDebug(logTag, "json Array is null ");
                        return 0;
                    }
                } else {
                    ordersView.showError(responseMessages.somethingWentWrongMessage);
                    commonMethods.logDebug(logTag, "json Array is null ");
                    return 0;
                }
            } else {
                ordersView.showError(responseMessages.somethingWentWrongMessage);
                commonMethods.logDebug(logTag, "json response status is 0");
                return 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            commonMethods.logDebug(logTag, "error on json parsing");
            ordersView.showError(responseMessages.somethingWentWrongMessage);
        }
        return 0;
    }
}
