/*
 * Turns the product details reply from the server into the Page object and tells the
 * ProductPageView how it went. handleResponse screens out a null or empty body, then parseResponse
 * checks the status and reads the first entry of the product data array: its images, its fields
 * and then its options, filling pojoProductPage in that order. Each option becomes a Paragraph
 * holding one Section of choices and is added to the page as a block. Failures end in showError on
 * the view and success ends in onDataLoaded, so the caller learns the outcome only through those
 * callbacks.
 */
package com.raltanix.shop.product_page;

import com.raltanix.book.content.Page;
import com.raltanix.book.content.Paragraph;
import com.raltanix.book.content.Section;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductPageWebApi {

    String logTag = "ProductPageWebApi";

    /**
     * A null or zero-length body gets the noResponseMessage text, while any non-empty body goes to
     * parseResponse, which reports its own failures with the general errorMessage; the view can
     * thus tell a missing reply from a bad one.
     */
    void handleResponse(CommonMethods commonMethods,
                        ProductPageView productPage,
                        AppStrings appString,
                        String serverResponse, Page pojoProductPage) {
        commonMethods.logDebug(logTag, "checkingServerResponse");
        if (serverResponse == null
                || serverResponse.length() == 0) {
            commonMethods.logDebug(logTag, "either server response is " +
                    "nul or empty");

            //showing error page if response is null
            productPage.showError(appString.noResponseMessage);
        } else {
            // parsing server response
            parseResponse(commonMethods, productPage,
                    appString,serverResponse,pojoProductPage);
        }
    }

    /**
     * Returns 0 on every path; results are written into pojoProductPage and reported through
     * productPage. A JSONException from any required key or bad index below skips all remaining
     * steps and ends in the catch, so pojoProductPage may already hold some images or fields when
     * the error is shown.
     */
    int parseResponse(CommonMethods commonMethods,
                      ProductPageView productPage,
                      AppStrings appString, String serverResponse,
                      Page pojoProductPage) {
        commonMethods.logDebug(logTag, "serverResponseHnadler");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(serverResponse);
            ApiKeys keyObj = new ApiKeys();
            // optString turns a missing status into an empty string, so only a status whose text
            // form is exactly 1 continues; 0, any other value or a missing key shows errorMessage.
            if (!jsonObject.optString(keyObj.status).equals("1")) {
                productPage.showError(appString.errorMessage);
                commonMethods.logDebug(logTag,
                        "serverResponseHnadler - "
                                + "json response status is 0");
                return 0;
            }

            JSONArray productInfoJArray = jsonObject.getJSONArray(keyObj.productData);
            if (productInfoJArray == null) {
                productPage.showError(appString.errorMessage);
                commonMethods.logDebug(logTag,
                        "serverResponseHnadler - "
                                + "json Array is null ");
                return 0;
            }

            // Only the first element of productData is read; further products in the array are
            // ignored.
            JSONArray productImagesJArray = productInfoJArray.getJSONObject(0).getJSONArray(keyObj.productImages);
            commonMethods.logDebug(logTag, "serverResponseHnadler: productImagesJArray: " + productImagesJArray);
            commonMethods.logDebug(logTag, "serverResponseHnadler: productImagesJArray: " + productImagesJArray.length());

            if (productImagesJArray == null) {
                productPage.showError(appString.errorMessage);
                commonMethods.logDebug(logTag,
                        "serverResponseHnadler- "
                                + "product Images Array is null ");
                return 0;
            }

            // Each image entry must have both thumb and popup, since getString throws when either
            // is missing; thumbs go to addLine and popups to addWord in the same order, one pair
            // per entry.
            for (int i = 0; i < productImagesJArray.length(); i++) {

                commonMethods.logDebug(logTag, "serverResponseHnadler: slider thumb: " + productImagesJArray.getJSONObject(i).getString(keyObj.thumb));
                commonMethods.logDebug(logTag, "serverResponseHnadler: slider popup : " + productImagesJArray.getJSONObject(i).getString(keyObj.popup));

                pojoProductPage.addLine(productImagesJArray.getJSONObject(i).getString(keyObj.thumb));
                pojoProductPage.addWord(productImagesJArray.getJSONObject(i).getString(keyObj.popup));

            }

            // Product id, name, price, description, stock, minimum and rating are read with getInt
            // or getString and abort parsing when absent, while manufacturer, model, special,
            // reward and stockStatus use optString and fall back to an empty string. Name and
            // description pass through sanitizeHtml first.
            pojoProductPage.resetCount(productInfoJArray.getJSONObject(0).getInt(keyObj.productId));
            pojoProductPage.setNote(commonMethods.sanitizeHtml(productInfoJArray.getJSONObject(0).getString(keyObj.name)));
            pojoProductPage.setSubtitle(productInfoJArray.getJSONObject(0).getString(keyObj.price));
            pojoProductPage.setAuthor(productInfoJArray.getJSONObject(0).optString(keyObj.manufacturer));
            pojoProductPage.onKeyAdded(productInfoJArray.getJSONObject(0).optString(keyObj.model));
            pojoProductPage.setTitle(commonMethods.sanitizeHtml(productInfoJArray.getJSONObject(0).getString(keyObj.description)));
            pojoProductPage.setSummary(productInfoJArray.getJSONObject(0).getString(keyObj.stock));
            pojoProductPage.resetDepth(productInfoJArray.getJSONObject(0).getInt(keyObj.minimum));
            pojoProductPage.setZoom(productInfoJArray.getJSONObject(0).getInt(keyObj.rating));
            pojoProductPage.setCaption(productInfoJArray.getJSONObject(0).optString(keyObj.special));
            pojoProductPage.onKeyRemoved(productInfoJArray.getJSONObject(0).optString(keyObj.reward));
            pojoProductPage.resetIndex(0);
            // Out of stock is flagged by an exact, case-sensitive text match: Out Of Stock gives
            // 1, while out of stock, In Stock or a missing stockStatus all give 0.
            pojoProductPage.setPageNumber(productInfoJArray.getJSONObject(0).optString(keyObj.stockStatus).equals("Out Of Stock") ?1:0);


            commonMethods.logDebug(logTag, "serverResponseHnadler: productInfoPojo " + pojoProductPage);


            /* creating product options section*/
            JSONArray optionsValueJArray = productInfoJArray.getJSONObject(0).getJSONArray(keyObj.options);
            commonMethods.logDebug(logTag, "serverResponseHnadler: optioValueJArray: " + optionsValueJArray);

            if (optionsValueJArray != null) {
                for (int i = 0; i < optionsValueJArray.length(); i++) {

                    // Every option entry needs name, product option id, type and required, read
                    // with getString, so a missing one throws and ends parsing.
                    Paragraph optionsPojo = new Paragraph();
                    optionsPojo.setText(commonMethods.sanitizeHtml(optionsValueJArray.getJSONObject(i).getString(keyObj.name)));
                    optionsPojo.setCaption(optionsValueJArray.getJSONObject(i).getString(keyObj.productOptionId));
                    optionsPojo.setFooter(optionsValueJArray.getJSONObject(i).getString(keyObj.type));
                    optionsPojo.setHeading(optionsValueJArray.getJSONObject(i).getString(keyObj.required));

                    // The values array is fetched before the type is checked, so even free-entry
                    // options must carry one or parsing stops in the catch.
                    JSONArray optionListJArray = optionsValueJArray.getJSONObject(i).getJSONArray(keyObj.optionValues);
                    commonMethods.logDebug(logTag, "serverResponseHnadler: optionListJArray: " + optionListJArray);

                /* creating product options list section*/

                    if (optionsValueJArray.getJSONObject(i).getString(keyObj.type).equalsIgnoreCase("textarea") || optionsValueJArray.getJSONObject(i).getString(keyObj.type).equalsIgnoreCase("text")
                            || optionsValueJArray.getJSONObject(i).getString(keyObj.type).equalsIgnoreCase("Date") || optionsValueJArray.getJSONObject(i).getString(keyObj.type).equalsIgnoreCase("Time")
                            || optionsValueJArray.getJSONObject(i).getString(keyObj.type).equalsIgnoreCase("File") || optionsValueJArray.getJSONObject(i).getString(keyObj.type).equalsIgnoreCase("DateTime")) {

                        // Free-entry types (textarea, text, Date, Time, File, DateTime, compared
                        // ignoring case) get one Section built from the option's own name, option
                        // value id and image rather than from its value list; the two optString
                        // reads give empty strings when those keys are absent.
                        Section optionsListPojo = new Section();
                        optionsListPojo.addNote(commonMethods.sanitizeHtml(optionsValueJArray.getJSONObject(i).getString(keyObj.name)));
                        optionsListPojo.addTitle(optionsValueJArray.getJSONObject(i).optString(keyObj.optionValueId));
                        optionsListPojo.addTag(optionsValueJArray.getJSONObject(i).optString(keyObj.image));

                        optionsPojo.addSection(optionsListPojo);
                        pojoProductPage.addBlock(optionsPojo);


                    } else if (optionListJArray != null) {
                        // One Section collects every value of this option; each value adds its
                        // display name, and its id is passed to both addTitle and addTag.
                        Section optionsListPojo = new Section();
                        for (int j = 0; j < optionListJArray.length(); j++) {

                            String optionName = commonMethods.sanitizeHtml(optionListJArray.getJSONObject(j).getString(keyObj.name));

                            String optionImg = optionListJArray.getJSONObject(j).optString(keyObj.image);
                            String optionId = optionListJArray.getJSONObject(j).optString(keyObj.optionValueId);

                            // A price is appended only for types containing radio (case-sensitive)
                            // or equal to select ignoring case, and only when the price text does
                            // not contain false; name Red, prefix + and price 5.00 give Red (+
                            // 5.00), while a checkbox value keeps plain Red.
                            if (optionsValueJArray.getJSONObject(i).getString(keyObj.type).contains("radio") || optionsValueJArray.getJSONObject(i).getString(keyObj.type).equalsIgnoreCase("select")) {
                                if (!optionListJArray.getJSONObject(j).getString(keyObj.price).contains("false")) {

                                    optionName += " (" + optionListJArray.getJSONObject(j).getString(keyObj.pricePrefix) + " " + optionListJArray.getJSONObject(j).getString(keyObj.price) + ")";

                                }
                            }

                            optionsListPojo.addNote(optionName);
                            optionsListPojo.addTitle(optionId);
                            optionsListPojo.addTag(optionId);

                            /* the option is added once its whole value list has been read */

                            if (j == optionListJArray.length() - 1) {
                                optionsPojo.addSection(optionsListPojo);
                                pojoProductPage.addBlock(optionsPojo);

                                commonMethods.logDebug(logTag, "serverResponseHnadler: optionsListPojo: ");
                                commonMethods.logDebug(logTag, "serverResponseHnadler: final saved output productInfoPojo:");
                            } else {
                                commonMethods.logDebug(logTag, "serverResponseHnadler: optionsListPojo: ");
                                commonMethods.logDebug(logTag, "serverResponseHnadler: option list is not completed yet:");
                            }

                        }
                    } else {
                        commonMethods.logDebug(logTag,
                                "serverResponse- Hnadler"
                                        + "product optioValueJArray => "
                                        + "optionListJArray  Array is null ");
                    }
                }
            } else {
                commonMethods.logDebug(logTag,
                        "serverResponseHnadler - "
                                + "product optioValueJArray  Array"
                                + " is null ");

            }

            // The product counts as loaded only when getNote returns non-null after setNote
            // received the sanitized name; a null there shows errorMessage instead of calling
            // onDataLoaded.
            if (pojoProductPage.getNote() == null) {
                productPage.showError(appString.errorMessage);
                commonMethods.logDebug(logTag,
                        "serverResponseHnadler - "
                                + "json Array is null ");
                return 0;
            } else {
                productPage.onDataLoaded();
            }

        } catch (JSONException e) {
            // Any JSON error, including a body that is not a JSON object at all, lands here and
            // shows the general errorMessage.
            e.printStackTrace();
            commonMethods.logDebug(logTag,
                    "serverResponseHnadler - error on json parsing");
            productPage.showError(appString.errorMessage);
        }
        return 0;
    }

}
