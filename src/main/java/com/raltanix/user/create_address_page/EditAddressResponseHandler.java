/*
 * Fills a FieldStore from the server's reply for a saved address so the form can be prefilled.
 * checkServerResponse sends a missing body to showError; handleServerResponse copies the fixed
 * fields of the first response element, then the custom field key and value pairs, and finishes
 * with onEditAddressLoaded. A status other than "1" or any JSONException shows the generic error;
 * because setters run one after another, a failure partway leaves the earlier ones applied.
 */
package com.raltanix.user.create_address_page;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.model.lists.FieldStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressResponseHandler {
    String tag = "EditAddressWebApi";


    EditAddressResponseHandler() {
    }

    void checkServerResponse(AppStrings mAppStrings, CommonMethods mCommonMethods, CreateAddressView view, String serverResponse, FieldStore fieldStore) {
        mCommonMethods.logDebug(this.tag, "checkingServerResponse");
        if (serverResponse != null && serverResponse.length() != 0) {
            handleServerResponse(mAppStrings, mCommonMethods, view, serverResponse, fieldStore);
        } else {
            mCommonMethods.logDebug(this.tag, "serverResponse is null");
            view.showError(mAppStrings.noResponseMessage);
        }
    }

    /**
     * Returns 0 on every path; results are read from the FieldStore afterwards.
     */
    int handleServerResponse(AppStrings mAppStrings, CommonMethods mCommonMethods, CreateAddressView view, String serverResponse, FieldStore fieldStore) {
        mCommonMethods.logDebug(this.tag, "serverResponseHnadler - downloading address from server response handler ");
        try {
            JSONObject jsonObject = new JSONObject(serverResponse);
            ApiKeys mApiKeys = new ApiKeys();
            if (jsonObject.optString(mApiKeys.status).equals("1")) {
                JSONArray addressfieldsarray = jsonObject.getJSONArray(mApiKeys.response);
                if (addressfieldsarray == null) {
                    view.showError(mAppStrings.errorMessage);
                    mCommonMethods.logDebug(this.tag, "json Array is null");
                    return 0;
                }
                // Only element 0 is used. getString throws for a missing key, so every fixed field
                // except companyId must be present; companyId uses optString and becomes empty
                // when absent. Names, company, address lines and city pass through sanitizeHtml,
                // while postcode, country id and zone id are stored as sent.
                fieldStore.setFirstname(mCommonMethods.sanitizeHtml(addressfieldsarray.getJSONObject(0).getString(mApiKeys.firstname)));
                fieldStore.setLastname(mCommonMethods.sanitizeHtml(addressfieldsarray.getJSONObject(0).getString(mApiKeys.lastname)));
                fieldStore.setCompany(mCommonMethods.sanitizeHtml(addressfieldsarray.getJSONObject(0).getString(mApiKeys.company)));
                fieldStore.setCompanyId(addressfieldsarray.getJSONObject(0).optString(mApiKeys.companyId));
                fieldStore.setAddress1(mCommonMethods.sanitizeHtml(addressfieldsarray.getJSONObject(0).getString(mApiKeys.address1)));
                fieldStore.setAddress2(mCommonMethods.sanitizeHtml(addressfieldsarray.getJSONObject(0).getString(mApiKeys.address2)));
                fieldStore.setCity(mCommonMethods.sanitizeHtml(addressfieldsarray.getJSONObject(0).getString(mApiKeys.city)));
                fieldStore.setPostcode(addressfieldsarray.getJSONObject(0).getString(mApiKeys.postcode));
                fieldStore.setCountryId(addressfieldsarray.getJSONObject(0).getString(mApiKeys.countryId));
                fieldStore.setZoneId(addressfieldsarray.getJSONObject(0).getString(mApiKeys.zoneId));
                // The custom field value is read as text and parsed a second time below.
                String customFields = addressfieldsarray.getJSONObject(0).getString(mApiKeys.customField);
                // The texts "null" and "[]" add nothing to the custom field lists, whereas an
                // empty object "{}" adds one empty key and one empty value.
                if (!(customFields == null || customFields.equalsIgnoreCase("null") || customFields.equalsIgnoreCase("[]"))) {
                    JSONObject jsonObject_customObject = new JSONObject(customFields);
                    if (jsonObject_customObject.length() > 0) {
                        // Each key from names() is paired with its value at the same index; e.g.
                        // {"7":"blue"} adds key 7 and value blue.
                        for (int j = 0; j < jsonObject_customObject.names().length(); j++) {
                            fieldStore.addCustomFieldKey(jsonObject_customObject.names().getString(j));
                            fieldStore.addCustomFieldValue(jsonObject_customObject.getString(jsonObject_customObject.names().getString(j)));
                        }
                    } else {
                        fieldStore.addCustomFieldKey("");
                        fieldStore.addCustomFieldValue("");
                    }
                }
                mCommonMethods.logDebug(this.tag, "editAddressPojo country value" + addressfieldsarray.getJSONObject(0).getString(mApiKeys.countryId));
                mCommonMethods.logDebug(this.tag, "editAddressPojo state value" + addressfieldsarray.getJSONObject(0).getString(mApiKeys.zoneId));
                mCommonMethods.logDebug(this.tag, "editAddressPojo value" + fieldStore);
                if (fieldStore == null) {
                    view.showError(mAppStrings.errorMessage);
                    mCommonMethods.logDebug(this.tag, "editAddressPojo is null");
                    return 0;
                }
                // The callback carries no data, so whoever handles it must read the FieldStore
                // passed to this handler.
                view.onEditAddressLoaded();
            } else {
                view.showError(mAppStrings.errorMessage);
                mCommonMethods.logDebug(this.tag, "json response status is 0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mCommonMethods.logDebug(this.tag, "json error +   " + e);
            view.showError(mAppStrings.errorMessage);
        }
        return 0;
    }
}
