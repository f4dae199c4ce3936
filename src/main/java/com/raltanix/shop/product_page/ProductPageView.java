/*
 * Callbacks through which product page work reports loaded data, messages, cart results and errors
 * to the screen.
 */
package com.raltanix.shop.product_page;

public interface ProductPageView {

    void onDataLoaded();

    void showMessage(String message);

    void showAddToCartError(String message);

    void askToSelectOption(String message);

    void addToCart(String message, int cartQuantity, String requestType);

    void showError(String errorMessage);
}
