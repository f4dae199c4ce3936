/*
 * Turns the vendor profile response into vendorDetails and tells the view which state to show.
 * parseResponse rejects null or empty text with showApiError, then serverResponseHandler reads the
 * first object of the response array and fills store texts, products, seller reviews, product
 * reviews and categories in that order. A missing required key or wrong type raises JSONException,
 * which ends the parse and reports showApiError, so vendorDetails may keep only the parts set
 * before the failure. On success it calls showInformation when products are set, otherwise
 * showNoData.
 */
package com.raltanix.multivendor.vendor_profile;

import com.raltanix.b.c.stringlists.StringListStore;
import com.raltanix.book.tags.multilists.MultiListStore;
import com.raltanix.book.content.style.StyleSheet;
import com.raltanix.book.tags.Registry;
import com.raltanix.data.model.vendor.ReviewData;
import com.raltanix.data.model.vendor.ReviewItem;
import com.raltanix.data.model.vendor.VendorDetails;
import com.raltanix.library.AppStrings;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.helper.CommonMethods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * parse vendor profile APi response
 */

public class ProfileResponseParser {
    String logTag = "MultiVendorListWebApi";

    /**
     * Entry point from the download task; requestType is only passed through to showApiError.
     */
    void parseResponse(CommonMethods helper, ProfileView productListView, AppStrings strings, String result, VendorDetails vendorDetails, String requestType) {

        helper.logDebug(logTag, "checkingServerResponse");
        if (result != null && result.length() != 0) {
            serverResponseHandler(helper, productListView, strings, result, vendorDetails, requestType);
        } else {
            helper.logDebug(logTag, "either server response is nul or empty");
            // A blank body counts as no response and is reported with strings.noResponseMessage
            // rather than failing in JSON parsing.
            productListView.showApiError(strings.noResponseMessage, requestType);
        }

    }

