/*
 * Checks the server reply to a product return request, parses it and reports the outcome to a
 * ReturnedProductInfoView. checkResponse rejects null or empty text. parseResponse reads the
 * status, takes the first element of the response array and passes its success text to
 * onReturnSuccess. Each failure path ends in onRequestError with a text from AppStrings.
 */
package com.raltanix.user.return_product_page;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestReturnApi  {

    String logTag = "RequestingProductReturnWebApi";

    void checkResponse(AppStrings websiteStrings, CommonMethods methods, ReturnedProductInfoView view, String response){

        methods.logDebug(logTag,"checkingServerResponse");

        // Both null and zero-length text go to the empty-response message instead of the JSON
        // parser.
        if(response!=null && response.length()!=0){
            parseResponse(websiteStrings, methods,view, response);
        }else{
            methods.logDebug(logTag,"either server response is nul or empty");
            view.onRequestError(websiteStrings.emptyResponseText);
        }

    }

    int parseResponse(AppStrings websiteStrings, CommonMethods methods, ReturnedProductInfoView view, String response) {

        methods.logDebug(logTag,"serverResponseHnadler");

        try {
            JSONObject returnedProductsObj = new JSONObject(response);
            ApiKeys keys = new ApiKeys();
            String status = returnedProductsObj.optString(keys.status);
            // Only the exact string "1" counts as success. optString yields an empty string for a
            // missing status, so that case also takes the error branch.
            if (status.equals("1")) {

                JSONArray returnedProductDetails = returnedProductsObj.getJSONArray(keys.response);
                if (returnedProductDetails != null) {

                    // Only index 0 is read. An empty array makes getJSONObject throw
                    // JSONException, which the catch below turns into onRequestError.
                    JSONObject object = returnedProductDetails.getJSONObject(0);
                    String success = object.optString(keys.success);
                    view.onReturnSuccess(success);
                } else {
                    view.onRequestError(websiteStrings.errorText);
                    methods.logDebug(logTag, "json Array is null ");
                    return 0;
                }


            } else {
                view.onRequestError(websiteStrings.errorText);
                methods.logDebug(logTag, "json response status is 0");
                return 0;

            }
        } catch (JSONException e) {
            e.printStackTrace();
            methods.logDebug(logTag, "error on json parsing");
            view.onRequestError(websiteStrings.errorText);

        }
        // Every path, success included, returns 0.
        return 0;
    }



}
