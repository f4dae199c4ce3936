/*
 * Loads the user's returned products in two network steps and shows them in a vertical list.
 * onCreate starts a ReturnedProductTask with the action "checkingLoginStatus", and its parsed
 * result reaches checkLoginStatus. That method either sends the user to Login_Page or starts a
 * second task with an empty action that posts to the return product URL. The second response goes
 * to ReturnProductResponseParser along with this activity as its ReturnProductTabView. Each task
 * is held in the task field, which onDestroy cancels after clearing context so that late results
 * are dropped.
 */
package com.raltanix.user.returned_prdct_odr_pg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.library.ActionCallbacks;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.model.stores.EmptyMarkerThree;
import com.raltanix.model.stores.EmptyMarkerTwo;
import com.raltanix.model.stores.SixListStore;
import com.raltanix.user.login_page.Login_Page;

public class ReturnedProductActivity extends BaseActivity implements ReturnProductTabView {

    String logTag = "ReturnedProductActivity";
    /**
     * Builds the POST parameters for the product request in doInBackground; the login check builds
     * its parameters with utils.buildWishlistParams instead.
     */
    ReturnProductRequestParams fetcher;
    CommonMethods utils;
    ReturnedProductTask task;
    /**
     * Created once in onCreate together with orderModel and passed to every product response
     * parse, so each fetch reuses the same two instances.
     */
    EmptyMarkerTwo productModel;
    EmptyMarkerThree orderModel;
    View noInternetLayout;
    Context context;
    RecyclerView productRecyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Set on the list in onCreate; each setAdapter call later replaces it with a fresh
     * linearLayoutManager.
     */
    RecyclerView.LayoutManager layoutManager;
    ReturnProductAdapter productAdapter;
    /**
     * Points at this activity, set in onCreate, and is handed to the response parser as its
     * target.
     */
    ReturnProductTabView view;
    ImageView noInternetImage;
    TextView noInternetTitle, noInternetDescription, messageText;
    Button reloadButton;
    ProgressBar progressBar;


    public ReturnedProductActivity() {
        // onDestroy cancels the task held here. initTask and fetchProducts each replace it with
        // the task they start.
        task = new ReturnedProductTask();
    }
    /**
     * Restarts the whole flow from the login check; used on first start and by the reload button.
     */
    void initTask() {
        task = new ReturnedProductTask();
        task.execute("checkingLoginStatus");
    }
    /**
     * Skips the login check and requests products directly; called from checkLoginStatus after
     * both checks pass, or after Login_Page returns RESULT_OK.
     */
    void fetchProducts(){
        task = new ReturnedProductTask();
        task.execute("");
    }
    /**
     * Reverts showErrorLayout by restoring the image, the description and the reload label that
     * the error state hides or changes.
     */
    void hideErrorLayout() {
        noInternetLayout.setVisibility(View.GONE);
        noInternetImage.setVisibility(View.VISIBLE);
        noInternetDescription.setVisibility(View.VISIBLE);
        reloadButton.setText(strings.reloadLabel);

    }

    /**
     * The body only writes a debug log, as do the bodies of showMainLayout and
     * showNoInternetLayout, so calling it leaves every view as it was.
     */
    public void hideMainLayout() {
        utils.logDebug(logTag, "rpoInHideMainLayout");


    }

    public void hideProgress() {
        utils.logDebug(logTag, "rpoInHideProgress");
        progressBar.setVisibility(View.GONE);
    }

    public void showMainLayout() {
        utils.logDebug(logTag, "rpoInShowMainLayout");


    }

    /**
     * Called from onPostExecute when no network was available; the body only logs.
     */
    public void showNoInternetLayout() {
            utils.logDebug(logTag, "rpoInShowNoInternetLayout");
    }

    public void showProgress() {
        utils.logDebug(logTag, "rpoInShowProgress");
        progressBar.setVisibility(View.VISIBLE);
    }
    /**
     * Starts Login_Page for a result with request code 2; the answer arrives in onActivityResult,
     * which branches on the result code alone.
     */
    void redirectToLogin() {
        Intent i = new Intent(getApplicationContext(), Login_Page.class);
        i.putExtra("", "");
        startActivityForResult(i, 2);
    }

