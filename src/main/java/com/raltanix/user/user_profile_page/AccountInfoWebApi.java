/*
 * Reads the account details reply for the profile page and hands the details to ProfileView as an
 * OrderRecord. checkServerResponse turns a null or empty reply into a toast and re-enables the
 * view. handleServerResponse checks the status flag, reads the first object of the response array
 * into a new OrderRecord, and passes it to setAccountInfo before hiding the progress bar. Every
 * other outcome goes through showErrorAndHideProgress.
 */
package com.raltanix.user.user_profile_page;

import com.raltanix.data.order.OrderRecord;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoWebApi {

    String tag="DownloadAccountInfoWebApi";

    AccountInfoWebApi(){


    }



    void checkServerResponse(AppStrings appStrings, CommonMethods commonMethods, ProfileView profileView, String response){

        commonMethods.logDebug(tag,"checkingServerResponse");

        if (response==null || response.length()==0){

            profileView.enableView();

            commonMethods.logDebug(tag,"either server response is nul or empty");

            profileView.showToast(appStrings.emptyResponseMessage);

        }else {

            handleServerResponse(appStrings,commonMethods,profileView,response);

        }

    }


    /**
     * Always returns 0; a fresh OrderRecord is built on every call, so nothing carries over
     * between replies.
     */
    int handleServerResponse(AppStrings appStrings, CommonMethods commonMethods, ProfileView profileView, String response) {

        commonMethods.logDebug(tag,"serverResponseHnadler");

        JSONArray jArr;

        try{

            JSONObject jObj=new JSONObject(response);

            OrderRecord orderRecord=new OrderRecord();

            ApiKeys apiKeys=new ApiKeys();

            // A missing status does not throw; it fails the test and takes the error branch.
            if (jObj.optString(apiKeys.status).equals("1")){

                jArr=jObj.getJSONArray(apiKeys.response);

                // Only the first array element is read; an empty array goes to the error branch
                // rather than throwing at getJSONObject(0).
                if (jArr!=null && jArr.length()>0){

                    // Mapping, as User_Profile.showAllData reads it: name holds the first name,
                    // extra the last name, value the email and code the phone. Both names go
                    // through sanitizeHtml.
                    orderRecord.setName(commonMethods.sanitizeHtml(jArr.getJSONObject(0).optString(apiKeys.firstnameKey)));
                    orderRecord.setExtra(commonMethods.sanitizeHtml(jArr.getJSONObject(0).optString(apiKeys.lastNameKey)));
                    // The type slot (the password box) always holds a fixed mask and never a value
                    // from the reply.
                    orderRecord.setType("******");
                    // Email and phone are stored as read, without sanitizeHtml, and optString
                    // raises no exception for a missing key.
                    orderRecord.setValue(jArr.getJSONObject(0).optString(apiKeys.email));
                    orderRecord.setCode(jArr.getJSONObject(0).optString(apiKeys.phoneNo));
                    
                    if (orderRecord.getName()==null){

                        showErrorAndHideProgress(commonMethods,profileView,appStrings.errorMessage);

                        commonMethods.logDebug(tag,"progfile pojo is null");

                    }else {

                        // The record is handed over before the progress bar is hidden; enableView
                        // is not called on this path.
                        profileView.setAccountInfo(orderRecord);
                        profileView.hideProgressBar();

                    }

                }else {

                    showErrorAndHideProgress(commonMethods,profileView,appStrings.errorMessage);

                    commonMethods.logDebug(tag,"json arry is null or emptyis null");

                }


            }else {

                showErrorAndHideProgress(commonMethods,profileView,appStrings.errorMessage);

                commonMethods.logDebug(tag,"json response status is 0");

            }

        }catch (JSONException e){

            e.printStackTrace();

            commonMethods.logDebug(tag,"error on json parsing");

            showErrorAndHideProgress(commonMethods,profileView,appStrings.errorMessage);

        }


        return 0;

    }


    /**
     * Used for every failure after parsing starts: toast, re-enable the view, show the error as a
     * field message and hide the progress bar.
     */
    void showErrorAndHideProgress(CommonMethods commonMethods, ProfileView profileView, String error) {

        commonMethods.logDebug(tag,"proShowErrorToastAndHidePorgressDiloag");

        profileView.showToast(error);
        profileView.enableView();
        profileView.showFieldMessage("",error);
        profileView.hideProgressBar();        

    }



}
