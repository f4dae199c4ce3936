package com.raltanix.shop.product_page;

/**
 * Callbacks the product page implements to receive parsed data, errors and user actions.
 */
public interface ProductPageView {

    void onDataLoaded();

    void showSizeChart(String imgOrVideoUrl);

    void showDescription(String descrUrl);

    void showImages(String imgOrVideoUrl);

    void addToCart(String productId, int selectedQty, String optionIdLIst);

    void showError(String errorMessage);
}
