/*
 * Handles the server's reply to updating an address the same way creation is handled: on status
 * "1" the first element of the response array goes to onAddressCreated. A missing body, another
 * status and JSON errors are all reported through showErrorAlert alone; this class never calls
 * hideProgressDialog.
 */
package com.raltanix.user.create_address_page;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAddressResponseHandler {
    String tag = "UpdateAddressWebApi";

    void checkServerResponse(AppStrings mAppStrings, CommonMethods mCommonMethods, CreateAddressView view, String serverResponse) {
        mCommonMethods.logDebug(this.tag, "checkingServerResponse");
        if (serverResponse != null && serverResponse.length() != 0) {
            handleServerResponse(mAppStrings, mCommonMethods, view, serverResponse);
        } else {
            view.showErrorAlert(mAppStrings.noResponseMessage);
            mCommonMethods.logDebug(this.tag, "no server response or null");
        }
    }

    int handleServerResponse(AppStrings mAppStrings, CommonMethods mCommonMethods, CreateAddressView view, String serverResponse) {
        mCommonMethods.logDebug(this.tag, "serverResponseHnadler");
        try {
            JSONObject jsonObject = new JSONObject(serverResponse);
            ApiKeys mApiKeys = new ApiKeys();
            if (jsonObject.optString(mApiKeys.status).equals("1")) {
                JSONArray jsonArray = jsonObject.getJSONArray(mApiKeys.response);
                if (jsonArray == null) {
                    showErrorAndHide(mCommonMethods, view, mAppStrings.errorMessage);
                    mCommonMethods.logDebug(this.tag, "json Array is null");
                    return 0;
                }
                // An empty array makes getString(0) throw, which the catch reports through the
                // alert; only the first element is used.
                String address_id = jsonArray.getString(0);
                mCommonMethods.logDebug(this.tag, address_id);
                view.onAddressCreated(address_id);
            } else {
                showErrorAndHide(mCommonMethods, view, mAppStrings.errorMessage);
                mCommonMethods.logDebug(this.tag, "json response status is 0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorAndHide(mCommonMethods, view, mAppStrings.errorMessage);
        }
        return 0;
    }

    /**
     * Shows the alert and nothing more; no toast is shown and the progress dialog is left as it
     * is.
     */
    void showErrorAndHide(CommonMethods mCommonMethods, CreateAddressView view, String error_description) {
        mCommonMethods.logDebug(this.tag, "showErrorToastAndHidePorgressDiloag");
        view.showErrorAlert(error_description);
    }
}
