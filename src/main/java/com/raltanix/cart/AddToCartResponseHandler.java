/*
 * Turns a cart or wishlist server reply, passed in as a string, into a call on an
 * AddToCartCallback. A reply that is null or shorter than two characters is reported as
 * errorMessage through onMessage. Otherwise parseResponse reads it as JSON and picks the callback
 * from the status field, the first element of the response array and the purpose string. Both
 * methods return only 1 or 0 and hand back no parsed data, so every result travels through the
 * callback.
 */
package com.raltanix.cart;

import android.content.Context;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddToCartResponseHandler {

    String tag = "AddToCartAndWishlistApi";

    /**
     * Hands its operation argument to checkNullOrEmpty as the response text, with purpose passed
     * along as the tag the callback receives.
     */
    public void sendServerRequest(Context context, CommonMethods commonMethods, AppStrings appStrings, AddToCartCallback callback,String pid, int index, String operation, String purpose){
        commonMethods.logDebug(tag,"sendServerRequest - tag "+purpose);
        checkNullOrEmpty(commonMethods,appStrings,callback,operation,pid,purpose);
    }

    /**
     * Returns 1 when the text went to parseResponse, which says nothing about whether parsing
     * succeeded, and 0 when it was rejected; a one-character reply such as a lone brace is
     * rejected just like null.
     */
    int checkNullOrEmpty(CommonMethods commonMethods, AppStrings appStrings, AddToCartCallback callback, String response, String pid, String purpose) {
        commonMethods.logDebug(tag,"catCheckingNullOrEmpty");
        if (response != null) {
            if (response.length() > 1) {
                parseResponse(commonMethods,appStrings,callback,response,purpose);
                return 1;
            } else {
                callback.onMessage(appStrings.errorMessage,purpose);
            }
        } else {
            callback.onMessage(appStrings.errorMessage,purpose);
        }

        return 0;
    }

    int parseResponse(CommonMethods commonMethods, AppStrings appStrings, AddToCartCallback callback, String response, String purpose) {
        try {
            JSONObject data = new JSONObject(response);
            ApiKeys apiKeys=new ApiKeys();
            // The status is compared as text, so any value whose string form is 1 passes; a
            // missing key or any other value goes to the error message below.
            if (data.has(apiKeys.status) && data.optString(apiKeys.status).equals("1")) {
                // A missing or non-array response key, or an empty array at getJSONObject(0),
                // throws JSONException, which the catch below reports as errorMessage.
                JSONArray jsonArray = data.getJSONArray(apiKeys.response);
                if (jsonArray != null) {
                    if (jsonArray.getJSONObject(0).has(apiKeys.error)) {
                        commonMethods.logDebug(tag, "json array status is 0");
                        if (purpose.equals(appStrings.wishlistTag)){
                            callback.onError(appStrings.wishlistErrorMessage);
                        } else {
                            callback.onMessage(appStrings.errorMessage,purpose);
                        }

                        return 0;
                    } else {

                        // On success the wishlist purpose reports the first element's totalAlt
                        // count, read as 0 if it is absent or not a number; any other purpose gets
                        // only successMessage.
                        if (purpose.equals(appStrings.wishlistTag)){
                            callback.onStatusCode(appStrings.cartCountMessage,jsonArray.getJSONObject(0).optInt(apiKeys.totalAlt));
                        } else {
                            callback.onSuccess(appStrings.successMessage);
                        }

                        return 0;
                    }

                } else {
                    commonMethods.logDebug(tag, "addtocart json array is null ");
                    callback.onMessage(appStrings.errorMessage,purpose);
                    return 0;
                }
            } else {
                commonMethods.logDebug(tag, "addtocart ResponseHandler either response does not have status or status is 0");
                callback.onMessage(appStrings.errorMessage,purpose);
                return 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            commonMethods.logDebug(tag, " addtocart json error");
            callback.onMessage(appStrings.errorMessage,purpose);
        }
        return 0;
    }

    public interface AddToCartCallback{
        void onStatusCode(String pid,int itemCount);
        void onMessage(String message,String purpose);
        void onSuccess(String pid);
        void onError(String message);
    }
}
