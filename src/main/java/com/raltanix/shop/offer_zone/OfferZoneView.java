/*
 * Callbacks through which offer parsing and paging report back to the screen.
 */
package com.raltanix.shop.offer_zone;

public interface OfferZoneView {

    void showApiError(String error);

    void setAdapter();

    void loadMoreData();
}
