/*
 * Turns the category-list JSON reply into a StringListStore and hands it to a CategoryView. The
 * reply must parse to a non-empty object whose status reads "1". Its response array is then
 * walked, and each entry adds one value to each of four parallel lists: the cleaned name, the
 * icon, the subcategory flag and the category id. Each branch ends by calling either
 * showCategories or showError with the API or empty-list message.
 */
package com.raltanix.shop.categorylist;

import com.raltanix.book.tags.stores.QuadListBuffer;
import com.raltanix.b.c.stringlists.StringListStore;
import com.raltanix.library.AppStrings;
import com.raltanix.library.JsonParser;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryJsonParser {

    String tag = "CatSavingDataToPojo ";


    public void parseSubCategories(CommonMethods commonMethods,
                                   CategoryView categoryView,
                                   AppStrings strings,
                                   String webResponse,
                                   QuadListBuffer homeData) {

        commonMethods.logDebug(tag,"savingDataToPojo");
        JSONObject jobj = new JsonParser().parseJsonObject(webResponse);

        if(jobj != null && jobj.length() > 0){

            ApiKeys apiKeys = new ApiKeys();

            // optString returns an empty string when status is missing, so such a reply takes the
            // error branch; a numeric status of 1 also reads as "1" here.
            if(jobj.optString(apiKeys.status).equals("1")){
                try{
                    // getJSONArray throws JSONException when response is missing or is not an
                    // array, which lands in the catch below and shows the API error message.
                    JSONArray jArray = jobj.getJSONArray(apiKeys.response);
                    if(jArray != null && jArray.length() > 0){

                        StringListStore catListPojo = new StringListStore();
                        if(jArray != null && jArray.length() > 0){
                            // Entries are appended in array order, so index i in names, tags,
                            // counts and paths always describes the same category; the adapter
                            // reads all four lists by one shared position.
                            for(int i=0, size=jArray.length(); i<size; i++){

                                JSONObject dataObj = jArray.getJSONObject(i);
                                // A missing name or icon becomes an empty string instead of an
                                // error, and the adapter shows its placeholder image for either
                                // case.
                                catListPojo.addName(commonMethods.sanitizeHtml(dataObj.optString(apiKeys.name)));
                                catListPojo.addTag(dataObj.optString(apiKeys.icon));
                                // getInt and getString throw when the subcategory flag or category
                                // id is missing or of the wrong type, so one bad entry drops the
                                // whole list and shows the API error instead.
                                catListPojo.addCount(dataObj.getInt(apiKeys.subCategory));
                                catListPojo.addPath(dataObj.getString(apiKeys.categoryId));
                            }

                            // The view only gets the list when at least one name was added.
                            if(catListPojo.getNames() != null && catListPojo.getNames().size()>= 1){
                                categoryView.showCategories(catListPojo);

                            }else{
                                categoryView.showError(strings.apiErrorMessage);
                                commonMethods.logDebug(tag,"SubCategoryData catListPojo is null");
                            }
                        }
                        else{
                            categoryView.showError(strings.emptyListMessage);
                            commonMethods.logDebug(tag,"json Array is null");
                        }
                    }
                    else{
                        // An empty response array shows the empty-list message rather than the API
                        // error, so users can tell "no categories" apart from a failed call.
                        categoryView.showError(strings.emptyListMessage);
                        commonMethods.logDebug(tag,"SubCategoryData catListPojo is null");
                        commonMethods.logDebug(tag,"SubCategoryData - category jArray is null");
                    }
                }
                catch(JSONException jExcept){
                    jExcept.printStackTrace();
                    categoryView.showError(strings.apiErrorMessage);
                }
            }
            else{
                categoryView.showError(strings.apiErrorMessage);
                commonMethods.logDebug(tag,"json status is 0");
            }
        }
        else{
            categoryView.showError(strings.apiErrorMessage);
            commonMethods.logDebug(tag,"json Obhect is null");
        }
    }
}
