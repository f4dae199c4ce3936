/*
 * Callbacks the transaction page's response handlers use to report results, empty states, errors
 * and progress.
 */
package com.raltanix.user.transaction_page;

public interface TransactionPageView {

    void showError(String error);
    void showResultList();
    void showStatusList();
    void hideProgressBar();
    void showErrorToast(String error);
    void showEmptyState();
    void showFilterResult();
    void showFilterMessage(String message);
}
