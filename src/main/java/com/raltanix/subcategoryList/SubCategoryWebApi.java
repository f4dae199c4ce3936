/*
 * Parses server JSON for subcategory and product lists and reports the outcome through two
 * callback interfaces. sendServerRequest gets a response that has already been received and passes
 * it to checkAndParseSubCategory. That method rejects null or very short text before
 * parseSubCategoryJson fills a Registry for SubCategoryListener. parseProductList appends each
 * product to a caller-owned MultiListStore and reports its states through ProductListCallback.
 * Both parsers count a status of "1" as success and read the array under the response key.
 */
package com.raltanix.subcategoryList;

import android.content.Context;

import com.raltanix.book.tags.Registry;
import com.raltanix.book.tags.multilists.MultiListStore;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryWebApi {
    String logTag = "SubCategoryWebApi";

    /**
     * parseProductList calls onLoading first, then onSuccess, onEmpty or onFailure; onLastPage
     * only follows onSuccess. An exception thrown by a callback inside the try is caught and
     * reported as onFailure.
     */
    public interface ProductListCallback {

        void onLoading();

        void onSuccess();

        void onFailure();

        void onEmpty();

        void onLastPage();

    }

    /**
     * Receives either the parsed Registry or a user-facing message taken from AppStrings.
     */
    public interface SubCategoryListener {

        void onSubCategoriesLoaded(Registry categoryListStore);

        void onError(String message);

    }

    SubCategoryWebApi() {

    }

    /**
     * No network call is made here: the given response is checked and parsed synchronously, and
     * the int that checkAndParseSubCategory returns is dropped.
     */
    public void sendServerRequest(Context context, CommonMethods commonMethods, SubCategoryListener subcategory_list, AppStrings strings, String webResponse) {
        commonMethods.logDebug(logTag, "sendServerRequest");


        checkAndParseSubCategory(commonMethods, subcategory_list, strings, webResponse);
    }

    public void parseSubCategoryJson(CommonMethods commonMethods, SubCategoryListener subcategory_list, AppStrings strings, String webResponse) {
        commonMethods.logDebug(logTag, "savingDataToPojo");

        try {

            JSONObject jObject = new JSONObject(webResponse);

            commonMethods.logDebug(logTag, "savingDataToPojo - jObject: " + jObject);

            if (jObject.length() > 0) {

                ApiKeys apiKeys = new ApiKeys();

                String status = jObject.optString(apiKeys.status);

                // Status is read with optString, so both a numeric 1 and the string "1" match,
                // while a missing status fails the check.
                if (status.equals("1")) {

                    // getJSONArray throws JSONException when the key is missing or holds no array;
                    // the catch below reports that as noSubCategoryMessage.
                    JSONArray jArray = jObject.getJSONArray(apiKeys.response);

                    if (jArray != null) {


                        Registry subCategoryData = new Registry();

                        int jsonSize = jArray.length();

                        if (jsonSize > 0) {

                            // Each element adds one entry to each of four parallel Registry lists,
                            // and the adapter relies on them staying aligned by index.
                            for (int i = 0; i < jsonSize; i++) {
                                JSONObject catJobj = jArray.getJSONObject(i);


                                subCategoryData.addCode(commonMethods.sanitizeHtml(catJobj.optString(apiKeys.name)));


                                subCategoryData.addLabel(catJobj.optString(apiKeys.icon));

                                // getInt and getString throw on a missing key, which aborts the
                                // whole parse, whereas the optString fields fall back to a
                                // default.
                                subCategoryData.addId(catJobj.getInt(apiKeys.subCategory));

                                subCategoryData.addName(catJobj.getString(apiKeys.categoryId));

                            }

                            // Success needs at least one parsed category id in names.
                            if (subCategoryData.getNames() != null && subCategoryData.getNames().size() >= 1) {

                                subcategory_list.onSubCategoriesLoaded(subCategoryData);
                            } else {
                                subcategory_list.onError(strings.noSubCategoryMessage);
                                commonMethods.logDebug(logTag, "SubCategoryData catListPojo is null");
                            }
                        } else {
                            subcategory_list.onError(strings.emptyDataError);
                            commonMethods.logDebug(logTag, "json Array is null");
                        }
                    } else {
                        commonMethods.logDebug(logTag, "SubCategoryData - category jArray is null");
                    }
                } else {
                    subcategory_list.onError(strings.noSubCategoryMessage);
                    commonMethods.logDebug(logTag, "json status is 0");
                }
            } else {
                subcategory_list.onError(strings.noSubCategoryMessage);
                commonMethods.logDebug(logTag, "json Obhect is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            subcategory_list.onError(strings.noSubCategoryMessage);
        }
    }

    /**
     * Returns 1 when the response was handed to the parser and 0 when it was null or too short. A
     * 1 does not mean parsing worked, because parse errors reach only the listener.
     */
    int checkAndParseSubCategory(CommonMethods commonMethods, SubCategoryListener subcategory_list, AppStrings strings, String webResponse) {
        commonMethods.logDebug(logTag, "SubcatCheckingNullOrEmpty");

        int validJson = 0;
        if (webResponse != null) {
            // A length above 1 rejects empty and one-character responses such as "0".
            if (webResponse.length() > 1) {
                commonMethods.logDebug(logTag, "SubcatCheckingNullOrEmpty - webResponse " + webResponse);

                parseSubCategoryJson(commonMethods, subcategory_list, strings, webResponse);

                validJson = 1;
            } else {
                subcategory_list.onError(strings.blankResponseMessage);
            }
        } else {
            subcategory_list.onError(strings.blankResponseMessage);
        }
        return validJson;
    }

    /**
     * Appends to productListStore without clearing it, so successive pages pile up in one store.
     * Success depends on the store's total item count, not on this page alone.
     */
    public void parseProductList(CommonMethods commonMethods, MultiListStore productListStore, ProductListCallback productListCallback, AppStrings strings, String webResponse) {

        commonMethods.logDebug(logTag, "savingDataToProductPojo");
        try {
            productListCallback.onLoading();

            JSONObject jObject = new JSONObject(webResponse);

            commonMethods.logDebug(logTag, "savingDataToPojo - jObject: " + jObject);

            if (jObject.length() > 0) {

                ApiKeys apiKeys = new ApiKeys();

                String status = jObject.optString(apiKeys.status);

                if (status.equals("1")) {


                    JSONArray jArray = jObject.getJSONArray(apiKeys.response);

                    if (jArray != null) {

                        if (jArray.length() > 0) {


                            int jsonSize = jArray.length();

                            if (jsonSize > 0) {

                                for (int i = 0; i < jsonSize; i++) {


                                    // Each product adds one value to every parallel list. addFloat
                                    // and addString always get 0 and "0", and addInt gets
                                    // hideAddToCart again.
                                    productListStore.addProductId(jArray.getJSONObject(i).getString(apiKeys.productId));
                                    productListStore.addName(commonMethods.sanitizeHtml(jArray.getJSONObject(i).getString(apiKeys.name)));
                                    productListStore.addPrice(jArray.getJSONObject(i).getString(apiKeys.price));
                                    productListStore.addSpecialOption(jArray.getJSONObject(i).getString(apiKeys.specialOption));
                                    productListStore.addPercentage(jArray.getJSONObject(i).optString(apiKeys.percentage));
                                    productListStore.addOption(commonMethods.sanitizeHtml(jArray.getJSONObject(i).optString(apiKeys.option)));
                                    productListStore.addThumb(jArray.getJSONObject(i).getString(apiKeys.thumb));
                                    productListStore.addShipping(jArray.getJSONObject(i).optString(apiKeys.shipping));
                                    productListStore.addHideAddToCart(jArray.getJSONObject(i).optInt(apiKeys.hideAddToCart));
                                    productListStore.addFloat(Float.valueOf(0));
                                    productListStore.addString("0");
                                    productListStore.addInt(jArray.getJSONObject(i).optInt(apiKeys.hideAddToCart));

                                }


                                if (productListStore.getItems() != null && productListStore.getItems().size() > 0) {


                                    productListCallback.onSuccess();

                                    // A page with fewer than 20 products counts as the last. For
                                    // example, 12 products trigger onLastPage after onSuccess,
                                    // while exactly 20 keeps paging open.
                                    if (jsonSize < 20) {
                                        productListCallback.onLastPage();
                                    }
                                } else {
                                    commonMethods.logDebug(logTag, "setCSProductListPojo product pojo is empoty");
                                    productListCallback.onEmpty();
                                }


                            } else {
                                commonMethods.logDebug(logTag, "setCSProductListPojo jArray is empty");
                                productListCallback.onEmpty();
                            }

                        } else {
                            commonMethods.logDebug(logTag, "setCSProductListPojo jArray is empty");
                            productListCallback.onEmpty();
                        }

                    } else {
                        commonMethods.logDebug(logTag, "setCSProductListPojo jArray is nulll");
                        productListCallback.onFailure();
                    }
                } else {
                    commonMethods.logDebug(logTag, "setCSProductListPojo  response do not have status 1");
                    productListCallback.onFailure();
                }

            } else {
                productListCallback.onFailure();
                commonMethods.logDebug(logTag, " setCSProductListPojo either response is nul or jObject is nulll");

            }
        } catch (Exception e) {
            commonMethods.logDebug(logTag, " setCSProductListPojo json error");

            productListCallback.onFailure();
            e.printStackTrace();
        }
    }
}
