/*
 * Parses the server's list of address-form fields into a NestedListStore and tells a
 * CreateAddressView what to show. checkServerResponse screens out a missing body and passes the
 * rest to handleServerResponse. That method appends each field across seven parallel lists of the
 * caller's store, then calls recreatePojoWithCheckBoxAndRadioAtLast to build a reordered copy, and
 * shows that copy. A status other than "1" or any JSONException ends in showError with the generic
 * error message.
 */
package com.raltanix.user.create_address_page;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.model.lists.NestedListStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressFieldsResponseHandler {
    String tag = "DownloadAddressFieldsListWebApi";

    /**
     * A null or zero-length body never reaches the parser; it produces showError with the
     * no-response message.
     */
    void checkServerResponse(AppStrings mAppStrings, CommonMethods mCommonMethods, CreateAddressView view, String serverResponse, NestedListStore nestedListStore) {
        mCommonMethods.logDebug(this.tag, "checkingServerResponse");
        if (serverResponse != null && serverResponse.length() != 0) {
            handleServerResponse(mAppStrings, mCommonMethods, view, serverResponse, nestedListStore);
        } else {
            mCommonMethods.logDebug(this.tag, "serverResponse is null");
            view.showError(mAppStrings.noResponseMessage);
        }
    }

    /**
     * Returns 0 on every path, so callers learn the outcome only through the view callbacks and
     * the filled store.
     */
    int handleServerResponse(AppStrings mAppStrings, CommonMethods mCommonMethods, CreateAddressView view, String serverResponse, NestedListStore nestedListStore) {
        mCommonMethods.logDebug(this.tag, "serverResponseHnadler - downloading address from server response handler ");
        try {
            // An empty array means the address form has no custom fields
            if (!serverResponse.equalsIgnoreCase("[]")) {
                // Any body other than the exact text "[]", compared ignoring case, must parse as a
                // JSON object, otherwise the catch block reports the generic error.
                JSONObject jsonObject = new JSONObject(serverResponse);
                ApiKeys mApiKeys = new ApiKeys();
                // optString gives an empty string for a missing status, so a reply without one
                // takes the error branch just like status 0.
                if (jsonObject.optString(mApiKeys.status).equals("1")) {
                    JSONObject mjsonobjct = jsonObject.getJSONObject(mApiKeys.response);
                    // getJSONObject and getJSONArray throw JSONException for a missing key, so an
                    // absent response object or custom field array ends in the catch block.
                    JSONArray addressfieldsarray = mjsonobjct.getJSONArray(mApiKeys.customFields);
                    if (addressfieldsarray == null) {
                        view.showError(mAppStrings.errorMessage);
                        mCommonMethods.logDebug(this.tag, "json Array is null");
                        return 0;
                    }
                    // Each field appends one entry to each of the seven store lists, keeping them
                    // aligned by index, which the reordering step relies on.
                    for (int i = 0; i < addressfieldsarray.length(); i++) {
                        JSONArray customFieldValueArray = addressfieldsarray.getJSONObject(i).optJSONArray(mApiKeys.customFieldValue);
                        List<String> names = new ArrayList();
                        List<String> ids = new ArrayList();
                        // A field with no option values (key missing, not an array, or empty) gets
                        // one empty name and one empty id, so its value lists are never empty; a
                        // plain text field yields names [""] and ids [""].
                        if (customFieldValueArray == null || customFieldValueArray.length() <= 0) {
                            names.add("");
                            ids.add("");
                        } else {
                            // Options keep server order, and names[j] and ids[j] always describe
                            // the same option.
                            for (int j = 0; j < customFieldValueArray.length(); j++) {
                                names.add(mCommonMethods.sanitizeHtml(customFieldValueArray.getJSONObject(j).getString(mApiKeys.name)));
                                ids.add(mCommonMethods.sanitizeHtml(customFieldValueArray.getJSONObject(j).getString(mApiKeys.customFieldValueId)));
                            }
                        }
                        nestedListStore.addValueNames(names);
                        nestedListStore.addValueIds(ids);
                        nestedListStore.addType(mCommonMethods.sanitizeHtml(addressfieldsarray.getJSONObject(i).getString(mApiKeys.type)));
                        nestedListStore.addName(mCommonMethods.sanitizeHtml(addressfieldsarray.getJSONObject(i).getString(mApiKeys.name)));
                        nestedListStore.addRequired(mCommonMethods.sanitizeHtml(addressfieldsarray.getJSONObject(i).getString(mApiKeys.required)));
                        nestedListStore.addSortOrder(mCommonMethods.sanitizeHtml(addressfieldsarray.getJSONObject(i).getString(mApiKeys.sortOrder)));
                        nestedListStore.addCustomFieldId(mCommonMethods.sanitizeHtml(addressfieldsarray.getJSONObject(i).getString(mApiKeys.customFieldId)));
                    }
                    // Reordering reads the lists just filled, so they must hold one entry per
                    // field here; the store passed in keeps server order and only the returned
                    // copy reaches the view.
                    NestedListStore mNestedListStore = recreatePojoWithCheckBoxAndRadioAtLast(nestedListStore, mApiKeys, mCommonMethods);
                    if (mNestedListStore.getRows() != null) {
                        view.showAddressFields(mNestedListStore);
                    } else {
                        mCommonMethods.logDebug(this.tag, " no custom field present => " + serverResponse);
                        view.showNoCustomFields();
                    }
                } else {
                    view.showError(mAppStrings.errorMessage);
                    mCommonMethods.logDebug(this.tag, "json response status is 0");
                }
            } else {
                // A literal empty array is not an error: the form is shown as having no custom
                // fields.
                view.showNoCustomFields();
                mCommonMethods.logDebug(this.tag, " no custom field present => " + serverResponse);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mCommonMethods.logDebug(this.tag, "json error +   " + e);
            view.showError(mAppStrings.errorMessage);
        }
        return 0;
    }

    // Copies the fields into a new store with checkbox, radio, textarea and file fields moved to the end
    NestedListStore recreatePojoWithCheckBoxAndRadioAtLast(NestedListStore mNestedListStore, ApiKeys mApiKeys, CommonMethods mCommonMethods) {
        mCommonMethods.logDebug(this.tag, "recreatePojoWithCheckBoxAndRadioAtLastositions");
        // A fresh store is built, so the input store is left in server order.
        NestedListStore mTNestedListStore = new NestedListStore();
        // Indexes of deferred fields, in the order they appear, replayed by the second loop.
        List<Integer> views = new ArrayList();
        for (int k = 0; k < mNestedListStore.getRows().size(); k++) {
            // Type matching ignores case. Example: types text, checkbox, select, radio come out as
            // text, select, checkbox, radio, since both groups keep their own relative order.
            if (mNestedListStore.getRows().get(k).equalsIgnoreCase(mApiKeys.checkbox) || mNestedListStore.getRows().get(k).equalsIgnoreCase(mApiKeys.radio) || mNestedListStore.getRows().get(k).equalsIgnoreCase(mApiKeys.textarea) || mNestedListStore.getRows().get(k).equalsIgnoreCase(mApiKeys.file)) {
                views.add(Integer.valueOf(k));
            } else {
                // Copy mapping: grid holds value names, matrix the value ids, rows the type, tags
                // the name, third required, second sort order, first the custom field id.
                mTNestedListStore.addValueNames(mNestedListStore.getGrid().get(k));
                mTNestedListStore.addValueIds(mNestedListStore.getMatrix().get(k));
                mTNestedListStore.addType(mNestedListStore.getRows().get(k));
                mTNestedListStore.addName(mNestedListStore.getTags().get(k));
                mTNestedListStore.addRequired(mNestedListStore.getThird().get(k));
                mTNestedListStore.addSortOrder(mNestedListStore.getSecond().get(k));
                mTNestedListStore.addCustomFieldId(mNestedListStore.getFirst().get(k));
            }
        }
        // Every input index lands in exactly one of the two loops, so the copy has as many fields
        // as the input.
        for (int viewIndex = 0; viewIndex < views.size(); viewIndex++) {
            mTNestedListStore.addValueNames(mNestedListStore.getGrid().get(views.get(viewIndex)));
            mTNestedListStore.addValueIds(mNestedListStore.getMatrix().get(views.get(viewIndex)));
            mTNestedListStore.addType(mNestedListStore.getRows().get(views.get(viewIndex)));
            mTNestedListStore.addName(mNestedListStore.getTags().get(views.get(viewIndex)));
            mTNestedListStore.addRequired(mNestedListStore.getThird().get(views.get(viewIndex)));
            mTNestedListStore.addSortOrder(mNestedListStore.getSecond().get(views.get(viewIndex)));
            mTNestedListStore.addCustomFieldId(mNestedListStore.getFirst().get(views.get(viewIndex)));
        }
        return mTNestedListStore;
    }
}
