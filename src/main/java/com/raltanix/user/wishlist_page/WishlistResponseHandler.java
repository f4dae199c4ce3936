/*
 * Reads the server reply to a wishlist row action and updates the WishlistView to match. The code
 * argument picks the branch: a code equal to addToCartLabel means an add-to-cart reply, and any
 * other code is handled as a removal. Either way, success needs a status of "1" and a response
 * array whose first entry is read. On success the row is dropped from the adapter, the list is
 * refreshed and a toast is shown. Failures go through showError, which dismisses the progress
 * dialog and shows a message.
 */
package com.raltanix.user.wishlist_page;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishlistResponseHandler {
    String logTag ="WhilistAdapterAsyncResponseMethods ";

     void handleResponse(AppStrings strings, CommonMethods methods,
                               WishlistView view,String response,
                                String productId, int position, String code) {
        methods.logDebug(logTag,"ResponseHandler called");

        ApiKeys apiKeys = new ApiKeys();

        methods.logDebug(logTag,"tag: " + code);
         // The code is the label the adapter's click listener passed. That is
         // strings.addToCartLabel for the cart button and strings.removeFromWishlist for the
         // remove button.
         if (code.equals(strings.addToCartLabel)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The status must be present and read as the string "1". optString also turns a
                // numeric 1 into "1".
                if (jsonObject.has(apiKeys.status) && jsonObject.optString(apiKeys.status).equals("1")) {

                    JSONArray jsonArray = jsonObject.getJSONArray(apiKeys.response);
                    if (jsonArray == null) {
                        methods.logDebug(logTag,"addtocart json array is null ");
                        showError(methods,view,strings.addToCartFailedMessage);
                    } else {

                        // getJSONObject(0) throws JSONException on an empty array, which the catch
                        // below turns into the generic error. If the first entry has an error key,
                        // the view opens the product page with the cart error message instead of
                        // updating the list.
                        if (jsonArray.getJSONObject(0).has(apiKeys.error)) {

                            view.openProductPage(strings.cartErrorMessage,productId);

                        } else {

                            String str = strings.addedToCartMessage;

                            // optInt gives 0 when the total is missing or not numeric. That 0 is
                            // then passed to addToCartCount.
                            int quanity = jsonArray.getJSONObject(0).optInt(apiKeys.totalAlt);
                            updateAdapterWithQuantity(methods,view, productId, position,
                                    quanity);
                            showToast(methods,view,str);
                        }

                    }

                } else {
                    methods.logDebug(logTag,
                            "addtocart ResponseHandler either response does not have status or status is 0");
                    showError(methods,view,strings.addToCartFailedMessage);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                methods.logDebug(logTag," addtocart json error");
                showError(methods,view,strings.genericErrorMessage);
                view.hideProgressDialog();
            }

        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has(apiKeys.status) && jsonObject.optString(apiKeys.status).equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray(apiKeys.response);
                    if (jsonArray == null) {
                        methods.logDebug(logTag,"Removing  json Array is null ");
                        showError(methods,view,strings.genericErrorMessage);

                    } else {

                        jsonArray.getJSONObject(0).optString(apiKeys.success);
                                // Any status-"1" reply with a readable first entry counts as a
                                // successful removal.
                                updateAdapterAfterRemove(methods,view,
                                        productId, position, code);
                                showToast(methods,view,strings.removedFromWishlistMessage);
                    }

                } else {
                    methods.logDebug(logTag,
                            "Removing  ResponseHandler either response does not have status or status is 0");
                    showError(methods,view,strings.genericErrorMessage);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                methods.logDebug(logTag," Removing json error ");
                view.hideProgressDialog();
                showError(methods,view,strings.genericErrorMessage);
            }
        }

    }

    /**
     * Unlike showError, this leaves the progress dialog as it is. Success paths dismiss the dialog
     * inside the update methods.
     */
    void showToast(CommonMethods methods,WishlistView view,String str) {
        methods.logDebug(logTag,"showToast");
        view.showToast(str);

    }

    /**
     * Removes the row, lets the view check whether the wishlist is now empty, refreshes the list
     * and dismisses the progress dialog, in that order.
     */
    void updateAdapterAfterRemove(CommonMethods methods,WishlistView view,
                                          String productId,
                                   int position,
                                         String code) {
        methods.logDebug(logTag,"updateProductAdapter - item_id: "+ position);
        view.removeItemFromAdapter(productId, position);
        view.checkProductCount();
        view.refreshProductAdapter();
        view.hideProgressDialog();

    }


   /**
    * A product added to the cart also leaves the wishlist, so its row is removed here. The
    * quantity from the reply then goes to addToCartCount before the empty-list check and the
    * dialog dismissal.
    */
   void updateAdapterWithQuantity(CommonMethods methods,WishlistView view,
                                         String productId,
                                   int position,
                                          int quantity) {
        methods.logDebug(logTag,"updateProductAdapter");
        view.removeItemFromAdapter(productId, position);
        view.refreshProductAdapter();
        view.addToCartCount(quantity);
        view.checkProductCount();
        view.hideProgressDialog();

    }

    /**
     * Failure paths call this, so the progress dialog is dismissed together with the message.
     */
    void showError(CommonMethods methods,WishlistView view,String str) {
        methods.logDebug(logTag,"showError");
        view.hideProgressDialog();
        view.showToast(str);
    }



}
