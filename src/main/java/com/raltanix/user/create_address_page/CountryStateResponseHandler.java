/*
 * Loads the server's country list into a MixedListStore and signals the CreateAddressView once it
 * is ready. checkServerResponse passes a non-empty body to handleServerResponse, which appends one
 * name and one id per array entry and then calls showContent, hideProgressDialog and
 * onCountryStateLoaded in that order. A missing body goes to showErrorAndHide; a status other than
 * "1" or a JSONException calls showError with the generic message.
 */
package com.raltanix.user.create_address_page;

import com.raltanix.library.AppStrings;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.model.lists.MixedListStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads countries into a MixedListStore. Names go to the countryNames list and country ids to the
 * countryIds list, position for position.
 */
public class CountryStateResponseHandler {
    String tag = "DownloadCountryStateWebApi";

    public CountryStateResponseHandler() {
        new PrefKeys();
    }

    void checkServerResponse(AppStrings mAppStrings, CommonMethods mCommonMethods, CreateAddressView view, String serverResponse, MixedListStore mixedListStore) {
        mCommonMethods.logDebug(this.tag, "checkingServerResponse");
        if (serverResponse != null && serverResponse.length() != 0) {
            handleServerResponse(mAppStrings, mCommonMethods, view, serverResponse, mixedListStore);
        } else {
            mCommonMethods.logDebug(this.tag, "no server response or null");
            showErrorAndHide(mAppStrings, mCommonMethods, view, mAppStrings.noResponseMessage);
        }
    }

    /**
     * Returns 0 on every path; the store and the view calls carry the outcome.
     */
    int handleServerResponse(AppStrings mAppStrings, CommonMethods mCommonMethods, CreateAddressView view, String serverResponse, MixedListStore mixedListStore) {
        mCommonMethods.logDebug(this.tag, "serverResponseHnadler");
        try {
            JSONObject jsonObject = new JSONObject(serverResponse);
            ApiKeys mApiKeys = new ApiKeys();
            if (jsonObject.optString(mApiKeys.status).equals("1")) {
                JSONArray addressarray = jsonObject.getJSONArray(mApiKeys.response);
                if (addressarray == null) {
                    view.showError(mAppStrings.errorMessage);
                    mCommonMethods.logDebug(this.tag, "json Array is null ");
                    return 0;
                }
                if (addressarray == null) {
                    view.showError(mAppStrings.errorMessage);
                    mCommonMethods.logDebug(this.tag, "Json Country Array is null");
                    return 0;
                }
                // Entries are appended without clearing the store first, so running this twice on
                // one store lists each country twice.
                int size = addressarray.length();
                for (int i = 0; i < size; i++) {
                    // optString and optInt give an empty name or id 0 when a key is missing, so
                    // names and ids stay paired by position.
                    mixedListStore.addCountryName(addressarray.getJSONObject(i).optString(mApiKeys.name));
                    mixedListStore.addCountryId(addressarray.getJSONObject(i).optInt(mApiKeys.countryId));
                }
                if (mixedListStore.getCountryNames() == null || mixedListStore.getCountryIds() == null) {
                    view.showError(mAppStrings.errorMessage);
                    mCommonMethods.logDebug(this.tag, "country and state pojo is null");
                    return 0;
                }
                // The content is shown and the dialog dismissed before onCountryStateLoaded fires,
                // so the callback runs with the screen already visible.
                view.showContent();
                view.hideProgressDialog();
                mCommonMethods.logDebug(this.tag, "country name is => " + mixedListStore.getCountryNames());
                mCommonMethods.logDebug(this.tag, "country id is => " + mixedListStore.getCountryIds());
                view.onCountryStateLoaded();
            } else {
                view.showError(mAppStrings.errorMessage);
                mCommonMethods.logDebug(this.tag, "json response status is 0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mCommonMethods.logDebug(this.tag, "error on json parsing");
            view.showError(mAppStrings.errorMessage);
        }
        return 0;
    }

    /**
     * One message goes out three ways in order: toast, progress dialog dismissed, then showError.
     */
    void showErrorAndHide(AppStrings mAppStrings, CommonMethods mCommonMethods, CreateAddressView view, String error_description) {
        mCommonMethods.logDebug(this.tag, "showErrorToastAndHidePorgressDiloag");
        view.showErrorToast(error_description);
        view.hideProgressDialog();
        view.showError(error_description);
    }
}
