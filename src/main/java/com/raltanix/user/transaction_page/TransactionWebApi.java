/*
 * Parses the server reply for a customer's transaction history and fills the caller's
 * ProductDetailLists. handleServerResponse expects the first object of the response array to carry
 * an order id, stored as the list title, and a nested transactions array. It appends one entry per
 * transaction item, then shows the result list, the empty state or an error. Each error path goes
 * through showErrorAndHideProgress, which reports via showError.
 */
package com.raltanix.user.transaction_page;

import com.raltanix.data.list.ProductDetailLists;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionWebApi {





    String tag="TPWebApi";

    void checkServerResponse(CommonMethods commonMethods, AppStrings appStrings, String response, ProductDetailLists transactionPojo, TransactionPageView transactionPageView ){

        commonMethods.logDebug(tag,"checkingServerResponse");

        // An empty reply gets its own message, distinct from the parse and status errors.
        if (response==null || response.length()==0){

            commonMethods.logDebug(tag,"either server response is nul or empty");

            transactionPageView.showError(appStrings.emptyResponseMessage);

        }else {

            handleServerResponse(commonMethods,appStrings,response,transactionPojo,transactionPageView);

        }

    }

    /**
     * Always returns 0, including the early return below; the outcome reaches the caller only
     * through the view.
     */
    int handleServerResponse(CommonMethods commonMethods ,AppStrings appStrings, String response, ProductDetailLists transactionPojo, TransactionPageView transactionPageView) {

        commonMethods.logDebug(tag,"serverResponseHnadler");

        try {

            JSONObject jObj=new JSONObject(response);

            JSONArray jArr;
            JSONArray transJArray;

            ApiKeys apiKeys=new ApiKeys();



            if (jObj.optString(apiKeys.status).equals("1")){

                jArr=jObj.getJSONArray(apiKeys.response);

                if (jArr==null){


                    showErrorAndHideProgress(commonMethods,appStrings.errorMessage,transactionPageView);

                    commonMethods.logDebug(tag,"json Array is null ");

                }else {

                    // Only the first object of the response array is read. An empty response array
                    // or a missing transactions key makes this line throw, which lands in the
                    // catch block and shows the generic error.
                    transJArray=jArr.getJSONObject(0).getJSONArray(apiKeys.transactions);

                    if (transJArray.length()==0){
                        // No rows means no transactions, shown as the empty state; the title is
                        // not set in this case.
                        transactionPageView.showEmptyState();
                    }else {

                        // optString does not throw, so a missing order id still lets the rows
                        // load.
                        transactionPojo.setTitle(jArr.getJSONObject(0).optString(apiKeys.orderId));

                        commonMethods.logDebug(tag,"serverResponseHnadler - transJArray :"+transJArray);

                        if (transJArray==null){

                            showErrorAndHideProgress(commonMethods,appStrings.errorMessage,transactionPageView);

                            commonMethods.logDebug(tag,"transJArray is null");

                            return 0;

                        }else {


                            // As in the filter search, slots are reused: amount goes into url, the
                            // description after sanitizeHtml into image, and the date added into
                            // description. Entries are appended to whatever the lists already
                            // hold.
                            for (int i = 0; i < transJArray.length(); i++) {

                                transactionPojo.addUrl(transJArray.getJSONObject(i).getString(apiKeys.amount));
                                transactionPojo.addImage(commonMethods.sanitizeHtml(transJArray.getJSONObject(i).getString(apiKeys.description)));
                                transactionPojo.addDescription(transJArray.getJSONObject(i).getString(apiKeys.dateAdded));

                            }


                            // Success is tested on the image list, which gains one entry per
                            // appended row; it is never cleared here, so earlier entries also
                            // count.
                            if (transactionPojo.getImages()==null || transactionPojo.getImages().size()<=0){

                                showErrorAndHideProgress(commonMethods,appStrings.emptyDataMessage,transactionPageView);

                                commonMethods.logDebug(tag,"transactionPojo pojo is null or size is not same as jArray");

                            }else {

                                // On success the loading bar is hidden and the list is shown.
                                transactionPageView.hideProgressBar();
                                transactionPageView.showResultList();

                            }


                        }
                    }

                }


            }else {


                showErrorAndHideProgress(commonMethods,appStrings.errorMessage,transactionPageView);

                commonMethods.logDebug(tag,"json response status is 0");

            }

        }catch (JSONException e){

            e.printStackTrace();

            commonMethods.logDebug(tag,"error on json parsing");

            showErrorAndHideProgress(commonMethods,appStrings.errorMessage,transactionPageView);

        }
        return 0;
    }

    /**
     * Reports the message only through showError.
     */
    void showErrorAndHideProgress(CommonMethods commonMethods, String errorMessage, TransactionPageView transactionPageView) {

        commonMethods.logDebug(tag,"tpShowErrorToastAndHidePorgressDiloag");

        transactionPageView.showError(errorMessage);
    }


}
