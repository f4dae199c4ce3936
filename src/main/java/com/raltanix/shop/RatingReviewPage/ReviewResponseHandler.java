/*
 * Parses the JSON reply to the product review request into the shared StyleSheet and tells the
 * RatingReviewView which screen to show. checkServerResponse screens out null or empty replies.
 * handleServerResponse then reads the status, an optional result key and the first entry of the
 * response array. showInformation follows a full parse, showNoRating follows a reply carrying a
 * result key, and showServerError follows a bad status or any JSONException.
 */
package com.raltanix.shop.RatingReviewPage;

import com.raltanix.book.content.style.StyleSheet;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewResponseHandler {
    String logTag = "ProductReviewWebApi";


    void checkServerResponse(CommonMethods logger, RatingReviewView reviewView, AppStrings labels,
                             String response, StyleSheet reviewData) {
        logger.logDebug(logTag, "checkingServerResponse");
        if (response != null && response.length() != 0) {
            handleServerResponse(logger, reviewView, labels, response, reviewData);
        } else {
            logger.logDebug(logTag, "either server response is nul or empty");
            reviewView.showServerError(labels.emptyResponseMessage);
        }
    }

    /**
     * Always returns 0; the outcome reaches the caller only through reviewData and the view
     * callbacks.
     */
    int handleServerResponse(CommonMethods logger, RatingReviewView reviewView,
                             AppStrings labels, String response, StyleSheet reviewData) {
        logger.logDebug(logTag, "serverResponseHnadler");
        try {
            JSONObject object = new JSONObject(response);
            ApiKeys keys = new ApiKeys();
            // The status is compared as the string "1". optString turns a numeric 1 into "1", so
            // that also matches, while a missing status gives "" and leads to a server error.
            if (object.optString(keys.status).equals("1")) {
                JSONArray jsonArray;
                // Ratings are parsed only when there is no result key. When the key is present,
                // its text goes to showNoRating instead.
                if (!object.has(keys.result)) {
                    // getJSONArray throws JSONException when the key is missing or not an array,
                    // and the catch below turns that into a server error.
                    jsonArray = object.getJSONArray(keys.response);
                    if (jsonArray != null) {
                        // Only the first element is read. An empty array makes getJSONObject(0)
                        // throw, which also ends in the catch.
                        JSONObject efirst = jsonArray.getJSONObject(0);
                        JSONArray reviewOneToFiveJArray = efirst.getJSONArray(keys.ratingOneToFive);
                        if (reviewOneToFiveJArray != null) {
                            int length = reviewOneToFiveJArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject obj = reviewOneToFiveJArray.getJSONObject(i);
                                // Each entry's rating string is appended to the aliases list, in
                                // array order.
                                reviewData.addAlias(obj.getString(keys.rating));
                            }
                            JSONArray reviewJArray = jsonArray.getJSONObject(0).getJSONArray(keys.reviews);
                            // Name, stars and comment of each review, then the overall rating and
                            // the total, which showRatingInfo (through showInformation) puts on screen.
                            for (int i = 0; i < reviewJArray.length(); i++) {
                                JSONObject review = reviewJArray.getJSONObject(i);
                                reviewData.addFooter(review.getString(keys.name));
                                reviewData.addLink(review.getString(keys.stars));
                                reviewData.addCaption(review.getString(keys.comment));
                            }
                            // overallRating goes through Float.parseFloat, so "4.3" becomes 4.3f.
                            // A non-numeric string throws NumberFormatException, which this catch
                            // does not handle.
                            reviewData.setLineSpacing(Float.parseFloat(efirst.getString(keys.overallRating)));
                            // The total review count is stored as text through setFontName.
                            reviewData.setFontName(efirst.getString(keys.totalReviews));
                            reviewView.showInformation();
                            logger.logDebug(logTag, "rating and reviews parsed ");
                        } else {
                            reviewView.showNoRating(labels.reviewSuccessMessage);
                            logger.logDebug(logTag, "reviewOneToFiveJArray  is null ");
                        }
                    } else {
                        reviewView.showServerError(labels.serverErrorMessage);
                        logger.logDebug(logTag, "json Array is null ");
                    }
                } else {
                    logger.logDebug(logTag, "serverResponseHnadler -  response has result key and does not have any rating ");
                    String resultValue = object.optString(keys.result);
                    reviewView.showNoRating(resultValue);
                }
            } else {
                reviewView.showServerError(labels.serverErrorMessage);
                logger.logDebug(logTag, "json response status is 0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logger.logDebug(logTag, "error on json parsing");
            reviewView.showServerError(labels.serverErrorMessage);
        }
        return 0;
    }

}