    public void setNoProductMessage(String message) {
        utils.logDebug(logTag, "setNoProductMessage");
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }
    /**
     * Turns the no-internet panel into a generic error panel: it hides the image and the
     * description, shows the message as the title and relabels the button to retry.
     */
    void showErrorLayout(String errorMessage) {
        hideProgress();
        reloadButton.setText(strings.retryLabel);
        noInternetImage.setVisibility(View.GONE);
        noInternetTitle.setText(errorMessage);
        noInternetDescription.setVisibility(View.GONE);
        noInternetTitle.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void showProducts(SixListStore orderModel) {
        utils.logDebug(logTag, "rpoInCallProductFragment");

        showMainLayout();
        setAdapter(orderModel);
    }
    /**
     * Builds a new adapter for every result set instead of updating the old one, and installs a
     * new vertical LinearLayoutManager, replacing the one set in onCreate.
     */
    public void setAdapter(SixListStore orderModel) {
        utils.logDebug(logTag, "setAdapter");

        productAdapter = new ReturnProductAdapter(context, strings, config, orderModel);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        productRecyclerView.setLayoutManager(linearLayoutManager);
        productRecyclerView.setAdapter(productAdapter);
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoOrderProduct() {
        utils.logDebug(logTag, "rpoInNoOrderProduct");
        hideProgress();
        messageText.setText(strings.noOrderProductMessage);
        messageText.setVisibility(View.VISIBLE);
    }
    /**
     * Shows the message in two places, in messageText and as a toast through utils.
     */
    @Override
    public void showApiError(String errorMessage) {
        utils.logDebug(logTag, "rpotInShowApiError");
        hideProgress();
        hideMainLayout();
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(errorMessage);
        utils.showToast(errorMessage,getApplicationContext());
    }
    @Override
    public void showNoProduct() {
        utils.logDebug(logTag, "rpoInNoProduct");
        hideProgress();
        setNoProductMessage(strings.noProductMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, a cancelled login included, ends in the error panel;
        // its retry button then restarts from the login check.
        if (resultCode == Activity.RESULT_OK) {
            //getting  back after successfull login
            fetchProducts();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            showErrorLayout(strings.genericErrorMessage);
        } else {
            showErrorLayout(strings.genericErrorMessage);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Inflates this screen into offerFrame, inherited from BaseActivity, so that the
        // findViewById calls below can find its views.
        getLayoutInflater().inflate(R.layout.return_product_tab, offerFrame);

        context = ReturnedProductActivity.this;
        utils = new CommonMethods();
        orderModel = new EmptyMarkerThree();
        fetcher = new ReturnProductRequestParams();
        productModel = new EmptyMarkerTwo();
        view = this;

        progressBar = findViewById(R.id.offer_zone_pbar);
        noInternetLayout = findViewById(R.id.no_internetlayout);
        // These four views are looked up inside the no-internet layout rather than in the whole
        // window.
        noInternetImage = noInternetLayout.findViewById(R.id.InternetView_img);
        noInternetTitle = noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        noInternetDescription = noInternetLayout.findViewById(R.id.internetdescription_txtv);
        reloadButton = noInternetLayout.findViewById(R.id.reload);
        // Reload hides the error panel and restarts from the login check, not from the product
        // request.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorLayout();
                initTask();
            }
        });
        productRecyclerView = findViewById(R.id.return_product_tab_rcview);
        messageText=findViewById(R.id.login_pg_logging_txtv);

        // define layout manager for recycler view
        layoutManager = new LinearLayoutManager(context);
        productRecyclerView.setLayoutManager(layoutManager);

        // showProgress runs after the task starts, but onPostExecute is posted to the main thread
        // and cannot run before onCreate returns, so the bar is shown before any result hides it.
        initTask();
        showProgress();
    }

    @Override
    public void onDestroy() {
        // Clearing context first makes any result that still reaches onPostExecute return early
        // instead of touching views of a destroyed activity.
        context = null;
        task.cancel(true);
        super.onDestroy();
    }
    /**
     * Two gates apply. A status of 0 from the server check sends the user to log in at once.
     * Otherwise the login status stored in SharedPrefManager must also be non-empty before
     * products are requested.
     */
    void checkLoginStatus(int status) {
        utils.logDebug(logTag, "checkingLoginStatusAfterResponse");
        utils.logDebug(logTag, "checkingLoginStatusAfterResponse :  checking user login status");
        if(status == 0) {
            //not looged in - go to login pgae
            utils.logDebug(logTag, "user is not looged inon server - session expired sending to login page ");
            redirectToLogin();
            return;
        }
        SharedPrefManager mySharedPrefManager = new SharedPrefManager(context.getApplicationContext());
        if (mySharedPrefManager.getLoginStatus().equals("") || mySharedPrefManager.getLoginStatus().length() == 0) {
            utils.logDebug(logTag, "user is not looged in... sending to login page ");
            //not logged in, go to by login page
            redirectToLogin();
        }else {
            fetchProducts();
        }
    }
    /**
     * One instance handles one request; the action passed to execute picks the URL and decides how
     * onPostExecute reads the response.
     */
    class  ReturnedProductTask extends AsyncTask<String, String, String> {

        /**
         * Set in doInBackground and read in onPostExecute, which checks noInternetFlag first, then
         * errorFlag, and only then parses the response.
         */
        int noInternetFlag = 0, errorFlag = 0;
        String action;
        String response;

        @Override
        protected String doInBackground(String... params) {
            utils.logDebug(logTag, "doInBackground: called for: " + params[0]);
            action = params[0];
            // Without a network nothing is posted and response stays null, so onPostExecute relies
            // on noInternetFlag instead of the result.
            if (utils.isNetworkAvailable(getApplicationContext())) {
                String postUrl, postParameters;
                ApiUrls fetchUrls = new ApiUrls();
                if(action.equals("checkingLoginStatus")) {
                    postParameters = utils.buildWishlistParams(getApplicationContext(), utils);
                    postUrl = fetchUrls.loginStatusUrl;
                }else {
                    postParameters = fetcher.buildParams(utils, getApplicationContext());
                    postUrl = fetchUrls.returnProductUrl;
                }
                // Request the web page
                HttpPoster httpPoster = new HttpPoster();
                // The value returned below is whatever the callbacks have stored in response by
                // the time post returns; onError also sets errorFlag.
                httpPoster.post(ReturnedProductActivity.this, postUrl, postParameters, 1, new HttpPoster.ResponseCallback() {

                    @Override
                    public void onError() {
                        utils.logDebug(logTag, "Async class - web request error: ");
                        errorFlag = 1;
                        response = null;
                    }

                    @Override
                    public void onSuccess(String data) {
                        utils.logDebug(logTag, "Async class - successfully: ");
                        response = data;
                        utils.logDebug(logTag, "Async class - response: " + response);
                    }
                });
            } else {
                noInternetFlag = 1;
            }
            return response;
        }


        @Override
        public void onPostExecute(String result) {
            // might have reached here as task was cancelled
            if (isCancelled()) {
                return;
            }
            if (context == null) {
                return;
            }


            utils.logDebug(logTag, "onPostExecute : response from doInBackground: " + result);
            if (noInternetFlag == 1) {
                utils.logDebug(logTag, "onPostExecute : no internet layout showing ");
                showNoInternetLayout();
                noInternetFlag = 0;
            } else if (errorFlag == 1) {
                showApiError(strings.apiErrorMessage);
                utils.logDebug(logTag, "onPostExecute : web Api layout showing ");
                errorFlag = 0;
            } else {
                // On the success path the response is sanitized before either parser sees it.
                result = utils.sanitizeHtml(result);
                if (action.equals("checkingLoginStatus")) {
                    utils.parseStatusResponse(result, new ActionCallbacks() {
                        @Override
                        public void onStarted() {
                            // user not logged in - redirect to login page
                            checkLoginStatus(0);
                        }

                        @Override
                        public void onCompleted() {
                            // showApiError already shows a toast through utils.
                            showApiError(strings.apiErrorMessage);
                        }

                        @Override
                        public void onFailed() {
                            // completed checking login status, user is now logged in
                            checkLoginStatus(1);
                        }
                    });

                }
                else {
                    ReturnProductResponseParser returnProductResponseParser = new ReturnProductResponseParser();
                    // The parser gets this activity as view, along with the two model instances
                    // created in onCreate.
                    returnProductResponseParser.checkServerResponse(strings, utils, view, result, orderModel, productModel );
                }
            }
        }
    }
}
