/*
 * Callbacks the response parser uses to report errors, stop progress and reveal results.
 */
package com.raltanix.user.myorder_detailpage;

public interface MyOrderDetailView {
    void showError(String error);

    void hideProgress();

    void showFragment();
}
