/*
 * Events the splash-screen workers report back to their screen.
 */
package com.raltanix.splashscreen;

public interface SplashCallback {

    void showNoInternetLayout();

    void onResponseHandled();

    void callFcmApi();

    void showErrorMessage(String message);

}
