package com.raltanix.shop.product_page;

import com.raltanix.library.AppStrings;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <h>Helper Class for ProductPage</h>
 *
 *<p>
 * Used to parse response of Add to cart & working according to the response
 *
 */

public class ProductAddToCartApi {
    String tag = "ProductAddToCartWebApi";

    /**
     * requestType selects the route. wishlistKey goes to checkCartStatus with messages through
     * showMessage; any other key goes to parseAddToCartResponse with messages through
     * showAddToCartError. Returns 1 only when the response was passed on, whatever the parse outcome.
     */
    int addToCart(CommonMethods utils, AppStrings appData, ProductPageView pageView, String response, String productId, String requestType) {
        utils.logDebug(tag, "catCheckingNullOrEmpty");
        PrefKeys prefKeys = new PrefKeys();

        if (response != null) {
            // A null response or one of at most one character counts as no data and shows
            // blankCartResponseMessage.
            if (response.length() > 1) {
                if (requestType.equals(prefKeys.wishlistKey)) {
                    checkCartStatus(response, appData, pageView);
                } else {
                    parseAddToCartResponse(utils, appData, pageView, response, requestType);
                }

                return 1;
            }else {
                if (requestType.equals(prefKeys.wishlistKey)) {
                    pageView.showMessage(appData.blankCartResponseMessage);
                } else {
                    pageView.showAddToCartError(appData.blankCartResponseMessage);
                    }
            }
        }else {
            if (requestType.equals(prefKeys.wishlistKey)) {
                pageView.showMessage(appData.blankCartResponseMessage);
            } else {
                pageView.showAddToCartError(appData.blankCartResponseMessage);
            }
        }

        return 0;
    }

    int parseAddToCartResponse(CommonMethods utils, AppStrings appData, ProductPageView pageView, String response, String key) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            ApiKeys apiKeys = new ApiKeys();
            if (jsonObject.has(apiKeys.status) && jsonObject.optString(apiKeys.status).equals("1")) {
                // getJSONArray throws if "response" is missing. An empty array makes
                // getJSONObject(0) throw. Both end in the catch with cartJsonErrorMessage.
                JSONArray array = jsonObject.getJSONArray(apiKeys.response);

                if (array != null) {

                    // Only the first array element is inspected. An "error" key in it is reported
                    // through askToSelectOption.
                    if (array.getJSONObject(0).has("error")) {
                        utils.logDebug(tag, "json array status is 0");
                        pageView.askToSelectOption(appData.cartErrorMessage);
                        return 0;
                    } else {
                        // optInt yields 0 when the key is missing or not numeric.
                        int totalQuantity = array.getJSONObject(0).optInt(apiKeys.totalAlt);

                        utils.logDebug(tag, "serverResponse Handler cartQty " + totalQuantity);
                        pageView.addToCart(appData.addToCartKey, totalQuantity, key);

                        return 0;
                    }
                } else {
                    utils.logDebug(tag, "addtocart json array is null ");
                    pageView.showAddToCartError(appData.addToCartFailedMessage);
                    return 0;
                }
            } else {

                utils.logDebug(tag, "addtocart ResponseHandler either response does not have status or status is 0");
                pageView.showAddToCartError(appData.addToCartFailedMessage);
                return 0;

            }
        } catch (JSONException e) {
            e.printStackTrace();
            utils.logDebug(tag, " addtocart json error");
            pageView.showAddToCartError(appData.cartJsonErrorMessage);
            return 0;
        }
    }

    void checkCartStatus(String response, AppStrings appData, ProductPageView pageView) {
        try {
            JSONObject cartResponse = new JSONObject(response);
            ApiKeys apiKeys = new ApiKeys();
            // An empty object counts as a failed status.
            if (cartResponse.length() > 0) {
                // getString throws when status is missing. The broad catch then shows
                // cartCheckErrorMessage, so every path ends in exactly one showMessage call.
                String status = cartResponse.getString(apiKeys.status);

                if (status.equals("1")) {
                    pageView.showMessage(appData.wishlistAddedMessage);

                } else {
                    pageView.showMessage(appData.wishlistAddFailedMessage);
                }

            } else {
                pageView.showMessage(appData.wishlistAddFailedMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            pageView.showMessage(appData.cartCheckErrorMessage);

        }
    }
}
