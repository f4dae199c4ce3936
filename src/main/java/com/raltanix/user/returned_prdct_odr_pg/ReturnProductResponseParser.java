/*
 * Turns the raw text of the returned-products response into calls on a ReturnProductTabView.
 * checkServerResponse screens out null or empty text, then parseServerResponse reads the JSON: a
 * status of "1", a response array whose first object holds the product array, and the fields of
 * each product collected into one SixListStore. Each path ends in one view call: the product list,
 * an API error, no order product or no product.
 */
package com.raltanix.user.returned_prdct_odr_pg;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.model.stores.EmptyMarkerThree;
import com.raltanix.model.stores.EmptyMarkerTwo;
import com.raltanix.model.stores.SixListStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnProductResponseParser {
    String logTag = "ReturnPOWebApi";
    void checkServerResponse(AppStrings strings, CommonMethods helper,ReturnProductTabView view,String response,EmptyMarkerThree orderModel,EmptyMarkerTwo helperModel){
        helper.logDebug(logTag,"checkingServerResponse");
        if(response != null && response.length() != 0){
            parseServerResponse(strings,helper,view,response,orderModel,helperModel);
        }else{
            helper.logDebug(logTag,"either server response is nul or empty");
            view.showApiError(strings.emptyResponseText);
        }
    }
    /**
     * Returns 0 on every path and checkServerResponse ignores the value, so the outcome reaches
     * the caller only through the view calls.
     */
    int parseServerResponse(AppStrings strings, CommonMethods helper,ReturnProductTabView view,String response,EmptyMarkerThree orderModel,EmptyMarkerTwo helperModel){
        helper.logDebug(logTag,"serverResponseHnadler");
        try{
            JSONObject jsonObject = new JSONObject(response);
            ApiKeys apiKeys = new ApiKeys();
            // optString yields "" for a missing status key, so a missing status takes the error
            // branch instead of throwing.
            String responseStatusString =  jsonObject.optString(apiKeys.status);
            if(responseStatusString.equals("1")){
                // A missing or non-array response key throws JSONException here and is reported by
                // the catch block.
                JSONArray resps = jsonObject.getJSONArray(apiKeys.response);
                if(resps != null){
                    // An empty response array is reported as no order product, while an empty
                    // product array further down is reported as no product.
                    if(resps.length() != 0){
                        JSONObject firstResponse =  resps.getJSONObject(0);
                        JSONArray productArray = null;
                        // As above, a missing or non-array returnKey entry throws and ends in the
                        // catch block.
                        productArray = firstResponse.getJSONArray(apiKeys.returnKey);
                        if(productArray != null ){
                            if(productArray.length() !=0){
                                SixListStore pojo = new SixListStore();
                                int lenthArray = productArray.length();
                                // Each product passes one value to each of the six add methods in
                                // the same order. getString throws on a missing key, so one
                                // incomplete product aborts the whole list and shows the API
                                // error.
                                for(int i =0; i<lenthArray; i++){
                                    pojo.addEpsilon(productArray.getJSONObject(i).getString(apiKeys.dateAdded));

                                    pojo.addGamma(helper.sanitizeHtml(productArray.getJSONObject(i).getString(apiKeys.name)));

                                    pojo.addDelta(productArray.getJSONObject(i).getString(apiKeys.status));

                                    pojo.addBeta(productArray.getJSONObject(i).getString(apiKeys.orderId));
                                    pojo.addAlpha(productArray.getJSONObject(i).getString(apiKeys.returnId));
                                    // Zeta takes the same name field as gamma but through
                                    // optString, which gives "" for a missing key instead of
                                    // throwing.
                                    pojo.addZeta(helper.sanitizeHtml(productArray.getJSONObject(i).optString(apiKeys.name)));


                                }

                                // A null from getEpsilon after the loop is treated as an API
                                // error, not as an empty list.
                                if(pojo.getEpsilon() != null){
                                    view.showProducts(pojo);

                                }else{
                                    view.showApiError(strings.apiErrorText);
                                    helper.logDebug(logTag,"product infor pojo is null");
                                    return 0;
                                }

                            }else{
                                view.showNoProduct();
                            }
                        }else{
                            view.showApiError(strings.apiErrorText);
                            helper.logDebug(logTag,"Product json Array is null");
                            return 0;
                        }

                    }else{
                        view.showNoOrderProduct();
                    }

                }else{
                    view.showApiError(strings.apiErrorText);
                    helper.logDebug(logTag,"json Array is null ");
                    return 0;
                }
            }else{
                view.showApiError(strings.apiErrorText);
                helper.logDebug(logTag,"json response status is 0");
                return 0;
            }


        }catch(JSONException e){
            e.printStackTrace();
            helper.logDebug(logTag,"error on json parsing");
            view.showApiError(strings.apiErrorText);
            return 0;
        }

        return 0;
    }
}
