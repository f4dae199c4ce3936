/*
 * Turns the raw forgot-password reply into calls on ForgetPasswordCallback. A null or empty reply
 * gives a toast and a failed result. Otherwise the JSON is parsed: a status of "1" reports the
 * success text of the first response entry with flag 1, and any other status reports that entry's
 * error text with flag 0. Malformed JSON or a missing or empty response array goes to showError,
 * which toasts the server error message and reports it with a suffix and flag 0.
 */
package com.raltanix.user.forgot_password_page;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordResponseHandler
{
    String logTag = "ForgetWebApi ";

    ForgetPasswordResponseHandler() {}

    void handleResponse(AppStrings strings, CommonMethods utils,ForgetPasswordCallback mActivity, String finalResponse)
    {
        utils.logDebug(logTag,"checkingServerResponse");
        if(finalResponse == null || finalResponse.length() == 0)
        {
            utils.logDebug(logTag,"either server response is nul or empty");
            mActivity.showMessage(strings.emptyResponseMessage);
            mActivity.showResult(strings.emptyResponseMessage, 0);
        }
        else
        {
            parseResponse(strings, utils,mActivity, finalResponse);
        }
    }

    int parseResponse(AppStrings strings,
                      CommonMethods utils,ForgetPasswordCallback mActivity, String response)
    {
        utils.logDebug(logTag,"serverResponseHnadler");
        CommonMethods helper = new CommonMethods();
        try {
            JSONObject jsonObject = new JSONObject(response);
            ApiKeys keys = new ApiKeys();
            // optString returns an empty string when the status key is absent, which then takes
            // the error branch.
            String status = jsonObject.optString(keys.status);
            if (status.equals("1")) // succesfull case
            {
                JSONArray jArray = jsonObject.getJSONArray(keys.response);
                if (jArray != null) // getting success message from the response
                {
                    // Only the first entry is read; an empty array throws JSONException here,
                    // which is caught below.
                    JSONObject firstResult = jArray.getJSONObject(0);
                    String msgFromServer = firstResult.optString(keys.success);
                    mActivity.showResult(msgFromServer, 1);
                }
                else {
                    showError(strings, utils, mActivity, strings.serverErrorMessage);
                    helper.logDebug(logTag, "json Array is null");
                }
            }else // error case
            {
                helper.logDebug(logTag,"serverResponseHnadler - response is 0 email not exist");
                JSONArray jArray = jsonObject.getJSONArray(keys.response);
                JSONObject firstResult = jArray.getJSONObject(0);
                // optString gives an empty message if the error key is missing; it is still
                // reported with flag 0.
                String msgFromServer = firstResult.optString(keys.error);// getting error message from server
                mActivity.showResult(msgFromServer, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showError(strings,utils,mActivity,strings.serverErrorMessage);
        }
        // Always returns 0, and handleResponse ignores the value.
        return 0;
    }
    void showError(AppStrings strings, CommonMethods utils,ForgetPasswordCallback mActivity, String msg)
    {
        utils.logDebug(logTag,"showError");
        showErrorToast(strings, utils,mActivity, msg);
    }
    void showErrorToast(AppStrings strings, CommonMethods utils,ForgetPasswordCallback mActivity, String msg)
    {
        utils.logDebug(logTag,"showErrorToastAndHidePorgressDiloag");
        mActivity.showMessage(msg);
        // The result text is the message, a period and a space, then errorSuffixText; e.g. message
        // M and suffix S give "M. S".
        mActivity.showResult(msg + ". " + strings.errorSuffixText, 0);
    }
}
