/*
 * Validates a product review form and builds the query strings for fetching a product's reviews
 * and for posting a customer's review. checkReview controls submission: it needs a rating of at
 * least 0.2 and a comment longer than one character, and only then hands the review to the
 * RatingReviewView. Both parameter builders start with the key from getUniqueKey. They take the
 * customer id as the first element of the list returned by getUserIdAndTokenList.
 */
package com.raltanix.shop.RatingReviewPage;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RatingBar;

import com.raltanix.book.content.style.StyleSheet;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;

import java.util.ArrayList;
import java.util.List;

public class ProductReviewMethods {
    String logTag = "ProductReviewMethods";

    /**
     * Returns 1 when the review is handed to the view and 0 when a toast asks for the missing
     * part. The rating is checked before the comment, so an unrated review with a comment still
     * asks for a rating. productId and reviewData are not read here.
     */
    public int checkReview(Context context, CommonMethods logger, RatingReviewView ratingReviewView, AppStrings labels, Dialog dialog
            , String productId, RatingBar rating, EditText comment, StyleSheet reviewData) {
        logger.logDebug(logTag, "checkReviewByCustomer");
        if (rating.getRating() >= 0.2) {
            if (comment.getText().toString() != null && comment.getText().toString().length() > 1) {
                // The form dialog is closed before the progress message appears, so the two are
                // not shown together.
                dialog.dismiss();
                ratingReviewView.showProgressDialog(labels.reviewSavedMessage);
                ratingReviewView.onReviewSubmitted(rating.getRating(), comment.getText().toString());
                return 1;
            } else {
                logger.logDebug(logTag, "checkReviewByCustomer - Enter Comment ");
                logger.showToast(labels.pleaseLabel + " " + labels.enterCommentLabel, context.getApplicationContext());
                return 0;
            }
        } else {
            logger.logDebug(logTag, "checkReviewByCustomer - Enter rating");
            logger.showToast(labels.pleaseRatingLabel + " " + labels.enterRatingLabel, context.getApplicationContext());
            return 0;
        }
    }

    String createProductReviewParams(Context context, CommonMethods logger, String productId) {
        logger.logDebug(logTag, "creatingPramsForProductReview: ");
        List<String> customer = new ArrayList<>();
        logger.logDebug(logTag, "creating params: " + logger.getUserIdAndTokenList(context));
        customer = logger.getUserIdAndTokenList(context);
        return "key=" + logger.getUniqueKey(context) + "&customer_id=" + customer.get(0) +
                "&product_id=" + productId;
    }

    String createCustomerProductReviewParams(Context context, CommonMethods logger, String productId, float rating, String review) {
        logger.logDebug(logTag, "creatingPramsForCustomerProductReview: ");
        List<String> customer = new ArrayList<>();
        logger.logDebug(logTag, "creating params: " + logger.getUserIdAndTokenList(context));
        customer = logger.getUserIdAndTokenList(context);
        // Only the review text goes through Uri.encode. productId and the rating float are
        // appended as they are, so a rating of 4.5 is sent as "4.5".
        return "key=" + logger.getUniqueKey(context) + "&customer_id=" + customer.get(0) +
                "&product_id=" + productId + "&product_rating=" + rating + "&comment=" + Uri.encode(review);
    }
}
