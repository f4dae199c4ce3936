/*
 * Turns a category product list response into rows of the shared MultiListStore and tells the host
 * through ProductListCallback what to show. handleServerResponse screens out a null or empty body.
 * parseResponse then checks the status field, updates the title, reads the response array and
 * appends one entry per product to every column list. An empty result, a status other than "1" or
 * malformed JSON ends in an empty or error message instead of a thrown exception, and
 * parseResponse returns 0 on every path.
 */
package com.raltanix.shop.categoryproduct_list;

import com.raltanix.book.tags.multilists.MultiListStore;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListResponseParser {

    String logTag = "CtgryProductListWebApi";

    public void handleServerResponse(CommonMethods logger, ProductListCallback callback, AppStrings strings, String response,
                                     MultiListStore productData, String last_category_id, int current_page) {

        logger.logDebug(logTag, "checkingServerResponse");
        if (response == null || response.length() == 0) {
            logger.logDebug(logTag, "either server response is nul or empty");
            // The category id is passed as the second showMessage argument.
            callback.showMessage(strings.noResponseMessage, last_category_id);

        } else {
            parseResponse(logger, callback, strings, response, productData, last_category_id, current_page);

        }

    }

    int parseResponse(CommonMethods logger, ProductListCallback callback, AppStrings strings, String str,
                      MultiListStore productData,String last_category_id, int current_page) {


        logger.logDebug(logTag, "serverResponseHnadler => page no " + current_page + " serverResponse" + str);
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray jsonArray = null;


            ApiKeys apiKeys = new ApiKeys();

                   // Only the string "1" counts as success; a missing status reads as an empty
                   // string and takes the error branch.
                   if (jsonObject.optString(apiKeys.status).equals("1")) {
                    productData.noop(jsonObject.optString(apiKeys.title));
                    callback.updateTitle();

                        try {
                            // A literal "null" response value is reported as empty with flag 0,
                            // whatever the page.
                            if (jsonObject.getString(apiKeys.response).equals("null")) {
                            callback.showEmptyMessage(0);
                            return 0;
                        }
                        jsonArray = jsonObject.getJSONArray(apiKeys.response);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonArray = jsonObject.getJSONArray(apiKeys.response);

                    }int pageFlag = current_page > 1 ? 1 : 0;
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        callback.showEmptyMessage(pageFlag);
                        return 0;
                    }
                    // When the store already holds rows, the host is asked to clear products
                    // before this page is appended.
                    if (productData.getProductIds() != null && productData.getProductIds().size() > 0) {
                        callback.clearProducts();
                    }

                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        // getString throws on a missing id, name, price, special option or thumb,
                        // which ends in the error message. The optString fields default to empty,
                        // and optDouble gives NaN for a missing rating.
                        productData.addProductId(jsonArray.getJSONObject(i).getString(apiKeys.productId));
                        productData.addName(logger.sanitizeHtml(jsonArray.getJSONObject(i).getString(apiKeys.name)));
                        productData.addPrice(jsonArray.getJSONObject(i).getString(apiKeys.price));
                        productData.addSpecialOption(jsonArray.getJSONObject(i).getString(apiKeys.specialOption));
                        productData.addPercentage(jsonArray.getJSONObject(i).optString(apiKeys.percentage));
                        productData.addOption(logger.sanitizeHtml(jsonArray.getJSONObject(i).optString(apiKeys.option)));
                        productData.addThumb(jsonArray.getJSONObject(i).getString(apiKeys.thumb));
                        productData.addShipping(jsonArray.getJSONObject(i).optString(apiKeys.shipping));
                        productData.addRating(Float.valueOf((float) jsonArray.getJSONObject(i).optDouble(apiKeys.rating)));
                        productData.addReviews(jsonArray.getJSONObject(i).optString(apiKeys.reviews));
                        // Cart and wishlist counts start at 0 so those columns stay as long as the
                        // id list.
                        productData.addCartCount(0);
                        productData.addWishlistCount(0);
                    }

                    if (productData.getProductIds() == null || productData.getProductIds().size() <= 0) {
                        callback.showEmptyMessage(pageFlag);
                        return 0;
                    }
                    // Fires only after every product on the page has been added.
                    callback.notifyDataLoaded();


                } else {
                       callback.showMessage(strings.responseErrorMessage, last_category_id);
                    logger.logDebug(logTag, "json response status is 0");
                    return 0;
                }

        } catch (JSONException e) {
            e.printStackTrace();
            logger.logDebug(logTag, "error on json parsing");
            callback.showMessage(strings.responseErrorMessage, last_category_id);

            return 0;
        }
        return 0;
    }

}
