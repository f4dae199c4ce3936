/*
 * Turns the order-confirmation reply into a callback on a CheckoutListener. checkNullOrEmpty hands
 * any non-null string to handleServerResponse and shows the empty-response message for null.
 * handleServerResponse accepts the reply only when its status field is the string "1", then passes
 * the order id and comment from the response object to onCheckoutDetailsLoaded. Every failure
 * shows the error message joined to the confirmation suffix.
 */
package com.raltanix.shop.checkout_page;

import com.raltanix.book.tags.pairs.StringPair;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutConfirmationApi {

    String logTag = CheckoutConfirmationApi.class.getSimpleName();
    /**
     * Returns 0 only for a null string; any other string returns 1 whatever parsing reports, so
     * callers learn the parse outcome only through the listener.
     */
    int checkNullOrEmpty(CommonMethods commonMethods, CheckoutListener cListener, AppStrings appStrings, String jsonResponse) {
        commonMethods.logDebug(logTag, "catCheckingNullOrEmpty");
        if (jsonResponse != null) {
            handleServerResponse(commonMethods,cListener,appStrings,jsonResponse);
        } else {
            cListener.showEmptyMessage(appStrings.emptyResponseMessage);
            return 0;
        }
        return 1;
    }
    int handleServerResponse(CommonMethods commonMethods, CheckoutListener cListener, AppStrings appStrings, String jsonResponse) {
        commonMethods.logDebug(logTag, "serverResponseHnadler");
        try {

            JSONObject jResponse = new JSONObject(jsonResponse);

            ApiKeys apiKeys = new ApiKeys();

            // optString gives "" for a missing status, so a reply without one takes this error
            // branch just like status "0".
            if (!(jResponse.optString(apiKeys.status).equals("1"))) {

                cListener.showError(appStrings.errorMessage +". "+appStrings.confirmationErrorSuffix);
                commonMethods.logDebug(logTag, "json response status is 0");
                return 0;
            } else {

                // getJSONObject throws when the response key is missing or not an object; the
                // catch below then shows the error.
                JSONObject jResponseData = jResponse.getJSONObject(apiKeys.response);


                if (jResponseData != null) {
                    // first holds the order id and second the comment; each is "" when absent.
                    StringPair stringPair = new StringPair();
                    stringPair.setFirst(jResponseData.optString(apiKeys.orderId));
                    stringPair.setSecond(jResponseData.optString(apiKeys.comment));

                    cListener.onCheckoutDetailsLoaded(stringPair);
                }    else {
                    cListener.showError(appStrings.errorMessage +". "+appStrings.confirmationErrorSuffix);
                    commonMethods.logDebug(logTag, "json Array is null ");
                    return 0;
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
            commonMethods.logDebug(logTag, "error on json parsing");
            cListener.showError(appStrings.errorMessage +". "+appStrings.confirmationErrorSuffix);
        }
    return 0;
    }
}
