/*
 * Parses the server's reply to a review submission and drives the page through RatingReviewView
 * callbacks. checkServerResponse rejects a null or empty reply and hands anything else to
 * parseServerResponse. The parser checks a top-level status, then reads only the first object of
 * the response array. On success it reports the save, then either shows the no-rating message or
 * refills the shared StyleSheet with rating counts, reviews, overall rating and review total
 * before calling showInformation. Each failure ends in one error callback.
 */
package com.raltanix.shop.RatingReviewPage;

import com.raltanix.book.content.style.StyleSheet;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerProductReviewParser {
    String logTag = "CustomerProductReviewWebApi";

    /**
     * Called from the page's onPostExecute with the sanitized response body of a
     * customerProductReview request.
     */
    void checkServerResponse(CommonMethods helper, RatingReviewView viewCallback, AppStrings strings, String serverResponse, StyleSheet reviewData) {
        //in case of any error we simply show alert that unable to get server response
        helper.logDebug(logTag,"checkingServerResponse");
        if (serverResponse == null || serverResponse.length() == 0) {
            // show error
            helper.logDebug(logTag,"either server response is nul or empty");
            viewCallback.showReviewError(strings.emptyResponseMessage+" "+strings.errorSuffixMessage);
        } else {
            parseServerResponse(helper, viewCallback, strings, serverResponse, reviewData);
        }
    }

    /**
     * Every path returns 0, so the outcome reaches the page only through the view callbacks. Text
     * that is not JSON, or a missing key read with a get method, raises JSONException, which the
     * catch turns into a server error message.
     */
    int parseServerResponse(CommonMethods helper,RatingReviewView viewCallback,AppStrings strings,String serverResponse, StyleSheet reviewData) {
        helper.logDebug(logTag,"serverResponseHnadler");
        try {
            JSONObject jsonResponse = new JSONObject(serverResponse);
            // optString returns a default instead of throwing, so a reply with no status key takes
            // the failure path below, the same as any value other than "1".
            ApiKeys apiKeys = new ApiKeys();
            //first check for an error in json json structure
            if (!jsonResponse.optString(apiKeys.status).equals("1")) {
                // show error
                viewCallback.showReviewError(strings.requestFailedMessage + " " + strings.errorSuffixMessage);
                helper.logDebug(logTag,"json response status is 0");
                return 0;

            }

            // getJSONArray throws JSONException when the key is absent or is not an array, so a
            // malformed reply goes to the catch block.
            JSONArray childJsonArray = jsonResponse.getJSONArray(apiKeys.response);
            if (childJsonArray == null) {
                // show error
                viewCallback.showReviewError(strings.serverErrorMessage + " " + strings.errorSuffixMessage);
                helper.logDebug(logTag,"json Array is null ");
                return 0;
            }

            // The status of the first array element decides between the success branch and the
            // failure branch.
            if (childJsonArray.getJSONObject(0).optString(apiKeys.status).equals("1")) {

                // onReviewSaved runs before the branch below, so its toast appears on both the no-rating
                // and the rating paths.
                viewCallback.onReviewSaved(childJsonArray.getJSONObject(0).optString(apiKeys.result));
                // A top-level result key marks the no-rating case. Without it, the first element
                // must carry ratingOneToFive, reviews, overallRating and totalReviews.
                if (jsonResponse.has(apiKeys.result)) {
                    // the response carries no rating for this product
                    helper.logDebug(logTag,"serverResponseHnadler -  response has result key and does not have any rating ");
                    viewCallback.showNoRating(jsonResponse.optString(apiKeys.result));
                } else {
                    //extract all the data that we need

                    reviewData.clearAll();
                    // reviewData was cleared just above so entries from an earlier load are not
                    // mixed in. Each entry is appended in order, and showRatingInfo reads alias 0
                    // as the one-star count and alias 4 as the five-star count. The array must
                    // therefore list counts from one star to five and hold at least five entries.
                    JSONArray reviewOneToFiveJArray = childJsonArray.getJSONObject(0).getJSONArray(apiKeys.ratingOneToFive);
                    if (reviewOneToFiveJArray == null) {
                        helper.logDebug(logTag,"reviewOneToFiveJArray  is null ");
                        return 0;
                    }
                    int size = reviewOneToFiveJArray.length();
                    for (int i = 0; i < size; i++) {
                        reviewData.addAlias(reviewOneToFiveJArray.getJSONObject(i).getString(apiKeys.rating));
                    }
                    //populating review list
                    JSONArray reviewsJArray = childJsonArray.getJSONObject(0).getJSONArray(apiKeys.reviews);
                    if (reviewsJArray == null) {
                        helper.logDebug(logTag,"review json Array is null ");
                        return 0;
                    }
                    size = reviewsJArray.length();
                    // Name, stars and comment go into three parallel lists at the same index. With
                    // two reviews, for example, index 1 of each list describes the second review.
                    for (int i = 0; i < size; i++) {
                        reviewData.addFooter(reviewsJArray.getJSONObject(i).getString(apiKeys.name));
                        reviewData.addLink(reviewsJArray.getJSONObject(i).getString(apiKeys.stars));
                        reviewData.addCaption(reviewsJArray.getJSONObject(i).getString(apiKeys.comment));
                    }

                    //setting data the object
                    reviewData.setLineSpacing(Float.parseFloat(childJsonArray.getJSONObject(0).getString(apiKeys.overallRating)));
                    // The overall rating parsed just above becomes the RatingBar value; for
                    // example "4.5" becomes 4.5f. The total review count stays a string for the
                    // text view.
                    reviewData.setFontName(childJsonArray.getJSONObject(0).getString(apiKeys.totalReviews));
                    if (reviewData.getFontName() == null) {
                        // show error
                        viewCallback.showServerError(strings.serverErrorMessage);
                        helper.logDebug(logTag," product rating and review pojo is null ");
                        return 0;
                    }
                    // Called last, so the page renders from a fully refilled reviewData.
                    viewCallback.showInformation();
                }

            } else {
                helper.logDebug(logTag,"serverResponseHnadler - response is 0 unsuccess ");
                // This message reaches showReviewError, which reopens the write-review dialog with
                // the pending rating and comment.
                viewCallback.showReviewError(childJsonArray.getJSONObject(0).optString(apiKeys.result));
                return 0;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            helper.logDebug(logTag,"error on json parsing");
            viewCallback.showReviewError(strings.serverErrorMessage + " " + strings.errorSuffixMessage);
            return 0;
        }
        return 0;
    }

}
