package com.raltanix.shop.categoryproduct_list;

/**
 * Screen-side hooks that the response parser and the sort adapter call while loading and sorting
 * products.
 */
public interface ProductListCallback {

    void notifyDataLoaded();
    void showEmptyMessage(int current_page);
    void clearProducts();
    void hideLoading();
    void setSort(String sort);
    void setSortOption(String sort_option, int strSorting);
    void showMessage(String heading, String message);
    void setTitle2(String title);
    void setCategoryId(String cat_id);
    int findSortIndex(int position, String sorting);
    void onResponseReceived();
}
