/*
 * Turns the JSON text of each homepage server response into the list holders the view draws, with
 * one method per homepage section, and passes each result to a HomepageView. Each method follows
 * the same path: parse the text into a JSONObject, require a non-empty object whose status reads
 * as 1, and take the array under the response key. It then copies each element's fields into
 * parallel per-field lists of a fresh holder and calls the matching show method on the view.
 * Failures along that path end in view.showError with the same generic message from AppStrings:
 * bad JSON, a status other than 1, a missing required field or an empty result. The specific cause
 * of a failure goes only to the debug log under logTag. The methods share no state beyond logTag,
 * so they can be called in any order, and each call builds its own holder.
 */
package com.raltanix.shop.homepage;

import com.raltanix.book.tags.stores.FloatListBuffer;
import com.raltanix.book.tags.stores.FloatListHolder;
import com.raltanix.book.tags.stores.FloatListStore;
import com.raltanix.book.tags.stores.QuadListBuffer;
import com.raltanix.book.tags.stores.QuadListStore;
import com.raltanix.book.tags.stores.SeptupleListStore;
import com.raltanix.book.tags.stores.StringRecord;
import com.raltanix.book.tags.stores.TripleListBuffer;
import com.raltanix.b.c.stringlists.StringListStore;
import com.raltanix.library.AppStrings;
import com.raltanix.library.JsonParser;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//this class contains a methods that is used to parse json string from server and inflate
//data to view
public class HomepageDataParser {

    /**
     * Tag passed with every debug log call in this class, so messages from all the parsing methods
     * can be filtered together.
     */
    String logTag;

    /**
     * Package-private, so only code in this package can create a parser; the constructor does
     * nothing but set logTag.
     */
    HomepageDataParser() {

        logTag = "HpSavingToPojo";
        //this is constructor for this class
    }

