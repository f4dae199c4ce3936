/*
 * Interprets the server reply to a cart address update and reports the outcome to an
 * AddressListView. checkResponse rejects a null or too-short body, then parseResponse reads the
 * JSON: an outer status of "1" and an inner status of "1" on the first element of the response
 * array lead to closeOnError, while any other outcome calls onDeleteError with a message and the
 * row index.
 */
package com.raltanix.user.address_list_page;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class is responsibly for checking the updated address id response  is null ,empty , success or false
 */
public class CartAddressUpdateHandler {

    String logTag="CartUpdateAddressIdWebApi";

    /**
     * checking the response comming from web api is null or empty
     */
    int checkResponse(AppStrings appStrings, CommonMethods commonMethods, AddressListView listView,int index, String result) {
        int id = 0;
        final String TAG = "catCheckingNullOrEmpty";
        commonMethods.logDebug(logTag, TAG);
        if (result != null) {
            // A one-character body such as "0" is treated the same as an empty one.
            if (result.length() > 1) {
                parseResponse(appStrings,commonMethods,listView,index,result);
                id = 1;
            }else{
                commonMethods.logDebug(logTag, TAG+" - server response is empty");
                listView.onDeleteError(appStrings.noResponseMessage,index);
            }
        }else{
            commonMethods.logDebug(logTag, TAG+" - server response is null");
            listView.onDeleteError(appStrings.noResponseMessage,index);
        }
        return id;
    }

    /**
     * parseResponse from the server response
     */
    int parseResponse(AppStrings appStrings, CommonMethods commonMethods, AddressListView listView,int index, String result) {
        int addressId = 0;
        String TAG = "serverResponseHnadler";
        commonMethods.logDebug(logTag, TAG);
        try {
            JSONObject jsonobject = new JSONObject(result);
            ApiKeys constants=new ApiKeys();
            // optString yields "" when the key is missing, which takes the request-failed branch;
            // a numeric 1 reads as "1".
            String status=jsonobject.optString(constants.status);
            if(status.equals("1")) {
                // getJSONArray throws JSONException when the key is missing or not an array, and
                // getJSONObject(0) throws on an empty array; both end in the catch below with the
                // API error message.
                JSONArray jsonArray = jsonobject.getJSONArray(constants.response);
                if (jsonArray != null) {
                    status = jsonArray.getJSONObject(0).optString(constants.status);
                    if (status.equals("1")) {
                        listView.closeOnError();
                    } else {
                        commonMethods.logDebug(logTag,TAG + " - response is 0 unsuccess ");
                        // The server's own result text from the first element becomes the error
                        // message shown to the user.
                        listView.onDeleteError(jsonArray.getJSONObject(0).optString(constants.result),index);
                    }
                }else{
                    listView.onDeleteError(appStrings.noResponseMessage,index);
                    commonMethods.logDebug(logTag, "json Array is null");
                }
            }else{
                listView.onDeleteError(appStrings.requestFailedMessage,index);
                commonMethods.logDebug(logTag, "json response status is 0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            commonMethods.logDebug(logTag, "error on json parsing");
            listView.onDeleteError(appStrings.apiErrorMessage,index);
        }
        // Returns 0 in every case; the outcome is reported only through listView.
        return addressId;
    }

}
