/*
 * Handles the reply to applying a voucher or coupon. With status "1" it reads the message from the
 * first products entry and copies the subtotal array into local lists. Only after that does it
 * clear and refill the shared subtotal buffer and call applyCoupon. Any other status shows an
 * invalid-voucher or invalid-coupon message built from the type, and the remaining failures,
 * including a JSONException, show the generic error text through showMessage.
 */
package com.raltanix.shop.cart_page;

import java.util.ArrayList;
import java.util.List;

import com.raltanix.library.AppStrings;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.book.tags.pairs.DualListBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartVoucherAndCouponSavingDataToPojo {

    String tag = "CartVoucherAndCouponSavingDataToPojo";

    /**
     * On status "1" this replaces the subtotals and hands the message from the first product-array
     * entry to applyCoupon. Otherwise it builds an invalid-voucher or invalid-coupon message.
     */
    public void saveVoucherDataToPojo(CommonMethods commonMethods, CartView cartView, AppStrings allTextsPojo, String type, String response, DualListBuffer subTotalPojo) {

        commonMethods.logDebug(tag, "savingDataToPojo");

        int payment_size;
        ApiKeys apiKeys = new ApiKeys();

        try {
            // The constructor throws JSONException on text that is not a JSON object, which leads
            // to the catch block.
            JSONObject jObject = new JSONObject(response);
            if (jObject.length() > 0) {
                if (jObject.optString(apiKeys.api_status).equals("1")) {

                    JSONArray jArray = jObject.optJSONArray(apiKeys.api_array_products_obj);
                    commonMethods.logDebug(tag, "savingDataToPojo:  jArray " + jArray);

                    // The message is read before the subtotals, so an empty products array, or a
                    // first entry without a message, throws before subTotalPojo is touched.
                    String message = jArray.getJSONObject(0).getString(apiKeys.api_message);
                    commonMethods.logDebug(tag, "savingDataToPojoresponse: Message: " + message);
                    // optJSONArray returns null instead of throwing when the key is absent, and
                    // the check below turns that into the error message.
                    JSONArray jSubTotalArray = jObject.optJSONArray(apiKeys.api_total_subshowTotal);

                    List<String> textList = new ArrayList<>();
                    List<String> priceList = new ArrayList<>();
                    commonMethods.logDebug(tag, "savingDataToPojoresponse: jSubTotalArray: " + jSubTotalArray);

                    if (jSubTotalArray != null && jSubTotalArray.length() > 0) {
                        payment_size = jSubTotalArray.length();
                        int k = 0;

                        while (k < payment_size) {

                            JSONObject totalObject = jSubTotalArray.getJSONObject(k);
                            // optString fills a missing price or text with an empty string, so a
                            // partial entry is kept rather than rejected.
                            priceList.add(totalObject.optString(apiKeys.api_price));
                            textList.add(totalObject.optString(apiKeys.api_text));
                            k++;
                        }

                        if (textList.size() > 0 && priceList.size() > 0) {
                            // Clearing only after collection means an empty subtotal array leaves
                            // the old lines in place, and both buffer lists end with the same
                            // count as the reply's array.
                            subTotalPojo.clearAll();

                            for (int i = 0; i < textList.size(); i++) {

                                subTotalPojo.addPrice(priceList.get(i));
                                subTotalPojo.addText(textList.get(i));


                            }

                            if (subTotalPojo.getPrices() != null && subTotalPojo.getPrices().size() > 0) {

                                cartView.applyCoupon(type, subTotalPojo, message);
                            } else {
                                cartView.showMessage(allTextsPojo.errorText);
                                commonMethods.logDebug(tag, "pojo is null or empty");
                            }

                        } else {
                            cartView.showMessage(allTextsPojo.errorText);
                            commonMethods.logDebug(tag, "payment , paymentText array is null or empty, either data not present in response or error occurred  ");
                        }
                    } else {
                        cartView.showMessage(allTextsPojo.errorText);
                        commonMethods.logDebug(tag, "subTotalJsonArray is null or empty ");
                    }
                } else {
                    // getJSONArray throws when the products key is missing, so such a reply shows
                    // the generic error instead of the invalid message.
                    JSONArray messageJsonArray = jObject.getJSONArray(apiKeys.api_array_products_obj);
                    // Message depends on whether a voucher or a coupon was applied
                    String invalidText = allTextsPojo.invalidText;
                    // For the voucher type, the shown text is invalidText, a space, voucherText, a
                    // space, then invalidSuffixText. Any other type uses couponText in the middle
                    // place.
                    if (type.equals(apiKeys.api_voucher_type)) {

                        invalidText = invalidText + " " + allTextsPojo.voucherText;
                    } else {

                        invalidText = invalidText + " " + allTextsPojo.couponText;
                    }

                    cartView.showMessage(invalidText + " " + allTextsPojo.invalidSuffixText);
                    commonMethods.logDebug(tag, "CartSaving pojo,sstus is 0");
                }
            } else {
                cartView.showMessage(allTextsPojo.errorText);
                commonMethods.logDebug(tag, "Cart API resonse not present;  json Object is null ");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            cartView.showMessage(allTextsPojo.errorText);
        }

    }
}
