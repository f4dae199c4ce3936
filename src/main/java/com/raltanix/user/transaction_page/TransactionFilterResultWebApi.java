/*
 * Parses the server reply to a transaction filter search and drives TransactionPageView from it.
 * checkServerResponse screens out a null or empty reply and otherwise hands it to
 * handleServerResponse. handleServerResponse reads the status flag, walks the response array and
 * appends each transaction's fields into the caller's ProductDetailLists, then shows the result,
 * the empty state or an error. Every failure path ends in showErrorAndHideProgress, which shows
 * the message both as a toast and as the filter message.
 */
package com.raltanix.user.transaction_page;

import com.raltanix.data.list.ProductDetailLists;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionFilterResultWebApi {

    String tag="TPFilterResultDownloadWebApi ";


     void checkServerResponse(AppStrings appStrings, CommonMethods commonMethods, TransactionPageView transactionPageView, String response, ProductDetailLists listsPojo){

        commonMethods.logDebug(tag,"checkingServerResponse");

        // The null test comes first so length() is never called on a null reply.
        if (response==null || response.length()==0){

            commonMethods.logDebug(tag,"either server response is nul or empty");

            showErrorAndHideProgress(appStrings,commonMethods,transactionPageView,appStrings.nullResponseMessage);

        }else {

            handleServerResponse(appStrings,commonMethods,transactionPageView,response,listsPojo);

        }

    }


    /**
     * Always returns 0; the outcome reaches the caller only through the view calls.
     */
    int handleServerResponse(AppStrings appStrings, CommonMethods commonMethods, TransactionPageView transactionPageView, String response, ProductDetailLists detailsPojo) {

        commonMethods.logDebug(tag,"serverResponseHnadler");

        try{

            JSONObject jObj=new JSONObject(response);

            ApiKeys apiKeys=new ApiKeys();

            // optString does not throw when status is missing, so such a reply takes the error
            // branch below, as does any value other than "1".
            if (jObj.optString(apiKeys.status).equals("1")){


                JSONArray jArr=jObj.getJSONArray(apiKeys.response);


                if (jArr==null){

                    showErrorAndHideProgress(appStrings,commonMethods,transactionPageView,appStrings.errorMessage);

                    commonMethods.logDebug(tag,"json Array is null ");

                }else if (jArr.length()==0){

                    // An empty array means a valid search with no matches, so the empty state is
                    // shown instead of an error.
                    transactionPageView.showEmptyState();

                }else {



                    // Values go into the ProductDetailLists slots by position, not by meaning:
                    // total payment into url, payment method into name, comment into image and
                    // date into description, so readers of the lists must use the same mapping. A
                    // missing key makes getString throw, and rows appended before that row stay in
                    // the lists.
                    for (int i=0;i<jArr.length();i++){

                        detailsPojo.addId(jArr.getJSONObject(i).getString(apiKeys.transactionId));
                        detailsPojo.addUrl(jArr.getJSONObject(i).getString(apiKeys.totalPayment));
                        detailsPojo.addName(jArr.getJSONObject(i).getString(apiKeys.paymentVia));
                        detailsPojo.addImage(jArr.getJSONObject(i).getString(apiKeys.comment));
                        detailsPojo.addDescription(jArr.getJSONObject(i).getString(apiKeys.date));

                    }


                    // Entries are appended without clearing, so this counts ids from earlier calls
                    // too; success needs at least one id in the list.
                    if (detailsPojo.getIds()==null || detailsPojo.getIds().size()<1){

                        showErrorAndHideProgress(appStrings,commonMethods,transactionPageView,appStrings.errorMessage);

                        commonMethods.logDebug(tag,"transactionPojo pojo is null or size is not same as jArray");

                    }else {

                        transactionPageView.hideProgressBar();
                        transactionPageView.showFilterResult();

                    }

                }


            }else {

                showErrorAndHideProgress(appStrings,commonMethods,transactionPageView,appStrings.errorMessage);

                commonMethods.logDebug(tag,"json response status is 0");

            }

        }catch (JSONException e){

            e.printStackTrace();

            commonMethods.logDebug(tag,"error on json parsing");

            showErrorAndHideProgress(appStrings,commonMethods,transactionPageView,appStrings.errorMessage);

        }

        return 0;
    }



    /**
     * Reports the error twice, as a toast and as the filter message; it makes no progress-bar
     * call.
     */
    void showErrorAndHideProgress(AppStrings appStrings,CommonMethods commonMethods, TransactionPageView transactionPageView, String error) {

        commonMethods.logDebug(tag,"tpShowErrorToastAndHidePorgressDiloag");

        transactionPageView.showErrorToast(error);
        transactionPageView.showFilterMessage(error);

    }





}
