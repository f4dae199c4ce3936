/*
 * Sends a paged product search request and turns the JSON reply into entries appended to a Ledger,
 * reporting each outcome through FilterCallback. fetchFilterData calls onDone first and then
 * either reports onNoData when offline or posts the keyword and page. Its string reply passes
 * through parseIfValid, which rejects null and very short replies, into parseFilterResponse, which
 * fills the ledger's parallel lists. Because the ledger builds up across pages, success is judged
 * by its total flag count rather than by this page's items.
 */
package com.raltanix.shop.searchpage;

import android.content.Context;
import android.net.TrafficStats;

import com.raltanix.book.catalog.Ledger;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFilterApi {

    String logTag = "DownloadingFilterWebApi";

    SearchFilterApi() {

    }

    public void fetchFilterData(final CommonMethods commonMethods, final AppStrings appStrings,
                                final String keyword, final int page, final FilterCallback callback,
                                final Ledger ledger, final SearchResultAdapter adapter, final Context context) {

        commonMethods.logDebug(logTag, "sendServerRequest page ==> " + page + " keyword => " + keyword);
        // onDone fires before the request is even built, not when it completes, so it also runs on
        // the offline path.
        callback.onDone();
        if (commonMethods.isNetworkAvailable(context)) {
            ApiUrls apiUrls = new ApiUrls();
            // Tags socket traffic from the calling thread with that thread's id, for network
            // statistics.
            TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
            ANRequest.PostRequestBuilder request = AndroidNetworking.post(apiUrls.searchUrl);
            request.addBodyParameter("key", commonMethods.getUniqueKey(context));
            request.addBodyParameter("search", keyword);
            request.addBodyParameter("height", "500");
            request.addBodyParameter("width", "400");
            request.addBodyParameter("page", page + "");
            request.setTag(logTag);
            request.setPriority(Priority.MEDIUM);
            // The listener runs when the reply arrives; page, ledger and adapter are captured from
            // this call, so the reply is applied to the objects passed in here.
            request.build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    commonMethods.logDebug(logTag, "response : " + response);
                    parseIfValid(commonMethods, appStrings, response, callback, ledger, adapter, context, page);
                }

                @Override
                public void onError(ANError error) {
                    commonMethods.logDebug(logTag, ("error on api:" + error.toString()));
                    callback.onFailure(error.toString());
                }
            });
        } else {
            callback.onNoData();
        }
    }

    public void parseFilterResponse(CommonMethods commonMethods, AppStrings appStrings, String webResponse,
                                    FilterCallback callback, Ledger ledger, SearchResultAdapter adapter,
                                    Context context, int page) {
        commonMethods.logDebug(logTag, "savingDataToPojo");
        JSONObject jObject;
        try {
            jObject = new JSONObject(webResponse);
            commonMethods.logDebug(logTag, "savingDataToPojo jObject > " + jObject);
            if (jObject.length() > 0) {
                ApiKeys apiKeys = new ApiKeys();
                // optString returns "" for a missing key, so a reply without a status counts as a
                // failure, just like any status other than the string "1".
                if (jObject.optString(apiKeys.status).equals("1")) {
                    try {
                        commonMethods.logDebug(logTag, "savingDataToPojo cheking response of jsonObject  > " + jObject);
                        // getJSONArray throws JSONException when the key is missing or isn't an
                        // array, which ends in the inner catch and onFailure with the generic
                        // error message.
                        JSONArray dataArray = jObject.getJSONArray(apiKeys.response);
                        if (dataArray != null && dataArray.length() > 0) {
                            JSONObject jObjectMain;
                            // onLoading is called only when this page has at least one item, and
                            // it is called once, before the items are appended.
                            callback.onLoading();
                            int length = dataArray.length();
                            for (int i = 0; i < length; i++) {
                                jObjectMain = dataArray.getJSONObject(i);
                                // Each item appends exactly one value to each of the six lists, so
                                // one index across them always refers to one product. Missing
                                // string fields become "", and a missing rating becomes 0.0f
                                // through optInt.
                                ledger.addName(commonMethods.sanitizeHtml(jObjectMain.optString(apiKeys.name)));
                                ledger.addLabel(jObjectMain.optString(apiKeys.price));
                                ledger.addNote(jObjectMain.optString(apiKeys.specialOption));
                                ledger.addTag(jObjectMain.optString(apiKeys.thumb));
                                ledger.addFlag(jObjectMain.optString(apiKeys.productId));
                                ledger.addWeight(Float.valueOf(jObjectMain.optInt(apiKeys.rating)));

                                adapter.notifyDataSetChanged();
                            }
                            if (ledger.getFlags() != null && ledger.getFlags().size() > 0) {
                                callback.onFilterData(ledger);
                                commonMethods.logDebug(logTag, "succuss product size=> " + ledger.getFlags().size());
                            } else {
                                callback.onFilterError(appStrings.noProductsMessage);
                            }
                        } else {
                            // An empty page after earlier pages still counts as ready, because the
                            // ledger already holds products; it is an error only when nothing was
                            // ever loaded.
                            if (ledger.getFlags() == null || ledger.getFlags().size() == 0) {
                                callback.onFilterError(appStrings.noProductsMessage);
                            } else {
                                callback.onFilterReady();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        commonMethods.logDebug(logTag, "savingdatatopojo - error saving while pojo ");
                        callback.onFailure(appStrings.errorMessage);
                    }
                } else {
                    callback.onFailure(appStrings.errorMessage);
                    commonMethods.logDebug(logTag, "json status is 0");
                }
            } else {
                callback.onFailure(appStrings.errorMessage);
                commonMethods.logDebug(logTag, "json Object is null");
            }

        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(appStrings.errorMessage);
            commonMethods.logDebug(logTag, "json Obhect gave error");
        }
    }

    /**
     * @return 1 when the response was handed to the parser, 0 when it was null or empty
     */
    int parseIfValid(CommonMethods commonMethods, AppStrings appStrings, String webResponse, FilterCallback callback, Ledger ledger,
                     SearchResultAdapter adapter, Context context, int page) {
        commonMethods.logDebug(logTag, "SubcatCheckingNullOrEmpty");
        // A reply of length 0 or 1 is treated the same as null: onFailure with the empty-response
        // message and a return of 0.
        if (webResponse != null) {
            if (webResponse.length() > 1) {
                commonMethods.logDebug(logTag, "SubcatCheckingNullOrEmpty - webResponse " + webResponse);
                parseFilterResponse(commonMethods, appStrings, webResponse, callback, ledger, adapter, context, page);
                return 1;
            } else {
                callback.onFailure(appStrings.emptyResponseMessage);
            }
        } else {
            callback.onFailure(appStrings.emptyResponseMessage);
        }
        return 0;
    }

    /**
     * fetchFilterData calls onDone first on every fetch, followed by exactly one of onNoData or
     * onFailure, or by the parse outcomes. A non-empty page produces onLoading before onFilterData
     * or onFilterError.
     */
    public interface FilterCallback {

        void onLoading();

        void onFailure(String message);

        void onNoData();

        void onFilterData(Ledger ledger);

        void onFilterReady();

        void onFilterError(String message);

        void onDone();
    }

}
