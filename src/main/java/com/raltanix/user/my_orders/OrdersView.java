/*
 * Callbacks through which the response handler drives the orders screen.
 */
package com.raltanix.user.my_orders;

public interface OrdersView {
    void hideProgress();
    void showOrders();
    void showError(String message);
    void showNoProducts();
    void hideProgressDialog();
}
