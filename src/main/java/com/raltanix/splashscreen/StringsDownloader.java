/*
 * Downloads the app's strings from the server and stores them in the local database.
 * sendServerRequest posts the device's unique key with AndroidNetworking. The reply goes through
 * validateAndHandleResponse, which rejects null or one-character bodies, and then
 * serverResponseHnadler, which parses a JSON array and passes it to AppDatabaseHelper. Every
 * completed request, successful or not, ends with exactly one onResponseHandled call, so the
 * caller can go on whatever the outcome.
 */
package com.raltanix.splashscreen;

import android.content.Context;
import android.net.TrafficStats;

import com.raltanix.library.AppStrings;
import com.raltanix.library.EmptyHolder;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.splashscreen.database.AppDatabaseHelper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONArray;
import org.json.JSONException;

public class StringsDownloader {
    String requestType;
    String logTag = "DownloadStringsAndColrsForApp";
    CommonMethods logger = new CommonMethods();

    String creatingParam(Context context, CommonMethods logger) {
        logger.logDebug(logTag, "creatingParam");
        String params;
        params = "key=" + logger.getUniqueKey(context);
        logger.logDebug(logTag, "params " + params);
        return params;
    }

    /**
     * Returns 1 only when the body is a JSON array and saveStrings reports 1; a parse failure or
     * any other save result gives 0.
     */
    int serverResponseHnadler(Context context, AppStrings appStrings, SplashCallback mCallBack, final String response) {
        JSONArray jArray = null;
        logger.logDebug(logTag, "serverResponseHnadler");
        try {
           // A body that is valid JSON but not an array, such as an object, also lands in the
           // catch.
           jArray = new JSONArray(response);
        } catch (JSONException e) {
            e.printStackTrace();
            logger.logDebug(logTag, "error on json parsing");
            logger.logDebug(logTag, "serverResponsehandler - colors not saved");
            mCallBack.onResponseHandled();
            return 0;
        }

        logger.logDebug(logTag, "serverResponseHnadler response" + response);
        logger.logDebug(logTag, "serverResponseHnadler jArray" + jArray);
        if (AppDatabaseHelper.getInstance(context).saveStrings(jArray) == 1) {
            logger.logDebug(logTag, "serverResponsehandler - colors saved");
            mCallBack.onResponseHandled();
            return 1;
        }
        logger.logDebug(logTag, "serverResponsehandler - colors not saved");
        mCallBack.onResponseHandled();
        return 0;

    }

    public void sendServerRequest(final Context context, final AppStrings appStrings, String requestTye, final SplashCallback mCallBack, int requestId) {
        logger.logDebug(logTag, "sendServerRequest - requestNumber: " + requestId);
        creatingParam(context, logger);
        this.requestType = requestTye;
        new EmptyHolder();
        ApiUrls endPoint = new ApiUrls();
        logger.logDebug(logTag, "url " + endPoint.appStringsUrl);
        // Tags the network traffic counted on the calling thread with that thread's id.
        TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
        ANRequest.PostRequestBuilder jsonArrayRequest = AndroidNetworking.post(endPoint.appStringsUrl);
        jsonArrayRequest.addBodyParameter("key", logger.getUniqueKey(context));
        // The tag lets pending requests with this name be cancelled together through
        // AndroidNetworking.
        jsonArrayRequest.setTag("splashScren");
        jsonArrayRequest.setPriority(Priority.MEDIUM);

        jsonArrayRequest.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError anError) {
                logger.logDebug(logTag, "sendServerRequest error " + anError);
                anError.printStackTrace();
                // A network or server error still signals completion, so the splash flow is not
                // left waiting.
                mCallBack.onResponseHandled();
            }

            @Override
            public void onResponse(String response) {
                logger.logDebug(logTag, "sendServerRequest response" + response);
                validateAndHandleResponse(context, appStrings, mCallBack, response);
            }
        });
    }

    public int validateAndHandleResponse(Context context, AppStrings appStrings, SplashCallback mCallBack, String serverResponse) {

        logger.logDebug(logTag, "catCheckingNullOrEmpty");
        // Returns 1 when the body is handed on for parsing, even if parsing or saving later fails,
        // and 0 for null or short bodies.
        if (serverResponse != null) {
            // A length of 1 or less counts as empty: a single character such as "0" is rejected,
            // while "[]", with length 2, is parsed.
            if (serverResponse.length() > 1) {
                serverResponseHnadler(context, appStrings, mCallBack, serverResponse);
                return 1;
            } else {
                logger.logDebug(logTag, "catCheckingNullOrEmpty - server response is empty");
                mCallBack.onResponseHandled();
                return 0;
            }
        } else {
            logger.logDebug(logTag, "catCheckingNullOrEmpty - server response is null");
            mCallBack.onResponseHandled();
        }
        return 0;
    }
}
