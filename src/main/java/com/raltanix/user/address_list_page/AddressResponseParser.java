/*
 * Reads JSON replies from the address APIs and reports the outcome through an AddressListView.
 * checkResponse chooses between a list reply and a delete reply. A list reply fills the given
 * Timeline with sanitized address text and ids in step, then asks the view to show them. A delete
 * reply passes the server message and row index back so the row can be removed. A parse failure, a
 * status other than "1" or a missing array ends in an error callback instead of an exception.
 */
package com.raltanix.user.address_list_page;

import com.raltanix.book.list.Timeline;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressResponseParser {
    String logTag = "ALWebApi";

    void checkResponse(AppStrings labels, CommonMethods utils, AddressListView qfProductView,
                       String result, Timeline model,
                       String delete, int index){
        utils.logDebug(logTag,"checkingServerResponse");
        // A null or empty body never reaches the JSON parsers; the view gets the empty-response
        // text instead.
        if(result!=null && result.length()!=0){
            // The delete argument only selects the parser: any non-empty value means the reply is
            // treated as a delete response.
            if(delete == null || delete.length()<=0){
                parseAddressList(labels, utils, qfProductView, result, model);
            }
            else{
                parseDeleteResponse(labels, utils, qfProductView, result, index);
            }
        }
        else{
            utils.logDebug(logTag,"either server response is nul or empty");
            qfProductView.showApiError(labels.emptyResponseText);
        }
    }
    int parseAddressList(AppStrings labels, CommonMethods utils, AddressListView qfProductView,
                         String result, Timeline model){
        utils.logDebug(logTag,"serverResponseHnadler");
        try {
            JSONObject jsonobject = new JSONObject(result);
            ApiKeys keys = new ApiKeys();
            // optString returns "" when the status key is missing, so a reply without a status
            // goes to the error branch.
            if(jsonobject.optString(keys.status).equals("1")){
                JSONArray jsonarray = jsonobject.getJSONArray(keys.response);
                if(jsonarray!=null){
                    if(jsonarray.length()==0){
                        // An empty response array is a valid reply meaning the user has no saved
                        // addresses.
                        qfProductView.showNoAddressMessage();
                    }
                    else{

                        int arraySize = jsonarray.length();
                        // Entries are appended to the Timeline's existing contents, so the caller
                        // clears it before reloading. Each address and its id are added together
                        // to keep both lists aligned by index.
                        for (int i = 0; i < arraySize; i++) {
                            model.addAddress(utils.sanitizeHtml(jsonarray.getJSONObject(i).getString(keys.address)));
                            model.addAddressId(jsonarray.getJSONObject(i).getString(keys.addressId));
                        }
                        if(model.getAddresses()!=null){
                            qfProductView.hideProgressBar();
                            qfProductView.setAddresses(model);
                        }
                        else{
                            showErrorAndHideProgress(utils, qfProductView, labels.apiErrorText);
                            utils.logDebug(logTag,"Address List pojo is null");
                        }
                    }
                }
                else{
                    showErrorAndHideProgress(utils, qfProductView,labels.apiErrorText);
                    utils.logDebug(logTag,"json Array is null ");
                }
            }
            else{
                showErrorAndHideProgress(utils, qfProductView,labels.apiErrorText);
                utils.logDebug(logTag,"json response status is 0");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            utils.logDebug(logTag,"error on json parsing");
            showErrorAndHideProgress(utils, qfProductView,labels.apiErrorText);
        }
        // The return value is always 0 and carries no result; outcomes reach the caller only
        // through the view.
        return 0;

    }
    int parseDeleteResponse(AppStrings labels, CommonMethods utils, AddressListView qfProductView,
                            String result, int index){
        utils.logDebug(logTag,"deleteAddressResponseHnadler");
        try {
            JSONObject jsonobject = new JSONObject(result);
            ApiKeys keys = new ApiKeys();
            if(jsonobject.optString(keys.status).equals("1")){
                JSONArray jsonarray = jsonobject.getJSONArray(keys.response);
                if(jsonarray!=null){
                    // The first element of the response array becomes the message shown to the
                    // user, and index says which row to remove.
                    qfProductView.onAddressDeletedFromAdapter(index, jsonarray.getString(0));
                }
                else{
                    qfProductView.showErrorToast(labels.apiErrorText);
                    utils.logDebug(logTag,"json Array is null ");
                }
            }
            else{
                // On a failed status the response field is shown as the error text. If the field
                // is missing optString gives "", which CheckoutAddressListPage.showErrorToast
                // replaces with its default error text.
                qfProductView.showErrorToast(jsonobject.optString(keys.response));
                utils.logDebug(logTag,"json response status is 0");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            utils.logDebug(logTag,"error on json parsing");
            qfProductView.showErrorToast(labels.apiErrorText);
        }
        return 0;

    }

    /**
     * Only forwards the message to showApiError; hiding the progress indicator is left to the
     * view's own implementation of that call.
     */
    void showErrorAndHideProgress(CommonMethods utils, AddressListView qfProductView, String message){
        utils.logDebug(logTag,"alShowErrorToastAndHidePorgressDiloag");
        qfProductView.showApiError(message);
    }
}
