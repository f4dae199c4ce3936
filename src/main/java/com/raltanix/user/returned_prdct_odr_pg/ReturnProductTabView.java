/*
 * Screen states that the response parser can put the returned-products fragment into: the product
 * list, an API error, or one of two empty states.
 */
package com.raltanix.user.returned_prdct_odr_pg;

import com.raltanix.model.stores.SixListStore;

public interface ReturnProductTabView {

    void showProducts(SixListStore p);
    void showApiError(String message);
    void showNoProduct();
    void showNoOrderProduct();


}
