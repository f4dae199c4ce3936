/*
 * Callbacks the profile page handlers use to fill the account form, flag a bad field, show
 * messages and restore the view after a request.
 */
package com.raltanix.user.user_profile_page;

import android.widget.EditText;
import android.widget.TextView;

import com.raltanix.data.order.OrderRecord;

public interface ProfileView {

    void showFieldError(EditText editText, TextView textView);

    void hideProgressDialog();

    void setAccountInfo(OrderRecord orderRecord);

    void showFieldMessage(String meesage, String value);

    void hideProgressBar();

    void enableView();

    void showToast(String error);

}
