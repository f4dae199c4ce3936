/*
 * Declares the progress and no-internet callbacks that both return-order activities implement.
 */
package com.raltanix.user.return_order_page;

public interface ReturnOrderView {

    void showProgressDialog(String message);
    void showProgress();
    void showNoInternetLayout();

}
