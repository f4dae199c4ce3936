package com.raltanix.multivendor.vendor_profile;

/**
 * Callbacks through which ProfileResponseParser reports the download outcome to the screen.
 */
public interface ProfileView {

    /**Shows main layout view*/
    void showInformation();

    void showApiError(String message, String requestType);

    /**ShowNoData layout View*/
    void showNoData();
}
