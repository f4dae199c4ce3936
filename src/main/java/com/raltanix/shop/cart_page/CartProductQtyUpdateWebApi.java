/*
 * Handles the server reply to a cart quantity change. startQtyUpdate rejects a null or
 * one-character reply with the empty-response message. Any longer reply goes to
 * saveQtyUpdateDataToPojo, which parses the JSON, rebuilds the shared subtotal buffer from the
 * reply's subtotal array, then passes the row's new quantity to the view and the cart count to
 * updateCartQty. Every failed check, and any JSONException, ends in onQtyUpdateFailed with the
 * requested quantity.
 */
package com.raltanix.shop.cart_page;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.raltanix.library.AppStrings;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.book.tags.pairs.DualListBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartProductQtyUpdateWebApi {

    String tag = "CartProductQtyUpdateWebApi";

    // Returns 1 when the response was handed on for parsing, else 0.
    int startQtyUpdate(CommonMethods commonMethods, CartView cartView, AppStrings allTextsPojo, String response, DualListBuffer subTotalPojo, int pos, String qty_new, Context mContext) {

        commonMethods.logDebug(tag, "catCheckingNullOrEmpty");
        int status = 0;
        if (response != null) {
            // A reply must be at least two characters long, so "" or a single character such as
            // "0" is rejected here, while "{}" passes and later fails as an empty object.
            if (response.length() > 1) {

                saveQtyUpdateDataToPojo(commonMethods, cartView, allTextsPojo, response, subTotalPojo, pos, qty_new, mContext);

                status = 1;

            } else {

                cartView.showMessage(allTextsPojo.emptyResponseText);

            }
        } else {
            cartView.showMessage(allTextsPojo.emptyResponseText);

        }

        return status;
    }

    /**
     * catPaymenPojo is the caller's subtotal buffer and is replaced in place on success. qty_new
     * must be a decimal integer string, because Integer.parseInt throws NumberFormatException,
     * which the JSONException handler does not catch.
     */
    public void saveQtyUpdateDataToPojo(CommonMethods commonMethods, CartView cartView, AppStrings allTextsPojo, String response, DualListBuffer catPaymenPojo, int pos, String qty_new,Context mContext) {

        commonMethods.logDebug(tag, "savingDataToPojo");

        ApiKeys apiKeys = new ApiKeys();

        try {
            JSONObject jObject = new JSONObject(response);
            if (jObject.length() > 0) {
                // optString gives an empty string when the status key is missing, so a reply
                // without a status fails the same way as status 0.
                if (jObject.optString(apiKeys.api_status).equals("1")) {

                    // getJSONArray throws when the key is missing or is not an array, which leads
                    // to the catch block below.
                    JSONArray subTotalJsonArray = jObject.getJSONArray(apiKeys.api_total_subshowTotal);

                    // Text and price are gathered into local lists first, so if any entry lacks
                    // either key, getString throws before the shared buffer is cleared and the old
                    // subtotals remain.
                    List<String> paymentText = new ArrayList<>();
                    List<String> paymentPrice = new ArrayList<>();


                    if (subTotalJsonArray != null && subTotalJsonArray.length() > 0) {

                        int subTotalarray_size = subTotalJsonArray.length();
                        for (int k = 0; k < subTotalarray_size; k++) {
                            paymentText.add(subTotalJsonArray.getJSONObject(k).getString(apiKeys.api_text));
                            paymentPrice.add(subTotalJsonArray.getJSONObject(k).getString(apiKeys.api_price));

                        }

                        if (paymentText.size() > 0 && paymentPrice.size() > 0) {
                            // Clearing only at this point keeps the buffer's price and text lists
                            // the same length: for a reply with two entries, both lists end with
                            // exactly two items at matching indexes.
                            catPaymenPojo.clearAll();

                            for (int i = 0; i < paymentText.size(); i++) {
                                catPaymenPojo.addPrice(paymentPrice.get(i));
                                catPaymenPojo.addText(paymentText.get(i));

                            }

                            if (catPaymenPojo.getPrices() != null && catPaymenPojo.getPrices().size() > 0) {

                                // The row index is passed to the view as a string, so pos 3
                                // becomes "3".
                                cartView.updateQuantity(catPaymenPojo,pos+"",Integer.parseInt(qty_new),allTextsPojo.qtyUpdatedText);
                                // optInt yields 0 when the cart count is absent, so updateCartQty
                                // receives 0 in that case.
                                commonMethods.updateCartQty(jObject.optInt(apiKeys.api_cart_count), mContext);

                            } else {
                                cartView.onQtyUpdateFailed(allTextsPojo.errorText, qty_new);
                                commonMethods.logDebug(tag, "catPaymenPojo is null or empty");
                            }

                        } else {
                            cartView.onQtyUpdateFailed(allTextsPojo.errorText, qty_new);
                            commonMethods.logDebug(tag, "payment , paymentText array is null or empty, either data not present in response or error occurred  ");
                        }
                    } else {
                        cartView.onQtyUpdateFailed(allTextsPojo.errorText, qty_new);
                        commonMethods.logDebug(tag, "subTotalJsonArray is null or empty ");
                    }
                } else {
                    cartView.onQtyUpdateFailed(allTextsPojo.errorText, qty_new);
                    commonMethods.logDebug(tag, "status is 0");
                }
            } else {
                cartView.onQtyUpdateFailed(allTextsPojo.errorText, qty_new);
                commonMethods.logDebug(tag, "API response jsonObject null ");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            cartView.onQtyUpdateFailed(allTextsPojo.errorText, qty_new);
        }

    }

}
