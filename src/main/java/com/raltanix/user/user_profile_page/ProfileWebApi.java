/*
 * Handles the reply to a profile field update. checkServerResponse catches a null or empty reply,
 * re-enables the view and hides the progress dialog. handleServerResponse reads the first object
 * of the response array under either status. It shows that object's success text, or, through
 * showErrorAndHideProgress, its error text against the edited field.
 */
package com.raltanix.user.user_profile_page;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileWebApi {

    String tag="ProfileWebApi";

    ProfileWebApi(){



    }

    void checkServerResponse(AppStrings appStrings, CommonMethods commonMethods, ProfileView profileView, String field, String response){

        commonMethods.logDebug(tag,"checkingServerResponse");

        if (response==null || response.length()==0){

            profileView.enableView();

            commonMethods.logDebug(tag,"either server response is nul or empty");

            profileView.showToast(appStrings.emptyResponseMessage);

            profileView.hideProgressDialog();

        }else {

            handleServerResponse(appStrings,commonMethods,profileView,field,response);

        }

    }


    /**
     * Always returns 0. field names the edited input so an error can be shown beside it.
     */
    int handleServerResponse(AppStrings appStrings, CommonMethods commonMethods, ProfileView profileView, String field, String response) {

        commonMethods.logDebug(tag,"serverResponseHnadler");

        JSONArray jArr;

        try{


            JSONObject jObj=new JSONObject(response);


            ApiKeys apiKeys=new ApiKeys();

            if (jObj.optString(apiKeys.status).equals("1")){

                // The success text comes from the first element; an empty array throws at
                // getJSONObject(0) and ends in the catch block with the generic error.
                jArr=jObj.getJSONArray(apiKeys.response);

                if (jArr!=null){

                    profileView.hideProgressDialog();
                    profileView.enableView();
                    profileView.showToast(jArr.getJSONObject(0).optString(apiKeys.success));

                }else {

                    showErrorAndHideProgress(commonMethods,profileView,field,appStrings.unknownErrorMessage);

                    commonMethods.logDebug(tag,"serverResponseHnadler - json Array is null");

                }

            }else {

                // A failed status still carries a response array whose first element holds the
                // server's error text; if the array key is missing, getJSONArray throws and the
                // generic error is shown instead.
                jArr=jObj.getJSONArray(apiKeys.response);

                if (jArr!=null){

                    showErrorAndHideProgress(commonMethods,profileView,field,jArr.getJSONObject(0).optString(apiKeys.error));

                }

                commonMethods.logDebug(tag,"json response status is 0");


            }

        }catch (JSONException e){

            e.printStackTrace();

            commonMethods.logDebug(tag,"error on json parsing");

            showErrorAndHideProgress(commonMethods,profileView,field,appStrings.errorMessage);

        }


        return 0;

    }


    /**
     * Restores the view before the messages: enable input, show the error beside the field, hide
     * the progress bar, then show the toast.
     */
    void showErrorAndHideProgress(CommonMethods commonMethods, ProfileView profileView, String field, String error) {

        commonMethods.logDebug(tag,"proShowErrorToastAndHidePorgressDiloag");
        profileView.enableView();
        profileView.showFieldMessage(field,error);
        profileView.hideProgressBar();
        profileView.showToast(error);

    }



}