    /**
     * Returns 0 on every path; results reach the caller through the ProfileView calls, not the
     * return value.
     */
    int serverResponseHandler(CommonMethods helper, ProfileView productListView, AppStrings strings, String result, VendorDetails vendorDetails, String requestType) {
        helper.logDebug(logTag, "serverResponseHnadler => page no serverResponse" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            ApiKeys keys = new ApiKeys();
            // getJSONArray throws when the response key is absent or not an array, so that case
            // ends in the catch below.
            JSONArray responseArray = jsonObject.getJSONArray(keys.response);
            if (responseArray != null && responseArray.length() > 0) {

                // Only the first element is read; any further elements are ignored.
                JSONObject dataObject = responseArray.getJSONObject(0);

                // These four store texts are required, since getString throws if a key is missing,
                // and each passes through helper.sanitizeHtml before storage.
                vendorDetails.setStoreDescription(helper.sanitizeHtml(dataObject.getString(keys.storeDescription)));
                vendorDetails.setShippingPolicy(helper.sanitizeHtml(dataObject.getString(keys.shippingPolicy)));
                vendorDetails.setReturnPolicy(helper.sanitizeHtml(dataObject.getString(keys.returnPolicy)));
                vendorDetails.setStoreAbout(helper.sanitizeHtml(dataObject.getString(keys.storeAbout)));


                // Parsing product information
                MultiListStore productObject = new MultiListStore();
                // Products are appended to a MultiListStore with one add call per field per
                // product, in array order.
                JSONArray jArray = dataObject.getJSONArray(keys.products);
                int productSize = jArray.length();
                if (productSize > 0) {

                    // The id, name, price, image, ratings and minimum keys are required per
                    // product; percentage, special option and option use optString and become
                    // empty strings when missing.
                    for (int i = 0; i < productSize; i++) {
                        productObject.addId(jArray.getJSONObject(i).getString(keys.id));
                        productObject.addName(helper.sanitizeHtml(jArray.getJSONObject(i).getString(keys.name)));
                        productObject.addPrice(jArray.getJSONObject(i).getString(keys.price));
                        productObject.addPercentage(jArray.getJSONObject(i).optString(keys.percentage));
                        productObject.addSpecialOption(jArray.getJSONObject(i).optString(keys.specialOption));
                        productObject.addOption(helper.sanitizeHtml(jArray.getJSONObject(i).optString(keys.option)));
                        productObject.addImage(jArray.getJSONObject(i).getString(keys.pImage));
                        // An empty ratings string is treated as 0, e.g. "" gives 0.0f and "4.5"
                        // gives 4.5f.
                        String ratingValue = jArray.getJSONObject(i).getString(keys.ratings).equals("") ? "0" : jArray.getJSONObject(i).getString(keys.ratings);
                        productObject.addRating(Float.valueOf(Float.parseFloat(ratingValue)));
                        productObject.addMinimum(jArray.getJSONObject(i).getString(keys.minimum));
                        // The minimum value is stored three times, as text, as minimum quantity
                        // and as the starting quantity; getInt accepts a number or a numeric
                        // string such as "2".
                        productObject.addMinimumQuantity(jArray.getJSONObject(i).getInt(keys.minimum));
                        productObject.addQuantity(jArray.getJSONObject(i).getInt(keys.minimum));

                    }

                    vendorDetails.setProducts(productObject);

                } else {
                    // The empty store is still set, so vendorDetails gets a products object even
                    // for a vendor with no products.
                    vendorDetails.setProducts(productObject);
                    helper.logDebug(logTag, "serverResponseHnadler => product array is empty ");
                }


                // Parsing seller reviews
                ReviewData sellerReviewObject = new ReviewData();
                // Each seller review carries a nested ratings array of field name and value pairs.
                JSONArray sellerReviewsArray = dataObject.getJSONArray(keys.sellerReviews);
                int sellerReviewSize = sellerReviewsArray.length();
                if (sellerReviewSize > 0) {

                    for (int i = 0; i < sellerReviewSize; i++) {
                        sellerReviewObject.addReviewId(sellerReviewsArray.getJSONObject(i).getString(keys.reviewId));
                        sellerReviewObject.addReviewText(helper.sanitizeHtml(sellerReviewsArray.getJSONObject(i).getString(keys.reviewText)));
                        sellerReviewObject.addDateAdded(sellerReviewsArray.getJSONObject(i).getString(keys.dateAdded));
                        sellerReviewObject.addCustomerName(sellerReviewsArray.getJSONObject(i).optString(keys.cNames));
                        sellerReviewObject.addAbout(helper.sanitizeHtml(sellerReviewsArray.getJSONObject(i).optString(keys.about)));

                        // Required per review; a missing ratings key aborts the whole parse.
                        JSONArray ratingsArray = sellerReviewsArray.getJSONObject(i).getJSONArray(keys.ratings);
                        ReviewItem rating = new ReviewItem();
                        // One ReviewItem is added per review whether or not it has ratings, so the
                        // ratings list keeps one entry per review, e.g. a review with an empty
                        // ratings array gets an empty item.
                        if (ratingsArray != null && ratingsArray.length() > 0){
                            for (int k = 0; k<ratingsArray.length(); k++){
                                rating.addFieldName(ratingsArray.getJSONObject(k).getString(keys.fieldName));
                                rating.addValue(ratingsArray.getJSONObject(k).getString(keys.value));
                            }

                            sellerReviewObject.addRating(rating);
                        }else {

                            sellerReviewObject.addRating(rating);

                        }
                    }

                    vendorDetails.setSellerReviews(sellerReviewObject);

                } else {
                    // As with products, the empty object is still set on vendorDetails.
                    vendorDetails.setSellerReviews(sellerReviewObject);
                    helper.logDebug(logTag, "serverResponseHnadler => seller reviews array is empty ");
                }



                // parsing product reviews
                StyleSheet productReviewObject = new StyleSheet();
                // Each product review reads the ratings key twice, once as rating and once as
                // rating text, both optional and sanitized; text, author and names are required.
                JSONArray reviewsArray = dataObject.getJSONArray(keys.reviews);
                int reviewSize = reviewsArray.length();
                if (reviewSize > 0) {

                    for (int i = 0; i < reviewSize; i++) {
                        productReviewObject.addText(helper.sanitizeHtml(reviewsArray.getJSONObject(i).getString(keys.text)));
                        productReviewObject.addAuthor(reviewsArray.getJSONObject(i).getString(keys.author));
                        productReviewObject.addRating(helper.sanitizeHtml(reviewsArray.getJSONObject(i).optString(keys.ratings)));
                        productReviewObject.addRatingText(helper.sanitizeHtml(reviewsArray.getJSONObject(i).optString(keys.ratings)));
                        productReviewObject.addName(reviewsArray.getJSONObject(i).getString(keys.names));
                    }

                    vendorDetails.setReviews(productReviewObject);

                } else {
                    vendorDetails.setReviews(productReviewObject);
                    helper.logDebug(logTag, "serverResponseHnadler => product review array is empty ");
                }



                // Parsing category information
                StringListStore categoryObject = new StringListStore();
                // Each category needs an id, a name and a children array of sub-categories, which
                // must be present even when empty.
                JSONArray categoryJSONArray = dataObject.getJSONArray(keys.categories);
                int categorySize = categoryJSONArray.length();
                if (categorySize > 0) {

                    for (int i = 0; i < categorySize; i++) {
                        categoryObject.addCategoryId(categoryJSONArray.getJSONObject(i).getString(keys.categoryId));
                        categoryObject.addCategoryName(helper.sanitizeHtml(categoryJSONArray.getJSONObject(i).getString(keys.categoryName)));

                        // sub category section
                        Registry subCategoryObject = new Registry();

                        JSONArray subCategoryJSONArray = categoryJSONArray.getJSONObject(i).getJSONArray(keys.children);

                        int subCategorySize = subCategoryJSONArray.length();

                        // A sub-category group is added only when the category has children, so a
                        // category with none contributes no group.
                        if (subCategorySize > 0) {

                            for (int j = 0; j < subCategorySize; j++) {
                                subCategoryObject.addCategoryId(subCategoryJSONArray.getJSONObject(j).getString(keys.categoryId));
                                subCategoryObject.addName(helper.sanitizeHtml(subCategoryJSONArray.getJSONObject(j).getString(keys.name)));
                            }

                            categoryObject.addSubCategories(subCategoryObject);
                        } else {
                            helper.logDebug(logTag, "serverResponseHnadler => Sub Category list array is empty ");
                        }
                    }

                    vendorDetails.setCategories(categoryObject);

                } else {
                    vendorDetails.setCategories(categoryObject);
                    helper.logDebug(logTag, "serverResponseHnadler => Category list array is empty ");
                }


                // Shows the tabs when products are set on vendorDetails, otherwise reports no
                // data.
                if (vendorDetails.getProducts() != null){

                    productListView.showInformation();

                } else {

                    productListView.showNoData();

                }

            } else {
                // An empty response array is also treated as no data.
                productListView.showNoData();
            }

        } catch (JSONException e) {
            // A JSONException from a missing key or wrong type lands here and is reported as an
            // error with strings.errorMessage.
            e.printStackTrace();
            helper.logDebug(logTag, "error on json parsing");
            productListView.showApiError(strings.errorMessage, requestType);
        }

        return 0;
    }
}
