/*
 * Parses a cart or wishlist server reply and reports it through a NewCartCallback, with the
 * request tag deciding how success is read. Text that is null or nearly empty goes to onMessage
 * with fallbackMessage. Any later failure (a bad status, a missing array or a JSON error) goes to
 * onFailure with the tag itself. Only tags containing the addToCcart key look inside the response
 * array.
 */
package com.raltanix.cart;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCartResponseHandler {

    String tag = "NewAddToCartAndWishListResponseHandler";

    /**
     * Returns 1 once the text is handed to parseResponse, whatever the parse result, and 0 for
     * null or for text of length 0 or 1.
     */
    public int checkNullOrEmpty(CommonMethods commonMethods, AppStrings appStrings, NewCartCallback callback, String response,String requestTag) {
        commonMethods.logDebug(tag,"catCheckingNullOrEmpty");
        if (response != null) {
            if (response.length() > 1) {
                parseResponse(commonMethods,appStrings,callback,response,requestTag);
                return 1;
            } else {
                callback.onMessage(appStrings.fallbackMessage,requestTag);
            }
        } else {
            callback.onMessage(appStrings.fallbackMessage,requestTag);
        }

        return 0;
    }

    int parseResponse(CommonMethods commonMethods, AppStrings appStrings, NewCartCallback callback, String response, String requestTag) {
        commonMethods.logDebug(tag,"serverResponseHandler");
        try {
            JSONObject data = new JSONObject(response);
            ApiKeys apiKeys=new ApiKeys();
            if (data.has(apiKeys.status) && data.optString(apiKeys.status).equals("1")) {
                JSONArray jsonArray = data.getJSONArray(apiKeys.response);
                if (jsonArray != null) {

                    // This is a substring test, so any tag that contains the key, not only one
                    // equal to it, takes the add-to-cart path.
                    if (requestTag.contains(apiKeys.addToCcart)){

                        if (jsonArray.getJSONObject(0).has(apiKeys.error)) {
                            callback.onError(appStrings.cartErrorMessage);
                        } else {
                            callback.onStatusCode(appStrings.cartCountMessage,jsonArray.getJSONObject(0).optInt(apiKeys.totalAlt));
                        }
                    } else {
                        // Other tags succeed without reading the array, so an empty array still
                        // ends in onSuccess here; on the add path, getJSONObject(0) throws on an
                        // empty array and the call ends in onFailure.
                        callback.onSuccess(appStrings.successMessage);
                    }

                    return 0;
                }

                else {
                    commonMethods.logDebug(tag, "addtocart json array is null ");
                    callback.onFailure(requestTag);
                    return 0;
                }
            } else {
                commonMethods.logDebug(tag, "addtocart ResponseHandler either response does not have status or status is 0");
                callback.onFailure(requestTag);
                return 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            commonMethods.logDebug(tag, " addtocart json error");
            callback.onFailure(requestTag);
        }
        return 0;
    }

    public interface NewCartCallback{
        void onStatusCode(String pid,int itemCount);
        void onMessage(String message,String id);
        void onSuccess(String pid);
        void onError(String message);
        void onFailure(String requestTag);
    }
}
