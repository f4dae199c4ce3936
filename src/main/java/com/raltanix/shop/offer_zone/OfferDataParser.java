/*
 * Turns an offer-list JSON body into the shared ProductResponse lists and the activity's filter
 * lists. saveDataToPojo parses the string and requires the status "1". It then appends every
 * product's fields to offerDataHolder, builds the category and discount labels, and stores them on
 * the OfferZone's filterLists. When at least one name is present it calls view.loadMoreData;
 * otherwise, and on a JSONException, it calls view.showApiError with the generic API message.
 */
package com.raltanix.shop.offer_zone;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.raltanix.data.model.product.ProductResponse;
import com.raltanix.library.AppStrings;
import com.raltanix.library.JsonParser;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

/**
 * Parses the offer response into ProductResponse and reports the result through the view.
 */
public class OfferDataParser {

    String logTag = "OfferSavingDataToPojo";
    /**
     * Set from the view on each call and used to reach that activity's filterLists.
     */
    Context context;

    public void saveDataToPojo(CommonMethods logger, OfferZoneView view, AppStrings strings, String response, ProductResponse offerDataHolder) {

        logger.logDebug(logTag, "savingDataToPojo");

        // view must be an OfferZone instance; any other OfferZoneView throws ClassCastException
        // here, which the JSONException handler does not catch.
        this.context = (OfferZone) view;

        JsonParser jParser = new JsonParser();
        OfferJsonKeys keys = new OfferJsonKeys();

        try {
            JSONObject json = jParser.parseJsonObject(response);
            if (json != null && json.length() > 0) {
                ApiKeys constants = new ApiKeys();
                // Only the exact string "1" counts as success; a missing status yields optString's
                // empty string and so 0.
                int status = json.optString(constants.status).equals("1") ? 1 : 0;
                if (status == 1) {
                    JSONArray productArray = json.getJSONArray(constants.response);
                    if (productArray != null) {

                        int size = productArray.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject c = productArray.getJSONObject(i);

                            // Each product adds one entry to each of the eight lists in the same
                            // order. optString adds an empty string for a missing key, so index i
                            // refers to the same product in every list.
                            offerDataHolder.addProductId(c.optString(constants.productId));
                            offerDataHolder.addName(c.optString(keys.nameKey));
                            offerDataHolder.addImageUrl(c.optString(keys.imageUrlKey));
                            offerDataHolder.addDiscount(c.optString(keys.discountKey));
                            offerDataHolder.addPercentage(c.optString(keys.percentageKey));
                            offerDataHolder.addPrice(c.optString(keys.priceKey));
                            offerDataHolder.addOption(c.optString(keys.optionKey));
                            offerDataHolder.addShipping(c.optString(keys.shippingKey));


                        }
                        JSONArray categoryFilterArray = json.getJSONArray(constants.categoryFilter);
                        if (categoryFilterArray != null) {


                            List<String> categories = new ArrayList<String>();
                            int length = categoryFilterArray.length();
                            // Starts at index 1, so the first filter entry never becomes a label:
                            // for a length of 4 the loop reads indices 1 to 3 and stores three
                            // labels.
                            for (int i = 1; i < length; i++) {
                                JSONObject catobject = categoryFilterArray.getJSONObject(i);
                                String catlist = catobject.optString(constants.name);
                                categories.add(catlist);
                                // The list is stored only on the last pass; with a length of 0 or
                                // 1 the body never runs and filterLists keeps its previous
                                // categories.
                                if (i == length - 1) {
                                    ((OfferZone) context).filterLists.setCategories(categories);
                                }
                            }
                        } else {
                            view.showApiError(strings.apiErrorMessage);
                            logger.logDebug(logTag, "json response filter catgeory list is null ");
                        }

                        JSONArray discountFilterArray = json.getJSONArray(constants.discountFilter);
                        if (categoryFilterArray != null) {

                            List<String> discount = new ArrayList<String>();
                            int length = discountFilterArray.length();
                            // Same pattern as the category loop, reading the special key instead
                            // of name.
                            for (int i = 1; i < length; i++) {

                                JSONObject catobject = discountFilterArray.getJSONObject(i);
                                String catlist = catobject.optString(constants.special);
                                discount.add(catlist);
                                if (i == length - 1) {
                                    ((OfferZone) context).filterLists.setDiscounts(discount);
                                }
                            }
                        } else {


                            view.showApiError(strings.apiErrorMessage);
                            logger.logDebug(logTag, "json response filter discount list is null ");
                        }

                        // The count includes names appended by earlier calls, since
                        // offerDataHolder is never cleared here.
                        if (offerDataHolder.getNames() != null && offerDataHolder.getNames().size() >= 1) {
                            view.loadMoreData();

                        } else {

                            view.showApiError(strings.apiErrorMessage);
                            logger.logDebug(logTag, "HpSavingTrending ,trendeningPojo is either null or do not have value");
                        }
                    } else {

                        view.showApiError(strings.apiErrorMessage);
                        logger.logDebug(logTag, "json Array is null");
                    }

                } else {

                    view.showApiError(strings.apiErrorMessage);
                    logger.logDebug(logTag, "json response status is 0");
                }
            } else {

                view.showApiError(strings.apiErrorMessage);
                logger.logDebug(logTag, "json Object is null");
            }
        } catch (JSONException e) {
            // A missing array key or a non-object element lands here; products appended before the
            // failure remain in offerDataHolder.
            e.printStackTrace();
            view.showApiError(strings.apiErrorMessage);
        }

    }


}
