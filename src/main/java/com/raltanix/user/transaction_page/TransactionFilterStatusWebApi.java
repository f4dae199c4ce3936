/*
 * Parses the server reply that lists the transaction statuses a filter can use, and fills the
 * caller's NameValueLists with them. checkServerResponse rejects a null or empty reply.
 * handleServerResponse then checks the status flag, appends one name and value per array item, and
 * calls showStatusList once the names list holds anything. Every failure goes to showError.
 */
package com.raltanix.user.transaction_page;

import com.raltanix.data.list.NameValueLists;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionFilterStatusWebApi {


    String tag="TPFilterStatusDownloadWebApi";


    void checkServerResponse(AppStrings appStrings, CommonMethods commonMethods, TransactionPageView transactionPageView, String response, NameValueLists lists){

        commonMethods.logDebug(tag,"checkingServerResponse");

        if (response==null || response.length()==0){

            commonMethods.logDebug(tag,"either server response is nul or empty");

            transactionPageView.showError(appStrings.emptyResponseMessage);

        }else {

            handleServerResponse(appStrings,commonMethods,transactionPageView,response,lists);

        }

    }


    /**
     * Always returns 0; results are reported only through the view.
     */
    int handleServerResponse(AppStrings appStrings, CommonMethods commonMethods, TransactionPageView transactionPageView, String response, NameValueLists nameValue) {

        commonMethods.logDebug(tag,"serverResponseHnadler");

        try {

            JSONObject jObj=new JSONObject(response);

            ApiKeys apiKeys=new ApiKeys();

            // A missing status does not throw here; it fails the equals test and takes the error
            // branch.
            if (jObj.optString(apiKeys.status).equals("1")){

                JSONArray jArr=jObj.getJSONArray(apiKeys.response);


                if (jArr==null){

                    transactionPageView.showError(appStrings.errorMessage);

                    commonMethods.logDebug(tag,"json Array is null ");

                }else {

                    // Each item gives its status label as the name and its filter id as the value,
                    // kept at matching positions in the two lists. A missing key throws and leaves
                    // any earlier pairs in the lists.
                    for (int i=0;i<jArr.length();i++){

                        nameValue.addName(jArr.getJSONObject(i).getString(apiKeys.status));
                        nameValue.addValue(jArr.getJSONObject(i).getString(apiKeys.filterId));

                    }

                    // An empty array is not handled on its own: the loop adds nothing, and the
                    // error shows unless names remain from an earlier call, since the lists are
                    // never cleared here.
                    if(nameValue.getNames()==null || nameValue.getNames().size()==0){

                        transactionPageView.showError(appStrings.errorMessage);

                        commonMethods.logDebug(tag,"orderPojo is null ");

                    }else {

                        transactionPageView.showStatusList();

                    }

                }


            }else {

                transactionPageView.showError(appStrings.errorMessage);

                commonMethods.logDebug(tag,"json response status is 0");

            }

        }catch (JSONException e){

            e.printStackTrace();

            commonMethods.logDebug(tag,"error on json parsing");

            transactionPageView.showError(appStrings.errorMessage);

        }

        return 0;
    }




}
