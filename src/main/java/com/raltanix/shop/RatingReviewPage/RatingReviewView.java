package com.raltanix.shop.RatingReviewPage;

/**
 * Callbacks the review logic uses to report results back to the rating screen.
 */
public interface RatingReviewView {
    void showAlert(String msg);

    void showServerError(String msg);

    void hideProgress();

    void showSuccess(String message);

    void onReviewSubmitted(float rating, String comment);

    void showReviewError(String message);

    void showReviewSaved(String message);
}
