/*
 * Turns the vendor list response into entries of the shared MultiVendorData and reports the
 * outcome through VendorListCallback. checkServerResponse screens out null or empty text, then
 * parseServerResponse reads the status and the response array and appends one entry per vendor to
 * each parallel list. Every path returns 0, so the result reaches the screen only through the
 * callback.
 */
package com.raltanix.multivendor.vendorList;

import com.raltanix.data.multivendor.list.MultiVendorData;
import com.raltanix.library.AppStrings;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.helper.CommonMethods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorListParser {
    String logTag = "MultiVendorListWebApi";

    void checkServerResponse(CommonMethods helper, VendorListCallback callback, AppStrings strings, String response, MultiVendorData multiVendorData, String actionName, int pageNo) {
        helper.logDebug(logTag, "checkingServerResponse");
        // Null and empty text both become an API error carrying the empty-response message, with
        // no JSON parsing.
        if (response == null || response.length() == 0) {

            helper.logDebug(logTag, "either server response is nul or empty");
            callback.showApiError(strings.emptyResponseMessage, actionName);

        } else {

            parseServerResponse(helper, callback, strings, response, multiVendorData, actionName, pageNo);

        }
    }

    int parseServerResponse(CommonMethods helper, VendorListCallback callback, AppStrings strings, String response, MultiVendorData multiVendorData, String actionName, int pageNo) {
        helper.logDebug(logTag, "serverResponseHnadler => page no " + pageNo + " serverResponse" + response);
        try {
            JSONObject responseJson = new JSONObject(response);
            // optString gives an empty string for a missing status, so only the text "1" counts as
            // success and anything else is an API error.
            ApiKeys constants = new ApiKeys();

            /* Response status 1 means the request succeeded */

            if (responseJson.optString(constants.status).equals("1")) {

                /* Parsing data if response is true */
                callback.updateTitle();

                // updateTitle has already run, which on a later page takes the loading row off
                // before the new rows are appended.
                JSONArray vendorArray = null;

                try { // checking if response array is blank or not
                    // A response value whose text form is "null" means this page has no vendors.
                    String responseOrderId = responseJson.getString(constants.response);
                    if (responseOrderId.equals("null")) {
                        callback.showNoData(0);
                        return 0;
                    }

                    vendorArray = responseJson.getJSONArray(constants.response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the key is absent, the retry throws as well and the outer catch reports
                    // an API error.
                    vendorArray = responseJson.getJSONArray(constants.response);
                }

                if (vendorArray != null && vendorArray.length() > 0) {
                    int vendorLength = vendorArray.length();
                    // Each element gives nine fields; if one lacks a field, rows from earlier
                    // elements stay appended and the outer catch reports an API error.
                    for (int i = 0; i < vendorLength; i++) {
                        multiVendorData.addThumb(vendorArray.getJSONObject(i).getString(constants.thumb));
                        multiVendorData.addSmallThumb(vendorArray.getJSONObject(i).getString(constants.smallThumb));
                        multiVendorData.addStoreName(vendorArray.getJSONObject(i).getString(constants.storeName));
                        multiVendorData.addFirstName(vendorArray.getJSONObject(i).getString(constants.firstnameKey));
                        multiVendorData.addTotalProduct(vendorArray.getJSONObject(i).getString(constants.totalProduct));
                        multiVendorData.addEmail(vendorArray.getJSONObject(i).getString(constants.email));
                        multiVendorData.addTelephone(vendorArray.getJSONObject(i).getString(constants.telephone));
                        multiVendorData.addVendorId(vendorArray.getJSONObject(i).getString(constants.vendorId));
                        multiVendorData.addCity(vendorArray.getJSONObject(i).getString(constants.city));

                    }
                } else {
                    // An empty array means no data; on a later page the screen then stops asking
                    // for more.
                    callback.showNoData(0);
                    return 0;
                }
                // The check covers every page held so far, and showInformation moves the screen on
                // to the next page number.
                if (multiVendorData.getStoreName() != null && multiVendorData.getStoreName().size() > 0) {
                    callback.showInformation();
                } else {
                    callback.showNoData(0);
                    return 0;
                }
            } else {
                callback.showApiError(strings.apiErrorMessage, actionName);
                helper.logDebug(logTag, "json response status is 0");
                return 0;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            helper.logDebug(logTag, "error on json parsing");
            callback.showApiError(strings.apiErrorMessage, actionName);
        }
        return 0;
    }

}
