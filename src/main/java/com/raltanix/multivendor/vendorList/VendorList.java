package com.raltanix.multivendor.vendorList;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.data.multivendor.list.MultiVendorData;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;

/**
 * Lists vendors page by page and loads the next page when the user scrolls to the end. Most
 * methods return early once context is null, which onDestroy sets first, so results that arrive
 * late leave released views alone.
 */
public class VendorList extends BaseActivity implements VendorListCallback {
    public LinearLayout mainContainer;
    View noInternetLayout;
    TextView messageText, noInternetText, trendingTitle;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    Context context;
    VendorListAdapter adapter;
    VendorListCallback callback;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    Button reloadButton;
    VendorListHelper listHelper;
    MultiVendorData vendorData;
    int visibleItemCount, totalItemCount, firstVisibleItem;
    String logTag = "CtgryProductList";
    ApiKeys apiKeys = new ApiKeys();
    String extraParams = "";
    /**
     * The task onDestroy cancels. Each download replaces it with the task it starts.
     */
    VendorListDownloadTask downloadTask = new VendorListDownloadTask();
    /**
     * This is the page requested next. It advances only in showInformation, after a page yields
     * rows, so a failed page is asked for again.
     */
    int pageNo = 1;
    /**
     * hasMore arms the end-of-list trigger and isLoading blocks a second request while one is
     * running. resetScrollState sets both together.
     */
    boolean hasMore = true, isLoading = false, isLoadingMore;

    PrefKeys prefKeys = new PrefKeys();

    public void applyTitleColor() {
        if (context == null)
            return;

        // primaryColor must be a string that Color.parseColor accepts, otherwise it throws
        // IllegalArgumentException.
        int parsedPrimaryClr = Color.parseColor(config.primaryColor);
        trendingTitle.setTextColor(parsedPrimaryClr);

    }

    /**
     * Implemented from activity
     * hides main layout
     */
    public void hideMainLayout() {
        if (context == null)
            return;

        helper.logDebug(logTag, "csproductInHideMainLayout");
        mainContainer.setVisibility(View.GONE);
    }

