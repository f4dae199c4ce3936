/*
 * Runs a checkout payment inside a WebView. onCreate wires the views and shared helpers, then
 * handleIntentData reads the order id, currency and total from the launching intent and starts
 * PaymentLoadTask. That task posts the stored unique key and order id to the payment API, and the
 * returned HTML is loaded into the WebView. Each URL the page navigates to, or logs console output
 * from, is matched against the payment, success and failed URLs to reveal the page or jump to the
 * confirmation or not-placed screen. Missing extras, API errors and page errors end on the
 * not-placed screen, while no network shows a reload layout.
 */
package com.raltanix.shop.payment.paylink;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.library.network.ApiUrls;
import com.raltanix.library.network.HttpPoster;
import com.raltanix.shop.orderconfirm_page.OrderConfirmationPage;
import com.raltanix.shop.ordernot_placed_page.OrderNotPlacedPage;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PayLinkPaymentActivity extends AppCompatActivity {
    String tag = "PayLinkPaymentActivity";
    Context context;
    ProgressDialog progressDialog;
    BigDecimal amount;
    /**
     * handlePaymentUrl matches these with contains, so a URL with extra query parameters after one
     * of them still matches.
     */
    String orderId, totalText, currency, successUrl = "https://shop.example/index.php?route=checkout/success", failedUrl = "https://shop.example/index.php?route=checkout/failed", paymentUrl = "https://www.linklk.com/paylk2/CommonPayment";
    RelativeLayout mainContainer;
    CommonMethods logger;
    View errorLayout, noInternetLayout;
    Button reloadButton;
    TextView errorText, noInternetText;
    ColorSettings themeConfig;
    AppStrings strings;
    WebView webView;
    /**
     * Six entries built by fillOrderDetails and handed to the confirmation page; only indexes 4
     * and 5 carry data (currency and amount).
     */
    ArrayList<String> orderDetails = new ArrayList<>();
    SharedPrefManager prefManager;
    ProgressBar progressBar;

    void initHelpers() {
        strings = new AppStrings(getApplicationContext());
        themeConfig = new ColorSettings(getApplicationContext());
    }

    /**
     * Extras are checked in a fixed order: order id, then currency, then total. The first one that
     * is missing or null sends the user straight to the not-placed screen (mode 0). Only when all
     * three are present are the order details filled and the load task started.
     */
    void handleIntentData() {

        Bundle recData = getIntent().getExtras();
        ApiKeys apiKeys = new ApiKeys();
        if (recData != null && recData.containsKey(apiKeys.orderIdKey) && recData.get(apiKeys.orderIdKey) != null) {
            logger.logDebug(tag, "gettingIntentDataAndCallApi - orderid" + recData.get(apiKeys.orderIdKey).toString());
            orderId = recData.get(apiKeys.orderIdKey).toString();
            if (recData.containsKey(apiKeys.currencyCode) & recData.get(apiKeys.currencyCode) != null) {
                currency = recData.get(apiKeys.currencyCode).toString();
                logger.logDebug(tag, "gettingIntentDataAndCallApi - currency" + recData.get(apiKeys.currencyCode).toString());
                if (recData.containsKey(apiKeys.total) & recData.get(apiKeys.total) != null) {
                    totalText = recData.get(apiKeys.total).toString();
                    // Commas are stripped before parsing, so "1,250.00" becomes 1250.00; a total
                    // that is still not numeric makes the BigDecimal constructor throw
                    // NumberFormatException.
                    amount = new BigDecimal(totalText.replaceAll(",", ""));
                    logger.logDebug(tag, "gettingIntentDataAndCallApi  -toal: " + totalText + " : big decimeal" + amount);
                    fillOrderDetails();
                    // The inline bar is hidden here because loadPaymentPage shows the blocking
                    // progress dialog once the response arrives.
                    hideProgressBar();
                    new PayLinkPaymentActivity.PaymentLoadTask().execute("");
                } else {
                    hideProgressBar();
                    goToOrderNotPlaced(0);
                }
            } else {
                goToOrderNotPlaced(0);
                hideProgressBar();
            }
        } else {
            hideProgressBar();
            goToOrderNotPlaced(0);
        }
    }

    void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    public void showNoInternetLayout() {
        if (context != null) {
            logger.logDebug(tag, "fpInShowNoInternetLayout");
            hideProgressBar();
            logger.showNoInternetPage(mainContainer, noInternetLayout, noInternetText, logger.getStringOrDefault("", strings));
        }
    }

    void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in order (payment, then success, then failed), and a URL matching none of them
     * changes nothing. A payment-page match reveals the WebView and schedules the dialog's
     * dismissal; a success or failed match hides the WebView and leaves this activity.
     */
    void handlePaymentUrl(String url) {
        if (url.contains(paymentUrl)) {
            webView.setVisibility(View.VISIBLE);
            hideProgressDialog();
        } else if (url.contains(successUrl)) {
            webView.setVisibility(View.GONE);
            goToOrderConfirmation();
        } else if (url.contains(failedUrl)) {
            webView.setVisibility(View.GONE);
            goToOrderNotPlaced(0);
        }
    }

    /**
     * A null response is treated as an API error; otherwise the dialog is shown and the HTML is
     * loaded with an empty base URL.
     */
    void loadPaymentPage(String jsonResponse) {
        if (context != null) {
            if (jsonResponse != null) {
                showProgressDialog(strings.loadingMessage);

                if (context != null) {
                    // A literal trailing "null" is cut off by its 4 characters, e.g.
                    // "<form>...</form>null" loads as "<form>...</form>".
                    webView.loadDataWithBaseURL("", jsonResponse.endsWith("null") ? jsonResponse.substring(0, jsonResponse.length() - 4) : jsonResponse, "text/html", "UTF-8", "");
                    // A new client is set on each call, replacing any earlier one on this WebView.
                    webView.setWebViewClient(new WebViewClient() {
                        // Holds the most recent URL seen by shouldOverrideUrlLoading so that load
                        // errors are acted on only for that URL.
                        String lastUrl = "";

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            // Errors for any URL other than the last navigated one or the payment
                            // URL are ignored.
                            if (lastUrl.equals(failingUrl) || paymentUrl.equals(failingUrl)) {
                                handlePageError(errorCode, description);
                            }
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Returning false lets the WebView load the URL itself after
                            // handlePaymentUrl has run, which may already have finished the
                            // activity.
                            lastUrl = url;
                            handlePaymentUrl(url);
                            return false;
                        }

                        // On API 23 and above this overload forwards to the int-code version so
                        // that both pass through the same URL filter.
                        @TargetApi(android.os.Build.VERSION_CODES.M)
                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                            // Redirect to deprecated method
                            onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                        }

                        @TargetApi(Build.VERSION_CODES.N)
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            // The same tracking and matching as the string overload, for API 24
                            // and above.
                            lastUrl = request.getUrl().toString();
                            handlePaymentUrl(lastUrl);
                            return false;
                        }
                    });
                }
            } else {
                if (context != null) {
                    showApiError(strings.apiErrorMessage);
                }
            }
        }
    }


    /**
     * Hides the bar at once, then after 2000 ms dismisses the dialog, puts msg in the error layout
     * in place of the main container, and immediately opens the not-placed screen.
     */
    public void showApiError(final String msg) {
        if (context != null) {
            logger.logDebug(tag, "inShowApiErrorMain");
            hideProgressBar();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();

                    }
                    mainContainer.setVisibility(View.GONE);
                    errorText.setText(msg);
                    errorText.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.VISIBLE);
                    goToOrderNotPlaced(0);

                }
            }, 2000);
        }
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch; only hideProgressDialog,
     * showApiError or goToOrderNotPlaced in mode 1 dismiss it.
     */
    void showProgressDialog(String message) {
        logger.logDebug(tag, "showProgressDialog");
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Replaces the dialog text with the payment error message, and mode 1 keeps it on screen for
     * 2000 ms before leaving.
     */
    void handlePageError(int errorCode, String description) {
        showProgressDialog(strings.paymentErrorMessage);
        goToOrderNotPlaced(1);
    }


    /**
     * Mode 1 waits 2000 ms and dismisses the dialog before leaving; any other value leaves at
     * once. NEW_TASK with CLEAR_TASK clears the back stack, so back cannot return to the payment
     * page.
     */
    void goToOrderNotPlaced(int mode) {
        if (context != null) {
            logger.logDebug(tag, "orderDidNotConfirm");
            PrefKeys prefKeys = new PrefKeys();
            final Intent i = new Intent(context, OrderNotPlacedPage.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra(prefKeys.orderFailedKey, strings.orderFailedMessage);
            if (mode == 1) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        finish();
                        startActivity(i);
                    }
                }, 2000);
            } else {
                finish();
                startActivity(i);
            }
        }
    }

    /**
     * Dismissal happens 2000 ms after the call, so the dialog stays over the now visible WebView
     * for that time.
     */
    void hideProgressDialog() {
        logger.logDebug(tag, "hideProgressDialog");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked only when the portrait_only resource flag is true.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_pay_link_payment);
        this.context = this;
        logger = new CommonMethods();

        prefManager = new SharedPrefManager(getApplicationContext());
        initHelpers();
        mainContainer = findViewById(R.id.main_container);
        webView = findViewById(R.id.paylink_webview);
        webView.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebChromeClient(new WebChromeClient() {
            // Besides logging, the message's source id is passed to handlePaymentUrl, so console
            // output from a success or failed page also triggers navigation.
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                String msg = "MyApplication" + cmsg.message() + " -- From line "
                        + cmsg.lineNumber() + " of "
                        + cmsg.sourceId();
                logger.logDebug(tag, msg);
                if (cmsg.sourceId() != null) {
                    handlePaymentUrl(cmsg.sourceId());
                }
                return super.onConsoleMessage(cmsg);
            }
        });
        errorLayout = findViewById(R.id.show_error_layout);

        noInternetLayout = findViewById(R.id.no_internetlayout);
        noInternetText = noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        errorText = errorLayout.findViewById(R.id.login_pg_logging_txtv);
        reloadButton = noInternetLayout.findViewById(R.id.reload);
        reloadButton.setBackground(logger.createStateDrawable(themeConfig.checkoutPaymentBgColor, themeConfig.primaryColor));
        // recreate reruns onCreate, which parses the intent again and repeats the API call.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recreate();
            }
        });
        // The dialog is created before handleIntentData because every path from there can show or
        // dismiss it.
        progressDialog = new ProgressDialog(context);
        progressBar = findViewById(R.id.offer_zone_pbar);
        showProgressBar();
        handleIntentData();
    }

    //and then onDestroy while closing app we can destroy and remove webview component
    @Override
    public void onDestroy() {
        if (webView != null) {
            mainContainer.removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    /**
     * doInBackground records the outcome in the two flags and in response; onPostExecute reads
     * them on the UI thread to choose the screen. The value returned is whatever the callbacks
     * stored in response by the time post returns.
     */
    class PaymentLoadTask extends AsyncTask<String, String, String> {

        int noInternetFlag = 0;
        int apiErrorFlag = 0;
        String response;

        protected String doInBackground(String... params) {
            if(context!=null) {
                logger.logDebug(tag, "doInBackground: called for: " + params[0]);
                if (logger.isNetworkAvailable(context.getApplicationContext())) {
                    // The body is form-encoded as key=<unique key>&order_id=<order id>.
                    String postData = "key=" + prefManager.getUniqueKey() + "&order_id=" + orderId;
                    HttpPoster httpPoster = new HttpPoster();
                    ApiUrls apiUrls = new ApiUrls();
                    httpPoster.post(context, apiUrls.paymentApiUrl, postData, 1, new HttpPoster.ResponseCallback() {

                        @Override
                        public void onError() {
                            if(context!=null) {
                                logger.logDebug(tag, "Async class - web request error: ");
                                // The flag, not the null response, is what makes onPostExecute
                                // show the API error.
                                apiErrorFlag = 1;
                                response = null;
                            }
                        }

                        @Override
                        public void onSuccess(final String result) {
                            if(context!=null) {
                                logger.logDebug(tag, "Async class - successfully: ");
                                response = result;
                                logger.logDebug(tag, "Async class - response: " + response);
                            }
                        }
                    });
                } else {
                    noInternetFlag = 1;
                }
            }
            return response;
        }

        /**
         * No-internet takes priority over the API error; otherwise the result goes to
         * loadPaymentPage, where a null result still shows the API error. Each flag is reset after
         * it is handled.
         */
        public void onPostExecute(String result) {
            if (!isCancelled()) {
                if(context!=null) {
                    logger.logDebug(tag, "onPostExecute : response from doInBackground: " + result);
                    if (noInternetFlag == 1 && context!=null) {
                        logger.logDebug(tag, "onPostExecute : no internet layout showing ");
                        showNoInternetLayout();
                        noInternetFlag = 0;
                    } else if (apiErrorFlag == 1 && context!=null) {
                        showApiError(strings.apiErrorMessage);
                        logger.logDebug(tag, "onPostExecute : web Api layout showing ");
                        apiErrorFlag = 0;
                    }
                    else {
                        if(context!=null) {
                            loadPaymentPage(result);
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the order id, an empty comment and the order details list. The same clear-task flags
     * as the not-placed path are used, and finish is called before the new activity starts.
     */
    void goToOrderConfirmation() {
        Intent intent = new Intent(context, OrderConfirmationPage.class);
        ApiKeys apiKeys = new ApiKeys();
        intent.putExtra(apiKeys.orderId, orderId);
        intent.putExtra(apiKeys.comment, "");
        intent.putStringArrayListExtra(apiKeys.initialDataArray, orderDetails);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
    }

    /**
     * Appends four empty placeholders, then the currency and the amount as a string, e.g. amount
     * 1250.00 gives "1250.00" at index 5. Each call appends six more entries, since the list is
     * never cleared.
     */
    void fillOrderDetails() {
        orderDetails.add("");
        orderDetails.add("");
        orderDetails.add("");
        orderDetails.add("");
        orderDetails.add(currency);
        orderDetails.add(amount + "");
    }
}
