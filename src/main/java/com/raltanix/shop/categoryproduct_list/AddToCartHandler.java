/*
 * Turns the raw server reply to an add-to-cart or add-to-wishlist request into exactly one
 * callback on a ProductListCallback. handleAddToCart catches null and one-character replies and
 * shows the no-response message for them. Any longer reply goes to parseAddToCartResponse, which
 * checks the JSON status, reads the response array and then calls onAddedToCart,
 * openProductOptions, onAddedToWishlist or onCartActionFailed. The class keeps no state between
 * calls, so a new instance can be made for each reply.
 */
package com.raltanix.shop.categoryproduct_list;

import com.raltanix.library.AppStrings;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.helper.CommonMethods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddToCartHandler {
    String logTag = "AddToWishList";

    /**
     * Returns 1 when the reply was long enough to hand to the parser and 0 otherwise, whatever the
     * parse outcome; for example "{}" has length 2, so this returns 1, and the parser then reports
     * a failure because there is no status.
     */
    public int handleAddToCart(CommonMethods helper, AppStrings strings, ProductListCallback view, 
                                           String responseString, String request) {
        helper.logDebug(logTag, "catCheckingNullOrEmpty");
        if (responseString != null) {
            // A reply of length 0 or 1 counts as no response, so an empty string takes the same
            // path as null.
            if (responseString.length() > 1) {
                parseAddToCartResponse(helper, strings, view, responseString, request);
                return 1;
            } else {
                view.hideLoading();
                view.showMessage(strings.addToCartNoResponseMessage, request);
            }
        } else {
            view.hideLoading();
            view.showMessage(strings.addToCartNoResponseMessage, request);
        }
        return 0;
    }

    int parseAddToCartResponse(CommonMethods helper, AppStrings strings, ProductListCallback view, 
                                            String result, String request) {
        helper.logDebug(logTag, "serverResponseHandler");
        try {
            JSONObject serverResponse = new JSONObject(result);
            ApiKeys keys = new ApiKeys();
            // Success requires status "1"; optString also matches a numeric 1. A missing or empty
            // response array, or unparsable JSON, throws JSONException and ends in onCartActionFailed.
            if (serverResponse.has(keys.status) && serverResponse.optString(keys.status).equals("1")) {
                JSONArray jsonArray = serverResponse.getJSONArray(keys.response);
                if (jsonArray != null) {
                    // The request string picks the branch: a request containing keys.addToCcart is
                    // treated as a cart add, and every other request is treated as a wishlist add.
                    if (request.contains(keys.addToCcart)) {
                        // Only the first element of the response array is read.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // An error key in that element leads to the product options path instead
                        // of counting the item as added; otherwise the totalAlt value, 0 if
                        // absent, becomes the new cart count.
                        if (jsonObject.has(keys.error)) {
                            view.openProductOptions(strings.productHasOptionsMessage);
                        } else {
                            view.onAddedToCart(strings.productAddedToCartMessage, jsonObject.optInt(keys.totalAlt));
                        }
                    } else {
                        view.onAddedToWishlist(strings.productAddedToWishlistMessage);
                    }
                } else {
                    helper.logDebug(logTag, "addtocart json array is null ");
                    view.onCartActionFailed(request);
                }
            } else {
                helper.logDebug(logTag, "addtocart ResponseHandler either response does not have status or status is 0");
                view.onCartActionFailed(request);
                return 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            helper.logDebug(logTag, " addtocart json error");
            view.onCartActionFailed(request);
            return 0;
        }
        return 0;
    }
}
