/*
 * Host callbacks through which the response parser and the sort options adapter report results,
 * errors and sort choices.
 */
package com.raltanix.shop.categoryproduct_list;

public interface ProductListCallback {

    void notifyDataLoaded();
    /**
     * Gets 1 when a later page comes back empty, and 0 otherwise.
     */
    void showEmptyMessage(int current_page);
    void clearProducts();
    void hideLoading();
    void onCartActionFailed(String request);
    void onAddedToCart(String message, int cartCount);
    void showMessage(String heading, String message);
    void onAddedToWishlist(String message);
    void openProductOptions(String message);
    int findSortIndex(int position, String sorting);
    void updateTitle();
}
