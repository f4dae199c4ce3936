/*
 * Callbacks through which LoginValidator and LoginApi drive the login screen; Login_Page
 * implements them.
 */
package com.raltanix.user.login_page;

import android.view.View;

import com.raltanix.data.address.AddressRecord;

public interface LoginView
{
    void showProgressDialog(String message);
    void hideProgressDialog();
    void disableButton();
    void showToast(String message);
    void enableButton();
    void onLoginSuccess(AddressRecord model);
    void showNoInternetError();
    void onClick(View view);
}
