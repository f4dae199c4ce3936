/*
 * Runs a checkout payment step inside a WebView and sends the user to either an order-confirmation
 * or an order-not-placed screen. onCreate wires the views and then reads the order id, currency
 * and total from the launching intent. A background task posts the session key and order id to the
 * payment API, and the returned HTML form is loaded into the WebView with jQuery prepended. Each
 * navigation URL is then classified by handleUrl, which ends the activity on any success, callback
 * or unknown URL. Missing intent data, lost connectivity, API errors, page errors and the back
 * button all lead to the not-placed screen.
 */
package com.raltanix.shop.payment.paypal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

public class PayPalPaymentMethod extends Activity {
    Context context;
    CommonMethods utils;
    String logTag = getClass().getSimpleName();
    /**
     * URL prefixes that handleUrl tests with startsWith, so query strings after them still match;
     * paymentUrl is matched exactly in onReceivedError.
     */
    String callbackUrl = "https://shop.example/store/index.php?route=extension/payment/pp_standard/callback";
    String successUrl = "https://shop.example/store/index.php?route=checkout/success";
    String paymentUrl = "https://pay.example/payment/CommonPayment";
    RelativeLayout mainContainer;
    View noInternetLayout, errorLayout;
    TextView noInternetText, errorText;
    Button reloadButton;
    SharedPrefManager session;
    String orderId, currency, totalAmount;
    ColorSettings appConfig;
    ProgressBar progressBar;
    WebView webView;
    ProgressDialog progressDialog;

    AppStrings strings;
    BigDecimal amount;

    /**
     * Filled once per readIntentData by buildOrderDetails and passed whole to the confirmation
     * page.
     */
    ArrayList<String> orderDetails = new ArrayList<>();

    /**
     * Appends six entries: four empty strings, then currency at index 4 and amount at index 5. It
     * must run after amount is parsed, otherwise index 5 holds the text "null". A total of
     * "1,234.50" ends up as "1234.50".
     */
    void buildOrderDetails() {
        orderDetails.add("");
        orderDetails.add("");
        orderDetails.add("");
        orderDetails.add("");
        orderDetails.add(currency);
        orderDetails.add(amount + "");
    }

    /**
     * Does nothing once context is null. A null form shows the API error path instead of loading.
     */
    void loadPaymentPage(String htmlForm) {
        if (context != null) {
            if (htmlForm != null) {
                webView.setVisibility(View.VISIBLE);
                // submit the form only once jQuery has loaded
                htmlForm = htmlForm.replace("document.getElementById(\"paypal\").submit();", "$(function() { $(\"form\").submit(); });");
                if (context != null) {
                    // A null API response reaches here as the script tag followed by "null",
                    // because Java string concatenation turns null into that text. The last four
                    // characters are cut so "null" is not rendered. For example,
                    // "<script...></script>null" becomes just the script tag.
                    webView.loadDataWithBaseURL("", htmlForm.endsWith("null") ? htmlForm.substring(0, htmlForm.length() - 4) : htmlForm, "text/html", "UTF-8", "");
                    webView.setWebViewClient(new WebViewClient() {
                        // Holds the most recent URL passed to shouldOverrideUrlLoading, so load
                        // errors can be tied to the page being navigated to.
                        String lastUrl = "";

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode,
                                                    String description, String failingUrl) {
                            // Only failures of the current navigation target or of the payment URL
                            // itself abort the payment; errors for other sub-resources are
                            // ignored.
                            if (lastUrl.equals(failingUrl) || paymentUrl.equals(failingUrl)) {
                                handlePageError(errorCode, description);
                            }
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Both overrides return false so the WebView keeps loading the URL
                            // itself after handleUrl has reacted to it.
                            lastUrl = url;
                            handleUrl(lastUrl);
                            return false;
                        }

                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            // Forwards the request-based callback to the legacy overload so both
                            // API levels share the same URL filter.
                            this.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                        }

                        @TargetApi(Build.VERSION_CODES.N)
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            lastUrl = request.getUrl().toString();
                            handleUrl(lastUrl);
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
     * Order matters: the provider host check comes first, then the success prefix, then the
     * callback prefix. Any URL matching none of them ends the payment as not placed.
     */
    void handleUrl(String url) {
        Log.d(logTag, "checkUrlAndPerformTask url =>" + url);
        if (url.contains("paypal.com")) {
            webView.setVisibility(View.VISIBLE);
            hideProgressDialog();
        } else if (url.startsWith(successUrl)) {
            webView.setVisibility(View.GONE);
            openOrderConfirmationPage();
        } else if (url.startsWith(callbackUrl)) {
            Uri uri = Uri.parse(url);
            String paymentStatus = uri.getQueryParameter("payment_status");
            // Compared case-sensitively against "completed". A callback with
            // payment_status=Pending, or with no such parameter (null), goes to the not-placed
            // page.
            if ("completed".equals(paymentStatus)) {
                openOrderConfirmationPage();
            } else {
                openOrderNotPlacedPage(0);
            }
            webView.setVisibility(View.GONE);
        } else {
            openOrderNotPlacedPage(0);
        }
    }

    /**
     * The error code and description are not used; the dialog stays up until
     * openOrderNotPlacedPage dismisses it after its 2000 ms delay.
     */
    void handlePageError(int errorCode, String description) {
        showProgressDialog(strings.pleaseWaitMessage);
        this.openOrderNotPlacedPage(1);
    }

    void openOrderConfirmationPage() {
        // The order id and the order-details list travel with the intent. The clear-task flags
        // leave the confirmation page as the only screen in a new task.
        Intent intent = new Intent(context, OrderConfirmationPage.class);
        ApiKeys keys = new ApiKeys();
        intent.putExtra(keys.orderId, orderId);
        intent.putExtra(keys.comment, "");
        intent.putStringArrayListExtra(keys.initialDataArray, orderDetails);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Finishing before starting the next screen means this activity does not stay in the back
        // stack.
        finish();
        startActivity(intent);
    }


    /**
     * delay acts as a flag. Only 1 waits 2000 ms, dismisses the progress dialog and then switches
     * screens; any other value switches at once. The intent is final so the delayed Runnable can
     * use it.
     */
    void openOrderNotPlacedPage(int delay) {
        if (context != null) {
            utils.logDebug(logTag, "orderDidNotConfirm");
            PrefKeys prefKeys = new PrefKeys();
            final Intent intent = new Intent(context, OrderNotPlacedPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(prefKeys.orderFailedKey, strings.orderFailedMessage);
            if (delay == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        finish();
                        startActivity(intent);
                    }
                }, 2000L);
            } else {
                finish();
                startActivity(intent);
            }
        }
    }

    public void showNoInternetLayout() {
        if (context != null) {
            utils.logDebug(logTag, "fpInShowNoInternetLayout");
            hideLoader();
            // The message comes from getStringOrDefault with an empty first argument; the
            // no-internet layout's reload button recreates the activity.
            utils.showNoInternetPage(mainContainer, noInternetLayout, noInternetText, utils.getStringOrDefault("", strings));
        }
    }

    void hideLoader() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Dismissal runs 2000 ms later on a new Handler, so the dialog stays visible briefly after the
     * provider page starts loading.
     */
    void hideProgressDialog() {
        utils.logDebug(logTag, "hideProgressDialog");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        }, 2000L);
    }