    /**
     * Implemented from activity
     * Hides progress
     */
    public void hideProgress() {
        if (context == null)
            return;

        helper.logDebug(logTag, "csproductInHideProgress");
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Implemeted from activity
     * shows main layout
     */
    public void showMainLayout() {
        if (context == null)
            return;

        helper.logDebug(logTag, "csproductInShowMainLayout");
        mainContainer.setVisibility(View.VISIBLE);
    }

    public void setupRecyclerView() {
        if (context == null)
            return;

        helper.logDebug(logTag, "settingAdapterForSort");
        // create recycler view with layout manager
        recyclerView.setLayoutManager(layoutManager);
        // initatig an adapter
        adapter = new VendorListAdapter(context, strings, config, vendorData, helper);
        // setting adapter to recytler view
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end of the list.
                if (dy > 0) {
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.getChildCount();
                    // With 20 rows and 5 visible from row 15, 15 + 5 >= 20 triggers the next page.
                    if (hasMore && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        // This is cleared at once so further scroll events in the same gesture do
                        // not start another request.
                        hasMore = false;

                        Log.v("...", "Last Item Wow !");
                        // Do pagination.. i.e. fetch new data
                        if (isLoading == true) {
                            return;
                        }

                        isLoading = true;
                        isLoadingMore = true;

                        // adds the loading row shown at the end of the list
                        vendorData.addLoadingItem();
                        // These adapter calls run in a posted Runnable, outside the scroll
                        // callback that is still in progress.
                        VendorList.this.recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemInserted(vendorData.getStoreName().size() - 1);
                                adapter.notifyDataSetChanged();
                            }
                        });


                        (downloadTask = new VendorListDownloadTask()).execute("downloadList");
                    }


                }

            }

        });

        // Now we have set the adapter, so downloading the list to fill data into adapter
        (downloadTask = new VendorListDownloadTask()).execute("downloadList");
    }

    /**
     * implmented from activity
     *
     * @param apiName
     * Logic: takes the apiName and shows the no internet page for page no 1 and resets the scroll state for page > 1
     */
    public void showNoInternet(String apiName) {

        if (context == null)
            return;

        helper.logDebug(logTag, "csproductInShowNoInternetLayout");

        Toast.makeText(context, strings.noInternetMessage, Toast.LENGTH_SHORT).show();

        // Any action other than "downloadList" only dismisses the dialog. On page 1 the whole
        // screen becomes the no-internet page. On later pages the loading row is dropped and
        // scrolling re-armed, so another scroll retries.
        if (apiName.equals("downloadList")) {
            if (pageNo == 1) {
                hideProgress();
                helper.showNoInternetPage(mainContainer, noInternetLayout, noInternetText, helper.getStringOrDefault("", strings));
            } else {
                resetScrollState(1);
            }
        } else {
            hideProgressDialog();
        }
    }


    /**
     * implmented from Interface **
     *
     * @param errMessage
     * Logic: takes err message and apiName and shows the message for page no 1 and a toast for page > 1
     */
    @Override
    public void showApiError(String errMessage, String apiName) {

        if (context == null)
            return;

        helper.logDebug(logTag, "csproductInShowApiError");
        if (apiName.equals("downloadList")) {
            // On page 1 there are no rows to keep, so the message replaces the list. Later pages
            // keep the loaded rows and show only a toast.
            if (pageNo == 1) {
                hideMainLayout();
                hideProgress();
                messageText.setText(errMessage);
                messageText.setVisibility(View.VISIBLE);
            } else {
                resetScrollState(1);
                Toast.makeText(context, errMessage, Toast.LENGTH_SHORT).show();
            }
        } else {
            hideProgressDialog();
            Toast.makeText(context, errMessage, Toast.LENGTH_SHORT).show();
        }

    }

    /***
     *@param  count
     * Logic: if pageNo>1 shows no more data,  else hides progressBar and shows message no data available
     */
    @Override
    public void showNoData(int count) {

        if (context == null)
            return;

        helper.logDebug(logTag, "showNoDataLayout");
        // count is ignored. A page above 1 means rows are already shown, and resetScrollState(0)
        // stops paging for good.
        if (pageNo > 1) {
            resetScrollState(0);
            Toast.makeText(context, strings.noMoreDataMessage, Toast.LENGTH_SHORT).show();
        } else {
            hideProgress();
            messageText.setText(strings.noDataMessage);
            messageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented from activity
     * Logic: hides progress, refreshes the list, shows the main layout and moves to the next page
     */
    @Override
    public void showInformation() {

        if (context == null)
            return;

        helper.logDebug(logTag, "csproductInShowInformation");
        hideProgress();
        // notify now and once more after a short delay
        adapter.notifyDataSetChanged();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have been destroyed during the 2 second delay.
                if (context == null)
                    return;
                adapter.notifyDataSetChanged();
            }
        }, 2000);

        showMainLayout();
        // This advances only after a page produced rows, so the next request asks for the
        // following page.
        pageNo++;
    }

    /**
     * Implemented from Activity
     */
    @Override
    public void updateTitle() {

        if (context == null)
            return;

        helper.logDebug(logTag, "cartInUpdateTitle");
        // A later page has answered: its loading row goes before the page's rows are appended, and
        // the next scroll to the end asks the following page.
        if (pageNo > 1)
            resetScrollState(1);
    }

    public void hideProgressDialog() {

        if (context == null)
            return;

        helper.logDebug(logTag, "csproductInHideProgressDailog");
        if (progressDialog != null) {
            progressDialog.dismiss();
        } else {
            helper.logDebug(logTag, "csproductInHideProgressDailog - pd is null");
        }
    }

    /**
     * flag 1 re-arms paging for the next page or a retry, and any other value stops it. Both cases
     * first remove the loading row.
     */
    void resetScrollState(int flag) {

        if (context == null)
            return;

        helper.logDebug(logTag, "removeNullDataAndUpdatedBooleansForOnScroll");
        listHelper.removeProgressBar(helper, vendorData, adapter, extraParams, prefKeys);
        if (flag == 1) {
            hasMore = true;
            isLoading = false;
        } else {
            hasMore = false;
            isLoading = true;
        }
    }


    @Override
    public void onBackPressed() {

        if (context == null)
            return;

        helper.logDebug(logTag, "onBackPressed");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The layout goes into offerFrame and must be inflated before the findViewById calls
        // below.
        getLayoutInflater().inflate(R.layout.activity_vendor_list, offerFrame);

        // context must be set before any method that checks it. setupRecyclerView, called last,
        // needs layoutManager, vendorData and listHelper in place.
        context = this;
        callback = this;
        vendorData = new MultiVendorData();
        listHelper = new VendorListHelper();
        mainContainer = findViewById(R.id.main_container);
        noInternetLayout = findViewById(R.id.no_internetlayout);
        messageText = findViewById(R.id.login_pg_logging_txtv);
        noInternetText = noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);

        reloadButton = noInternetLayout.findViewById(R.id.reload);
        reloadButton.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recreating the activity starts again from page 1.
                recreate();
            }
        });
        progressDialog = new ProgressDialog(context);

        progressBar = findViewById(R.id.offer_zone_pbar);
        recyclerView = findViewById(R.id.comn_prdct_l_rc);
        trendingTitle = findViewById(R.id.homepage_trending_now_txtv);
        trendingTitle.setTextColor(Color.parseColor(config.blackColor));
        trendingTitle.setText(strings.vendorListTitle);
        layoutManager = new LinearLayoutManager(context);

        // This runs after the blackColor set above, so primaryColor is the colour that stays.
        applyTitleColor();

        setupRecyclerView();


    }

    @Override
    public void onDestroy() {

        // context is cleared before anything else so callbacks that arrive during or after
        // teardown return early.
        context = null;
        downloadTask.cancel(true);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        recyclerView = null;
        callback = null;
        adapter = null;
        helper = null;
        reloadButton.setBackground(null);

        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        helper.logPageViewEvent(analytics, "Category Product List  Page");
    }

    /**
     * Inner class that takes the action name, hits the server and, after completing the request, updates the UI
     */
    class VendorListDownloadTask extends AsyncTask<String, String, String> {
        /**
         * These flags belong to one task instance and are reset to 0 once onPostExecute has
         * handled them.
         */
        int noInternetFlag = 0, apiErrorFlag = 0;
        String response, action;


        /**
         * Takes the action to perform and performs network operation
         *
         * @param params
         * @return response from server or null in case of error
         * Logic: Checks internet availability
         * returns null if there is no internet connection available
         */
        @Override
        protected String doInBackground(String... params) {

            final Context context = VendorList.this.context;
            final CommonMethods helper = VendorList.this.helper;
            if (context == null || helper == null)
                return response;
            helper.logDebug(logTag, "doInBackground: called for: " + params[0]);

            action = params[0];

            // pageNo is read here on the background thread, when the request is built.
            if (helper.isNetworkAvailable(context.getApplicationContext())) {
                String paramsList = null;
                String url;
                ApiUrls apiUrls = new ApiUrls();

                if (action.equals("downloadList")) {

                    /* Preparing list as string to send to server */
                    paramsList = listHelper.buildRequestParams(getApplicationContext(), helper, pageNo);

                    url = apiUrls.multiVendorListUrl;

                } else {

                    url = apiUrls.multiVendorListUrl;

                }

                /* receiving server response */

                helper.logDebug(logTag, "paramsList:" + paramsList);

                HttpPoster poster = new HttpPoster();//Hitting server to download data

                // The value returned below is whatever the callbacks have stored in response by
                // the time post returns.
                poster.post(context, url, paramsList, 1, new HttpPoster.ResponseCallback() {

                    @Override
                    public void onSuccess(String successData) {

                        if (VendorList.this.context == null) {
                            return;
                        }

                        helper.logDebug(logTag, "Async class - successfully: ");

                        response = successData;

                        helper.logDebug(logTag, "Async class - response: " + response);
                    }

                    @Override
                    public void onError() {
                        if (VendorList.this.context == null)
                            return;

                        helper.logDebug(logTag, "Async class - web request error: ");
                        apiErrorFlag = 1;
                        response = null;
                    }
                });
            } else {
                noInternetFlag = 1;
            }

            return response;
        }


        /**
         * Takes reponse from server and parses it
         *
         * @param response
         * Logic:Checks whether Activity is destroyed or not
         */
        @Override
        public void onPostExecute(String response) {
            // Results are dropped once the task is cancelled or the activity is destroyed.
            if (isCancelled() || context == null) {
                return;
            }

            helper.logDebug(logTag, "onPostExecute : response from doInBackground: " + response);
            // A missing connection is reported before an API error. Each one is shown once and its
            // flag is cleared.
            if (noInternetFlag == 1) {
                helper.logDebug(logTag, "onPostExecute : no internet layout showing ");
                if (context == null)
                    return;

                showNoInternet(action);
                noInternetFlag = 0;
            } else if (apiErrorFlag == 1) {
                if (context == null)
                    return;

                showApiError(strings.apiErrorMessage, action);
                helper.logDebug(logTag, "onPostExecute : web Api layout showing ");
                apiErrorFlag = 0;
            } else if (context == null) {
                return;
            } else if (action.equals("downloadList")) {
                if (context == null)
                    return;

                /* Parsing response */
                VendorListParser parser = new VendorListParser();
                // The parser reports the outcome back through callback, which is this activity.
                parser.checkServerResponse(helper, callback, strings, response, vendorData, action, pageNo);//parsing response from server
            }
        }
    }

}
