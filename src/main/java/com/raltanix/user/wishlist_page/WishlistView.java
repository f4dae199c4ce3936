/*
 * Callbacks through which the adapter and response handlers drive the wishlist screen: refresh or
 * trim the list, update the cart count, show progress or errors, and open a product.
 */
package com.raltanix.user.wishlist_page;

public interface WishlistView {
    void refreshProductAdapter();
    void notifyAdapterChanged();
    void showToast(String text);
    void showApiError(String text);
    void hideProgressDialog();

    void showAdapterError(String text);
    void showEmptyWishlistMessage();

    void  addToCartAndRemove(String productId, int position, String clickVal);
    void removeItemFromAdapter(String productId, int productPosition);
    int      checkProductCount();
    void addToCartCount(int count);
    void hideProgressBar();
    void openProductPage(String message, String productId);
    void showProgressBar();
}