    /**
     * The dialog cannot be dismissed by the user; it closes only through the delayed dismiss calls
     * in this class.
     */
    void showProgressDialog(String message) {
        utils.logDebug(logTag, "showProgressDialog");
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    void showLoader() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * After 2000 ms it dismisses the dialog, hides the main container, shows the message in the
     * error layout, and then opens the not-placed page immediately.
     */
    public void showApiError(final String message) {
        if (context != null) {
            utils.logDebug(logTag, "inShowApiErrorMain");
            hideLoader();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    mainContainer.setVisibility(View.GONE);
                    errorText.setText(message);
                    errorText.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.VISIBLE);
                    openOrderNotPlacedPage(0);
                }
            }, 2000L);
        }
    }

    void initHelpers() {
        strings = new AppStrings(this.getApplicationContext());
        appConfig = new ColorSettings(this.getApplicationContext());
    }

    /**
     * Carries results from doInBackground to onPostExecute through fields rather than only through
     * the return value. noInternetFlag is checked first, so it wins over apiErrorFlag.
     */
    class PaymentRequestTask extends AsyncTask<String, String, String> {
        String response;
        int noInternetFlag = 0;
        int apiErrorFlag = 0;

        @Override
        protected String doInBackground(String... uri) {
            if (context != null) {
                utils.logDebug(logTag, "doInBackground: called for: " + uri[0]);
                if (utils.isNetworkAvailable(context.getApplicationContext())) {
                    ApiUrls apiUrls = new ApiUrls();
                    // A form-encoded body built from the stored unique key and the order id;
                    // neither value is URL-encoded here.
                    String body = "key=" + session.getUniqueKey() + "&order_id=" + orderId;
                    HttpPoster httpPoster = new HttpPoster();
                    httpPoster.post(context, apiUrls.paymentApiUrl, body, 1, new HttpPoster.ResponseCallback() {
                        @Override
                        public void onError() {
                            if (context != null) {
                                utils.logDebug(logTag, "Async class - web request error: ");
                                apiErrorFlag = 1;
                                response = null;
                            }
                        }

                        @Override
                        public void onSuccess(String result) {
                            if (context != null) {
                                utils.logDebug(logTag, "Async class - successfully: ");
                                response = result;
                                utils.logDebug(logTag, "Async class - response: " + response);
                            }
                        }
                    });
                } else {
                    noInternetFlag = 1;
                }
            }
            return response;
        }

        @Override
        public void onPostExecute(String result) {
            // Skips all UI work if the task was cancelled. Each flag is reset after it is handled.
            if (!isCancelled() && context != null) {
                utils.logDebug(logTag, "onPostExecute : response from doInBackground: " + result);
                if (noInternetFlag == 1) {
                    if (context != null) {
                        utils.logDebug(logTag, "onPostExecute : no internet layout showing ");
                        showNoInternetLayout();
                        noInternetFlag = 0;
                    }
                } else if (apiErrorFlag == 1) {
                    if (context != null) {
                        showApiError(strings.apiErrorMessage);
                        utils.logDebug(logTag, "onPostExecute : web Api layout showing ");
                        apiErrorFlag = 0;
                    }
                } else {
                    if (context != null) {
                        // Concatenating here turns a null result into the text "null" after the
                        // script tag, which loadPaymentPage later trims.
                        result = "<script src=\"https://ajax.googleapis.com/ajax/libs/jquery/3.3.1/jquery.min.js\"></script>" + result;
                        loadPaymentPage(result);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and then the not-placed page is still started, so backing
        // out counts as a failed payment.
        super.onBackPressed();
        openOrderNotPlacedPage(0);
    }

    /**
     * Requires the order id, currency and total extras, each present and non-null, and checks them
     * in that order. The first one missing ends at the not-placed page without calling the API.
     */
    void readIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ApiKeys apiKeys = new ApiKeys();
            if (bundle.containsKey(apiKeys.orderIdKey) &&
                    bundle.get(apiKeys.orderIdKey) != null) {
                utils.logDebug(logTag, "gettingIntentDataAndCallApi - orderid" + bundle.get(apiKeys.orderIdKey).toString());
                this.orderId = bundle.get(apiKeys.orderIdKey).toString();

                if (bundle.containsKey(apiKeys.currencyCode) &&
                        bundle.get(apiKeys.currencyCode) != null) {
                    this.currency = bundle.get(apiKeys.currencyCode).toString();
                    utils.logDebug(logTag, "gettingIntentDataAndCallApi - currency" + bundle.get(apiKeys.currencyCode).toString());
                    if (bundle.containsKey(apiKeys.total) &&
                            bundle.get(apiKeys.total) != null) {
                        this.totalAmount = bundle.get(apiKeys.total).toString();
                        // Commas are stripped before parsing, so "1,234.50" becomes 1234.50; a
                        // value without commas is parsed unchanged.
                        amount = new BigDecimal(totalAmount.replaceAll(",", ""));
                        utils.logDebug(logTag, "gettingIntentDataAndCallApi  -toal: " + totalAmount + " : big decimeal" + amount);
                        buildOrderDetails();
                        hideLoader();
                        // Runs only when all three extras were read, and after buildOrderDetails
                        // so the list already holds currency and amount.
                        new PaymentRequestTask().execute("");
                    } else {
                        hideLoader();
                        openOrderNotPlacedPage(0);
                    }
                } else {
                    openOrderNotPlacedPage(0);
                    hideLoader();
                }
            } else {
                hideLoader();
                openOrderNotPlacedPage(0);
            }
        } else {
            hideLoader();
            openOrderNotPlacedPage(0);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A boolean resource decides whether the screen is locked to portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_pay_link_payment);
        context = this;
        utils = new CommonMethods();
        session = new SharedPrefManager(getApplicationContext());
        // Must run before the reload button setup, which reads colours from appConfig.
        initHelpers();

        mainContainer = findViewById(R.id.main_container);

        webView = findViewById(R.id.paylink_webview);
        // Hidden until loadPaymentPage or a provider URL makes it visible. JavaScript is required
        // for the jQuery-driven form submit.
        webView.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);

        webView.setWebChromeClient(new WebChromeClient());
        // This client replaces the one set on the previous line and sends page console output to
        // the log.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                String message = "MyApplication" + cmsg.message() + " -- From line "
                        + cmsg.lineNumber() + " of "
                        + cmsg.sourceId();
                Log.d(logTag, message);
                return super.onConsoleMessage(cmsg);
            }
        });

        errorLayout = findViewById(R.id.show_error_layout);
        noInternetLayout = findViewById(R.id.no_internetlayout);

        noInternetText = noInternetLayout.findViewById(R.id.no_intrnt_cnnctn_txtv);
        errorText = errorLayout.findViewById(R.id.login_pg_logging_txtv);
        reloadButton = noInternetLayout.findViewById(R.id.reload);
        reloadButton.setBackground(utils.createStateDrawable(appConfig.checkoutPaymentBgColor,
                appConfig.primaryColor));
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recreate reruns onCreate, which reads the intent again and restarts the payment
                // request.
                recreate();
            }
        });
        // Created before readIntentData, because failure paths reached from there may dismiss it.
        progressDialog = new ProgressDialog(context);
        progressBar = findViewById(R.id.offer_zone_pbar);
        showLoader();
        readIntentData();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its container before its child views are removed and it
            // is destroyed.
            mainContainer.removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }
}
