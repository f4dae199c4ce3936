/*
 * Checks on a background thread whether the stored login is still valid, by posting parameters
 * built from the app context to the login status URL. doInBackground leaves a response, an API
 * error flag or a no-internet flag in fields. onPostExecute then reads those fields on the main
 * thread and picks one path: show the no-internet layout, show an error and go on to the FCM step,
 * or parse the status. setCallback must be called before execution, since each branch of
 * onPostExecute uses the callback.
 */
package com.raltanix.splashscreen;

import android.content.Context;
import android.os.AsyncTask;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;

import org.json.JSONException;
import org.json.JSONObject;

class LoginStatusChecker extends AsyncTask<String, String, String> {
    String result;
    /**
     * Set to 1 by doInBackground or the request callback, and reset to 0 once onPostExecute has
     * shown the matching layout.
     */
    int noInternetFlag = 0, apiErrorFlag = 0;
    SplashCallback callback;
    CommonMethods logger = new CommonMethods();
    String logTag = "SpashScreenLoginStatusCheckingClass";
    Context context;

    LoginStatusChecker(Context context, AppStrings appStrings) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... strings) {
        logger.logDebug(logTag, "doInBackground: called for: " + strings[0]);
        if (context != null) {
            String url = strings[0];
            // Without a network the request is skipped, result is left unset, and only the
            // no-internet flag is raised.
            if (logger.isNetworkAvailable(context.getApplicationContext())) {
                ApiUrls endPoint = new ApiUrls();
                String params = logger.buildWishlistParams(context.getApplicationContext(), logger);
                url = endPoint.loginStatusUrl;
                HttpPoster httpPoster = new HttpPoster();
                // The callbacks write into the shared fields and check context first, because the
                // parse branch of onPostExecute nulls it after handling.
                httpPoster.post(context, url, params, 1, new HttpPoster.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (context != null) {
                            logger.logDebug(logTag, "Async class - successfully: ");
                            result = response;
                            logger.logDebug(logTag, "Async class - response: " + result);
                        }
                    }

                    @Override
                    public void onError() {
                        if (context != null) {
                            logger.logDebug(logTag, "Async class - web request error: ");
                            apiErrorFlag = 1;
                            result = null;
                        }
                    }
                });
            } else {
                noInternetFlag = 1;
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(String result) {
        if (!isCancelled() && context != null) {
            logger.logDebug(logTag, "onPostExecute : response from doInBackground: " + result);
            // The no-internet flag is checked before the API error flag, so it wins if both were
            // set.
            if (noInternetFlag == 1) {
                if (context != null) {
                    logger.logDebug(logTag, "onPostExecute : no internet layout showing ");
                    callback.showNoInternetLayout();
                    noInternetFlag = 0;
                }
            } else if (apiErrorFlag == 1) {
                if (context != null) {
                    callback.showErrorMessage("");
                    callback.callFcmApi();
                    logger.logDebug(logTag, "onPostExecute : web Api layout showing ");
                    apiErrorFlag = 0;
                }
            } else {
                if (context != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        ApiKeys apiKeys = new ApiKeys();
                        // optString gives an empty string when status is absent, so a missing
                        // status falls to the logged-out branch instead of throwing.
                        if (jsonObject.optString(apiKeys.status).equals("1")) {
                            logger.logDebug(logTag, "user is login already");
                            if (jsonObject.getJSONObject(apiKeys.response) != null) {
                                // For a logged-in user, the stored cart quantity is updated from
                                // the response's total field.
                                logger.updateCartQty(jsonObject.getJSONObject(apiKeys.response).getInt(apiKeys.total), context.getApplicationContext());
                            } else {

                                logger.logDebug(logTag, "total cart quanity from api response => " + jsonObject.getJSONObject(apiKeys.response).getInt(apiKeys.total));

                            }


                        } else {
                            // Any status other than "1" clears the saved login data and sets the
                            // cart quantity to zero.
                            SharedPrefManager sharedPrefManager = new SharedPrefManager(context.getApplicationContext());
                            sharedPrefManager.clearLoginData();
                            logger.updateCartQty(0, context.getApplicationContext());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs whether parsing succeeded or threw, so this path always moves on to
                        // the FCM step. Dropping the callback and context afterwards also turns
                        // any late request callback into a no-op; the no-internet and error
                        // branches keep both.
                        callback.callFcmApi();
                        callback = null;
                        context = null;
                    }

                }

            }
        }
    }

    public void setCallback(SplashCallback callback) {
        this.callback = callback;
    }
}
