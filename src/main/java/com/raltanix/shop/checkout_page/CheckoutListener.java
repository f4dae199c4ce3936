/*
 * Callbacks through which the checkout parsers and view builders report loaded data, progress and
 * errors to the screen.
 */
package com.raltanix.shop.checkout_page;

import com.raltanix.book.tags.pairs.StringPair;

public interface CheckoutListener {

    void showEmptyMessage(String message);

    void showError(String message);


    void showErrorDialog(String message);


    void hideProgress();

    void onInitialDataLoaded();

    void onShippingPaymentLoaded();

    void onCheckoutDetailsLoaded(StringPair orderDetails);
}
