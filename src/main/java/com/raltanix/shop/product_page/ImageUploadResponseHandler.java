/*
 * Turns the server's reply to an image upload into a callback result. checkServerResponse handles
 * a null or empty reply through onResult, and parseImageUrl reports success or failure through
 * onResultWithExtra.
 */
package com.raltanix.shop.product_page;

import com.raltanix.library.AppStrings;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <h>Helper Class for ProductPage</h>
 *
 *<p>
 * Uses to Parse & success the front end function when server respond after uploading image
 *
 */

public class ImageUploadResponseHandler {
    String tag = "ImageUploadApiResponseHandler";

    /**
     * onResult carries a plain message; onResultWithExtra carries a success or failure key plus
     * the URL taken from the reply.
     */
    public interface ResultCallback {
        void onResult(String response);

        void onResultWithExtra(String response, String extra);
    }

    /**
     * A null or zero-length reply never reaches the JSON parser and reports
     * appData.noResponseMessage instead.
     */
    public void checkServerResponse(AppStrings appData, CommonMethods utils, String response, PrefKeys prefKeys, ResultCallback resultCallback) {

        utils.logDebug(tag, "checkingServerResponse");
        if (response != null && response.length() != 0) {
            parseImageUrl(appData, utils, response, prefKeys, resultCallback);
        } else {
            utils.logDebug(tag, "serverResponse is null");
            resultCallback.onResult(appData.noResponseMessage);
        }
    }

    /**
     * Returns 0 on every path; the outcome is delivered only through the callback.
     */
    int parseImageUrl(AppStrings appData, CommonMethods utils, String response, PrefKeys prefKeys, ResultCallback resultCallback) {
        utils.logDebug(tag, "serverResponseHnadler - downloading address from server response handler ");
        try {

            JSONObject main_response = new JSONObject(response);
            ApiKeys apiKeys = new ApiKeys();
            // For "{}" optString returns an empty string, so the failed key is reported; text that
            // is not JSON fails in the constructor and reaches the catch, which reports the same
            // failed key.
            String fileUrl = main_response.optString(apiKeys.code);
            if (!fileUrl.equals("")) {
                resultCallback.onResultWithExtra(prefKeys.successKey, main_response.optString(apiKeys.code));
            } else {
                resultCallback.onResultWithExtra(prefKeys.failedKey, "");
                utils.logDebug(tag, "json response status is 0");
                return 0;
            }


        } catch (JSONException e) {
            utils.logDebug(tag, "json error +   " + e);
            resultCallback.onResultWithExtra(prefKeys.failedKey, "");
            e.printStackTrace();
        }
        return 0;
    }

}
