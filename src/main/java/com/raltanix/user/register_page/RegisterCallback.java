/*
 * Callbacks through which form checks and server replies drive the registration screen's button,
 * toasts, progress dialog and success step.
 */
package com.raltanix.user.register_page;

import com.raltanix.data.address.AddressRecord;

public interface RegisterCallback {
    void enableRegisterButton();
    void onRegisterSuccess(AddressRecord pojoObject);
    void showErrorToast(String error);
    void dismissProgressDialog();
}
