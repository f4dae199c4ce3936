/*
 * Turns the registration server's JSON reply into either a saved session or an error shown through
 * RegisterCallback. handleServerResponse screens out a null or empty reply, then
 * parseServerResponse reads the status, copies the first object of the response array into an
 * AddressRecord, saves profile and login data through SharedPrefManager, and reports success. Each
 * failure path goes through showError, so the register button is re-enabled and the progress
 * dialog dismissed before the toast appears.
 */
package com.raltanix.user.register_page;

import android.content.Context;

import com.raltanix.data.address.AddressRecord;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResponseHandler {
    String tag="RegisterApiWork";

    RegisterResponseHandler() {}

    /**
     * Null and empty replies are handled alike; any other text, even text that is not JSON, goes
     * to the parser, whose JSONException handler covers it.
     */
    void handleServerResponse(Context activity, AppStrings strings, CommonMethods utils, RegisterCallback callback, String response, String password){
        utils.logDebug(tag,"checkingServerResponse");
        if(response==null||response.length()==0){
            callback.dismissProgressDialog();
            callback.enableRegisterButton();
            utils.logDebug(tag,"either server response is nul or empty");
            callback.showErrorToast(strings.emptyResponseError);
        }else {
            parseServerResponse(activity,strings,utils,callback,response,password);
        }

    }
    /**
     * Returns 0 on every path, so its outcome reaches the screen only through the callback. A
     * status other than the string "1" takes the error branch, and so does a missing status,
     * because optString then yields an empty string.
     */
    int parseServerResponse(Context activity, AppStrings strings, CommonMethods utils, RegisterCallback callback, String response, String password){
        utils.logDebug(tag,"serverResponseHnadler");
        try {
            JSONObject jsonResponse=new JSONObject(response);

            AddressRecord pojoObject = new AddressRecord();
            ApiKeys apiKeys = new ApiKeys();

            if(jsonResponse.optString(apiKeys.status).equals("1")){
                // getJSONArray throws JSONException when the key is missing or does not hold an
                // array; the catch below then shows the generic error.
                JSONArray jsonArray=jsonResponse.getJSONArray(apiKeys.response);
                String id,token,username,userImage,firstName,lastName,phone;
                if(jsonArray==null){
                    showError(utils,callback,strings.genericError);
                    utils.logDebug(tag,"json Array is null");
                    return 0;
                }else {
                   // Only the first element of the array is read, and an empty array makes
                   // getJSONObject(0) throw JSONException.
                   id=jsonArray.getJSONObject(0).optString(apiKeys.customerId);
                   token= jsonArray.getJSONObject(0).optString(apiKeys.token);
                   username= jsonArray.getJSONObject(0).optString(apiKeys.name);
                   userImage=jsonArray.getJSONObject(0).optString(apiKeys.profileImage);
                   firstName=jsonArray.getJSONObject(0).optString(apiKeys.email);
                   lastName=jsonArray.getJSONObject(0).optString(apiKeys.phoneNo);
                   phone=jsonArray.getJSONObject(0).optString(apiKeys.lastNameAlt);
                }
                // The values are stored as read: label gets the customer id, title the token, city
                // the name and phone the profile image, while country, region and postal code get
                // the next three keys in the order read above.
                pojoObject.setLabel(id);
                pojoObject.setTitle(token);
                pojoObject.setCity(username);
                pojoObject.setPhone(userImage);
                pojoObject.setCountry(firstName);
                pojoObject.setRegion(lastName);
                pojoObject.setPostalCode(phone);

                utils.logDebug(tag,"userId: "+pojoObject.getLabel()+" username: "+pojoObject.getCity()+ " userImage: "+pojoObject.getPhone());
                if(pojoObject.getLabel()==null){
                    showError(utils,callback,strings.genericError);
                    utils.logDebug(tag,"model is null");
                    return 0;
                }

                SharedPrefManager session=new SharedPrefManager(activity);
                // saveLoginData receives eight entries in this order: id, token, name, image, the
                // country value three times, then the password passed in by the screen.
                List<String> loginInfo=new ArrayList<>();
                loginInfo.add(pojoObject.getLabel());
                loginInfo.add(pojoObject.getTitle());
                loginInfo.add(pojoObject.getCity());
                loginInfo.add(pojoObject.getPhone());
                loginInfo.add(pojoObject.getCountry());
                loginInfo.add(pojoObject.getCountry());
                loginInfo.add(pojoObject.getCountry());
                loginInfo.add(password);
              // If the profile data is not saved, this is only logged, and the flow still goes on
              // to store the login data.
              if(session.saveProfileData(pojoObject.getCity(),pojoObject.getPostalCode(),pojoObject.getCountry(),pojoObject.getRegion())==1){
                  utils.logDebug(tag,"serverResponseHnadler -  custome info saved into cookies");
              }else {
                  utils.logDebug(tag,"serverResponseHnadler -  error custome info not saved into cookies");

              }
              // Old login data is cleared first so the new list replaces it; onRegisterSuccess
              // runs only when saveLoginData returns 1.
              session.clearLoginData();
                if(session.saveLoginData(loginInfo)==1){
                    callback.onRegisterSuccess(pojoObject);
                }else {
                    showError(utils,callback,strings.genericError);
                    utils.logDebug(tag,strings.saveLoginFailed);
                }

            }else {
                 JSONArray jsonArray=jsonResponse.getJSONArray(apiKeys.response);
                    // A server-side message under the error key is shown before one under the
                    // warning key, and the generic message is shown when neither key is present.
                    if(jsonArray!=null){
                        if(jsonArray.getJSONObject(0).has(apiKeys.error)){
                            showError(utils,callback,jsonArray.getJSONObject(0).optString(apiKeys.error));
                        }else if(jsonArray.getJSONObject(0).has(apiKeys.warrning)){
                            showError(utils,callback,jsonArray.getJSONObject(0).optString(apiKeys.warrning));
                        }else {
                            showError(utils,callback,strings.genericError);
                        }
                    }
                  utils.logDebug(tag,"json status is 0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showError(utils,callback,strings.genericError);
            utils.logDebug(tag,strings.genericError);
        }
        return 0;
    }

    /**
     * Shared failure path: it re-enables the register button and dismisses the progress dialog
     * before the toast, so the user can submit again.
     */
    void showError(CommonMethods utils, RegisterCallback callback, String error){
        utils.logDebug(tag,"showErrorToastAndHidePorgressDiloag");
        callback.enableRegisterButton();
        callback.dismissProgressDialog();
        callback.showErrorToast(error);
    }
}
