/*
 * Handles the server reply for a cart row action, which either removes the product or moves it to
 * the wish list. Both branches parse the JSON and treat an "error" key on the first products entry
 * as failure. Otherwise they read the subtotal lines, set the view's cart count, remove the row at
 * pos and show the subtotals. The remove branch refills the shared catPaymenPojo in place, while
 * the move branch builds a fresh buffer and leaves the shared one untouched. Every outcome of both
 * branches ends with updateTitle.
 */
package com.raltanix.shop.cart_page.adapter;

import android.content.Context;

import com.raltanix.library.JsonParser;
import com.raltanix.library.AppStrings;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.model.product.lists.ProductLists;
import com.raltanix.book.tags.pairs.DualListBuffer;
import com.raltanix.shop.cart_page.CartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterAsyncResponseMethods {

    String tag = "AdapterAsyncResponseMethods";

    /**
     * A type containing "removeProduct" takes the remove path, and any other type is handled as a
     * move to the wish list. pos is the row index given to removeFromCart.
     */
    void handleAsyncResponse(Context cntx, CommonMethods commonMethods, CartView cartView, String response, DualListBuffer catPaymenPojo, ProductLists catListPojo, String cart_id, int pos, String type, AppStrings allTextsPojo, Context mContext) {
        commonMethods.logDebug(tag, "ResponseHandler called");


        // contains is a substring match, so any action text that includes "removeProduct" takes
        // this branch.
        if (type.contains("removeProduct")) {

            try {


                JsonParser jsonParser = new JsonParser();
                ApiKeys apiKeys = new ApiKeys();

                // This branch checks neither for a null result nor for the status field; the
                // "error" key on the first products entry is its only failure signal.
                JSONObject jObject = jsonParser.parseJsonObject(response);

                JSONArray messageJsonArray = jObject.getJSONArray(apiKeys.api_array_products_obj);


                // An empty products array makes getJSONObject(0) throw, which gives the
                // responseErrorText toast from the catch block.
                if (messageJsonArray.getJSONObject(0).has("error")) {
                    commonMethods.logDebug(tag, "ResponseHandler : have error in response ");
                    commonMethods.logDebug(tag, "response" + jObject);
                    cartView.updateTitle();
                    commonMethods.showToast(allTextsPojo.actionFailedText, cntx.getApplicationContext());

                } else {


                    JSONArray subTotalJsonArray = jObject.getJSONArray(apiKeys.api_total_subshowTotal);


                    // With an empty subtotal array the buffer keeps its previous lines, and
                    // showSubTotal below displays those.
                    if (subTotalJsonArray.length() > 0) {

                        // The buffer is cleared in place because the same instance is handed to
                        // showSubTotal, so old and new lines never mix.
                        catPaymenPojo.clearAll();

                        int array_size = subTotalJsonArray.length();

                        for (int i = 0; i < array_size; i++) {
                            JSONObject totalObject = subTotalJsonArray.getJSONObject(i);
                            catPaymenPojo.addText(totalObject.optString(apiKeys.api_text));
                            catPaymenPojo.addPrice(totalObject.optString(apiKeys.api_price));
                        }


                    } else {
                        commonMethods.logDebug(tag, "no shub total for this cart");
                    }


                    // The view's count comes from the first products entry, while updateCartQty
                    // below reads the count from the top level of the reply; optInt gives 0 for
                    // whichever one is missing.
                    cartView.setCartCount(messageJsonArray.getJSONObject(0).optInt(apiKeys.api_cart_count));
                    // The row is removed before the subtotals are redrawn.
                    cartView.removeFromCart(cart_id, pos, allTextsPojo.productRemovedText);

                    cartView.showSubTotal(catPaymenPojo);

                    commonMethods.updateCartQty(jObject.optInt(apiKeys.api_cart_count), mContext);

                    cartView.updateTitle();


                }
            } catch (JSONException e) {
                e.printStackTrace();
                cartView.updateTitle();
                commonMethods.showToast(allTextsPojo.responseErrorText, cntx.getApplicationContext());
            }

        } else {

            try {
                JsonParser jsonParser = new JsonParser();
                // This local buffer means the move branch never changes the caller's
                // catPaymenPojo.
                DualListBuffer subtotalData = new DualListBuffer();
                ApiKeys apiKeys = new ApiKeys();

                JSONObject jObject = jsonParser.parseJsonObject(response);

                if (jObject != null) {

                    if (jObject.has(apiKeys.api_status) && jObject.optString(apiKeys.api_status).equals("1")) {

                        JSONArray messageJsonArray = jObject.getJSONArray(apiKeys.api_array_products_obj);


                        if (messageJsonArray.getJSONObject(0).has("error")) {
                            commonMethods.logDebug(tag, "ResponseHandler : have error in response ");
                            commonMethods.logDebug(tag, "response" + jObject);
                            cartView.updateTitle();
                            // This branch shows responseErrorText for an "error" entry and
                            // actionFailedText for a JSONException, which is the reverse of the
                            // remove branch.
                            commonMethods.showToast(allTextsPojo.responseErrorText, cntx.getApplicationContext());

                        } else {


                            // Unlike the remove branch there is no length check, so an empty array
                            // gives an empty buffer and showSubTotal receives no lines.
                            JSONArray subTotalArray = jObject.getJSONArray(apiKeys.api_total_subshowTotal);

                            int array_size = subTotalArray.length();

                            for (int i = 0; i < array_size; i++) {
                                JSONObject totalObject = subTotalArray.getJSONObject(i);
                                subtotalData.addText(totalObject.optString(apiKeys.api_text));
                                subtotalData.addPrice(totalObject.optString(apiKeys.api_price));
                            }


                            // This path updates only the view's count and does not call
                            // updateCartQty.
                            cartView.setCartCount(messageJsonArray.getJSONObject(0).optInt(apiKeys.api_cart_count));
                            cartView.removeFromCart(cart_id, pos, allTextsPojo.movedToWishListText);

                            cartView.showSubTotal(subtotalData);
                            cartView.updateTitle();


                        }
                    } else {
                        commonMethods.logDebug(tag, "ResponseHandler either response does not have status or status is 0");
                        commonMethods.logDebug(tag, "response" + jObject);
                        cartView.updateTitle();
                        commonMethods.showToast(allTextsPojo.actionFailedText, cntx.getApplicationContext());
                    }
                } else {
                    commonMethods.logDebug(tag, "ResponseHandler either response does not have status or status is 0");
                    commonMethods.logDebug(tag, "response" + jObject);
                    cartView.updateTitle();
                    commonMethods.showToast(allTextsPojo.actionFailedText, cntx.getApplicationContext());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                cartView.updateTitle();
                commonMethods.showToast(allTextsPojo.actionFailedText, cntx.getApplicationContext());
            }

        }
    }
}
