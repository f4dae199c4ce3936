/*
 * Parses the wishlist reply and appends its products to the ParallelListStore that WishlistAdapter
 * reads. checkServerResponse rejects a null or empty reply and otherwise calls
 * handleServerResponse. That method fills six lists per product and then tells the view to show
 * the list, the empty-wishlist message or an error. The store is appended to here and never
 * cleared.
 */
package com.raltanix.user.wishlist_page;

import com.raltanix.data.store.ParallelListStore;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishlistServerHandler {
    String logTag ="WishListWebApi";

    void checkServerResponse(AppStrings strings, CommonMethods methods,
                            WishlistView view,
                             String serverResponse, ParallelListStore data) {
        methods.logDebug(logTag,"checkingServerResponse");

        // A null or empty reply shows emptyResponseMessage both as a toast and as the API error.
        if (serverResponse != null && serverResponse.length() != 0) {

            handleServerResponse(strings,methods,view,serverResponse, data);

        } else {
            methods.logDebug(logTag,"either server response is null or empty");
            view.showToast(strings.emptyResponseMessage);
            view.showApiError(strings.emptyResponseMessage);

        }

    }

     int handleServerResponse(AppStrings strings, CommonMethods methods,
                                     WishlistView view,
                                     String serverResponse, ParallelListStore data) {
        methods.logDebug(logTag,"serverResponseHnadler");

        try {

            JSONObject jsonObject = new JSONObject(serverResponse);

            ApiKeys apiKeys = new ApiKeys();

            // A missing status reads as "" and goes to the server-error branch, the same as a "0"
            // status.
            if (jsonObject.optString(apiKeys.status).equals("1")) {

                JSONArray jsonArray = jsonObject.getJSONArray(apiKeys.response);


                if (jsonArray == null) {
                    view.showApiError(strings.serverErrorMessage);
                    methods.logDebug(logTag,"json Array is null ");
                } else if(jsonArray.length() == 0) {
                    view.showEmptyWishlistMessage();
                }else {
                {

                    int total = jsonArray.length();
                    // Each product appends to all six lists in the same order, so one product
                    // shares one index across them. Starting from an empty store, the product at
                    // array index 2 lands at index 2 in every list, which is its adapter position.
                    for(int i=0;i<total;i++) {
                        data.addLabel(jsonArray.getJSONObject(i).optString(apiKeys.productId));
                        data.addId(methods.sanitizeHtml(jsonArray.getJSONObject(i).optString(apiKeys.name)));
                        data.addName(jsonArray.getJSONObject(i).optString(apiKeys.price));
                        // The special option goes into the prices list. The adapter treats "" or
                        // "false" there as no special price.
                        data.addPrice(jsonArray.getJSONObject(i).optString(apiKeys.specialOption));
                        data.addImage(jsonArray.getJSONObject(i).optString(apiKeys.thumb));
                        // The add-to-cart flag goes into the types list. The adapter shows the
                        // cart button only when the value is "true".
                        data.addType(jsonArray.getJSONObject(i).optString(apiKeys.addToCartKey));

                    }



                    }
                    // This is reached only after a non-empty array has been read. The size of the
                    // labels list decides between showing the list and the empty-list error.
                    if (data.getLabels() == null || data.getLabels().size() <= 0) {
                        view.showApiError(strings.emptyListMessage);
                        methods.logDebug(logTag,"Address List pojo is null");
                    } else {
                        view.hideProgressBar();
                        view.notifyAdapterChanged();
                    }


                }

            } else {
                view.showApiError(strings.serverErrorMessage);
                methods.logDebug(logTag,"json response status is 0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            methods.logDebug(logTag,"error on json parsing");
            view.showApiError(strings.serverErrorMessage);
        }
        // The return value is always 0. Results reach the caller through the view and the store.
        return 0;
    }


}