    //this methods is used to parse category list
    public void parseSubCategories(CommonMethods commonMethods, HomepageView view, AppStrings appStrings, String response) {

        commonMethods.logDebug(logTag, "savingDataToPojo");

        //checking json Object is null ,if its not null the go into loop
        int statusCheck = 0;

        JsonParser jsonParser = new JsonParser();
        // JsonParser turns the text into an object; a null result is handled below as a failed
        // parse, so a null never reaches the key lookups.
        JSONObject jsonObject = jsonParser.parseJsonObject(response);

        // An empty object {} is treated the same as a failed parse and goes to the last error
        // branch without the status being read.
        if (jsonObject != null && (jsonObject.length() > 0)) {

            ApiKeys key = new ApiKeys();

            // optString gives an empty string when the status key is absent and renders a numeric
            // 1 as "1", so either the string "1" or the number 1 passes; a missing or different
            // status takes the status-0 error branch.
            statusCheck = jsonObject.optString(key.status).equals("1") ? 1 : 0;

            if (statusCheck == 1) {

                // getJSONArray and getString throw JSONException when their key is missing or has
                // the wrong type; the catch turns that into the generic error, so one malformed
                // category discards the whole list instead of showing part of it.
                try {
                    //getting jsonArray fron json object
                    JSONArray jsonArray = jsonObject.getJSONArray(key.response);

                    //cheking array is null ,if its not null then loop into positon
                    if (jsonArray != null) {

                        //setting up jsonArreay to pojo class
                        StringListStore indexList = new StringListStore();

                        if (jsonArray != null) {
                            int len = jsonArray.length();
                            // Each element adds one entry to every per-field list of indexList, so
                            // the lists stay the same length and position i in names, icons,
                            // subcategory values and ids describes the same category.
                            for (int i = 0; i < len; i++) {

                                JSONObject categoryObj = jsonArray.getJSONObject(i);

                                //adding json attribute to pojo
                                indexList.addName(commonMethods.sanitizeHtml(categoryObj.optString(key.name)));
                                // The name above passes through sanitizeHtml before it is stored,
                                // while the icon is stored as received and becomes an empty string
                                // when missing.
                                indexList.addIcon(categoryObj.optString(key.icon));
                                // optInt gives 0 when the subcategory value is missing or not
                                // numeric.
                                indexList.addSubCategory(categoryObj.optInt(key.subCategory));
                                // The category id is the only field read with getString, so it is
                                // required: an element without it throws and sends the whole call
                                // into the catch below.
                                indexList.addCategoryId(categoryObj.getString(key.categoryIdAlt));

                            }

                            // A status-1 response with an empty array still reaches this point;
                            // the size check turns it into an error instead of showing an empty
                            // category list.
                            if (indexList.getNames() != null && indexList.getNames().size() >= 1)
                                //calling business layer method to inflate data to view
                                view.showCategoryList(indexList);

                            else {
                                view.showError(appStrings.genericError);
                                commonMethods.logDebug(logTag, "SubCategoryData - catListPojo is null");
                            }


                        } else {
                            view.showError(appStrings.genericError);
                            commonMethods.logDebug(logTag, "SubCategoryData - category jArray is null");
                        }


                    } //array if end
                    else {
                        view.showError(appStrings.genericError);
                        commonMethods.logDebug(logTag, "SubCategoryData - json Array is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.showError(appStrings.genericError);
                }


            } else {
                view.showError(appStrings.genericError);
                commonMethods.logDebug(logTag, "SubCategoryData - json status is 0");
            }


        } else {
            view.showError(appStrings.genericError);
            commonMethods.logDebug(logTag, "SubCategoryData - json Obhect is null");
        }
    }

    //this methods is used to parse json response and inflate it to view layout
    void parseCategoryImageSliders(CommonMethods commonMethods, HomepageView view, AppStrings appStrings, String jsondata) {
        JSONObject rootObj;

        commonMethods.logDebug(logTag, "HpSavingCategoryImageSliders");

        try {

            // The holder is filled only by the loop below, so it stays empty when the slider key
            // is absent, and the size check then reports the error.
            QuadListStore pojo = new QuadListStore();

            // Malformed text throws here from the JSONObject constructor and is caught by the
            // outer catch at the end of the method, which also shows the generic error.
            rootObj = new JSONObject(jsondata);


            if (rootObj.length() > 0) {
                ApiKeys key = new ApiKeys();

                try {
                    // optInt accepts the status as the number 1 or the string "1"; a missing
                    // status gives 0 and takes the error branch.
                    if (rootObj.optInt(key.status) == 1) {
                        JSONArray jsArr = rootObj.getJSONArray(key.response);


                        if (jsArr != null) {

                            // Only the first element of the response array is read, and its slider
                            // key holds the slide list; if the response array is empty,
                            // getJSONObject(0) throws and the inner catch reports the error.
                            if (jsArr.getJSONObject(0).has(key.slider)) {

                                if (jsArr.getJSONObject(0).get(key.slider) != null) {

                                    JSONArray sliderArr = jsArr.getJSONObject(0).getJSONArray(key.slider);

                                    int len = sliderArr.length();
                                    // Each slide appends one entry to the image, value, id and
                                    // name lists, keeping them aligned by index; value and name
                                    // are sanitized, and optString turns missing fields into empty
                                    // strings instead of failing.
                                    for (int i = 0; i < len; i++) {
                                        JSONObject sliderObj = sliderArr.getJSONObject(i);

                                        pojo.addImageUrl(sliderObj.optString(key.imageUrl));
                                        pojo.addValue(commonMethods.sanitizeHtml(sliderObj.optString(key.value)));
                                        pojo.addId(sliderObj.optString(key.idKey));
                                        pojo.addName(commonMethods.sanitizeHtml(sliderObj.optString(key.name)));


                                    }
                                }


                            }


                            // Emptiness is judged by the image list alone, which is empty both
                            // when the first element has no slider key and when the slider array
                            // has no items; both cases end in the generic error.
                            if (pojo.getImageUrls() != null && pojo.getImageUrls().size() >= 1)
                                view.showCategoryImageSliders(pojo);
                            else {
                                view.showError(appStrings.genericError);
                                commonMethods.logDebug(logTag, "HpSavingCategoryImageSliders ,CategoryImageSliderPojo pojo is null");
                            }


                        } else {
                            view.showError(appStrings.genericError);
                            commonMethods.logDebug(logTag, "HpSavingCategoryImageSliders ,json Array is null");
                        }


                    } else {

                        view.showError(appStrings.genericError);
                        commonMethods.logDebug(logTag, "HpSavingCategoryImageSliders json response status 0");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.showError(appStrings.genericError);
                }
            } else {
                view.showError(appStrings.genericError);
                commonMethods.logDebug(logTag, "HpSavingCategoryImageSliders - json Object is null");
            }


        } catch (Exception ex) {
            // This outer catch handles the malformed-text case from the constructor and any other
            // exception that the inner JSONException catch lets through.
            ex.printStackTrace();
            view.showError(appStrings.genericError);
            commonMethods.logDebug(logTag, "HpSavingCategoryImageSliders - json Object error ");
        }
    }

    /**
     * Builds the recently viewed product list with the same status rule as parseSubCategories.
     */
    void parseRecentlyViewed(CommonMethods commonMethods, HomepageView view, AppStrings appStrings, String jsondata) {

        commonMethods.logDebug(logTag, "HpSavingRecentlyViewed");

        JsonParser jsonParser = new JsonParser();
        JSONObject jsonObject = jsonParser.parseJsonObject(jsondata);

        if (jsonObject != null && jsonObject.length() > 0) {

            SeptupleListStore pojo = new SeptupleListStore();

            HomepageJsonKeys homepageApiKeys = new HomepageJsonKeys();
            // Two key holders are used: HomepageJsonKeys for name, price, special, image URL and
            // product id, and ApiKeys for status, response, rating and reviews.
            ApiKeys key = new ApiKeys();

            int statusCheck = 0;
            try {

                statusCheck = jsonObject.optString(key.status).equals("1") ? 1 : 0;


                if (statusCheck == 1) {

                    JSONArray jArray = jsonObject.getJSONArray(key.response);

                    if (jArray != null) {
                        int len = jArray.length();

                        // Seven parallel lists receive one entry per product, so index i in every
                        // list refers to the same product.
                        for (int i = 0; i < len; i++) {

                            JSONObject catObj = jArray.getJSONObject(i);

                            pojo.addName(commonMethods.sanitizeHtml(catObj.optString(homepageApiKeys.nameKey)));
                            // The price is read with getString, so a product without a price
                            // throws and discards the whole list through the catch; every other
                            // field falls back to an empty string or 0.
                            pojo.addPrice(catObj.getString(homepageApiKeys.priceKey));
                            pojo.addSpecial(catObj.optString(homepageApiKeys.specialKey));
                            pojo.addImageUrl(catObj.optString(homepageApiKeys.imageUrlKey));
                            pojo.addProductId(catObj.optString(homepageApiKeys.productIdKey));
                            // optInt drops the fraction before the value becomes a Float: a rating
                            // of 4.7 is stored as 4.0, and a missing rating as 0.0.
                            pojo.addRating(Float.valueOf(catObj.optInt(key.rating)));
                            pojo.addReviews(catObj.optString(key.reviews));


                        }

                        // One image entry is added per product even when the image URL is missing,
                        // so this check counts products; an empty response array ends in the
                        // generic error.
                        if (pojo.getImageUrls() != null && pojo.getImageUrls().size() >= 1)

                            view.showRecentlyViewed(pojo);
                        else {
                            view.showError(appStrings.genericError);
                            commonMethods.logDebug(logTag, "HpSavingRecentlyViewed ,reccentlyPojo is either null or do not have value");
                        }


                    } else {
                        view.showError(appStrings.genericError);
                        commonMethods.logDebug(logTag, "HpSavingRecentlyViewed : json Array is null");
                    }


                } else {

                    view.showError(appStrings.genericError);
                    commonMethods.logDebug(logTag, "HpSavingRecentlyViewed: json response status :0 ");

                }

            } catch (JSONException e) {
                e.printStackTrace();
                view.showError(appStrings.genericError);
                commonMethods.logDebug(logTag, "HpSavingRecentlyViewed: error on json catch block");
            }

        } else {
            view.showError(appStrings.genericError);
            commonMethods.logDebug(logTag, "HpSavingRecentlyViewed, json object is null");
        }
    }

    /**
     * Follows the same flow as parseRecentlyViewed, except that the JSONException catch wraps the
     * whole body and the image list is filled from the thumb key instead of imageurl.
     */
    void parseRecommended(CommonMethods commonMethods, HomepageView view, AppStrings appStrings, String jsondata) {

        commonMethods.logDebug(logTag, "HpSavingRecommeneded");

        SeptupleListStore pojo;

        JsonParser jsonParser = new JsonParser();

        //checking json object is null or not ,if json is not null then enter into if block
        JSONObject jsonObject = jsonParser.parseJsonObject(jsondata);

        try {
            if (jsonObject != null && (jsonObject.length() > 0)) {

                pojo = new SeptupleListStore();

                HomepageJsonKeys key = new HomepageJsonKeys();

                ApiKeys apikeys = new ApiKeys();


                // Status passes as the string "1" or a number 1, through optString's conversion.
                if (jsonObject.optString(apikeys.status).equals("1")){

                    //setting json attribute to pojo

                    JSONArray jArray = jsonObject.getJSONArray(apikeys.response);

                    if (jArray != null) {

                        int len = jArray.length();

                        for (int i = 0; i < len; i++) {

                            JSONObject catObj = jArray.getJSONObject(i);

                            pojo.addName(commonMethods.sanitizeHtml(catObj.optString(key.nameKey)));
                            // Every field here, price included, is read with an opt method, so a
                            // product missing a price is kept with an empty price instead of
                            // failing the whole list.
                            pojo.addPrice(catObj.optString(key.priceKey));
                            pojo.addSpecial(catObj.optString(key.specialKey));
                            pojo.addImageUrl(catObj.optString(key.thumbKey));
                            pojo.addProductId(catObj.optString(key.productIdKey));
                            // The rating is truncated to a whole number before the Float is made,
                            // e.g. 3.9 becomes 3.0.
                            pojo.addRating(Float.valueOf(catObj.optInt(apikeys.rating)));
                            pojo.addReviews(catObj.optString(apikeys.reviews));


                        }

                        // Only a non-empty image list, one entry per product, leads to
                        // showRecommended.
                        if (pojo.getImageUrls() != null && pojo.getImageUrls().size() >= 1)
                            //sending to business layer to inflate data to viw
                            view.showRecommended(pojo);
                        else {
                            view.showError(appStrings.genericError);
                            commonMethods.logDebug(logTag, "HpSavingRecommeneded, RecommenededPojo is either null or do not have value");
                        }


                    } else {
                        view.showError(appStrings.genericError);
                        commonMethods.logDebug(logTag, "HpSavingRecommeneded, json arrray is null");
                    }


                } else {

                    view.showError(appStrings.genericError);
                    commonMethods.logDebug(logTag, "HpSavingRecommeneded, json status is 0");

                }

            } else {
                view.showError(appStrings.genericError);
                commonMethods.logDebug(logTag, "HpSavingRecommeneded, json object is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.showError(appStrings.genericError);
            commonMethods.logDebug(logTag, "HpSavingRecommeneded, errr on catch block");
        }
    }

    /**
     * Follows the same steps as parseCategoryImageSliders, with the same first-element-only and
     * empty-array rules, but fills a QuadListBuffer and ends in showSliders.
     */
    void parseSliders(CommonMethods commonMethods, HomepageView view, AppStrings appStrings, String jsondata) {
        JSONObject rootObj;


        commonMethods.logDebug(logTag, "HpSavingSliders");


        try {

            QuadListBuffer pojo = new QuadListBuffer();

            rootObj = new JSONObject(jsondata);


            if (rootObj.length() > 0) {

                ApiKeys key = new ApiKeys();

                try {
                    if (rootObj.optInt(key.status) == 1) {
                        JSONArray jsArr = rootObj.getJSONArray(key.response);


                        if (jsArr != null) {

                            // A first element without the slider key leaves the holder empty,
                            // which the size check below reports as an error.
                            if (jsArr.getJSONObject(0).has(key.slider)) {

                                if (jsArr.getJSONObject(0).get(key.slider) != null) {

                                    JSONArray sliderArr = jsArr.getJSONObject(0).getJSONArray(key.slider);

                                    int len = sliderArr.length();
                                    for (int i = 0; i < len; i++) {
                                        JSONObject sliderObj = sliderArr.getJSONObject(i);

                                        pojo.addImageUrl(sliderObj.optString(key.imageUrl));
                                        pojo.addValue(commonMethods.sanitizeHtml(sliderObj.optString(key.value)));
                                        pojo.addId(sliderObj.optString(key.idKey));
                                        pojo.addName(commonMethods.sanitizeHtml(sliderObj.optString(key.name)));


                                    }
                                }


                            }


                            if (pojo.getImageUrls() != null && pojo.getImageUrls().size() >= 1)
                                view.showSliders(pojo);
                            else {
                                view.showError(appStrings.genericError);
                                commonMethods.logDebug(logTag, "HpSliderPojo ,HpSliderPojo pojo is null");
                            }


                        } else {
                            view.showError(appStrings.genericError);
                            commonMethods.logDebug(logTag, "HpSliderPojo ,HpSliderPojo json Array is null");
                        }


                    } else {

                        view.showError(appStrings.genericError);
                        commonMethods.logDebug(logTag, "HpSliderPojo ,HpSliderPojo json response status 0");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.showError(appStrings.genericError);
                }
            } else {
                view.showError(appStrings.genericError);
                commonMethods.logDebug(logTag, "HpSliderPojo- json Object is null");
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            view.showError(appStrings.genericError);
            commonMethods.logDebug(logTag, "HpSliderPojo- json Object error ");
        }

    }

    /**
     * Builds the trending product list from every element of the response array, with all keys
     * taken from ApiKeys.
     */
    void parseTrending(CommonMethods commonMethods, HomepageView view, AppStrings appStrings, String jsondata) {

        commonMethods.logDebug(logTag, "HpSavingTrending");


        //checking json object is null or not ,if json is not null then enter into if block
        JsonParser jsonParser = new JsonParser();
        JSONObject jsonObject = jsonParser.parseJsonObject(jsondata);

        if (jsonObject != null && jsonObject.length() > 0) {

            ApiKeys key = new ApiKeys();

            // key and apikeys are separate ApiKeys instances; status and response are read through
            // apikeys and the product fields through key.
            ApiKeys apikeys = new ApiKeys();

            try {
                FloatListStore pojo = new FloatListStore();

                if (jsonObject.optString(apikeys.status).equals("1")) {
                    //setting json attribute to pojo
                    JSONArray jArray = jsonObject.getJSONArray(apikeys.response);

                    if (jArray != null) {
                        int len = jArray.length();

                        for (int i = 0; i < len; i++) {

                            JSONObject catObj = jArray.getJSONObject(i);

                            pojo.addName(commonMethods.sanitizeHtml(catObj.optString(key.name)));
                            // The price is optional here, and a missing price becomes an
                            // empty-string entry.
                            pojo.addPrice(catObj.optString(key.price));
                            pojo.addSpecial(catObj.optString(key.specialOption));
                            pojo.addThumb(catObj.optString(key.thumb));
                            pojo.addProductId(catObj.optString(key.productId));
                            // Unlike the other product lists, the rating keeps its fraction:
                            // optDouble 4.5 becomes 4.5f, and a missing or non-numeric rating
                            // becomes NaN rather than 0.
                            pojo.addRating((float) catObj.optDouble(key.rating));
                            pojo.addReviews(catObj.optString(key.reviews));


                        }

                        // The price list gets one entry per product and is the one checked here,
                        // so an empty response array ends in the generic error.
                        if (pojo.getPrices() != null && pojo.getPrices().size() >= 1) {
                            view.showTrending(pojo);
                        } else {
                            view.showError(appStrings.genericError);
                            commonMethods.logDebug(logTag, "HpSavingTrending ,trendeningPojo is either null or do not have value");
                        }


                    } else {
                        view.showError(appStrings.genericError);
                        commonMethods.logDebug(logTag, "HpSavingTrending , jSon array is null");
                    }


                } else {

                    view.showError(appStrings.genericError);
                    commonMethods.logDebug(logTag, "HpSavingTrending ,json response status : 0");

                }

            } catch (JSONException e) {
                e.printStackTrace();
                view.showError(appStrings.genericError);
            }
        } else {
            view.showError(appStrings.genericError);
            commonMethods.logDebug(logTag, "HpSavingTrending ,jsonObject is null");
        }
    }


    /**
     * Parse Other parts
     *
     * @param response json string to be parse
     */
    public void parseOtherParts(CommonMethods commonMethods, HomepageView view, AppStrings appStrings, String
            response, ApiKeys apiKeys) {

        // Unlike the other methods, this one reads all keys from the ApiKeys instance supplied by
        // the caller.
        commonMethods.logDebug(logTag, "HpSavingOtherParts");
        JSONObject rootObj;


        try {

            StringRecord otherPartesPojo = new StringRecord();

            rootObj = new JSONObject(response);

            // Four holders are created up front: a record of single heading and icon values, two
            // product lists and a slider list; on success all four go to the view together.
            FloatListHolder offerProductPojo = new FloatListHolder();
            FloatListBuffer newProductPojo = new FloatListBuffer();
            TripleListBuffer veriticalSliderPojo = new TripleListBuffer();

            if (rootObj.length() > 0) {

                try {
                    // optInt accepts the number 1 or the string "1" as a success status.
                    if (rootObj.optInt(apiKeys.status) == 1) {
                        JSONArray jsArr = rootObj.getJSONArray(apiKeys.response);


                        if (jsArr != null) {

                            //get individual array
                            JSONArray iconSection = jsArr.getJSONObject(0).getJSONArray(apiKeys.iconSection);

                            // All five section arrays are read from the first response element
                            // with getJSONArray, so a missing section or an empty response array
                            // throws before anything is stored, and the whole call ends in the
                            // generic error.
                            JSONArray headingSection = jsArr.getJSONObject(0).getJSONArray(apiKeys.headingSection);
                            // The array under verticalProducts fills offerProductPojo, and the
                            // array under offerProducts, on the next line, fills newProductPojo.
                            JSONArray offerProduct = jsArr.getJSONObject(0).getJSONArray(apiKeys.verticalProducts);
                            JSONArray newProduct = jsArr.getJSONObject(0).getJSONArray(apiKeys.offerProducts);

                            JSONArray verticalSlider = jsArr.getJSONObject(0).getJSONArray(apiKeys.sliderSection);


                            //heading section
                            otherPartesPojo.setHeadingTitle1(headingSection.getJSONObject(0).getString(apiKeys.headingTitle1));
                            // Only the first element of the heading and icon arrays is used, and
                            // each field is read with getString, so every heading and icon field
                            // is required.
                            otherPartesPojo.setHeadingTitle2(headingSection.getJSONObject(0).getString(apiKeys.headingTitle2));
                            otherPartesPojo.setHeadingDescription1(headingSection.getJSONObject(0).getString(apiKeys.headingDesc1));
                            otherPartesPojo.setHeadingDescription2(headingSection.getJSONObject(0).getString(apiKeys.headingDesc2));
                            //icon section
                            otherPartesPojo.setIconTitle1(iconSection.getJSONObject(0).getString(apiKeys.iconTitle1));
                            otherPartesPojo.setIconTitle2(iconSection.getJSONObject(0).getString(apiKeys.iconTitle2));
                            otherPartesPojo.setIconTitle3(iconSection.getJSONObject(0).getString(apiKeys.iconTitle3));
                            // Each app icon value is treated as a file name and appended to a
                            // fixed base image address, so a value of icon1.png becomes that base
                            // followed by icon1.png.
                            otherPartesPojo.setAppIcon1("https://shop.example/store/image/" + iconSection.getJSONObject(0).getString(apiKeys.appIcon1));
                            otherPartesPojo.setAppIcon2("https://shop.example/store/image/" + iconSection.getJSONObject(0).getString(apiKeys.appIcon2));
                            otherPartesPojo.setAppIcon3("https://shop.example/store/image/" + iconSection.getJSONObject(0).getString(apiKeys.appIcon3));

                            // getJSONObject(0) throws when the slider array is empty, so an empty
                            // slider section fails the whole call rather than just skipping the
                            // slider image.
                            if (verticalSlider.getJSONObject(0) != null) {
                                otherPartesPojo.setSliderImage(verticalSlider.getJSONObject(0).getString(apiKeys.sliderImage));

                            }
                            //vertical slider
                            if (verticalSlider != null) {

                                int len = verticalSlider.length();

                                // Each slide adds one aligned entry to four lists; the image comes
                                // from the same sliderImage key used for the record's single
                                // slider image, so the first slide's image appears in both places.
                                for (int i = 0; i < len; i++) {

                                    veriticalSliderPojo.addImageUrl(verticalSlider.getJSONObject(i).optString(apiKeys.sliderImage));
                                    veriticalSliderPojo.addValue(commonMethods.sanitizeHtml(verticalSlider.getJSONObject(i).optString(apiKeys.value)));
                                    veriticalSliderPojo.addId(verticalSlider.getJSONObject(i).optString(apiKeys.idKey));
                                    veriticalSliderPojo.addName(commonMethods.sanitizeHtml(verticalSlider.getJSONObject(i).optString(apiKeys.name)));


                                }


                            } else {
                                commonMethods.logDebug(logTag, "HpSavingOtherParts veriticalsslider not preesnt => ");
                            }


                            //offer product
                            if (offerProduct != null) {
                                int len = offerProduct.length();
                                for (int i = 0; i < len; i++) {


                                    offerProductPojo.addName(commonMethods.sanitizeHtml(offerProduct.getJSONObject(i).optString(apiKeys.name)));
                                    // The price is required for offer products: one product
                                    // without it throws and discards all sections.
                                    offerProductPojo.addPrice(offerProduct.getJSONObject(i).getString(apiKeys.price));
                                    offerProductPojo.addSpecial(offerProduct.getJSONObject(i).optString(apiKeys.specialOption));
                                    offerProductPojo.addThumb(offerProduct.getJSONObject(i).optString(apiKeys.thumb));
                                    offerProductPojo.addProductId(offerProduct.getJSONObject(i).optString(apiKeys.productId));
                                    // The rating is truncated to a whole number before the Float
                                    // is made, and no reviews are collected for these products.
                                    offerProductPojo.addRating(Float.valueOf(offerProduct.getJSONObject(i).optInt(apiKeys.rating)));

                                }


                            } else {
                                commonMethods.logDebug(logTag, "HpSavingOtherParts offer product not preent ");
                            }

                            //nee product
                            if (newProduct != null) {
                                int len = newProduct.length();

                                for (int i = 0; i < len; i++) {

                                    newProductPojo.addName(commonMethods.sanitizeHtml(newProduct.getJSONObject(i).optString(apiKeys.name)));
                                    // The price is required here too, so a new product without a
                                    // price fails the whole call.
                                    newProductPojo.addPrice(newProduct.getJSONObject(i).getString(apiKeys.price));
                                    newProductPojo.addSpecial(newProduct.getJSONObject(i).optString(apiKeys.specialOption));
                                    newProductPojo.addThumb(newProduct.getJSONObject(i).optString(apiKeys.thumb));
                                    newProductPojo.addProductId(newProduct.getJSONObject(i).optString(apiKeys.productId));
                                    newProductPojo.addRating(Float.valueOf(newProduct.getJSONObject(i).optInt(apiKeys.rating)));

                                }


                                //calling busine logic layer method to inflate view

                                view.showOtherProducts(newProductPojo);


                            } else {
                                commonMethods.logDebug(logTag, "HpSavingOtherParts offer product not preent ");
                            }


                            // By this point showOtherProducts has already received the new product
                            // list, so the view gets that list twice: first alone, then with the
                            // heading record, slider list and offer list. Neither call checks for
                            // empty lists, so empty sections are passed on rather than reported as
                            // errors.
                            view.showOtherParts(otherPartesPojo, veriticalSliderPojo, offerProductPojo, newProductPojo);


                        } else {
                            view.showError(appStrings.genericError);
                            commonMethods.logDebug(logTag, "HpSavingCategoryImageSliders ,json Array is null");
                        }


                    } else {

                        view.showError(appStrings.genericError);
                        commonMethods.logDebug(logTag, "HpSavingCategoryImageSliders json response status 0");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.showError(appStrings.genericError);
                }
            } else {
                view.showError(appStrings.genericError);
                commonMethods.logDebug(logTag, "HpSavingCategoryImageSliders - json Object is null");
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            view.showError(appStrings.genericError);
            commonMethods.logDebug(logTag, "HpSavingCategoryImageSliders - json Object error ");
        }

    }


}
