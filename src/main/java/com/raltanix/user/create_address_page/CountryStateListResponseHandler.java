/*
 * Turns the server's state list for a country into the zone lists of a MixedListStore and tells
 * the CreateAddressView to show it. checkServerResponse sends a missing body to
 * showErrorToastAndHide and everything else to handleServerResponse. A non-empty response array is
 * loaded and then prependDefaults is called; an empty one leaves a single placeholder entry. A
 * status other than "1" or any JSONException ends in showErrorAlert with the generic error
 * message.
 */
package com.raltanix.user.create_address_page;

import java.util.ArrayList;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.model.lists.MixedListStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the states of a country into the MixedListStore zoneNames and zoneIds lists, replacing whatever
 * list was there before.
 */
public class CountryStateListResponseHandler {
    String tag = "DownloadCountryStateList";


    CountryStateListResponseHandler() {
    }

    void checkServerResponse(CommonMethods mCommonMethods, CreateAddressView view, String serverResponse, MixedListStore mixedListStore, AppStrings mAppStrings) {
        mCommonMethods.logDebug(this.tag, "checkingServerResponse");
        if (serverResponse != null && serverResponse.length() != 0) {
            handleServerResponse(mCommonMethods, view, serverResponse, mixedListStore, mAppStrings);
        } else {
            showErrorToastAndHide(mCommonMethods, view, mAppStrings.noResponseMessage);
            mCommonMethods.logDebug(this.tag, "no server response or null");
        }
    }

    /**
     * Returns 0 on every path; the outcome is carried by the store and the view calls.
     */
    int handleServerResponse(CommonMethods mCommonMethods, CreateAddressView view, String serverResponse, MixedListStore mixedListStore, AppStrings mAppStrings) {
        mCommonMethods.logDebug(this.tag, "serverResponseHnadler");
        try {
            JSONObject jsonObject = new JSONObject(serverResponse);
            ApiKeys mApiKeys = new ApiKeys();
            if (jsonObject.optString(mApiKeys.status).equals("1")) {
                // Here response is read directly as an array of zones; a missing key throws and is
                // reported by the catch block.
                JSONArray addressarray = jsonObject.getJSONArray(mApiKeys.response);
                if (addressarray == null) {
                    view.showErrorAlert(mAppStrings.errorMessage);
                    mCommonMethods.logDebug(this.tag, "json Array is null ");
                    return 0;
                }
                new ArrayList<>();
                new ArrayList<>();
                // Lists are cleared only once a non-empty array is confirmed, dropping the
                // previous country's zones before the new ones are appended.
                if (addressarray.length() > 0) {
                    mixedListStore.clearLists();
                    int size = addressarray.length();
                    for (int i = 0; i < size; i++) {
                        // optString and optInt fall back to an empty string and 0 for a missing
                        // key, so each entry adds one name and one id and the lists stay aligned.
                        mixedListStore.addZoneName(addressarray.getJSONObject(i).optString(mApiKeys.name));
                        mixedListStore.addZoneId(addressarray.getJSONObject(i).optInt(mApiKeys.zoneId));
                    }
                    if (mixedListStore.getZoneIds() == null) {
                        mixedListStore.clearLists();
                        mixedListStore.addZoneName("none");
                        mixedListStore.addZoneId(0);
                        view.showErrorToast(mAppStrings.noStatesMessage);
                        view.showContent();
                        view.showStateList();
                        mCommonMethods.logDebug(this.tag, "address Json is eitherh null or size is 0");
                    } else {
                        mixedListStore.prependDefaults();
                    }
                } else {
                    // An empty array becomes a single placeholder, name "none" with id 0, so a
                    // country without states still shows a one-item list.
                    mixedListStore.clearLists();
                    mixedListStore.addZoneName("none");
                    mixedListStore.addZoneId(0);
                    view.showContent();
                    view.showStateList();
                    view.showErrorToast(mAppStrings.noStatesMessage);
                    mCommonMethods.logDebug(this.tag, "address Json is eitherh null or size is 0");
                }
                // The placeholder branches already called showContent and showStateList, and
                // with a non-empty index list they run again here. View implementations must
                // tolerate repeated calls.
                if (mixedListStore.getZoneIds() == null || mixedListStore.getZoneIds().size() <= 0) {
                    mCommonMethods.logDebug(this.tag, "address Json is either not null or size is 0");
                } else {
                    view.showContent();
                    view.showStateList();
                }
            } else {
                view.showErrorAlert(mAppStrings.errorMessage);
                mCommonMethods.logDebug(this.tag, "json response status is 0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mCommonMethods.logDebug(this.tag, "error on json parsing");
            view.showErrorAlert(mAppStrings.errorMessage);
        }
        return 0;
    }

    /**
     * Used only when no body arrived: shows a toast and dismisses the progress dialog, with no
     * alert.
     */
    void showErrorToastAndHide(CommonMethods mCommonMethods, CreateAddressView view, String error_description) {
        mCommonMethods.logDebug(this.tag, "showErrorToastAndHidePorgressDiloag");
        view.showErrorToast(error_description);
        view.hideProgressDialog();
    }
}
