/*
 * Handles the server's reply to creating an address. A null or empty body goes straight to
 * showError; otherwise handleServerResponse needs status "1" and a response array whose first
 * element is the new address id, passed as text to onAddressCreated. Other statuses and JSON
 * errors show a toast and dismiss the progress dialog through showErrorToastAndHide.
 */
package com.raltanix.user.create_address_page;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateAddressResponseHandler {
    String tag = "CreateAddressWebApi";

    void checkServerResponse(AppStrings mAppStrings, CommonMethods mCommonMethods, CreateAddressView view, String serverResponse) {
        mCommonMethods.logDebug(this.tag, "checkingServerResponse");
        if (serverResponse != null && serverResponse.length() != 0) {
            handleServerResponse(mAppStrings, mCommonMethods, view, serverResponse);
        } else {
            view.showError(mAppStrings.noResponseMessage);
            mCommonMethods.logDebug(this.tag, "no server response or null");
        }
    }

    int handleServerResponse(AppStrings mAppStrings, CommonMethods mCommonMethods, CreateAddressView view, String serverResponse) {
        mCommonMethods.logDebug(this.tag, "serverResponseHnadler");
        try {
            JSONObject jsonObject = new JSONObject(serverResponse);
            ApiKeys mApiKeys = new ApiKeys();
            if (jsonObject.optString(mApiKeys.status).equals("1")) {
                JSONArray addressId = jsonObject.getJSONArray(mApiKeys.response);
                if (addressId == null) {
                    showErrorToastAndHide(mCommonMethods, view, mAppStrings.errorMessage);
                    mCommonMethods.logDebug(this.tag, "json Array is null");
                    return 0;
                }
                // getString(0) throws JSONException on an empty array, which the catch turns into
                // the toast path; extra elements are ignored.
                String address_id = addressId.getString(0);
                mCommonMethods.logDebug(this.tag, address_id);
                view.onAddressCreated(address_id);
            } else {
                showErrorToastAndHide(mCommonMethods, view, mAppStrings.errorMessage);
                mCommonMethods.logDebug(this.tag, "json response status is 0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorToastAndHide(mCommonMethods, view, mAppStrings.errorMessage);
        }
        return 0;
    }

    /**
     * Covers every failure once a body has arrived; the no-body case uses showError instead and
     * leaves the dialog alone.
     */
    void showErrorToastAndHide(CommonMethods mCommonMethods, CreateAddressView view, String error_description) {
        mCommonMethods.logDebug(this.tag, "showErrorToastAndHidePorgressDiloag");
        view.showErrorToast(error_description);
        view.hideProgressDialog();
    }
}
