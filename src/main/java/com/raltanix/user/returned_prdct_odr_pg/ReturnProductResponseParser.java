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
    /**
     * Null and empty responses are reported with emptyResponseText rather than parsed.
     */
    void checkServerResponse(AppStrings C, CommonMethods U,ReturnProductTabView view,String response,EmptyMarkerThree model2,EmptyMarkerTwo helperModel){
        U.logDebug(logTag,"checkingServerResponse");
        if(response != null && response.length() != 0){
            parseServerResponse(C,U,view,response,model2,helperModel);
        }else{
            U.logDebug(logTag,"either server response is nul or empty");
            view.showApiError(C.emptyResponseText);
        }
    }
    /**
     * Every path returns 0, so only the view callbacks carry the outcome.
     */
    int parseServerResponse(AppStrings C, CommonMethods U,ReturnProductTabView view,String response,EmptyMarkerThree orderModel,EmptyMarkerTwo helperModel){
        U.logDebug(logTag,"serverResponseHnadler");
        try{
            JSONObject jsonObject = new JSONObject(response);
            ApiKeys N = new ApiKeys();
            // optString gives "" for a missing key, so a missing status counts as a failure.
            String responseStatusString =  jsonObject.optString(N.status);
            if(responseStatusString.equals("1")){
                // getJSONArray throws if the key is missing or not an array. That exception ends
                // in the catch below with apiErrorText.
                JSONArray resps = jsonObject.getJSONArray(N.response);
                if(resps != null){
                    // An empty response array means no orders. An empty product array inside it
                    // means no products.
                    if(resps.length() != 0){
                        // Only the first element of the response array is read.
                        JSONObject respsOb0 =  resps.getJSONObject(0);
                        JSONArray productArray = null;
                        productArray = respsOb0.getJSONArray(N.returnKey);
                        if(productArray != null ){
                            if(productArray.length() !=0){
                                SixListStore pojo = new SixListStore();
                                int lenthArray = productArray.length();
                                // The six lists grow together, so index i refers to the same
                                // product in each. A missing key in any item aborts the whole
                                // list.
                                for(int i =0; i<lenthArray; i++){
                                    pojo.addEpsilon(productArray.getJSONObject(i).getString(N.dateAdded));

                                    pojo.addGamma(U.sanitizeHtml(productArray.getJSONObject(i).getString(N.name)));

                                    pojo.addDelta(productArray.getJSONObject(i).getString(N.status));

                                    pojo.addBeta(productArray.getJSONObject(i).getString(N.orderId));
                                    pojo.addAlpha(productArray.getJSONObject(i).getString(N.returnId));
                                    // The same name goes into a second list. optString gives ""
                                    // here rather than throwing.
                                    pojo.addZeta(U.sanitizeHtml(productArray.getJSONObject(i).optString(N.name)));


                                }

                                if(pojo.getEpsilon() != null){
                                    view.showProducts(pojo);

                                }else{
                                    view.showApiError(C.apiErrorText);
                                    U.logDebug(logTag,"product infor pojo is null");
                                    return 0;
                                }

                            }else{
                                view.showNoProduct();
                            }
                        }else{
                            view.showApiError(C.apiErrorText);
                            U.logDebug(logTag,"Product json Array is null");
                            return 0;
                        }

                    }else{
                        view.showNoOrderProduct();
                    }

                }else{
                    view.showApiError(C.apiErrorText);
                    U.logDebug(logTag,"json Array is null ");
                    return 0;
                }
            }else{
                view.showApiError(C.apiErrorText);
                U.logDebug(logTag,"json response status is 0");
                return 0;
            }


        }catch(JSONException e){
            e.printStackTrace();
            U.logDebug(logTag,"error on json parsing");
            view.showApiError(C.apiErrorText);
            return 0;
        }

        return 0;
    }
}
