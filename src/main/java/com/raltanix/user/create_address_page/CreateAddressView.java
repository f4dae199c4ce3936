/*
 * Callbacks the address-page response handlers use to drive the screen: progress, content and
 * error display, plus one completion callback per request, such as onCountryStateLoaded, or
 * onAddressCreated, which receives the created or updated address id.
 */
package com.raltanix.user.create_address_page;

import com.raltanix.model.lists.NestedListStore;

import java.util.List;

public interface CreateAddressView {
    void showContent();

    void hideProgressDialog();

    void showProgress();

    void showErrorAlert(String str);

    void showError(String str);

    void showErrorToast(String str);

    void hideProgress();

    void hideContent();

    void showAddressFields(NestedListStore nestedListStore);

    void showNoCustomFields();

    void checkCustomFieldValues(List<String> params);

    void showStateList();

    void onEditAddressLoaded();

    void onCountryStateLoaded();

    void onFieldsMapped();

    void onAddressCreated(String str);
}
