/*
 * Callbacks through which response handlers report the loaded list, deletion outcomes and errors
 * back to the address screen.
 */
package com.raltanix.user.address_list_page;

import com.raltanix.book.list.Timeline;

public interface AddressListView {

    void setAddresses(Timeline model);

    void onAddressDeletedFromAdapter(int indexPosition, String message);

    void onAddressDeleted(String addressId, int index);

    void onDeleteError(String message, int index);

    void showNoAddressMessage();

    void hideProgressBar();

    void showApiError(String message);

    void showErrorToast(String message);

    void closeOnError();
}
