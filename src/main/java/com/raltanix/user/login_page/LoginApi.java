/*
 * Sends a login request for an email and password, then turns the server's JSON reply into a
 * stored session and a call back to the login screen. sendLoginRequest stores the context, a
 * SharedPrefManager session, the view and the strings in fields, shows a progress dialog, and
 * starts LoginTask with the form body from buildParams. LoginTask posts the body in the background
 * and records the outcome in a response string and two flags. Its onPostExecute then reads them on
 * the UI thread and either reports an error through the view or parses the reply, saves profile
 * and login data, and calls onLoginSuccess. The fields must be set before the task starts, because
 * both the task and buildParams read them.
 */
package com.raltanix.user.login_page;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.raltanix.data.address.AddressRecord;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi
{
    /**
     * Prefix given to every logDebug call in this class and its task.
     */
    String tag = "LoginWebApi ";
    LoginView view;
    Context context;
    SharedPrefManager session;
    AppStrings strings;

    /**
     * Holds no state until sendLoginRequest fills the fields; LoginValidator.performLogin creates
     * a new instance for each request.
     */
    LoginApi(){

    }
        /**
         * Order matters here: session must exist before buildParams runs, because buildParams
         * reads its FCM key for the uid parameter. view and strings must be set before the task's
         * onPostExecute uses them.
         */
        public void sendLoginRequest(Context activityContext, AppStrings strings,CommonMethods utils,LoginView view,String email,String password){
            this.context=activityContext;
            session  = new SharedPrefManager(activityContext);
            this.view = view;
            utils.logDebug(tag, "sendServerRequest");
            this.strings = strings;
            view.showProgressDialog(strings.loadingMessage);

            new LoginTask().execute(buildParams(activityContext,utils,email,password));


        }
    /**
     * Runs the HTTP post off the UI thread and reports back on it. All three type parameters are
     * String: the single argument is the form body and the result is the raw server reply.
     */
    class LoginTask extends AsyncTask<String, String, String>
    {
        String response;
        String params;
        /**
         * Each flag is set to 1 in doInBackground, checked in onPostExecute, and reset to 0 once
         * handled; a missing network takes precedence over a request error.
         */
        int noInternetFlag = 0,errorFlag=0;
        CommonMethods utils = new CommonMethods();

        @Override
        protected String doInBackground(String... args)
        {
            // Only the first argument is read; sendLoginRequest passes exactly one, the body built
            // by buildParams.
            params = args[0];

            // Without a network the post is skipped, response stays null and only the no-internet
            // flag is raised.
            if(utils.isNetworkAvailable(context.getApplicationContext()))
            {
                HttpPoster poster = new HttpPoster();
                ApiUrls urls = new ApiUrls();
                // The callback writes errorFlag or response instead of returning a value; whatever
                // response holds after post returns is what this method hands to onPostExecute.
                poster.post(context, urls.loginUrl, params, 1, new HttpPoster.ResponseCallback()
                {
                    @Override
                    public void onError()
                    {
                        utils.logDebug(tag, "Async class - web request error: ");
                        errorFlag = 1;
                    }

                    @Override
                    public void onSuccess(String responseFromServer)
                    {
                        utils.logDebug(tag, "Async class - response : " + responseFromServer);
                        response=responseFromServer;
                    }
                });
            }
            else
            {
                noInternetFlag = 1;
            }

            return response;
        }

        @Override
        public void onPostExecute(String response)
        {
            // Nothing is shown if the task was cancelled or the context field is null.
            if (!isCancelled() && context != null)
            {
                utils.logDebug(tag, "onPostExecute : response from doInBackground: " + response);
                // Branch order: no network first, then a failed request, and the reply is parsed
                // as JSON only when neither flag is set.
                if (noInternetFlag == 1)
                {
                    utils.logDebug(tag, "onPostExecute : no internet layout showing ");
                    view.showNoInternetError();
                    view.enableButton();
                    noInternetFlag = 0;
                }
                else if (errorFlag == 1)
                {
                    view.showToast(strings.genericErrorMessage);
                    view.enableButton();
                    utils.logDebug(tag, "onPostExecute : web Api layout showing ");
                    errorFlag = 0;
                }
                else
                {
                    // The button is re-enabled before parsing, so it is usable again however
                    // parsing ends.
                    view.enableButton();
                    try
                    {
                        String userInfo;
                        JSONObject jobj = new JSONObject(response);
                        AddressRecord model = new AddressRecord();
                        LoginKeys keys = new LoginKeys();
                        ApiKeys apiKeys = new ApiKeys();

                        // Status is compared as a string, so only "1" counts as success; any other
                        // value, or a missing one (optString returns an empty string), takes the
                        // error branch.
                        if (jobj.optString(apiKeys.status).equals("1"))
                        {
                            JSONArray res = jobj.getJSONArray(apiKeys.response);

                            if (res != null)
                            {
                                // Fields of the first object in the response array go into
                                // AddressRecord through the setters as they stand: customer id in
                                // label, token in title, profile image in phone, first name in
                                // city, email in country, phone number in region, last name in
                                // postal code. Later getters are read with this mapping.
                                model.setLabel(res.getJSONObject(0).optString(keys.customerIdKey));
                                model.setTitle(res.getJSONObject(0).optString(keys.tokenKey));
                                model.setPhone(res.getJSONObject(0).optString(keys.profileImageKey));
                                model.setCity(res.getJSONObject(0).optString(keys.firstnameKey));
                                model.setCountry(res.getJSONObject(0).optString(keys.emailKey));
                                model.setRegion(res.getJSONObject(0).optString(keys.phonenoKey));
                                model.setPostalCode(res.getJSONObject(0).optString(keys.lastnameKey));
                                userInfo = "userId: " + model.getLabel();
                                utils.logDebug(tag, userInfo);
                            }
                            else
                            {
                                showError(utils, view, strings.genericErrorMessage);
                                utils.logDebug(tag, "json Array is null");
                                return;
                            }
                        }
                        else
                        {
                            // On a non-success status, the first response object is checked for an
                            // error message, then for a warning message, and the server's own text
                            // is shown; otherwise the generic message is used. The method returns
                            // in every case, so nothing is saved.
                            JSONArray res = jobj.getJSONArray(apiKeys.response);
                            if (res != null)
                            {
                                if (res.getJSONObject(0).has(apiKeys.error))
                                {
                                    showErrorAndHide(utils, view, res.getJSONObject(0).optString(apiKeys.error));
                                }
                                else if (res.getJSONObject(0).has(apiKeys.warrning))
                                {
                                    showErrorAndHide(utils, view, res.getJSONObject(0).optString(apiKeys.warrning));
                                }
                                else
                                {
                                    showError(utils, view, strings.genericErrorMessage);
                                }
                            }
                            utils.logDebug(tag, "json response status is 0");
                            return;
                        }

                        if (userInfo != null)
                        {

                            // Sets the cart quantity from the total field of the first response
                            // object; optInt gives 0 when the field is missing or not a number.
                            utils.updateCartQty(jobj.getJSONArray(apiKeys.response).getJSONObject(0).optInt(keys.totalKey), context);

                            SharedPrefManager mySession = new SharedPrefManager(context);
                            // Earlier login data is cleared before the new data is written.
                            mySession.clearLoginData();

                            // Entries are added in a fixed order, beginning with customer id,
                            // token, first name and profile image.
                            List<String> userData = new ArrayList<>();

                            userData.add(model.getLabel());
                            userData.add(model.getTitle());
                            userData.add(model.getCity());
                            userData.add(model.getPhone());

                            userData.add(model.getCountry());
                            userData.add(model.getCountry());
                            userData.add(model.getCountry());
                            userData.add(model.getCountry());

                            userData.add("");

                            // By the mapping above, the arguments are first name, last name, email
                            // and phone number. A result of 1 counts as saved, but either outcome
                            // only logs, so a failure here does not stop the login.
                            int result = mySession.saveProfileData(model.getCity(),model.getPostalCode(),model.getCountry(),model.getRegion());
                            if (result == 1)
                            {
                                utils.logDebug(tag, "serverResponseHnadler -  custome info saved into cookies");
                            }
                            else
                            {
                                utils.logDebug(tag, "serverResponseHnadler -  error custome info not saved into cookies");
                            }

                            // Only a result of 1 from saveLoginData reaches onLoginSuccess; any
                            // other value shows the generic error.
                            int rst = mySession.saveLoginData(userData);

                            if (rst == 1)
                            {

                                view.onLoginSuccess(model);
                            }
                            else
                            {
                                showErrorAndHide(utils, view, strings.genericErrorMessage);
                                utils.logDebug(tag, strings.apiErrorLog);
                            }
                        }
                        else
                        {
                            showError(utils, view, strings.genericErrorMessage);
                            utils.logDebug(tag, "model is null");
                        }

                    }
                    catch (JSONException je)
                    {
                        // A malformed reply, a missing response array or an empty array ends here
                        // with the generic message, because the JSON calls throw JSONException in
                        // those cases.
                        je.printStackTrace();
                        showErrorAndHide(utils, view, strings.genericErrorMessage);
                    }
                }
            }
        }
    }

    /**
     * Adds its own log line, then does exactly what showErrorAndHide does.
     */
    void showError(CommonMethods utils,LoginView view,String msg){
        utils.logDebug(tag, "showError");
        showErrorAndHide(utils, view, msg);
    }
    /**
     * Every failure after parsing starts ends here or in the toast branch, leaving the button
     * enabled and the dialog dismissed before the message is shown.
     */
    void showErrorAndHide(CommonMethods utils,LoginView view,String errorMsg){
        utils.logDebug(tag, "showErrorToastAndHidePorgressDiloag");
        view.enableButton();
        view.hideProgressDialog();
        view.showToast(errorMsg);
    }
    /**
     * Builds "key=...&email=...&password=...&uid=...", with email and password encoded. uid comes from
     * session, so sendLoginRequest must set session first.
     */
    String buildParams(Context activityContext,CommonMethods utils,String email,String password){
        utils.logDebug(tag, "creatingParam");
        String params = "";
        // The body is built by plain concatenation, so key and uid are appended exactly as
        // returned.
        params += "key=" + utils.getUniqueKey(activityContext);
        params += "&email=" + Uri.encode(email);
        params += "&password=" + Uri.encode(password);
        params += "&uid=" + session.getFcmKey();
        // The logged copy masks the password by replacing the exact "&password=" + encoded
        // password segment.
        utils.logDebug(tag,"creatingParam : params "+params.replace("&password=" + Uri.encode(password), "&password=***"));
        return params;
    }
}
