/*
 * Registers a push messaging token with the app's server and records in shared preferences whether
 * that worked. sendRegistrationToServer is the entry point: it creates the preferences helper,
 * saves the token, then posts the token asynchronously together with a device key. A flag marking
 * a call in progress is set true before the request. It is set false again on a network error or
 * after the reply is handled. The server status is saved as true only when the reply's status is
 * 2.
 */
package com.raltanix.fcm;

import android.content.Context;
import android.net.TrafficStats;
import android.util.Log;

import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiUrls;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmTokenRegistrar {

    String tag = "MyFirebaseInstanceIDService";
    SharedPrefManager preferences;

    /**
     * Relies on preferences already being set, which sendRegistrationToServer does before calling
     * this; the callbacks below read the field when they run, not when the request starts.
     */
    private void sendFcmTokenToServer(String token, Context context) {
        Log.d(tag, "sendFcmTokenToServer token " + token);
        ApiUrls apiUrls = new ApiUrls();

        Log.i(tag, "responseHandling -  updatingFcmTokenAPiStatus - to true as api is called now ");
        preferences.setFcmApiCalled(true);
        CommonMethods commonMethods = new CommonMethods();
        // Tags this thread's socket traffic with its id, cast from long to int, so the request's
        // bytes are counted under that tag in network usage statistics.
        TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
        ANRequest.PostRequestBuilder request = AndroidNetworking.post(apiUrls.fcmTokenUrl);
        request.addBodyParameter("key", commonMethods.getUniqueKey(context));
        request.addBodyParameter("uid", token);
        request.setTag(tag);
        request.setPriority(Priority.MEDIUM);

        request.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError e) {
                Log.i(tag, "responseHandling -  error occurred while json - saving status false");
                preferences.saveFcmServerStatus(false);
                Log.i(tag, "responseHandling -  updatingFcmTokenAPiStatus - to false as api is over now ");
                preferences.setFcmApiCalled(false);
                commonMethods.logDebug(tag, "error on fcm api : " + e.toString());
            }

            @Override
            public void onResponse(String data) {
                commonMethods.logDebug(tag, "response : " + data);
                handleTokenResponse(data);
            }
        });
    }

    public void sendRegistrationToServer(String token, Context context) {
        Log.d(tag, "sendRegistrationToServer token =>" + token);
        preferences = new SharedPrefManager(context);
        preferences.saveFcmKey(token);
        sendFcmTokenToServer(token, context);
    }

    private void handleTokenResponse(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // getString throws when status is missing, which lands in the catch and saves false;
            // any value other than 2, such as 1, also saves false.
            if (object.getString("status").equals("2")) {
                preferences.saveFcmServerStatus(true);
            } else {
                Log.i(tag, "responseHandling -  server response is not 2 - saving status false");
                preferences.saveFcmServerStatus(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(tag, "responseHandling -  error occurred while json - saving status false");
            preferences.saveFcmServerStatus(false);
        } finally {
            // Runs on every path, so the in-progress flag is cleared whether parsing succeeded or
            // threw.
            Log.i(tag, "responseHandling -  updatingFcmTokenAPiStatus - to false as api is over now ");
            preferences.setFcmApiCalled(false);
        }
    }
}
