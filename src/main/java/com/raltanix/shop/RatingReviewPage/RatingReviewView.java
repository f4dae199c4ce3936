/*
 * Callbacks the review code uses to drive the screen: submission, progress, parsed rating info,
 * and no-rating or server errors.
 */
package com.raltanix.shop.RatingReviewPage;

public interface RatingReviewView {
    void onReviewSaved(String msg);

    void showServerError(String msg);

    void showInformation();

    void showNoRating(String message);

    void onReviewSubmitted(float rating, String comment);

    void showReviewError(String message);

    void showProgressDialog(String message);
}
