/*
 * Callbacks through which the request classes report progress, offline state, success and errors
 * to the screen.
 */
package com.raltanix.user.return_product_page;

public interface ReturnedProductInfoView {

    void showProgress();
    void showNoInternet();
    void onReturnSuccess(String message);
    void onRequestError(String error);

}
