/*
 * Outcomes the parser reports back to the screen that asked for vendors.
 */
package com.raltanix.multivendor.vendorList;

public interface VendorListCallback {


    void showNoData(int apiName);

    void showApiError(String errMessage, String apiName);

    void showInformation();

    void updateTitle();
}
